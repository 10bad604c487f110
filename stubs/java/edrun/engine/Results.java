package edrun.engine;

/**
 * Stand-in for the experiment engine's results: the user data items are the system properties of
 * the same name.
 */
public class Results {

	public static String getUserData(String name) throws Exception {
		String value = System.getProperty(name);
		if (value == null) {
			throw new Exception("Results.getUserData:\nNo user data '" + name + "'.");
		}
		return value;
	}
}
