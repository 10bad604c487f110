package edrun.engine.graphics;

import java.util.ArrayList;

/**
 * Stand-in for the experiment engine's list of fonts to load before the experiment starts.
 */
public class FontPreload {

	ArrayList<String> fonts = new ArrayList<String>();

	public void addFont(String name) {
		fonts.add(name);
	}
}
