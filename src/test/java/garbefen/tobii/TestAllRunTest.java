/*
 * Runs TestAll's main with System.out captured, then checks the printed mode, the wait messages,
 * the tracker's identity and its capabilities. A second test checks the conversions between
 * capability sets and bit masks in both directions.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbefen.tobii.TobiiEnums.TobiiResearchCapabilities;
import garbefen.tobii.TobiiEnums.TobiiResearchCapabilitiesKW;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.EnumSet;

import org.junit.jupiter.api.Test;

class TestAllRunTest {

	@Test
	void printsTrackerInformationAndCapabilities() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The PrintStream flushes automatically, so everything main prints is in the buffer by the
		// time it is read.
		System.setOut(new PrintStream(out, true));
		try {
			TestAll.main(new String[0]);
		} finally {
			// The console is restored in finally, so a failing main does not leave later tests
			// printing into the buffer.
			System.setOut(console);
		}
		String text = out.toString();
		assertTrue(text.contains("Current GarbeFenMode: Default\n"), text);
		assertTrue(text.contains("Waiting\nWaiting Ends\n"), text);
		assertTrue(text.contains("Address: sim://tracker-1\nSerial number: SIM-0001\nModel: Simulator 60\n"
				+ "Device name: Simulated tracker\nFirmware version: 1.0.0\nRuntime version: 1.0.0\n"), text);
		assertTrue(text.contains("Capabilities: \nTOBII_RESEARCH_CAPABILITIES_HAS_GAZE_DATA\n"
				+ "TOBII_RESEARCH_CAPABILITIES_CAN_DO_SCREEN_BASED_CALIBRATION\n"), text);
		assertTrue(text.endsWith("End\n"), text);
	}

	@Test
	void capabilitySetsAndBitmasksConvertBothWays() {
		EnumSet<TobiiResearchCapabilities> flags = EnumSet.of(TobiiResearchCapabilities.TOBII_RESEARCH_CAPABILITIES_CAN_SET_DISPLAY_AREA,
				TobiiResearchCapabilities.TOBII_RESEARCH_CAPABILITIES_HAS_GAZE_DATA);
		TobiiResearchCapabilitiesKW kw = TobiiResearchCapabilitiesKW.TOBII_RESEARCH_CAPABILITIES_NONE;
		// CAN_SET_DISPLAY_AREA and HAS_GAZE_DATA together give 9. The value 9 turns back into
		// their two names joined by a newline, and 0 gives an empty string.
		assertEquals(9, kw.getValue(flags));
		assertEquals("TOBII_RESEARCH_CAPABILITIES_CAN_SET_DISPLAY_AREA\nTOBII_RESEARCH_CAPABILITIES_HAS_GAZE_DATA", kw.getValueStr(9));
		assertEquals("", kw.getValueStr(0));
	}
}
