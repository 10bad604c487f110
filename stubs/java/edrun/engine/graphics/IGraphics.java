package edrun.engine.graphics;

import edrun.engine.utils.RectangleD;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

/**
 * Stand-in for the experiment engine's graphics interface. Positions and sizes are pixels; a line
 * width of 0 draws no outline.
 */
public interface IGraphics {

	enum GraphicsDriver {OPENGL_NVG}

	enum VertSync {WAIT_1}

	int getWidth();

	int getHeight();

	void clearFrame(Color color);

	void copyBuffer();

	void beginFrame();

	void endFrame();

	void swapBuffers() throws Exception;

	void pollEvents();

	void hideCursor();

	void showCursor();

	/**
	 * A circle centred on x, y.
	 */
	void drawCircle(double x, double y, double radius, Color fill, int lineWidth, Color lineColor);

	void drawRectangle(RectangleD rect, Color fill, int lineWidth, Color lineColor);

	/**
	 * A line from x, y to x + dx, y + dy.
	 */
	void drawLine(double x, double y, double dx, double dy, int width, Color color);

	void drawTextBox(String text, double x, double y, double w, double h, Font font, Color foreColor, Color backColor);

	void drawImage(BufferedImage image, double x, double y);

	/**
	 * The next frame shown is saved to screenShot.png in the working directory.
	 */
	void setScreenShot();

	void preloadFonts(FontPreload fontPreload);
}
