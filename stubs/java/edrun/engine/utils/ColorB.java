package edrun.engine.utils;

import java.awt.Color;

/**
 * Stand-in for the experiment engine's colour: the same colour as the one it is made from.
 */
public class ColorB extends Color {

	public ColorB(Color color) {
		super(color.getRGB(), true);
	}
}
