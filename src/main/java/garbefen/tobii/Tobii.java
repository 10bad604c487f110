/*
 * Wraps a native eye-tracking library, loaded over JNI, in static Java methods that share one
 * selected tracker handle, an enabled flag and a subscription flag. The static initializer loads
 * the native libraries, and each constructor registers itself with the shared GazeDataCallback and
 * measures a time-stamp offset. A typical run is to construct, call findEyeTracker, optionally run
 * the calibration wrappers, then start and stop the gaze subscription, and finally call cleanup.
 * Gaze samples gathered by the callback are drawn back through the static IGraphics by replay.
 * Almost all state is static, so every instance and caller sees the same tracker, graphics and
 * settings.
 */
package garbefen.tobii;

import edrun.engine.Timing;
import edrun.engine.graphics.IGraphics;

import java.awt.Color;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Only screenWidth and screenHeight are per instance; every other field is static. Creating a
 * second instance overwrites the process-wide graphics, the callback's owner and the time
 * correction.
 */
public class Tobii {

	public enum EyesToTrackType {
	    LEFTONLY,		// only use left eye for drawing/replay
	    RIGHTONLY,		// only use right eye for drawing/replay
	    AVERAGE			// use average/both eyes for drawing/replay
	};

	/**
	 * The value is shared by all instances and stays AVERAGE unless the third constructor or
	 * setEyesToTrack changes it.
	 */
	static EyesToTrackType eyesToTrackType = EyesToTrackType.AVERAGE;
	
 	// for calibration and replaying
 	public int screenWidth = 0;
 	public int screenHeight = 0;

 	/**
 	 * There is one callback object for the whole process; start subscribes it, and replay reads
 	 * its buffer through the static getGazeDataBuffer.
 	 */
 	public static GazeDataCallback gazeDataCallback = new GazeDataCallback();
 	/**
 	 * Holds the system stamp divided by 1000 minus the local Timing stamp; setTimeStampCorr
 	 * recomputes it on each construction.
 	 */
 	static long timeStampCorr;
	/**
	 * Only the IGraphics constructors assign this, and replay draws through it. Replay therefore
	 * depends on one of those constructors having run.
	 */
	static IGraphics graphics;

	/**
	 * Leaves the static graphics as any earlier construction set it.
	 */
	public Tobii (int screenWidth, int screenHeight) throws Exception {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		GazeDataCallback.setTobii(this);
		// The offset is measured last, after the callback already points at this instance.
		setTimeStampCorr();
	}	

	public Tobii(IGraphics graphics) throws Exception {
		Tobii.graphics = graphics;
		screenWidth = graphics.getWidth();
		screenHeight = graphics.getHeight();
		GazeDataCallback.setTobii(this);
		setTimeStampCorr();
	}

	/**
	 * Besides the graphics, this also changes the eye selection for all instances.
	 */
	public Tobii(IGraphics graphics, Tobii.EyesToTrackType eyesToTrackType) throws Exception {
		Tobii.graphics = graphics;
		Tobii.eyesToTrackType = eyesToTrackType;
		screenWidth = graphics.getWidth();
		screenHeight = graphics.getHeight();
		GazeDataCallback.setTobii(this);
		setTimeStampCorr();
	}
		
	// .................................................................................
	/* Disabling turns all Tobii calls into no-ops; the native libraries are
	 * only loaded on 64-bit Windows.
	 */
	static boolean enabled = true;
	/**
	 * Calling this already initializes the class, so the static block that loads the libraries has
	 * run before the flag can change.
	 */
	public static void setEnabled(boolean enabled) {Tobii.enabled = enabled;}
	public static boolean getEnabled() {return enabled;}

	// .................................................................................
	
