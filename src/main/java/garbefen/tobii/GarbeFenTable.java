/*
 * Builds a tab-separated table of gaze samples in memory and writes it to a UTF-8 text file. The
 * constructor fixes the header: seven base columns, plus four pupil columns when pupil size is
 * used. Callers may then widen the header with appendUserHeaders, add one row per sample with
 * insertData, append extra fields to a row with insertUserData, and finally call save, which
 * writes the header followed by the rows.
 */
package garbefen.tobii;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

public class GarbeFenTable {
	
	/**
	 * When true, the header and every row from insertData carry the same four extra pupil columns,
	 * so header and rows stay aligned.
	 */
	boolean usePupilSize = false;
	String header;
	/**
	 * Holds one tab-joined row per sample, in insertion order; save writes these rows unchanged
	 * after the header.
	 */
	ArrayList<String> contentList = new ArrayList<String>();
	
	GarbeFenTable() {
		this(false);
	}
	
	GarbeFenTable(boolean usePupilSize) {
		this.usePupilSize = usePupilSize;
		String[] headerList = {"DeviceTime", "SystemTime", "HostTime", "TimeStamp", "X", "Y", "Valid"};
		String[] headerListPupil = {"PupilLeft", "PupilRight", "PupilLeftValid", "PupilRightValid"};
		header = String.join("\t", headerList);
		if (usePupilSize)
			header += "\t" + String.join("\t", headerListPupil);
	}
	
	void appendUserHeaders(String userHeader) {
		// An empty userHeader leaves the header as it is, so no empty trailing column appears.
		if (userHeader.length() > 0) {
			header += "\t" + userHeader;
		}
	}
	
	void insertData(ArrayList<TobiiResearchGazeData> gdList) throws Exception {
		for (TobiiResearchGazeData gd : gdList) {
			String row = "";
			row += gd.deviceTimeStamp;
			row += "\t" + gd.systemTimeStamp;
			row += "\t" + gd.hostTimeStamp;
			row += "\t" + gd.timeStamp;
			row += "\t" + gd.x;
			row += "\t" + gd.y;
			// Booleans are written as 1 or 0 rather than true or false.
			row += "\t" + (gd.gazeDataValid?"1":"0");
			if (usePupilSize) {
				row += "\t" + gd.leftEyePupilDiameter;
				row += "\t" + gd.rightEyePupilDiameter;
				row += "\t" + (gd.leftEyePupilValid?"1":"0");
				row += "\t" + (gd.rightEyePupilValid?"1":"0");
			}
			contentList.add(row);
		}
	}
	
	/**
	 * rowIndex is a position in contentList, and an out-of-range index makes ArrayList throw; the
	 * fields are added after a leading tab, so they should match the columns added through
	 * appendUserHeaders.
	 */
	public void insertUserData(int rowIndex, String userData) {
		contentList.set(rowIndex, contentList.get(rowIndex) + "\t" + userData);
	}
	
	
	public void save(String path) throws Exception {
		if (path.length() == 0) throw new Exception("Path is empty.");
		Writer writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(path), "utf-8"));
			writer.write(header + System.lineSeparator());
			for (String line : contentList) {
				writer.write(line + System.lineSeparator());
			}
		} catch (Exception ex) {
			// Any failure while opening or writing surfaces as one exception whose message names
			// the path.
			throw new Exception("GarbeFenTable.save:\nCan't save file:\n"+path);
		} finally {
			// Closing flushes the buffered writer; this runs whether or not writing succeeded.
			if (writer != null) writer.close();
		}
	}
	
}
