package edrun.engine.controls.garbeFen;

import edrun.engine.controls.BaseControl;

/**
 * Stand-in for the experiment engine's track status control: a plain control.
 */
public class TobiiTrackStatusControl extends BaseControl {

	public TobiiTrackStatusControl(String name) {
		super(ControlType.EYETRACKER_TOBII_TRACK_STATUS, name);
	}
}
