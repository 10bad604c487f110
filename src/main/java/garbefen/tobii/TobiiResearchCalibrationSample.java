/*
 * One calibration sample's left and right eye positions, with validity held as int codes that
 * TobiiResearchCalibrationEyeValidity.getValueStr can name.
 */
package garbefen.tobii;

public class TobiiResearchCalibrationSample
{
	public float leftPosX;
	public float leftPosY;
	public float rightPosX;
	public float rightPosY;

	//NOTE:   mapped to TobiiResearchCalibrationEyeValidity
	public int leftValidity;
	public int rightValidity;
}
