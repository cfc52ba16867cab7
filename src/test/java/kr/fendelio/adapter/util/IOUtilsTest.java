/*
 * Checks IOUtils' fixed-width EUC-KR fields: a value written to a sized Column, and a Loop whose
 * count field sets how many rows of its child columns are read into a WebMessageDTO.
 */
package kr.fendelio.adapter.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import kr.fendelio.adapter.web.dto.LoopData;
import kr.fendelio.adapter.web.dto.LoopGroup;
import kr.fendelio.adapter.web.dto.WebMessageDTO;
import kr.fendelio.arspg.document.model.Column;
import kr.fendelio.arspg.document.model.Loop;

import org.junit.Test;

public class IOUtilsTest {

	/**
	 * Sets the name and size and returns the same column, so a Column or a Loop can be built
	 * inline.
	 */
	private static <T extends Column> T column(T column, String name, int size) {
		column.setName(name);
		column.setSize(size);
		return column;
	}

	@Test
	public void aShortValueIsFollowedBySpacesOnly() throws Exception {
		WebMessageDTO dto = new WebMessageDTO();
		dto.setParameter("GoodsName", "샴푸 A");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		IOUtils.writeToStream(out, column(new Column(), "GoodsName", 10), dto);
		// Size counts bytes: each Hangul syllable takes 2 bytes in EUC-KR, so "샴푸 A" is 6 bytes
		// and 4 spaces fill the 10.
		assertArrayEquals("샴푸 A    ".getBytes("EUC-KR"), out.toByteArray());
	}

	@Test
	public void eachLoopRowHoldsOneRepetition() throws Exception {
		Loop loop = column(new Loop(), "PayRequestCnt", 2);
		loop.add(column(new Column(), "PayReqDate", 8));
		loop.add(column(new Column(), "PayReqAmt", 5));
		WebMessageDTO dto = new WebMessageDTO();
		// "02" is the 2-byte count, then two 13-byte rows: "20240105" with "01000", and "20240205"
		// with " 2000"; the second amount comes back as "2000" without its space.
		IOUtils.readFromStream(new ByteArrayInputStream("02202401050100020240205 2000".getBytes()), loop, dto);
		LoopGroup<LoopData> rows = dto.getLoopGroup("PayRequestCnt");
		assertEquals(2, rows.size());
		assertEquals("20240205", rows.get(1).getParameter("PayReqDate"));
		assertEquals("2000", rows.get(1).getParameter("PayReqAmt"));
	}
}
