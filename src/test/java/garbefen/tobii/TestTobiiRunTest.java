/*
 * Runs the TestTobii experiment while A is pressed every 2.5 s, then checks the ET_dj1.edr table
 * and the errors.txt it leaves behind.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The tracker plays src/test/resources/gaze.txt: both eyes valid, the left eye alone, no eye.
 */
class TestTobiiRunTest {

	@Test
	void recordsTheRectanglePageIntoTheTable() throws Exception {
		Files.deleteIfExists(Path.of("ET_dj1.edr"));
		Files.deleteIfExists(Path.of("errors.txt"));
		Thread keys = Keys.press(KeyEvent.VK_A, 2500);
		new TestTobii();
		keys.interrupt();

		List<String> lines = Files.readAllLines(Path.of("ET_dj1.edr"));
		assertEquals("DeviceTime\tSystemTime\tHostTime\tTimeStamp\tX\tY\tValid\tSubject\tStatus", lines.get(0));
		// More than 103 lines means a header plus rows past index 100, so both Idle and
		// SoundPlaying rows get checked.
		assertTrue(lines.size() > 103, "rows: " + lines.size());
		for (int line = 0; line < lines.size() - 1; line++) {
			String[] row = lines.get(line + 1).split("\t");
			// The played gaze cycles through three samples, so row n matches row n mod 3. Rows
			// after index 100 carry SoundPlaying instead of Idle.
			String expected = List.of("576\t540\t1", "480\t540\t1", "-1\t-1\t0").get(line % 3);
			assertEquals(expected, String.join("\t", row[4], row[5], row[6]), "line " + line);
			assertEquals(line > 100 ? "SoundPlaying" : "Idle", row[8], "line " + line);
		}
		assertTrue(new File("errors.txt").exists());
	}
}
