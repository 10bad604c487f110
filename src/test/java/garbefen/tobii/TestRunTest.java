/*
 * Runs the garbefen.tobii.Test experiment while A is pressed every 300 ms. It then checks the gaze
 * file and the screenshot that the experiment leaves: one fresh user123_ file whose rows carry the
 * subject John, and a screenshot with black and blue areas on white.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class TestRunTest {

	@Test
	void runsAllPagesAndLeavesGazeFileAndScreenShot() throws Exception {
		new File("screenShot.png").delete();
		long started = System.currentTimeMillis();
		// Samples left from an earlier recording: one before the rectangle page, one an hour later.
		new Tobii(1920, 1080);
		for (long later : new long[] {0, 3600000000L}) {
			TobiiResearchGazeData gazeData = new TobiiResearchGazeData();
			// Stamps are taken from Tobii's own system clock, so the first leftover sample falls
			// just before the experiment starts.
			gazeData.systemTimeStamp = Tobii.getSystemTimeStamp() + later;
			Tobii.gazeDataCallback.callback(gazeData);
		}
		Thread keys = Keys.press(KeyEvent.VK_A, 300);
		new garbefen.tobii.Test();
		keys.interrupt();

		// Only files modified since the run began count, with a second of slack, so gaze files
		// from older runs do not spoil the count of one.
		File[] gazeFiles = new File(".").listFiles((dir, name) -> name.startsWith("user123_") && name.endsWith(".gazedata")
				&& new File(dir, name).lastModified() >= started - 1000);
		assertEquals(1, gazeFiles.length);
		List<String> lines = Files.readAllLines(gazeFiles[0].toPath());
		assertEquals("DeviceTS\tSystemTS\tHostTS\tTimeStamp\tX\tY\tGazeValid\tSubject\tStatus", lines.get(0));
		// Exactly two data rows are expected: an Idle row with no valid gaze (-1, -1, 0) and a
		// Show1 row.
		assertEquals(3, lines.size());
		assertTrue(lines.get(1).endsWith("\t-1\t-1\t0\tJohn\tIdle"), lines.get(1));
		assertTrue(lines.get(2).endsWith("\tJohn\tShow1"), lines.get(2));

		BufferedImage shot = ImageIO.read(new File("screenShot.png"));
		assertEquals(Color.BLACK.getRGB(), shot.getRGB(350, 350));
		assertEquals(Color.BLUE.getRGB(), shot.getRGB(100, 350));
		assertEquals(Color.WHITE.getRGB(), shot.getRGB(50, 50));
		assertEquals(Color.WHITE.getRGB(), shot.getRGB(700, 700));
	}
}
