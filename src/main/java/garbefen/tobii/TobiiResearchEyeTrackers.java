package garbefen.tobii;

/**
 * The eye trackers found by the native library, held there; ptr is their native address.
 */
public class TobiiResearchEyeTrackers
{
	// Native pointer to the array of available eye trackers
	public long ptr;
}
