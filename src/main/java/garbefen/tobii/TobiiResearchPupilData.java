/*
 * One eye's pupil diameter, paired with whether the tracker marked it valid.
 */
package garbefen.tobii;

public class TobiiResearchPupilData
{
	public float diameter;
	public TobiiEnums.TobiiResearchValidity validity;
}
