package garbefen.tobii;

/**
 * The tracker's calibration as a blob: size is the number of bytes of data that it uses.
 */
public class TobiiResearchCalibrationData
{
	// NOTE:  mapped to TobiiResearchCalibrationData.data in C
	public byte[] data;         //NOTE:  byte == char
	public int size;
}
