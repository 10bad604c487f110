package edrun.engine;

import edrun.engine.controls.BaseControl;
import edrun.engine.controls.Page;
import edrun.engine.controls.UserList;
import edrun.engine.graphics.Graphics;
import edrun.engine.userdata.UserData;

import java.awt.Color;

/**
 * Stand-in for the experiment engine's experiment: it makes the graphics, has the experiment
 * built, and runs its flow of pages and codes in order.
 */
public abstract class ExperimentBuild {

	public Graphics graphics;
	public UserList flow = new UserList("flow", this, null);
	Color pageColor = Color.WHITE;
	boolean truncateListsEnabled;
	String selectedResultHeaders;

	public abstract void createExperiment() throws Exception;

	public void preloadFonts() throws Exception {
	}

	public void close() throws Exception {
	}

	public void setTruncateListsEnabled(boolean truncateListsEnabled) {
		this.truncateListsEnabled = truncateListsEnabled;
	}

	public void setSelectedResultHeaders(String selectedResultHeaders) {
		this.selectedResultHeaders = selectedResultHeaders;
	}

	public void setPageColor(Color pageColor) {
		this.pageColor = pageColor;
	}

	public boolean setup(ExperimentBuild experiment, String name, UserData userData) throws Exception {
		Graphics graphics = new Graphics();
		graphics.open();
		experiment.graphics = graphics;
		BaseControl.graphics = graphics;
		experiment.preloadFonts();
		experiment.createExperiment();
		return true;
	}

	public void startExperiment() throws Exception {
		for (UserList item : flow.pages) {
			if (item instanceof Page) {
				((Page) item).run(pageColor);
			} else {
				item.load();
			}
		}
		close();
		graphics.close();
	}

	public Page getPage(String name) {
		for (UserList item : flow.pages) {
			if (item instanceof Page && item.name.equals(name)) {
				return (Page) item;
			}
		}
		return null;
	}

	public void showError(Exception ex) {
		ex.printStackTrace();
	}

	public void exit() {
		if (graphics != null) {
			graphics.close();
		}
	}
}
