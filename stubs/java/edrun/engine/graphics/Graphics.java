/*
 * Draws all shapes, text and pictures into the off-screen image through one Graphics2D;
 * swapBuffers then repaints the window from that image and, once after each setScreenShot, writes
 * it out as a PNG. open must run before any drawing, since the Graphics2D is made there. It also
 * overwrites the static screen size that getScreenWidth and getScreenHeight report for every
 * instance. Without a window, close, the cursor calls and the repaint do nothing, while drawing
 * still fills the image.
 */
package edrun.engine.graphics;

import edrun.engine.Events;
import edrun.engine.utils.RectangleD;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the experiment engine's graphics, in Java2D. One image serves as front and back
 * buffer; a window that fills the screen shows it where there is a display, and headless it stays
 * off screen at 1920 x 1080. Keys and mouse buttons pressed in the window go to Events.
 */
public class Graphics implements IGraphics {

	static int width = 1920;
	static int height = 1080;
	static GraphicsDriver graphicsDriver;
	static boolean fullScreen;
	static VertSync vertSync;

	BufferedImage image;
	Graphics2D g;
	JFrame frame;
	boolean screenShot;

	public static int getScreenWidth() {
		return width;
	}

	public static int getScreenHeight() {
		return height;
	}

	public void setGraphicsDriver(GraphicsDriver graphicsDriver) {
		Graphics.graphicsDriver = graphicsDriver;
	}

	public void setFullScreen(boolean fullScreen) {
		Graphics.fullScreen = fullScreen;
	}

	public void setVertSync(VertSync vertSync) {
		Graphics.vertSync = vertSync;
	}

	/**
	 * Makes the image and, where there is a display, the window.
	 */
	public void open() {
		boolean headless = GraphicsEnvironment.isHeadless();
		if (!headless) {
			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
			width = size.width;
			height = size.height;
		}
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		if (headless) {
			return;
		}
		JPanel panel = new JPanel() {
			protected void paintComponent(java.awt.Graphics graphics) {
				graphics.drawImage(image, 0, 0, null);
			}
		};
		panel.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				Events.mouseBuffer.add(new Events.MouseRec(e.getX(), e.getY()));
			}
		});
		frame = new JFrame();
		frame.setUndecorated(true);
		frame.setContentPane(panel);
		frame.setBounds(0, 0, width, height);
		frame.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				Events.keyboardBuffer.add(e.getKeyCode());
			}
		});
		frame.setVisible(true);
	}

	public void close() {
		if (frame != null) {
			frame.dispose();
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void clearFrame(Color color) {
		g.setColor(color);
		g.fillRect(0, 0, width, height);
	}

	public void copyBuffer() {
	}

	public void beginFrame() {
	}

	public void endFrame() {
	}

	public void swapBuffers() throws Exception {
		if (frame != null) {
			frame.repaint();
		}
		if (screenShot) {
			screenShot = false;
			ImageIO.write(image, "png", new File("screenShot.png"));
		}
	}

	/**
	 * The window's events arrive on their own thread, so there is nothing to poll.
	 */
	public void pollEvents() {
	}

	public void hideCursor() {
		if (frame != null) {
			BufferedImage blank = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			frame.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(blank, new Point(), "none"));
		}
	}

	public void showCursor() {
		if (frame != null) {
			frame.setCursor(Cursor.getDefaultCursor());
		}
	}

	void fillAndDraw(Shape shape, Color fill, int lineWidth, Color lineColor) {
		if (fill != null) {
			g.setColor(fill);
			g.fill(shape);
		}
		if (lineWidth > 0 && lineColor != null) {
			g.setColor(lineColor);
			g.setStroke(new BasicStroke(lineWidth));
			g.draw(shape);
		}
	}

	public void drawCircle(double x, double y, double radius, Color fill, int lineWidth, Color lineColor) {
		fillAndDraw(new Ellipse2D.Double(x - radius, y - radius, 2 * radius, 2 * radius), fill, lineWidth, lineColor);
	}

	public void drawRectangle(RectangleD rect, Color fill, int lineWidth, Color lineColor) {
		fillAndDraw(new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height), fill, lineWidth, lineColor);
	}

	public void drawLine(double x, double y, double dx, double dy, int width, Color color) {
		fillAndDraw(new Line2D.Double(x, y, x + dx, y + dy), null, width, color);
	}

	/**
	 * Each line of the text is centred in the box.
	 */
	public void drawTextBox(String text, double x, double y, double w, double h, Font font, Color foreColor, Color backColor) {
		fillAndDraw(new Rectangle2D.Double(x, y, w, h), backColor, 0, null);
		g.setFont(font);
		g.setColor(foreColor);
		FontMetrics metrics = g.getFontMetrics();
		String[] lines = text.split("\n");
		double top = y + (h - lines.length * metrics.getHeight()) / 2 + metrics.getAscent();
		for (int i = 0; i < lines.length; i++) {
			double left = x + (w - metrics.stringWidth(lines[i])) / 2;
			g.drawString(lines[i], (float) left, (float) (top + i * metrics.getHeight()));
		}
	}

	public void drawImage(BufferedImage picture, double x, double y) {
		g.drawImage(picture, (int) x, (int) y, null);
	}

	public void setScreenShot() {
		screenShot = true;
	}

	/**
	 * Java2D loads each font when it is first used.
	 */
	public void preloadFonts(FontPreload fontPreload) {
	}
}
