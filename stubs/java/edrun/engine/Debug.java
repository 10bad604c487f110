package edrun.engine;

/**
 * Stand-in for the experiment engine's debug settings; the action is kept and has no effect here.
 */
public class Debug {

	public enum DebugAction {USER}

	static DebugAction debugAction = DebugAction.USER;

	public static void setDebugAction(DebugAction debugAction) {
		Debug.debugAction = debugAction;
	}
}
