package garbefen.tobii;

/**
 * Version of the tracker's research library, filled in by tobii_research_get_sdk_version.
 */
public class TobiiResearchSDKVersion
{
	int major;
	int minor;
	int revision;
	int build;
}
