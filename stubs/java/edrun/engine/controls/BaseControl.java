package edrun.engine.controls;

import edrun.engine.Events;
import edrun.engine.graphics.IGraphics;
import edrun.engine.utils.RectangleD;

import java.awt.Color;

/**
 * Stand-in for the experiment engine's control: a rectangle on the screen whose position and size
 * are fractions of the screen up to 1 and pixels above.
 */
public class BaseControl {

	public enum ControlType {EYETRACKER_TOBII_CALIBRATE, EYETRACKER_TOBII_TRACK_STATUS, TEXT, PICTURE, GRAPHICS}

	public enum XAlign {LEFT, CENTER}

	public enum YAlign {CENTER}

	public static IGraphics graphics;

	public ControlType controlType;
	public String name;
	public double x, y, w, h;
	public double xOrig, yOrig, wOrig, hOrig;
	XAlign xAlign = XAlign.CENTER;
	YAlign yAlign = YAlign.CENTER;
	Color backColor;
	Color foreColor = Color.BLACK;

	public BaseControl(ControlType controlType, String name) {
		this.controlType = controlType;
		this.name = name;
	}

	public double cX(double value) {
		return value <= 1 ? value * graphics.getWidth() : value;
	}

	public double cY(double value) {
		return value <= 1 ? value * graphics.getHeight() : value;
	}

	public double getAlignedX(boolean orig) {
		return xAlign == XAlign.CENTER ? x - w / 2 : x;
	}

	public double getAlignedY(boolean orig) {
		return y - h / 2;
	}

	public double getRight() {
		return getAlignedX(false) + w;
	}

	/**
	 * Works out the pixel rectangle.
	 */
	public void init(boolean reInit) {
		x = cX(xOrig);
		y = cY(yOrig);
		w = cX(wOrig);
		h = cY(hOrig);
	}

	public void start() throws Exception {
	}

	public void setX(double x) {
		xOrig = x;
	}

	public void setY(double y) {
		yOrig = y;
	}

	public void setWidth(double w) {
		wOrig = w;
	}

	public void setHeight(double h) {
		hOrig = h;
	}

	public void setXAlign(XAlign xAlign) {
		this.xAlign = xAlign;
	}

	public void setYAlign(YAlign yAlign) {
		this.yAlign = yAlign;
	}

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public void setForeColor(Color foreColor) {
		this.foreColor = foreColor;
	}

	public boolean hitTest(Events.MouseRec mouse) {
		double left = getAlignedX(false);
		double top = getAlignedY(false);
		return mouse.xPos >= left && mouse.xPos <= left + w && mouse.yPos >= top && mouse.yPos <= top + h;
	}

	/**
	 * Draws the control: its background, where it has one.
	 */
	public void getGraphicUpdatedControl() throws Exception {
		if (backColor != null) {
			graphics.drawRectangle(new RectangleD(getAlignedX(false), getAlignedY(false), w, h), backColor, 0, null);
		}
	}
}
