package garbefen.tobii;

/**
 * Four package-private version parts with no accessors.
 */
public class TobiiResearchSDKVersion
{
	int major;
	int minor;
	int revision;
	int build;
}
