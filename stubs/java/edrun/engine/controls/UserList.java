package edrun.engine.controls;

import edrun.engine.ExperimentBuild;

import java.util.ArrayList;

/**
 * Stand-in for the experiment engine's list of pages: a named item of the flow, which holds the
 * items added to it.
 */
public class UserList {

	public String name;
	public UserList pageParent;
	public ArrayList<UserList> pages = new ArrayList<UserList>();

	public UserList(String name, ExperimentBuild experiment, UserList parent) {
		this.name = name;
	}

	public void addPage(UserList page) {
		pages.add(page);
	}

	public void load() throws Exception {
	}
}
