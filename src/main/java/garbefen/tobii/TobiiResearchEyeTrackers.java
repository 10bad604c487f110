package garbefen.tobii;

/**
 * Carries no tracker fields in Java; ptr is an opaque native address.
 */
public class TobiiResearchEyeTrackers
{
	// Native pointer to the array of available eye trackers
	public long ptr;
}