	static ArrayList<String> errors = new ArrayList<String>();
	static {
		// Lower-casing lets the "win" test match names that start with a capital letter.
		String os = System.getProperty("os.name").toLowerCase();

		// Paths are built on the working directory, so the libraries are searched relative to
		// where the JVM was started, not where the class lives.
		String curDir = System.getProperty("user.dir");
		String path = "";
		// The first directory that exists wins, in the order lib/edrun, then edrun. Otherwise lib
		// is used without checking that it exists.
		if (new File(curDir + "/lib/edrun").exists()) {
			path = "/lib/edrun";
		}

		else if (new File(curDir + "/edrun").exists()) {
			path = "/edrun";
		}

		else {
			path = "/lib";
		}

		// Both the OS and the architecture must match; for example, an os.arch of "amd64" contains
		// "64". System.load needs an absolute path, and a missing file throws
		// UnsatisfiedLinkError, which fails the class initialization.
		if (os.indexOf("win") >= 0 && System.getProperty("os.arch").contains("64")) {
			System.load(curDir + path +"/garbefen/tobii_research.dll");
			System.load(curDir + path +"/garbefen/tobii_x64.dll");
		}
	}
	
	// .................................................................................

	static boolean subscribeActive = false;
	/**
	 * Zero means that no tracker is selected; the wrappers test for it before any call that needs
	 * a handle.
	 */
	static long eyeTracker = 0;

	/*
	 * Computes the offset between the Tobii system time stamp and the local
	 * time stamp; retried (up to 10 times) while the measurement takes longer than 500 us.
	 */
	static void setTimeStampCorr() throws Exception {
		long start;
		long systemTimeStamp;
		long curTimeStamp;
		long end;
		// If a measurement takes 800 us, "setTimeStampCorr: 800, 1" is logged, the thread sleeps
		// 100 ms and the measurement is retried. After ten slow attempts the last offset is kept
		// anyway.
		for (int i = 0; i < 10; ++i) {
			// The microsecond stamps bracket the two reads, so their difference tells how far
			// apart in time the system and local stamps were taken.
			start = Timing.getTimeStamp_us();
			systemTimeStamp = getSystemTimeStamp();
			curTimeStamp = Timing.getTimeStamp();
			end = Timing.getTimeStamp_us();
			// The offset is assigned on every pass, so it is never left unset, even when all
			// attempts are slow. When disabled, getSystemTimeStamp gives 0 and the offset becomes
			// the negated local stamp.
			timeStampCorr = systemTimeStamp / 1000 - curTimeStamp;
			if (end - start <= 500) {
				break;
			}
			else { // duration is to high
				errors.add("setTimeStampCorr: " + (end - start) + ", " + (i + 1));
				Thread.sleep(100);
			}
		}
	}
	
	/**
	 * Writes the collected messages one per line to errors.txt in the working directory, replacing
	 * any earlier file. An empty list gives an empty file.
	 */
	static void saveErrors() throws Exception {
		if (!enabled) {return;}
		try {
			Files.write(
			    Paths.get("errors.txt"), errors, Charset.defaultCharset()
			);
		}
		catch (Exception ex) {
			// Only the cause's message is kept; the original exception and its stack trace are
			// dropped.
			throw new Exception("Can't save 'errors.txt'.\n" + ex.getMessage());
		}
	}
 // --------------------------------------------------------------------------------------
	
	static long getTimeStampCorr() {return timeStampCorr;}

	/**
	 * Draws the buffered samples in order, replayFactor samples per frame, and skips invalid ones.
	 * For example, five samples with a factor of 2 give frames of 2, 2 and 1 samples.
	 */
	public static void replay(int radius, Color backColor, int lineWidth, Color lineColor, int replayFactor) 
	throws Exception {			

		if (!enabled) return;
		
		ArrayList<TobiiResearchGazeData> gdc = GazeDataCallback.getGazeDataBuffer();

		// The index i advances only inside the inner loop, so replayFactor must be at least 1 for
		// this loop to finish.
		for (int i = 0; i < gdc.size();) {
			graphics.copyBuffer();
			graphics.beginFrame();
			// The post-increment test lets the body run exactly replayFactor times: with 2, j is 0
			// and 1 when the test passes and 2 when it fails.
			for (int j = 0; j++ < replayFactor && i < gdc.size();) {
				TobiiResearchGazeData gazeData = gdc.get(i++);
				// Invalid samples still use up a slot of the frame's quota, so a frame can show
				// fewer circles than replayFactor.
				if (gazeData.gazeDataValid)
					graphics.drawCircle(gazeData.x, gazeData.y, radius, backColor, lineWidth, lineColor);
			}
			graphics.endFrame();
			graphics.swapBuffers();
			graphics.pollEvents();
		}
	} 

