/*
 * Tests PGClient against a PgGateway on loopback. Class setup writes a properties file that gives
 * the "gateway" server the PgGateway's host and port, and sets xpg.client to that file's path.
 * PGClient.shutdown is called once the property is set and again in teardown. The tests then send
 * a pay request through a context and through a connection, and round-trip a loop document in
 * memory.
 */
package kr.fendelio.arspg.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import kr.fendelio.arspg.document.DocumentBox;
import kr.fendelio.arspg.document.DocumentManager;
import kr.fendelio.arspg.document.DocumentReader;
import kr.fendelio.arspg.document.DocumentWriter;
import kr.fendelio.arspg.document.LoopValue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stub.pg.PgGateway;

public class PGClientTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static PgGateway gateway;

	/** The configured server's endpoint is moved to the stand-in by the xpg.client setting. */
	@BeforeClass
	public static void startGateway() throws Exception {
		// PgGateway is built with port 0, and getPort supplies the number written to the settings
		// file below.
		gateway = new PgGateway(0);
		Properties endpoint = new Properties();
		endpoint.setProperty("xpgclient.server.gateway.main.host", "localhost");
		endpoint.setProperty("xpgclient.server.gateway.main.port", String.valueOf(gateway.getPort()));
		endpoint.setProperty("xpgclient.server.gateway.main.rate", "100");
		File config = folder.newFile("xpgclient.properties");
		try (OutputStream out = new FileOutputStream(config)) {
			endpoint.store(out, null);
		}
		System.setProperty("xpg.client", config.getPath());
		PGClient.shutdown();
	}

	@AfterClass
	public static void stopGateway() throws Exception {
		// PGClient is shut down before the property is cleared and the gateway closed.
		PGClient.shutdown();
		System.clearProperty("xpg.client");
		gateway.close();
	}

	/**
	 * Each test's request comes from the "gateway" context as an NPG12ARS01 box; only TransNo
	 * differs between calls.
	 */
	private static DocumentBox payRequest(String transNo) {
		DocumentBox box = PGClient.getInstance().getConext("gateway").newDocumentBox("NPG12ARS01");
		box.put("PayMethod", "CARS");
		box.put("TransNo", transNo);
		box.put("Amt", "15000");
		return box;
	}

	@Test
	public void aContextSendsADocumentBoxAndReturnsTheReply() throws Exception {
		DocumentBox reply = PGClient.getInstance().getConext("gateway").send(payRequest("T0001"));
		assertEquals("NPG12ARS02", reply.getString("Version") + reply.getString("ID"));
		assertEquals("4001", reply.getString("ResultCode"));
		assertEquals("거래가 거절되었습니다.", reply.getString("ResultMsg"));
		assertEquals("T0001", reply.getString("TransNo"));
		// The plain "15000" sent comes back zero padded on the left to twelve digits, as an N
		// field of that size is written.
		assertEquals("000000015000", reply.getString("Amt"));
	}

	@Test
	public void aLoopReadBackGivesItsRowsAsDocumentBoxes() throws Exception {
		// No gateway is used here; the autobill model writes the request to bytes and reads it
		// straight back.
		DocumentManager documents = DocumentManager.newInstance(PGClientTest.class.getResourceAsStream("/fendelio_autobill.xml"));
		DocumentBox request = documents.newDocumentBox("NPG04AUT01");
		LoopValue<DocumentBox> rows = new LoopValue<DocumentBox>();
		DocumentBox row = new DocumentBox();
		row.put("PayReqDate", "20261218");
		row.put("PayReqAmt", "15000");
		rows.add(row);
		// The rows go in under the count field's name, PayRequestCnt, and getLoopData reads them
		// back under the same name.
		request.put("PayRequestCnt", rows);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new DocumentWriter(documents).write(request, out);
		DocumentBox read = new DocumentReader(documents).read(new ByteArrayInputStream(out.toByteArray()));
		DocumentBox first = read.getLoopData("PayRequestCnt").get(0);
		assertEquals("20261218", first.getString("PayReqDate"));
	}

	@Test
	public void aConnectionSendsDocumentBoxesUntilClosed() throws Exception {
		PGConnection connection = PGClient.getInstance().getConnection("gateway");
		// One connection carries both sends, and each reply echoes its own TransNo; finally closes
		// it even when an assertion fails.
		try {
			assertEquals("T0002", connection.send(payRequest("T0002")).getString("TransNo"));
			assertEquals("T0003", connection.send(payRequest("T0003")).getString("TransNo"));
		} finally {
			connection.close();
		}
	}
}
