/*
 * Receives each gaze sample from the eye tracker and reduces the two eyes' normalized gaze
 * positions to one screen-pixel point, following Tobii.eyesToTrackType. It then stamps the timing
 * fields and appends the sample to a static buffer that every instance shares. Readers get a copy
 * through getGazeDataBuffer under the read lock, while callback adds under the write lock.
 * Throughout the method, -1 marks a missing coordinate. setTobii must be called before any sample
 * with a usable coordinate arrives, because the pixel conversion reads the screen size through the
 * static tobii field.
 */
package garbefen.tobii;

import edrun.engine.Timing;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

// Callback function called by Tobii device
public class GazeDataCallback implements IGazeDataCallback{
	
	/**
	 * Shared by every instance and supplies screenWidth and screenHeight; it is read only when x
	 * or y is not -1.
	 */
	static Tobii tobii;
	/**
	 * Several readers may copy the buffer at the same time, while an add waits until they are
	 * done.
	 */
	private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private static final Lock readLock = lock.readLock();
	private static final Lock writeLock = lock.writeLock();	
	
	/**
	 * Collects every processed sample in arrival order until clear is called.
	 */
	private static ArrayList<TobiiResearchGazeData> gazeDataBuffer= new ArrayList<TobiiResearchGazeData>();
	
	public static void setTobii(Tobii tobii) {
		GazeDataCallback.tobii = tobii;
	}

	public static ArrayList<TobiiResearchGazeData> getGazeDataBuffer() {
		readLock.lock();
		try {
			// The new list lets callers iterate while samples keep arriving; the sample objects
			// inside it are the same ones held in the buffer.
			return new ArrayList<TobiiResearchGazeData> (gazeDataBuffer);
		} finally {
			readLock.unlock();
		}
	}

	public static void clear() {
		gazeDataBuffer.clear();
	}

	@Override
	public void callback(TobiiResearchGazeData gazeData) {
		
		boolean debug = false;
		
		if (debug) {
			System.out.format("LeftEye X: %f\n", gazeData.leftEyeGazeX);
			System.out.format("LeftEye Y: %f\n", gazeData.leftEyeGazeY);
			System.out.format("LeftEye Valid: %d\n", (gazeData.leftEyeGazeValid?1:0));
			System.out.format("RightEye X: %f\n", gazeData.rightEyeGazeX);
			System.out.format("RightEye Y: %f\n", gazeData.rightEyeGazeY);
			System.out.format("RightEye Valid: %d\n", (gazeData.rightEyeGazeValid?1:0));
			System.out.println("");
			System.out.format("LeftEye Z: %f\n", gazeData.leftEyeBoxGazeZ);
			System.out.format("RightEye Z: %f\n", gazeData.rightEyeBoxGazeZ);
			System.out.format("LeftEye Z Valid: %d\n", gazeData.leftEyeBoxGazeValid?1:0);
			System.out.format("RightEye Z Valid: %d\n", gazeData.rightEyeBoxGazeValid?1:0);
			System.out.println("");
		}
		
		// Normalized coordinates; -1 marks an invalid or off-screen value
		float lx = gazeData.leftEyeGazeX;
		float ly = gazeData.leftEyeGazeY;
		float rx = gazeData.rightEyeGazeX;
		float ry = gazeData.rightEyeGazeY;
		float x = -1f;
		float y = -1f;
		if (gazeData.leftEyeGazeValid) {
			// A coordinate flagged valid is still dropped if it is NaN or outside 0..1; for
			// example, 1.02 becomes -1. Each axis is checked on its own, so one axis can survive
			// while the other is dropped.
			if (Float.isNaN(lx) || (lx < 0 || lx > 1.0f) ){
				lx = -1;
			}
			if (Float.isNaN(ly) || (ly < 0 || ly > 1.0f) ){
				ly = -1;
			}
		} else {
			lx = -1;
			ly = -1;
		}
		if (gazeData.rightEyeGazeValid) {
			if (Float.isNaN(rx) || (rx < 0 || rx > 1.0f) ){
				rx = -1;
			}
			if (Float.isNaN(ry) || (ry < 0 || ry > 1.0f) ){
				ry = -1;
			}
		} else {
			rx = -1;
			ry = -1;
		}
		switch (Tobii.eyesToTrackType) {
			case LEFTONLY:
				x = lx;
				y = ly;
				break;
			case RIGHTONLY:
				x = rx;
				y = ry;
				break;
			case AVERAGE:
				// When one eye is missing, Math.max picks the other eye, because -1 is below any
				// value in 0..1. For example, lx=-1 and rx=0.6 gives 0.6, while lx=0.4 and rx=0.6
				// gives 0.5; if both are -1, the result stays -1.
				if (lx == -1 || rx == -1)
					x = Math.max(lx, rx);
				else
					x = (lx + rx) / 2;
				if (ly == -1 || ry == -1)
					y = Math.max(ly, ry);
				else
					y = (ly + ry) / 2;
				break;
			// Any other mode leaves x and y at -1, so the sample is marked invalid.
			default:
				break;
		}
		// A sample counts as valid only when both axes have a value.
		if (x != -1 && y != -1) {			
			gazeData.gazeDataValid = true;
		} else {
			gazeData.gazeDataValid = false;
		}
		
		// Convert to screen pixels
		if (x != -1) x= x * tobii.screenWidth;
		// For example, x=0.5 on a 1920-wide screen gives 960; the int cast below then truncates,
		// so 1919.8 becomes 1919, and -1 stays -1.
		if (y != -1) y= y * tobii.screenHeight;
			
		gazeData.x = (int)x;
		gazeData.y = (int)y;
		
		gazeData.hostTimeStamp = Timing.getTimeStamp();
		// systemTimeStamp is divided by 1000 and shifted by Tobii.timeStampCorr; Code_tobiiSave in
		// Test compares the result with a page onset.
		gazeData.timeStamp = gazeData.systemTimeStamp / 1000 - Tobii.timeStampCorr;
		// line is the index this sample will have in the buffer, for example 0 for the first
		// sample after a clear.
		gazeData.line = gazeDataBuffer.size();
		writeLock.lock();
		try {
			gazeDataBuffer.add(gazeData);
		} finally {
			writeLock.unlock();
		}
	}
	
}
