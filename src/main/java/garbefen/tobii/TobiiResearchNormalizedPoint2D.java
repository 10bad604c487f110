package garbefen.tobii;

/**
 * A point on the display area in normalized coordinates, 0 to 1 on each axis.
 */
public class TobiiResearchNormalizedPoint2D
{
	public float x;
	public float y;

	public TobiiResearchNormalizedPoint2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
