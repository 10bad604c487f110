/*
 * Writes gaze samples to a tab-separated text file. openFile builds the path through
 * createResultPath, opens a UTF-8 writer and writes one header row made of getHeaderAsString's
 * columns plus the caller's userHeaders. Each write then appends one row of getDataAsString's
 * columns plus user data, and closeFile closes the writer. All state is static and shared, so a
 * constructor must run before openFile to set userHeaders and the pupil choice.
 */
package garbefen.tobii;

import edrun.engine.Results;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class TobiiData
{
	public static enum UsePupil
	{
		YES, NO
	};

	static String resultPath;
	/**
	 * Picks the column set in getHeaderAsString and getDataAsString; the constructors set it from
	 * their usePupil argument.
	 */
	static boolean usePupilData = false;	//set true to include pupil data on write to file
	static UsePupil usePupil = UsePupil.NO;
	static String userHeaders;
	/**
	 * Stays null until openFile succeeds, so write needs openFile to have run first.
	 */
	static OutputStreamWriter writer;

	/**
	 * Sets static fields, so every instance shares them and the latest construction wins.
	 */
	public TobiiData(String userHeaders, UsePupil usePupil) throws Exception
	{
		TobiiData.userHeaders = userHeaders;
		TobiiData.usePupil = usePupil;
		usePupilData = usePupil == UsePupil.YES;
	}

	public TobiiData(String userHeaders) throws Exception
	{
		this(userHeaders, UsePupil.NO);
	}

	public static void createResultPath(String filename) throws Exception
	{
		// The results folder sits under the working directory, and mkdir creates only that last
		// level.
		resultPath = new File("").getAbsolutePath() + "/results/";
		File f = new File(resultPath);

		if (!f.exists())
			f.mkdir();

		// Stays empty when Results.getUserData throws, giving a file name like "_<time>.gazedata";
		// subject "S1" gives "S1__<time>.gazedata".
		String subject = "";
		try
		{
			subject = Results.getUserData("subject") + "_";
		}
		catch (Exception x)
		{
		}
		// A non-empty filename is used exactly as given, but the results folder is still created
		// above.
		if (filename.length() != 0)
			resultPath = filename;
		else
		{
			resultPath = resultPath + subject + "_" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy_MM_dd__HH_mm_ss")) + ".gazedata";
		}
	}

	/*
	Create the gaze data file and write the header.
	Without a filename, the file goes to the results directory:
	subject + current datetime + .gazedata
	 */
	public static void openFile(String filename) throws Exception
	{
		try
		{
			createResultPath(filename);
			writer = new OutputStreamWriter(new FileOutputStream(resultPath), StandardCharsets.UTF_8);
			writer.write(getHeaderAsString() + "\t" + userHeaders + "\n");    // write header
		}
		catch (Exception ex)
		{
			throw new Exception("TobiiData.openFile()\n" + ex.getMessage());
		}
	}

	public static String getHeaderAsString()
	{
		// Pupil mode has 11 columns instead of 7, and getDataAsString must keep the same order.
		if (usePupilData)
			return "DeviceTS\tSystemTS\tHostTS\tTimeStamp\tX\tY\tGazeValid\tLeftPupilDia\tLeftPupilValid\tRightPupilDia\tRightPupilValid";
		else
			return "DeviceTS\tSystemTS\tHostTS\tTimeStamp\tX\tY\tGazeValid";
	}

	public static String getDataAsString(TobiiResearchGazeData gazeData)
	{
		if (usePupilData)
			return String.format(
					"%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s",
					gazeData.deviceTimeStamp,
					gazeData.systemTimeStamp,
					gazeData.hostTimeStamp,
					gazeData.timeStamp,
					gazeData.x,
					gazeData.y,
					gazeData.gazeDataValid ? "1" : "0",
					gazeData.leftEyePupilDiameter,
					gazeData.leftEyePupilValid ? "1" : "0",
					gazeData.rightEyePupilDiameter,
					gazeData.rightEyePupilValid ? "1" : "0");
		else
			return String.format(
					"%s\t%s\t%s\t%s\t%s\t%s\t%s",
					gazeData.deviceTimeStamp,
					gazeData.systemTimeStamp,
					gazeData.hostTimeStamp,
					gazeData.timeStamp,
					gazeData.x,
					gazeData.y,
					gazeData.gazeDataValid ? "1" : "0");
	}

	public static void write(TobiiResearchGazeData gazeData, String userData) throws Exception
	{
		// Rows reach the file when the writer flushes or when closeFile runs.
		writer.write(getDataAsString(gazeData) + "\t" + userData + "\n");
	}

	public static void closeFile() throws Exception
	{
		if (writer != null)
			writer.close();
	}
}
