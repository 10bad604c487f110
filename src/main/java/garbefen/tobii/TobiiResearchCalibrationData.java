package garbefen.tobii;

/**
 * size is kept apart from data.length and set independently.
 */
public class TobiiResearchCalibrationData
{
	// NOTE:  mapped to TobiiResearchCalibrationData.data in C
	public byte[] data;         //NOTE:  byte == char
	public int size;
}
