package kr.fendelio.adapter.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import kr.fendelio.adapter.log.AppLogJournal;
import kr.fendelio.adapter.log.ErrorLogJournal;
import kr.fendelio.adapter.log.LogMode;
import kr.fendelio.adapter.web.dto.DefaultLoopGroup;
import kr.fendelio.adapter.web.dto.LoopData;
import kr.fendelio.adapter.web.dto.LoopGroup;
import kr.fendelio.adapter.web.dto.WebMessageDTO;
import kr.fendelio.arspg.document.model.Column;
import kr.fendelio.arspg.document.model.DynamicColumn;
import kr.fendelio.arspg.document.model.Loop;

import org.apache.commons.lang.StringUtils;

public abstract class IOUtils {

	/**
	 * 스트림에 dto를 쓴다.
	 * 
	 * @param os     스트림
	 * @param column 컬럼 정보
	 * @param dto    쓸 데이터가 들어 있는 DTO
	 * 
	 * @throws IOException
	 */
	public static void writeToStream(OutputStream os, Column column, WebMessageDTO dto) throws IOException {
		if (column instanceof Loop) {
			writeColumn(os, (Loop) column, dto);
		} else if (column instanceof DynamicColumn) {
			writeColumn(os, (DynamicColumn) column, dto);
		} else {
			writeColumn(os, column, dto);
		}
	}

	/**
	 * 스트림으로 부터 데이터를 읽는다.
	 * 
	 * @param is     스트림
	 * @param column 컬럼 정보
	 * @param dto    읽은 데이터를 넣을 DTO
	 * 
	 * @throws IOException
	 */
	public static void readFromStream(InputStream is, Column column, WebMessageDTO dto) throws IOException {
		if (column instanceof Loop) {
			readColumn(is, (Loop) column, dto);
		} else if (column instanceof DynamicColumn) {
			readColumn(is, (DynamicColumn) column, dto);
		} else {
			readColumn(is, column, dto);
		}
	}

	/*
	 * input stream으로 부터 단일 필드값을 읽는다.
	 */
	private static void readColumn(InputStream is, Column column, WebMessageDTO dto) throws IOException {
		byte[] data = readBytes(is, column.getSize());

		String value = new String(data, "euc-kr");
		dto.setParameter(column.getName(), value.trim());
	}

	/*
	 * input stream으로 부터 동적필드의 값을 읽는다.
	 */
	private static void readColumn(InputStream is, DynamicColumn dcol, WebMessageDTO dto) throws IOException {
		Column column = dcol.getColumn();

		byte[] lenBuffer = readBytes(is, dcol.getSize());
		byte[] buffer = null;

		int len = Integer.parseInt(new String(lenBuffer));
		buffer = readBytes(is, len);

		String value = new String(buffer, "euc-kr");

		dto.setParameter(column.getName(), value.trim());
	}

	/*
	 * input stream으로 부터 지정된 길이만큼 읽는다. 스트림이 먼저 끝나면 읽은 만큼만 돌려준다.
	 */
	private static byte[] readBytes(InputStream is, int len) throws IOException {
		if (len < 0) {
			throw new IOException("Invalid field length: " + len);
		}

		int chunkSize = Math.min(len, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = len;

		while (remaining > 0) {
			int n = is.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) {
				break;
			}
			bos.write(chunk, 0, n);
			remaining -= n;
		}

		return bos.toByteArray();
	}

	/*
	 * 루프에 속한 컬럼의 값들을 읽는다.
	 */
	private static void readColumn(InputStream is, Loop loop, WebMessageDTO dto) throws IOException {
		byte[] buf = readBytes(is, loop.getSize());

		long loopCount = Long.parseLong(new String(buf).trim());

		LoopGroup<LoopData> lg = new DefaultLoopGroup();

		for (int i = 0; i < loopCount; i++) {
			LoopData row = new LoopData();

			for (Column col : loop.values()) {
				if (col instanceof DynamicColumn) {
					readColumn(is, (DynamicColumn) col, row);
				} else {
					readColumn(is, col, row);
				}
			}

			lg.add(row);
		}

		dto.putLoopGroup(loop.getName(), lg);
	}

