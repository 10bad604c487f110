package garbefen.tobii;

/**
 * status is a raw int; TobiiResearchCalibrationStatus.getValueStr gives its name.
 */
public class TobiiResearchCalibrationResult
{
	public TobiiResearchCalibrationPoint calibrationPoints[];
	//NOTE:  mapped to TobiiResearchCalibrationStatus
	public int status;
}