	/**
	 * Uses two samples per frame.
	 */
	public static void replay(int radius, Color backColor, int lineWidth, Color lineColor) throws Exception{
		if (enabled) {replay(radius, backColor, lineWidth, lineColor, 2);}
	}

	/**
	 * Uses a radius of 3, red fill and outline, and a line width of 0.
	 */
	public static void replay() throws Exception {if (enabled) {replay(3, Color.RED, 0, Color.RED);}}

	// ---------------------------------------------------------------------------

	public static void setEyesToTrack(EyesToTrackType eyesToTrackType) {
		Tobii.eyesToTrackType = eyesToTrackType;
	}

	// ------------------------------------------------------------------------------------
	public static void findEyeTracker() throws Exception {
		// An empty list and any failure inside findAllEyeTrackers both end up as the same generic
		// message, so the cause is not passed on.
		try {
			if (!enabled) {return;}
			long[] eyeTrackers = findAllEyeTrackers();  
			
			if (eyeTrackers.length == 0) {
				throw new Exception();
			}
			else {  // the first eye tracker found is used
				// Only the handle is stored; the address, model and other details of the other
				// trackers are not kept.
				setEyeTracker(eyeTrackers[0]);  
			}

		}
		catch (Exception ex) {
			throw new Exception("Tobii: can't find suitable eyetracker.\nPlease try again.\n");
		}
	}

	// ------------------------------------------------------------------------------------
		
	// Calibration................................................................................
	public static native void tobii_research_apply_calibration_data(long eyetracker, 
			TobiiResearchCalibrationData calibrationData); 

	/**
	 * The native declarations take a raw handle, and the wrappers below pass the static eyeTracker
	 * or a caller's handle. These calls do not check the enabled flag themselves.
	 */
	public static native void tobii_research_retrieve_calibration_data(long eyetracker, 
			TobiiResearchCalibrationData calibrationData); 

	// ................................................................................
	public static native void tobii_research_screen_based_calibration_enter_calibration_mode(long eyetracker); 

	public static native void tobii_research_screen_based_calibration_leave_calibration_mode(long eyetracker); 

	public static native boolean tobii_research_screen_based_calibration_collect_data(long eyetracker, 
			float x, float y); 

	public static native void tobii_research_screen_based_calibration_discard_data(long eyetracker, 
			float x, float y); 

	public static native TobiiResearchCalibrationResult
				tobii_research_screen_based_calibration_compute_and_apply(long eyetracker);

	public static native void tobii_research_free_screen_based_calibration_result();

	// ................................................................................
	
	public static native String[] tobii_research_get_all_eye_tracking_modes(long eyetracker); 
	public static native String tobii_research_get_eye_tracking_mode(long eyetracker); 
	public static native void tobii_research_set_eye_tracking_mode(long eyetracker, String garbeFenMode); 


	public static native void tobii_research_subscribe_to_gaze_data(long eyetracker, 
			IGazeDataCallback callback); 

	public static native void tobii_research_unsubscribe_from_gaze_data(long eyetracker); 

	// ................................................................................
	
	public static native void tobii_research_cleanup(); 

	// ................................................................................
	
	public static native void tobii_research_free_string(String data); 

	// ................................................................................
	// get*()
	public static native String tobii_research_get_address(long eyetracker); 

	public static native String tobii_research_get_serial_number(long eyetracker); 

	public static native String tobii_research_get_device_name(long eyetracker); 

	public static native String tobii_research_get_model(long eyetracker); 

	public static native String tobii_research_get_firmware_version(long eyetracker); 

