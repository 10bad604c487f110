package garbefen.tobii;

/**
 * One eye's gaze point on the display area and in user coordinates.
 */
public class TobiiResearchGazePoint
{
	TobiiResearchNormalizedPoint2D	position_on_display_area;
	TobiiResearchPoint3D	position_in_user_coordinates;
	TobiiEnums.TobiiResearchValidity validity;
}
