package garbefen.tobii;

/**
 * The only class here with a constructor; its fields stay public and mutable.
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
