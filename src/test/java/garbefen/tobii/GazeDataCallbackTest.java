/*
 * Feeds hand-made gaze samples straight into Tobii's gaze callback. The tests check how normalised
 * eye positions become screen pixels, which eye each tracking choice uses, and the time stamps and
 * line numbers the callback gives to buffered samples.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GazeDataCallbackTest {

	@BeforeAll
	static void screen() throws Exception {
		// Every pixel value asserted below is scaled by the 1000 by 500 screen given here.
		new Tobii(1000, 500);
	}

	/**
	 * The buffer is cleared before each test, so in timeStampsAndLines buffer indices and line
	 * numbers start at zero.
	 */
	@BeforeEach
	void emptyBuffer() {
		GazeDataCallback.clear();
	}

	static TobiiResearchGazeData sample(float lx, float ly, boolean lValid, float rx, float ry, boolean rValid) {
		TobiiResearchGazeData gazeData = new TobiiResearchGazeData();
		gazeData.leftEyeGazeX = lx;
		gazeData.leftEyeGazeY = ly;
		gazeData.leftEyeGazeValid = lValid;
		gazeData.rightEyeGazeX = rx;
		gazeData.rightEyeGazeY = ry;
		gazeData.rightEyeGazeValid = rValid;
		return gazeData;
	}

	static String pixels(Tobii.EyesToTrackType type, TobiiResearchGazeData gazeData) {
		Tobii.setEyesToTrack(type);
		Tobii.gazeDataCallback.callback(gazeData);
		return gazeData.x + "," + gazeData.y + "," + gazeData.gazeDataValid;
	}

	@Test
	void eyesToTrack() {
		// Averaging two valid eyes gives x = (0.3+0.5)/2*1000 = 400 and y = (0.4+0.6)/2*500 = 250.
		// When one eye is invalid, only the other eye counts (0.3*1000, 0.4*500).
		assertEquals("400,250,true", pixels(Tobii.EyesToTrackType.AVERAGE, sample(0.3f, 0.4f, true, 0.5f, 0.6f, true)));
		assertEquals("300,200,true", pixels(Tobii.EyesToTrackType.AVERAGE, sample(0.3f, 0.4f, true, 0.5f, 0.6f, false)));
		// A left eye outside 0..1 is dropped even though it is flagged valid, so only the right
		// eye counts: 0.5*1000 = 500 and 0.6*500 = 300.
		assertEquals("500,300,true", pixels(Tobii.EyesToTrackType.AVERAGE, sample(1.2f, -0.1f, true, 0.5f, 0.6f, true)));
		assertEquals("-1,-1,false", pixels(Tobii.EyesToTrackType.AVERAGE, sample(Float.NaN, 0.4f, false, 0.5f, 1.5f, false)));

		assertEquals("300,200,true", pixels(Tobii.EyesToTrackType.LEFTONLY, sample(0.3f, 0.4f, true, 0.5f, 0.6f, true)));
		assertEquals("-1,-1,false", pixels(Tobii.EyesToTrackType.LEFTONLY, sample(0.3f, 0.4f, false, 0.5f, 0.6f, true)));
		// An out-of-range axis becomes -1 on its own while the other axis keeps its pixel, and the
		// whole sample is marked invalid.
		assertEquals("300,-1,false", pixels(Tobii.EyesToTrackType.LEFTONLY, sample(0.3f, 1.1f, true, 0.5f, 0.6f, true)));

		assertEquals("500,300,true", pixels(Tobii.EyesToTrackType.RIGHTONLY, sample(0.3f, 0.4f, true, 0.5f, 0.6f, true)));
		assertEquals("-1,-1,false", pixels(Tobii.EyesToTrackType.RIGHTONLY, sample(0.3f, 0.4f, true, 0.5f, 0.6f, false)));
		assertEquals("-1,300,false", pixels(Tobii.EyesToTrackType.RIGHTONLY, sample(0.3f, 0.4f, true, -0.5f, 0.6f, true)));
	}

	@Test
	void timeStampsAndLines() {
		// The expected stamp is systemTimeStamp in milliseconds minus the correction. For example,
		// 5000000 µs / 1000 - 800 = 4200, and each 1000 µs step adds 1.
		Tobii.timeStampCorr = 800;
		for (int i = 0; i < 3; i++) {
			TobiiResearchGazeData gazeData = sample(0.3f, 0.4f, true, 0.5f, 0.6f, true);
			gazeData.systemTimeStamp = 5000000 + i * 1000;
			Tobii.gazeDataCallback.callback(gazeData);
		}
		ArrayList<TobiiResearchGazeData> buffer = GazeDataCallback.getGazeDataBuffer();
		for (int i = 0; i < 3; i++) {
			assertEquals(4200 + i, buffer.get(i).timeStamp);
			assertEquals(i, buffer.get(i).line);
		}
	}
}
