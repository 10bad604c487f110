/*
 * A three-component float point, used for gaze origins and gaze points.
 */
package garbefen.tobii;

public class TobiiResearchPoint3D
{
	public float x;
	public float y;
	public float z;
}
