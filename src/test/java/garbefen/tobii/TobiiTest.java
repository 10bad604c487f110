/*
 * Tests Tobii against the tracker found once before all tests. It covers setting and refusing
 * eye-tracking modes, the errors start gives with no tracker or when already running, the pixels
 * recording puts in the buffer, drawing them by replay, and cleanup.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edrun.engine.graphics.Graphics;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The tracker plays src/test/resources/gaze.txt: both eyes valid, the left eye alone, no eye.
 */
class TobiiTest {

	static Graphics graphics = new Graphics();

	@BeforeAll
	static void openTracker() throws Exception {
		graphics.open();
		new Tobii(graphics);
		Tobii.findEyeTracker();
	}

	@Test
	void eyeTrackingModes() throws Exception {
		String[] modes = Tobii.getAllGarbeFenModes(Tobii.eyeTracker);
		Tobii.setGarbeFenMode(Tobii.eyeTracker, modes[1]);
		assertEquals(modes[1], Tobii.getGarbeFenMode(Tobii.eyeTracker));

		Exception ex = assertThrows(Exception.class, () -> Tobii.setGarbeFenMode(Tobii.eyeTracker, "Sleeping"));
		assertEquals("Error: tobii_research_set_eye_tracking_mode\nTOBII_RESEARCH_STATUS_INVALID_PARAMETER", ex.getMessage());
	}

	@Test
	void recordingFillsTheBufferWithPixels() throws Exception {
		long tracker = Tobii.eyeTracker;
		// A tracker handle of 0 makes start fail, and the real handle is restored before
		// recording.
		Tobii.setEyeTracker(0);
		Exception ex = assertThrows(Exception.class, () -> Tobii.start());
		assertEquals("Error: Tobii.start:\nNo usable eyetracker found.", ex.getMessage());
		Tobii.setEyeTracker(tracker);

		record();
		ex = assertThrows(Exception.class, () -> Tobii.start());
		assertEquals("Error: Tobii.start:\nAlready started.", ex.getMessage());
		Tobii.stop();

		ArrayList<TobiiResearchGazeData> buffer = GazeDataCallback.getGazeDataBuffer();
		assertTrue(buffer.size() >= 3);
		// The played file cycles through three samples, so buffer entry i matches entry i mod 3,
		// and each sample's line equals its index.
		List<String> expected = List.of("576,540,true", "480,540,true", "-1,-1,false");
		for (int i = 0; i < buffer.size(); i++) {
			TobiiResearchGazeData gazeData = buffer.get(i);
			assertEquals(expected.get(i % 3), gazeData.x + "," + gazeData.y + "," + gazeData.gazeDataValid);
			assertEquals(i, gazeData.line);
		}
	}

	@Test
	void replayDrawsEachValidSample() throws Exception {
		record();
		Tobii.stop();
		graphics.clearFrame(Color.WHITE);
		Tobii.replay();
		graphics.setScreenShot();
		graphics.swapBuffers();

		BufferedImage image = ImageIO.read(new File("screenShot.png"));
		assertEquals(Color.RED.getRGB(), image.getRGB(576, 540));
		assertEquals(Color.RED.getRGB(), image.getRGB(480, 540));
		// The pixel midway between the two gaze points stays white, so replay marks each valid
		// sample at its own pixel and does not join them.
		assertEquals(Color.WHITE.getRGB(), image.getRGB(528, 540));
	}

	@Test
	void cleanupStopsRecordingAndWritesErrors() throws Exception {
		new File("errors.txt").delete();
		record();
		Tobii.cleanup();
		assertTrue(new File("errors.txt").exists());
		assertFalse(Tobii.subscribeActive);
	}

	/**
	 * Starts recording and polls every 20 ms until at least four samples are buffered, which is
	 * more than one cycle of three. The caller stops or cleans up afterwards.
	 */
	static void record() throws Exception {
		Tobii.start();
		while (GazeDataCallback.getGazeDataBuffer().size() < 4) {
			Thread.sleep(20);
		}
	}
}