	/*
	 * 루프내에 속한 컬럼의 값을 읽는다.
	 */
	private static void readColumn(InputStream is, Column column, LoopData dto) throws IOException {
		byte[] buf = readBytes(is, column.getSize());

		dto.setParameter(column.getName(), new String(buf, "euc-kr").trim());
	}

	/*
	 * 루프내의 동적 필드값을 읽는다.
	 */
	private static void readColumn(InputStream is, DynamicColumn dcol, LoopData row) throws IOException {
		Column column = dcol.getColumn();

		byte[] lenBuffer = readBytes(is, dcol.getSize());
		byte[] buffer = null;

		int len = Integer.parseInt(new String(lenBuffer));
		buffer = readBytes(is, len);

		String value = new String(buffer, "euc-kr");

		row.setParameter(column.getName(), value.trim());
	}

	/* ************** output stream으로 데이터 쓰기 *************** */

	/*
	 * out stream에 파라미터 데이터를 쓴다.
	 */
	private static void writeColumn(OutputStream os, Column column, WebMessageDTO dto) throws IOException {
		String value = StringUtils.defaultIfEmpty(dto.getParameter(column.getName()), "");
		write(os, column, value);
	}

	/*
	 * out stream에 파라미터 동적필드 데이터를 쓴다.
	 */
	private static void writeColumn(OutputStream os, DynamicColumn dcol, WebMessageDTO dto) throws IOException {
		Column column = dcol.getColumn();

		String value = StringUtils.defaultIfEmpty(dto.getParameter(column.getName()), "");
		byte[] data = getBytes(value);

		int len = (data != null ? data.length : 0);

		write(os, dcol, String.valueOf(len));

		if (data != null)
			os.write(data);
	}

	/*
	 * out stream에 파라미터 루프필드 데이터를 쓴다.
	 */
	private static void writeColumn(OutputStream os, Loop loop, WebMessageDTO dto) throws IOException {
		LoopGroup<LoopData> lg = dto.getLoopGroup(loop.getName());

		if (lg != null) {
			int loopCount = lg.size();

			write(os, loop, String.valueOf(loopCount));

			for (int i = 0; i < loopCount; i++) {
				LoopData row = lg.get(i);

				for (Column col : loop.values()) {
					if (col instanceof DynamicColumn) {
						writeColumn(os, (DynamicColumn) col, row);
					} else {
						writeColumn(os, col, row);
					}
				}
			}
		} else {
			if (LogMode.isAppLogable()) {
				AppLogJournal.getInstance().writeLog("Loop Value Not Found : " + loop.getName());
			}

			write(os, loop, "0");
		}
	}

	/*
	 * out stream에 루프내에 속한 동적 필드값을 쓴다.
	 */
	private static void writeColumn(OutputStream os, DynamicColumn dcol, LoopData row) throws IOException {
		Column column = dcol.getColumn();

		String value = StringUtils.defaultIfEmpty(row.getParameter(column.getName()), "");
		byte[] data = getBytes(value);

		int len = (data != null ? data.length : 0);

		write(os, dcol, String.valueOf(len));

		if (data != null)
			os.write(data);
	}

	/*
	 * out stream에 루프내에 속한 필드값을 쓴다.
	 */
	private static void writeColumn(OutputStream os, Column column, LoopData row) throws IOException {
		String value = StringUtils.defaultIfEmpty(row.getParameter(column.getName()), "");
		write(os, column, value);
	}

	private static void write(OutputStream os, Column column, String value) throws IOException {
		switch (column.getMode()) {
		case 1:
			fixPadWrite(column.getName(), os, column.getSize(), value, ' ', false);
			break;
		case 2:
			fixPadWrite(column.getName(), os, column.getSize(), value, '0', true);
			break;
		case 3:
			fixPadWrite(column.getName(), os, column.getSize(), value, ' ', false);
			break;
		case 4:
			fixPadWriteAH(column.getName(), os, column.getSize(), value, ' ', false);
			break;
		default:
			fixPadWrite(column.getName(), os, column.getSize(), value, ' ', false);
		}
	}

