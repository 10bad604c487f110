package edrun.engine.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the experiment engine's tools.
 */
public class Tools {

	public static String getDateTime() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy_MM_dd__HH_mm_ss"));
	}
}
