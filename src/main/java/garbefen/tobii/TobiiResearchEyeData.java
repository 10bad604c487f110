package garbefen.tobii;

/**
 * The gaze point, pupil and gaze origin of a single eye.
 */
public class TobiiResearchEyeData
{
	//NOTE:  mapped to the gaze_point in TobiiResearchEyeData in C
	public TobiiResearchGazePoint	gaze_point;
	public TobiiResearchPupilData pupil_data;
	public TobiiResearchGazeOrigin gaze_origin;
}