	/*
	 * 지정된 방향대로 공백을 추가하여 값을 기록한다.
	 * 
	 * @param columnName 컬럼명
	 * @param os 아웃풋 스트림
	 * @param size 기록될 사이즈
	 * @param value 기록할 값
	 * @param pad 패딩할 값 (0 or "")
	 * @param front 패딩 방향
	 * 
	 * @throws IOException
	 */
	private static void fixPadWrite(String columnName, OutputStream os, int size, String value, char pad, boolean front)
			throws IOException {
		byte[] array = (value != null) ? getBytes(value) : null;

		int len = (array != null) ? array.length : 0;

		if (len > size) {
			if (LogMode.isAppLogable()) {
				AppLogJournal.getInstance().warnLog(
						new StringBuilder(String.valueOf(columnName)).append(" Column Data Fix Size Over: fix:").append(size)
								.append(" size:").append(len).toString());
			}

			len = size;
		}

		int count = size - len;

		if (front) {
			for (int i = 0; i < count; i++) {
				os.write((byte) pad);
			}
		}

		if (array != null) {
			for (int i = 0; i < len; i++) {
				os.write(array[i]);
			}
		}

		if (!front) {
			for (int i = 0; i < count; i++) {
				os.write((byte) pad);
			}
		}

	}

	/*
	 * 지정된 방향대로 공백을 추가하여 값을 기록한다.
	 * 
	 * @param columnName 컬럼명
	 * @param os 아웃풋 스트림
	 * @param size 기록될 사이즈
	 * @param value 기록할 값
	 * @param pad 패딩할 값 (0 or "")
	 * @param front 패딩 방향
	 * 
	 * @throws IOException
	 */
	private static void fixPadWriteAH(String columnName, OutputStream os, int size, String value, char pad,
			boolean front) throws IOException {
		byte[] array = null;

		if (value != null) {
			byte[] vb = getBytes(value);
			if (vb.length > size) {

				if (LogMode.isAppLogable()) {
					AppLogJournal.getInstance().warnLog(
							new StringBuilder(String.valueOf(columnName)).append(" Column Data Fix Size Over: fix:").append(size)
									.append(" size:").append(getBytes(value).length).toString());
				}

				array = truncateToBytes(value, size);
			} else {
				array = getBytes(value);
			}
		}

		int len = (array != null) ? array.length : 0;

		if (len > size) {

			if (LogMode.isAppLogable()) {
				AppLogJournal.getInstance().warnLog(new StringBuilder(String.valueOf(columnName))
						.append(" Column Data Fix Size Over: fix:").append(size).append(" size:").append(len).toString());
			}

			len = size;
		}

		int count = size - len;

		if (front) {
			for (int i = 0; i < count; i++) {
				os.write((byte) pad);
			}
		}

		if (array != null) {
			for (int i = 0; i < len; i++) {
				os.write(array[i]);
			}
		}

		if (!front) {
			for (int i = 0; i < count; i++) {
				os.write((byte) pad);
			}
		}

	}

	/**
	 * 주어진 문자열을 EUC-KR로 인코딩하여 주어진 바이트 길이만큼으로 인코딩된 바이트배열을 리턴한다.
	 * 
	 * @param value 변환대상 문자열
	 * @param size  기록될 사이즈
	 * @return 잘라낸 바이트배열, 빈 문자열이거나 size가 1보다 작으면 null
	 */
	private static byte[] truncateToBytes(String value, int size) {
		if (value == null || value.length() == 0) {
			return null;
		}

		if (size < 1) {
			return null;
		}

		if (value.length() > size) {
			value = value.substring(0, size);
		}

		// 바이트 길이가 size 이하가 될 때까지 끝에서 한 글자씩 잘라낸다.
		while (getBytes(value).length > size) {
			value = value.substring(0, value.length() - 1);
		}

		return getBytes(value);
	}

	private static byte[] getBytes(String euckr) {

		if (System.getProperty("file.encoding").toLowerCase().contains("euc-kr")) {
			return euckr.getBytes();
		}

		try {

			Charset src = Charset.forName("UTF-8");
			Charset trg = Charset.forName("EUC-KR");

			ByteBuffer encoded = trg.encode(src.decode(ByteBuffer.wrap(euckr.getBytes("UTF-8"))));
			return Arrays.copyOf(encoded.array(), encoded.limit());
		} catch (UnsupportedEncodingException e) {
			ErrorLogJournal.getInstance().writeLog(e);
			throw new RuntimeException(e);
		}
	}

}
