package garbefen.tobii;

/**
 * A calibration target at positionX/positionY and the samples collected for it.
 */
public class TobiiResearchCalibrationPoint
{
	public float positionX;
	public float positionY;
	//NOTE:  mapped to TobiiResearchCalibrationSample in C
	public TobiiResearchCalibrationSample calibrationSamples[];
	public boolean skip;
}
