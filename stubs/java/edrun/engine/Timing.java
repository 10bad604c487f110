package edrun.engine;

/**
 * Stand-in for the experiment engine's clock: milliseconds and microseconds of one monotonic
 * clock.
 */
public class Timing {

	public static long getTimeStamp() {
		return System.nanoTime() / 1000000;
	}

	public static long getTimeStamp_us() {
		return System.nanoTime() / 1000;
	}
}