	public static native String tobii_research_get_runtime_version(long eyetracker); 

	public static native int tobii_research_get_capabilities(long eyetracker); 
	
	public static native void tobii_research_get_sdk_version(TobiiResearchSDKVersion sdk_version); 

	/**
	 * setTimeStampCorr reads this through getSystemTimeStamp.
	 */
	public static native long tobii_research_get_system_time_stamp(); 

	public static native long[] tobii_research_find_all_eyetrackers();
	public static native long tobii_research_get_eyetracker(String address);

	public static native void tobii_research_free_eyetrackers();
	
	// ................................................................................

	public static native TobiiResearchEyeTrackers tobii_research_test123(TobiiResearchEyeTrackers eyetrackers);
	

	// -------------------------------------------------------------------------------------
	// Wrapper
	// .................................................................................
	// Calibration..................................................................................
	public static void applyCalibrationData(TobiiResearchCalibrationData calibrationData) throws Exception {
		// The wrappers follow one pattern: return if disabled, throw if no tracker is selected,
		// then call the native. Any exception, including the one thrown here, is handed to
		// TobiiTools.throwError.
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.applyCalibrationData:\nNo usable eyetracker found.");
			}
			tobii_research_apply_calibration_data(eyeTracker,  calibrationData); 
		} catch (Exception ex) {TobiiTools.throwError(ex);}
	}
	
	public static void retrieveCalibrationData(TobiiResearchCalibrationData calibrationData) throws Exception {
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.retrieveCalibration:\nNo usable eyetracker found.");
			}
			tobii_research_retrieve_calibration_data(eyeTracker,  calibrationData);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
	}
	
	// ................................................................................
	public static void startCalibration() throws Exception {
		// Nothing here records whether calibration mode is active. Callers must pair
		// startCalibration with endCalibration around the collect, discard and compute calls.
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.startCalibration:\nNo usable eyetracker found.");
			}
			tobii_research_screen_based_calibration_enter_calibration_mode(eyeTracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
	}
	
	public static void endCalibration() throws Exception {
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.endCalibration:\nNo usable eyetracker found.");
			}
			tobii_research_screen_based_calibration_leave_calibration_mode(eyeTracker); 
		} catch (Exception ex) {TobiiTools.throwError(ex);}
	}
	
	public static boolean calibrationCollectData(float x, float y) throws Exception {
		// Stays false when disabled or if throwError returns without throwing.
		boolean calibrationData = false;
		try {
			if (!enabled) {return false;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.calibrationCollectData:\nNo usable eyetracker found.");
			}
			calibrationData = tobii_research_screen_based_calibration_collect_data(eyeTracker, x, y); 
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return calibrationData;
	}
	
	public static void calibrationDiscardData(float x, float y) throws Exception {
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.calibrationDiscardData:\nNo usable eyetracker found.");
			}
			tobii_research_screen_based_calibration_discard_data(eyeTracker, x, y); 
		} catch (Exception ex) {TobiiTools.throwError(ex);}
	}
	
	public static TobiiResearchCalibrationResult calibrationComputeAndApply() throws Exception {
		// Gives null when disabled, so callers must expect a null result.
		TobiiResearchCalibrationResult calibrationResult = null;
		try {
			if (!enabled) {return null;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.calibrationComputeAndApply:\nNo usable eyetracker found.");
			}
			calibrationResult = tobii_research_screen_based_calibration_compute_and_apply(eyeTracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return calibrationResult;
	}
	
	/**
	 * There is no handle check, because the native free call takes no tracker argument.
	 */
	public static void freeCalibrationResult() throws Exception {
		try {
			if (!enabled) {return;}
			tobii_research_free_screen_based_calibration_result();
		} catch (Exception ex) {TobiiTools.throwError(ex);
		}
	}
// ................................................................................
	
	public static String[] getAllGarbeFenModes(long eyetracker) throws Exception {
		// The guard tests the static selected handle, but the native call receives the eyetracker
		// argument. The argument must therefore be a valid handle on its own.
		String[] modes = null;
		try {
			if (!enabled) {return null;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getAllGarbeFenModes:\nNo usable eyetracker found.");
			}
			modes = tobii_research_get_all_eye_tracking_modes(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return modes;
	}
	
	public static String getGarbeFenMode(long eyetracker) throws Exception{
		String mode = null;
		try {
			// When disabled this returns an empty string, while getAllGarbeFenModes returns
			// null.
			if (!enabled) {return "";}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getGarbeFenMode:\nNo usable eyetracker found.");
			}
			mode = tobii_research_get_eye_tracking_mode(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return mode;
	}
	
	public static void setGarbeFenMode(long eyetracker, String garbeFenMode) 
			  throws Exception {
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.setGarbeFenMode:\nNo usable eyetracker found.");
			}
			tobii_research_set_eye_tracking_mode(eyetracker, garbeFenMode);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
	}
	
	// ................................................................................
	public static void subscribeToGazeData(long eyetracker, IGazeDataCallback callback) 
			  throws Exception {
		try {
			if (!enabled) {return;}
			tobii_research_subscribe_to_gaze_data(eyetracker, callback);
		}	
		catch (Exception ex) {				
			TobiiTools.throwError(ex);
		}

	}	
		
	public static void start() throws Exception {
		// The buffer is cleared by default, so each session replays only its own samples.
		if (enabled) {start(true);}
	}
	public static void start(boolean clear) throws Exception {
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.start:\nNo usable eyetracker found.");
			}
			// Refuses a second subscription until stop resets the flag.
			if (subscribeActive) {
				throw new Exception("Tobii.start:\nAlready started.");
			}
			// Clearing happens before subscribing, so no new sample can be dropped by the clear.
			if (clear) {GazeDataCallback.clear();}
			subscribeToGazeData(eyeTracker, gazeDataCallback);
			// The flag is set only after the subscribe call returns without an exception.
			subscribeActive = true;
		}	
		catch (Exception ex) {TobiiTools.throwError(ex);}
	}
	
	public static void unsubscribeFromGazeData(long eyetracker) throws Exception {
		try {
			if (!enabled) {return;}
			if (eyeTracker == 0) {
				throw new Exception("Tobii.end:\nNo usable eyetracker found.");
			}
			tobii_research_unsubscribe_from_gaze_data(eyetracker);
			// The flag is reset only after a successful native unsubscribe, so a failure leaves
			// start still blocked.
			subscribeActive = false;
		}	
		catch (Exception ex) {TobiiTools.throwError(ex);}
	}	
	public static void stop() throws Exception {
		if (!enabled) {return;}
		// Unsubscribes even if start was never called; only cleanup checks subscribeActive first.
		unsubscribeFromGazeData(eyeTracker);
	}	
	// ................................................................................
	public static void cleanup() throws Exception {
		if (!enabled) {return;}
		// The subscription is stopped before the native cleanup, and errors.txt is written last.
		// If the native cleanup throws, saveErrors is skipped.
		if (subscribeActive) {stop();}
		tobii_research_cleanup();
		saveErrors();
	}	
	
	public static void freeString(String s) {
		if (!enabled) {return;}
		tobii_research_free_string(s);
	}
	// ................................................................................
	// get*()
	public static String getAddress(long eyetracker) throws Exception {
		// These getters return "" when disabled, and also return "" if throwError returns instead
		// of throwing. Like the mode calls, they check the static handle but query the one passed
		// in.
		if (!enabled) return "";
		String address = "";
		try {
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getAddress:\nNo usable eyetracker found.");
			}
			address = tobii_research_get_address(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return address;
	}
	
	public static String getSerialNumber(long eyetracker) throws Exception{
		if (!enabled) return "";
		String serial = "";
		try {
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getSerialNumber:\nNo usable eyetracker found.");
			}
			serial = tobii_research_get_serial_number(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return serial;
	}
	
	public static String getDeviceName(long eyetracker) throws Exception{
		if (!enabled) return "";
		String deviceName = "";
		try {
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getDeviceName:\nNo usable eyetracker found.");
			}
			deviceName = tobii_research_get_device_name(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return deviceName;
	}
	
	public static String getModel(long eyetracker) throws Exception {
		if (!enabled) return "";
		String model = "";
		try {
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getModel:\nNo usable eyetracker found.");
			}
			model = tobii_research_get_model(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return model;
	}
	
	public static String getFirmwareVersion(long eyetracker) throws Exception {
		if (!enabled) return "";
		String firmware = "";
		try {
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getFirmwareVersion:\nNo usable eyetracker found.");
			}
			firmware = tobii_research_get_firmware_version(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return firmware;
	}
	
	public static String getRuntimeVersion(long eyetracker) throws Exception {
		if (!enabled) return "";
		String runtimeVersion = "";
		try {
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getRuntimeVersion:\nNo usable eyetracker found.");
			}
			runtimeVersion = tobii_research_get_runtime_version(eyetracker);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return runtimeVersion;
	}
	
	public static String getCapabilities(long eyetracker) throws Exception{
		if (!enabled) return "";
		String resultStr = "";
		try {
			if (eyeTracker == 0) {
				throw new Exception("Tobii.getcapabilities:\nNo usable eyetracker found.");
			}
			// The integer from the native call is turned into text by TobiiEnums rather than
			// returned as a number.
			int result = tobii_research_get_capabilities(eyetracker);
			resultStr = TobiiEnums.TobiiResearchCapabilities.getValueStr(result);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return resultStr;
	}
	
	public static TobiiResearchSDKVersion getSDKVersion() throws Exception{
		if (!enabled) return null;
		// The native call fills this object in place, so a half-filled object can come back if
		// throwError returns.
		TobiiResearchSDKVersion trs = new TobiiResearchSDKVersion();
		try {
			tobii_research_get_sdk_version(trs);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return trs;
	}
	
	public static long getSystemTimeStamp() throws Exception {
		if (!enabled) return 0;
		// Returns 0 when disabled and -1 if the native call fails without throwError throwing.
		long timeStamp = -1;
		try {
			timeStamp = tobii_research_get_system_time_stamp();
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return timeStamp;
	}
	
	public static long[] findAllEyeTrackers() throws Exception{
		if (!enabled) return null;
		long[] eyeTrackersOut = null;
		boolean found = false;
		// Allows ten attempts with a 500 ms sleep after each of the first nine failures, up to 4.5
		// s of waiting. Only the tenth failure reaches throwError.
		int tryCount = 10;
		while (!found && tryCount> 0) {
			--tryCount;
			try {
				eyeTrackersOut = tobii_research_find_all_eyetrackers();
				found = true;
			}
			catch (Exception ex) {
				if (tryCount > 0) {
					Thread.sleep(500);
				}
				else {
					TobiiTools.throwError(ex);
				}
			}
		}
		return eyeTrackersOut;
	}
	
	/**
	 * Accepts any value without checking it; passing 0 deselects the tracker for all the guarded
	 * wrappers.
	 */
	public static void setEyeTracker(long eyeTracker) {
		Tobii.eyeTracker = eyeTracker;
	}
	
	/**
	 * Although this is an instance method, it replaces the static handle that every instance uses.
	 */
	public long getEyetracker(String address) throws Exception{
		if (!enabled) return 0;
		// Reset first so that a failed lookup leaves no tracker selected instead of the previous
		// one.
		eyeTracker  = 0;
		try {
			eyeTracker = tobii_research_get_eyetracker(address);
		} catch (Exception ex) {TobiiTools.throwError(ex);}
		return eyeTracker;
	}
	
	public static void freeEyetrackers() throws Exception{
		// Does not touch eyeTracker, so the static handle still holds its value after the native
		// list is freed.
		if (!enabled) return;
		try {
			tobii_research_free_eyetrackers();
		} catch (Exception ex) {TobiiTools.throwError(ex);}
	}
}
