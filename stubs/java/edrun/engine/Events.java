package edrun.engine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the experiment engine's input events: the window adds the AWT key codes of the keys
 * pressed and the pixel positions of the mouse buttons pressed.
 */
public class Events {

	public static class KeyFoundRec {
		public int keyCode;

		KeyFoundRec(int keyCode) {
			this.keyCode = keyCode;
		}
	}

	public static class MouseRec {
		public int xPos;
		public int yPos;

		public MouseRec(int xPos, int yPos) {
			this.xPos = xPos;
			this.yPos = yPos;
		}
	}

	public static List<Integer> keyboardBuffer = new CopyOnWriteArrayList<Integer>();
	public static List<MouseRec> mouseBuffer = new CopyOnWriteArrayList<MouseRec>();
	public static boolean mouseDownEnabled = false;

	/**
	 * The keys of the buffer that are among the given codes; the buffer keeps them.
	 */
	public static ArrayList<KeyFoundRec> checkKeys(ArrayList<Integer> keys) {
		ArrayList<KeyFoundRec> found = new ArrayList<KeyFoundRec>();
		for (int key : keyboardBuffer) {
			if (keys.contains(key)) {
				found.add(new KeyFoundRec(key));
			}
		}
		return found;
	}
}
