package edrun.engine.userdata;

/**
 * Stand-in for the experiment engine's user data; the programs here pass none.
 */
public class UserData {
}
