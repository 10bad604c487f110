/*
 * Checks that GarbeFenTable saves buffered gaze samples as a tab-separated file with the header
 * first. The user columns follow the gaze columns, pupil columns appear only when asked for, and
 * an empty path is refused.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GarbeFenTableTest {

	/**
	 * Builds two rows, one from a filled sample and one from an all-default sample, and labels
	 * each row by index with Subject and Status. It then saves the table to table.edr in the
	 * working directory and reads it back.
	 */
	static List<String> saved(boolean usePupilSize) throws Exception {
		ArrayList<TobiiResearchGazeData> samples = new ArrayList<TobiiResearchGazeData>();
		samples.add(TobiiDataTest.sample());
		samples.add(new TobiiResearchGazeData());
		GarbeFenTable table = new GarbeFenTable(usePupilSize);
		table.insertData(samples);
		table.appendUserHeaders("Subject\tStatus");
		table.insertUserData(0, "S1\tIdle");
		table.insertUserData(1, "S1\tSoundPlaying");
		table.save("table.edr");
		return Files.readAllLines(Path.of("table.edr"));
	}

	@Test
	void savesHeaderAndRowsWithAndWithoutPupil() throws Exception {
		assertEquals(List.of("DeviceTime\tSystemTime\tHostTime\tTimeStamp\tX\tY\tValid\tSubject\tStatus",
				"1\t2\t3\t4\t960\t540\t1\tS1\tIdle",
				"0\t0\t0\t0\t0\t0\t0\tS1\tSoundPlaying"), saved(false));
		// With pupil size, diameters print as floats (0.0 for the default sample) and validity
		// prints as 1 or 0. The filled sample sets only the left pupil valid.
		assertEquals(List.of("DeviceTime\tSystemTime\tHostTime\tTimeStamp\tX\tY\tValid\tPupilLeft\tPupilRight\tPupilLeftValid\tPupilRightValid\tSubject\tStatus",
				"1\t2\t3\t4\t960\t540\t1\t3.5\t3.25\t1\t0\tS1\tIdle",
				"0\t0\t0\t0\t0\t0\t0\t0.0\t0.0\t0\t0\tS1\tSoundPlaying"), saved(true));
	}

	@Test
	void emptyPathIsRefused() {
		Exception ex = assertThrows(Exception.class, () -> new GarbeFenTable().save(""));
		assertEquals("Path is empty.", ex.getMessage());
	}
}
