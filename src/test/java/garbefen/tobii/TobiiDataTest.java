/*
 * Checks TobiiData's gaze file output: the header and row layout with and without pupil columns,
 * and the file name chosen when no path is given.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class TobiiDataTest {

	static TobiiResearchGazeData sample() {
		TobiiResearchGazeData gazeData = new TobiiResearchGazeData();
		gazeData.deviceTimeStamp = 1;
		gazeData.systemTimeStamp = 2;
		gazeData.hostTimeStamp = 3;
		gazeData.timeStamp = 4;
		gazeData.x = 960;
		gazeData.y = 540;
		gazeData.gazeDataValid = true;
		gazeData.leftEyePupilDiameter = 3.5f;
		gazeData.leftEyePupilValid = true;
		gazeData.rightEyePupilDiameter = 3.25f;
		return gazeData;
	}

	/**
	 * TobiiData works through static state. The constructor sets the user headers and pupil
	 * choice, openFile, write and closeFile are then called in that order, and resultPath tells
	 * where the file went.
	 */
	static List<String> written(TobiiData.UsePupil usePupil, String path) throws Exception {
		new TobiiData("Subject\tStatus", usePupil);
		TobiiData.openFile(path);
		TobiiData.write(sample(), "S1\tIdle");
		TobiiData.closeFile();
		return Files.readAllLines(Path.of(TobiiData.resultPath));
	}

	@Test
	void writesHeaderAndRowsWithAndWithoutPupil() throws Exception {
		assertEquals(List.of("DeviceTS\tSystemTS\tHostTS\tTimeStamp\tX\tY\tGazeValid\tSubject\tStatus",
				"1\t2\t3\t4\t960\t540\t1\tS1\tIdle"), written(TobiiData.UsePupil.NO, "plain.gazedata"));
		assertEquals(List.of("DeviceTS\tSystemTS\tHostTS\tTimeStamp\tX\tY\tGazeValid\tLeftPupilDia\tLeftPupilValid\tRightPupilDia\tRightPupilValid\tSubject\tStatus",
				"1\t2\t3\t4\t960\t540\t1\t3.5\t1\t3.25\t0\tS1\tIdle"), written(TobiiData.UsePupil.YES, "pupil.gazedata"));
	}

	@Test
	void emptyPathNamesTheFileAfterTheSubject() throws Exception {
		// With an empty path, the file goes into a results folder and is named from the subject,
		// set here as a system property, followed by the date and time.
		System.setProperty("subject", "S1");
		written(TobiiData.UsePupil.NO, "");
		File file = new File(TobiiData.resultPath);
		assertEquals(new File("results").getAbsoluteFile(), file.getParentFile());
		assertEquals(true, file.getName().matches("S1__\\d{4}_\\d{2}_\\d{2}__\\d{2}_\\d{2}_\\d{2}\\.gazedata"), file.getName());
	}
}
