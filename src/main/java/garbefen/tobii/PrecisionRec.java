/*
 * Stores gaze points and computes the spread of each axis around its mean.
 */
package garbefen.tobii;

import java.util.ArrayList;

public class PrecisionRec {
	public boolean valid;
	public ArrayList<TobiiResearchNormalizedPoint2D> avXY = new ArrayList<TobiiResearchNormalizedPoint2D>();
	public double precX;	//standard deviation in X
	public double precY; //standard deviation in Y
	
	/**
	 * Works in two passes, first the mean and then the root of the mean squared deviation,
	 * dividing by n. For example, x values 0.4 and 0.6 give a mean of 0.5 and precX of 0.1; an
	 * empty list gives NaN.
	 */
	public void CalcPrecision(){
		double averageX=0,averageY=0;
		for(int i=0;i<avXY.size();i++){
			averageX += avXY.get(i).x;
			averageY += avXY.get(i).y;
		}
		averageX /= avXY.size();
		averageY /= avXY.size();
		
		precX = 0;
		precY = 0;
		for (int i=0;i<avXY.size();i++){
			precX += Math.pow((averageX-avXY.get(i).x),2);
			precY += Math.pow((averageY-avXY.get(i).y),2);
		}
		precX = Math.sqrt(precX / avXY.size());
		precY = Math.sqrt(precY / avXY.size());
	}
}
