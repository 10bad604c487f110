package edrun.engine.controls;

import edrun.engine.Events;
import edrun.engine.ExperimentBuild;
import edrun.engine.Timing;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Stand-in for the experiment engine's page: it shows its controls frame by frame until its
 * duration has passed or, with the keyboard "{ANY}", until a key arrives.
 */
public class Page extends UserList {

	public long onset;
	int duration = -1;
	String keyboard = "";
	boolean keyboardCanEndPage;
	boolean mouseDownEnabled;
	boolean mouseCanEndPage;
	boolean validClicksOnly;
	boolean transparent;
	Color backColor;
	int frameCount;
	ArrayList<BaseControl> controls = new ArrayList<BaseControl>();

	public Page(String name, ExperimentBuild experiment, UserList parent) {
		super(name, experiment, parent);
	}

	public void frameFunc() throws Exception {
	}

	public void finishFunc() throws Exception {
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setKeyboard(String keyboard) {
		this.keyboard = keyboard;
	}

	public void setKeyboardCanEndPage(boolean keyboardCanEndPage) {
		this.keyboardCanEndPage = keyboardCanEndPage;
	}

	public void setMouseDownEnabled(boolean mouseDownEnabled) {
		this.mouseDownEnabled = mouseDownEnabled;
	}

	public void setMouseCanEndPage(boolean mouseCanEndPage) {
		this.mouseCanEndPage = mouseCanEndPage;
	}

	public void setValidClicksOnly(boolean validClicksOnly) {
		this.validClicksOnly = validClicksOnly;
	}

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public void addControl(BaseControl control) {
		controls.add(control);
	}

	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * No results are written here, so there is no status to keep.
	 */
	public void setEndStatus() {
	}

	/**
	 * Shows the page on a screen cleared to the page colour. The controls do not change once the
	 * page is loaded, so they are drawn before its first frame and stay as the frames go on; each
	 * is started once, after the first frame.
	 */
	public void run(Color pageColor) throws Exception {
		Events.keyboardBuffer.clear();
		Events.mouseBuffer.clear();
		BaseControl.graphics.clearFrame(pageColor);
		load();
		for (BaseControl control : controls) {
			control.init(false);
			control.getGraphicUpdatedControl();
		}
		while (true) {
			BaseControl.graphics.swapBuffers();
			if (++frameCount == 1) {
				onset = Timing.getTimeStamp();
			}
			frameFunc();
			if (frameCount == 1) {
				for (BaseControl control : controls) {
					control.start();
				}
			}
			if (duration > 0 && Timing.getTimeStamp() - onset >= duration) {
				break;
			}
			if (keyboard.equals("{ANY}") && Events.keyboardBuffer.size() > 0) {
				break;
			}
			Thread.sleep(16);
		}
		finishFunc();
	}
}
