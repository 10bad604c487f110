package edrun.engine.controls;

import edrun.engine.utils.RectangleD;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Stand-in for the experiment engine's drawing control: the rectangles given to it, in screen
 * pixels.
 */
public class GraphicsControl extends BaseControl {

	class Rectangle {
		RectangleD rect;
		Color fill;
		int lineWidth;
		Color lineColor;
	}

	ArrayList<Rectangle> rectangles = new ArrayList<Rectangle>();

	public GraphicsControl(String name) {
		super(ControlType.GRAPHICS, name);
	}

	public void drawRectangle(double x, double y, double w, double h, Color fill, int lineWidth, Color lineColor) {
		Rectangle rectangle = new Rectangle();
		rectangle.rect = new RectangleD(x, y, w, h);
		rectangle.fill = fill;
		rectangle.lineWidth = lineWidth;
		rectangle.lineColor = lineColor;
		rectangles.add(rectangle);
	}

	public void getGraphicUpdatedControl() throws Exception {
		for (Rectangle rectangle : rectangles) {
			graphics.drawRectangle(rectangle.rect, rectangle.fill, rectangle.lineWidth, rectangle.lineColor);
		}
	}
}
