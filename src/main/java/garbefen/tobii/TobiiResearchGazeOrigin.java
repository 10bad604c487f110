/*
 * Where one eye's gaze starts, in user and track-box coordinates, with one validity flag.
 */
package garbefen.tobii;

public class TobiiResearchGazeOrigin
{
	public TobiiResearchPoint3D	position_in_user_coordinates;
	public TobiiResearchPoint3D	position_in_track_box_coordinates;
	public TobiiEnums.TobiiResearchValidity validity;
}
