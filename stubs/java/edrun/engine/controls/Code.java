package edrun.engine.controls;

import edrun.engine.ExperimentBuild;

/**
 * Stand-in for the experiment engine's code item: the flow runs its load() and goes on.
 */
public class Code extends UserList {

	public Code(String name, ExperimentBuild experiment, UserList parent) {
		super(name, experiment, parent);
	}
}
