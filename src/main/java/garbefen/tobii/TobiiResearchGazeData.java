package garbefen.tobii;

/**
 * A flat record for one gaze sample. TobiiData writes the four timestamps, x, y and gazeDataValid,
 * plus the pupil fields when pupil data is enabled.
 */
public class TobiiResearchGazeData
{
	/**
	 * Normalized value for the left eye's gaze position on the screen.
	 */
	public float leftEyeGazeX;
	/**
	 * Normalized like leftEyeGazeX, unlike the pixel fields x and y.
	 */
	public float leftEyeGazeY;
	/**
	 * The result of the validity calculation for the normalized gaze position of the left eye.
	 */
	public boolean leftEyeGazeValid;

	/**
	 * Normalized value for the right eye's gaze position on the screen.
	 */
	public float rightEyeGazeX;
	public float rightEyeGazeY;
	/**
	 * The result of the validity calculation for the normalized gaze position of the right eye.
	 */
	public boolean rightEyeGazeValid;

	/**
	 * The overall result of the validity calculation for the normalized gaze position data
	 */
	public boolean gazeDataValid;

	/**
	 * User Coordinate System Position Data box gaze position for left eye.
	 */
	public float leftEyeBoxGazeZ;
	public boolean leftEyeBoxGazeValid;

	/**
	 * User Coordinate System Position Data box gaze position for right eye.
	 */
	public float rightEyeBoxGazeZ;
	public boolean rightEyeBoxGazeValid;

	/**
	 * Pupil diameter for the left eye in mm.
	 */
	public float leftEyePupilDiameter;
	/**
	 * TobiiData writes this flag as 1 or 0 after the diameter, only in pupil mode.
	 */
	public boolean leftEyePupilValid;

	/**
	 * Pupil diameter for the right eye in mm.
	 */
	public float rightEyePupilDiameter;
	public boolean rightEyePupilValid;

	/**
	 * X position of gaze data on display area in pixel coordinates.
	 */
	public int x;

	/**
	 * Y position of gaze data on display area in pixel coordinates.
	 */
	public int  y;

	/** Time stamp for the gaze data in microseconds. */
	public long deviceTimeStamp;

	/** Time stamp in microseconds of when gaze data was received on the system. */
	public long systemTimeStamp;

	/** Time stamp in microseconds of when gaze data was received from the system
	 * clock of the host PC. Use this time stamp to correlate this data with
	 * other same time base ("host time") recorded data, such as the Unix based
	 *  time stamp of a mouse click event which is available by using
	 *  tobii_research_get_system_time_stamp().
	 */
	public long hostTimeStamp;

	/** Time stamp for the gaze data in microseconds. */
	public long timeStamp;

	/** Zero based line in the Java Application (.edcX) file of the current trial */
	public int  line;
}
