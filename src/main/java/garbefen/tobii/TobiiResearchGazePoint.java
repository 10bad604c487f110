package garbefen.tobii;

/**
 * The fields are package-private, unlike the public fields of its sibling classes.
 */
public class TobiiResearchGazePoint
{
	TobiiResearchNormalizedPoint2D	position_on_display_area;
	TobiiResearchPoint3D	position_in_user_coordinates;
	TobiiEnums.TobiiResearchValidity validity;
}
