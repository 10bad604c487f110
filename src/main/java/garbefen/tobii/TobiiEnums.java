/*
 * Java mirrors of the tracker library's enumerations, each tied to its integer code, with lookups
 * from a code back to the constant's name. Status, calibration status and eye validity each map a
 * code to one name by a linear search over values(), returning "" when nothing matches.
 * Capabilities are bit flags, so they turn a set into an OR-ed mask and a mask into
 * newline-separated names. TobiiTools uses the status lookup to turn error codes into readable
 * text.
 */
package garbefen.tobii;

import java.util.EnumSet;

public class TobiiEnums
{
	/**
	 * Carries no explicit codes, so only its ordinals tell the two constants apart: INVALID is 0
	 * and VALID is 1.
	 */
	public static enum TobiiResearchValidity
	{
		TOBII_RESEARCH_VALIDITY_INVALID,
		TOBII_RESEARCH_VALIDITY_VALID;
	}

	public static enum TobiiResearchStatus
	{
		TOBII_RESEARCH_STATUS_OK(0),
		TOBII_RESEARCH_STATUS_FATAL_ERROR(1),
		TOBII_RESEARCH_STATUS_INITIALIZE_FAILED(2),
		TOBII_RESEARCH_STATUS_TERMINATE_FAILED(3),
		TOBII_RESEARCH_STATUS_LOCALBROWSER_CREATE_FAILED(4),
		TOBII_RESEARCH_STATUS_LOCALBROWSER_POLL_FAILED(5),
		TOBII_RESEARCH_STATUS_ZEROCONFBROWSER_CREATE_FAILED(6),
		TOBII_RESEARCH_STATUS_ZEROCONFBROWSER_POLL_FAILED(7),
		TOBII_RESEARCH_STATUS_FILEBROWSER_CREATE_FAILED(8),
		TOBII_RESEARCH_STATUS_FILEBROWSER_POLL_FAILED(9),
		TOBII_RESEARCH_STATUS_INVALID_PARAMETER(10),
		TOBII_RESEARCH_STATUS_INVALID_OPERATION(11),
		TOBII_RESEARCH_STATUS_UNINITIALIZED(12),
		TOBII_RESEARCH_STATUS_OUT_OF_BOUNDS(13),
		TOBII_RESEARCH_STATUS_DISPLAY_AREA_NOT_VALID(14),
		TOBII_RESEARCH_STATUS_BUFFER_TOO_SMALL(15),
		TOBII_RESEARCH_STATUS_NOT_INITIALIZED(16),
		TOBII_RESEARCH_STATUS_ALREADY_INITIALIZED(17),
		TOBII_RESEARCH_STATUS_SAVED_LICENSE_FAILED_TO_APPLY(18),
		TOBII_RESEARCH_STATUS_SE_INTERNAL(200),
		TOBII_RESEARCH_STATUS_SE_INSUFFICIENT_LICENSE(201),
		TOBII_RESEARCH_STATUS_SE_NOT_SUPPORTED(202),
		TOBII_RESEARCH_STATUS_SE_NOT_AVAILABLE(203),
		TOBII_RESEARCH_STATUS_SE_CONNECTION_FAILED(204),
		TOBII_RESEARCH_STATUS_SE_TIMED_OUT(205),
		TOBII_RESEARCH_STATUS_SE_ALLOCATION_FAILED(206),
		TOBII_RESEARCH_STATUS_SE_ALREADY_INITIALIZED(207),
		TOBII_RESEARCH_STATUS_SE_NOT_INITIALIZED(208),
		TOBII_RESEARCH_STATUS_SE_INVALID_PARAMETER(209),
		TOBII_RESEARCH_STATUS_SE_CALIBRATION_ALREADY_STARTED(210),
		TOBII_RESEARCH_STATUS_SE_CALIBRATION_NOT_STARTED(211),
		TOBII_RESEARCH_STATUS_SE_ALREADY_SUBSCRIBED(212),
		TOBII_RESEARCH_STATUS_SE_NOT_SUBSCRIBED(213),
		TOBII_RESEARCH_STATUS_SE_OPERATION_FAILED(214),
		TOBII_RESEARCH_STATUS_SE_CONFLICTING_API_INSTANCES(215),
		TOBII_RESEARCH_STATUS_SE_CALIBRATION_BUSY(216),
		TOBII_RESEARCH_STATUS_SE_CALLBACK_IN_PROGRESS(217),
		TOBII_RESEARCH_STATUS_SE_TOO_MANY_SUBSCRIBERS(218),
		TOBII_RESEARCH_STATUS_SE_BUFFER_TOO_SMALL(219),
		TOBII_RESEARCH_STATUS_SE_FIRMWARE_NO_RESPONSE(220),
		TOBII_RESEARCH_STATUS_FWUPGRADE_INTERNAL(400),
		TOBII_RESEARCH_STATUS_FWUPGRADE_NOT_SUPPORTED(401),
		TOBII_RESEARCH_STATUS_FWUPGRADE_UNKNOWN_FIRMWARE_VERSION(402),
		TOBII_RESEARCH_STATUS_FWUPGRADE_CONNECTION_FAILED(403),
		TOBII_RESEARCH_STATUS_FWUPGRADE_INVALID_PARAMETER(404),
		TOBII_RESEARCH_STATUS_FWUPGRADE_PACKAGE_DEVICE_MISMATCH(405),
		TOBII_RESEARCH_STATUS_FWUPGRADE_PARSE_RESPONSE(406),
		TOBII_RESEARCH_STATUS_FWUPGRADE_OPERATION_FAILED(407),
		TOBII_RESEARCH_STATUS_FWUPGRADE_ALLOCATION_FAILED(408),
		TOBII_RESEARCH_STATUS_FWUPGRADE_FIRMWARE_NO_RESPONSE(409),
		TOBII_RESEARCH_STATUS_FWUPGRADE_DOWNGRADE_NOT_SUPPORTED(410),
		TOBII_RESEARCH_STATUS_UNKNOWN(411);

		/**
		 * This is the library's code, not the ordinal; codes jump from 18 to 200 and from 220 to
		 * 400.
		 */
		private int value;

		private TobiiResearchStatus(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * For example, 205 returns "TOBII_RESEARCH_STATUS_SE_TIMED_OUT" and 19 returns "". A long
		 * argument beyond the int range simply matches nothing.
		 */
		public static String getValueStr(long lookupValue)
		{
			for (TobiiResearchStatus flag : TobiiResearchStatus.values())
				if (flag.value == lookupValue)
					return flag.toString();

			return "";
		}

	}

	/**
	 * Its constants hold no codes, whatever the trailing comments list. Its instance methods
	 * ignore this constant and compute from TobiiResearchCapabilities, exactly like that enum's
	 * static methods.
	 */
	public static enum TobiiResearchCapabilitiesKW
	{
		TOBII_RESEARCH_CAPABILITIES_NONE,     // 0,
		TOBII_RESEARCH_CAPABILITIES_CAN_SET_DISPLAY_AREA,     // 1,
		TOBII_RESEARCH_CAPABILITIES_HAS_EXTERNAL_SIGNAL,      //2
		TOBII_RESEARCH_CAPABILITIES_HAS_EYE_IMAGES,       //4
		TOBII_RESEARCH_CAPABILITIES_HAS_GAZE_DATA,        //8
		TOBII_RESEARCH_CAPABILITIES_HAS_HMD_GAZE_DATA,        //16
		TOBII_RESEARCH_CAPABILITIES_CAN_DO_SCREEN_BASED_CALIBRATION, //32
		TOBII_RESEARCH_CAPABILITIES_CAN_DO_HMD_BASED_CALIBRATION,   //64
		TOBII_RESEARCH_CAPABILITIES_HAS_HMD_LENS_CONFIG,    //128
		TOBII_RESEARCH_CAPABILITIES_CAN_DO_MONOCULAR_CALIBRATION;   //256

		/**
		 * ORs each flag's code together, as in the static version.
		 */
		public long getValue(EnumSet<TobiiResearchCapabilities> flags)
		{
			long value = 0;
			for (TobiiResearchCapabilities trc : flags)
				value |= trc.getValue();

			return value;
		}

		public String getValueStr(EnumSet<TobiiResearchCapabilities> flags)
		{
			String valueStr = "";
			for (TobiiResearchCapabilities trc : flags)
			{
				if (valueStr.length() > 0)
					valueStr += "\n";
				valueStr += trc.toString();
			}

			return valueStr;
		}

		/**
		 * Decodes a mask into names, as in the static version below.
		 */
		public String getValueStr(long lookupValue)
		{
			EnumSet<TobiiResearchCapabilities> flags = EnumSet.allOf(TobiiResearchCapabilities.class);
			String flagResult = "";
			for (TobiiResearchCapabilities flag : flags)
			{
				if (flag == TobiiResearchCapabilities.TOBII_RESEARCH_CAPABILITIES_NONE) continue;
				long flagValue = flag.getValue();
				if ((flagValue & lookupValue) == flagValue)
				{
					if (flagResult.length() > 0)
						flagResult += "\n";
					flagResult += flag.toString();
				}
			}

			return flagResult;
		}
	}

	public static enum TobiiResearchCapabilities
	{
		TOBII_RESEARCH_CAPABILITIES_NONE(0),     // 0,
		TOBII_RESEARCH_CAPABILITIES_CAN_SET_DISPLAY_AREA(1),     // 1,
		TOBII_RESEARCH_CAPABILITIES_HAS_EXTERNAL_SIGNAL(2),      //2
		TOBII_RESEARCH_CAPABILITIES_HAS_EYE_IMAGES(4),       //4
		TOBII_RESEARCH_CAPABILITIES_HAS_GAZE_DATA(8),        //8
		TOBII_RESEARCH_CAPABILITIES_HAS_HMD_GAZE_DATA(16),        //16
		TOBII_RESEARCH_CAPABILITIES_CAN_DO_SCREEN_BASED_CALIBRATION(32), //32
		TOBII_RESEARCH_CAPABILITIES_CAN_DO_HMD_BASED_CALIBRATION(64),   //64
		TOBII_RESEARCH_CAPABILITIES_HAS_HMD_LENS_CONFIG(128),    //128
		TOBII_RESEARCH_CAPABILITIES_CAN_DO_MONOCULAR_CALIBRATION(256);   //256

		private final int value;

		private TobiiResearchCapabilities(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * ORs each flag's code into one mask, so {HAS_GAZE_DATA, CAN_DO_SCREEN_BASED_CALIBRATION}
		 * gives 8 | 32 = 40. An empty set or NONE adds nothing, giving 0.
		 */
		public static long getValue(EnumSet<TobiiResearchCapabilities> flags)
		{
			long value = 0;
			for (TobiiResearchCapabilities trc : flags)
				value |= trc.getValue();

			return value;
		}

		/**
		 * Names come in EnumSet order, which is declaration order, joined by newlines, and an
		 * empty set returns "".
		 */
		public static String getValueStr(EnumSet<TobiiResearchCapabilities> flags)
		{
			String valueStr = "";
			for (TobiiResearchCapabilities trc : flags)
			{
				if (valueStr.length() > 0)
					valueStr += "\n";
				valueStr += trc.toString();
			}

			return valueStr;
		}

		/**
		 * Lists every flag whose bit is set, so 40 returns the HAS_GAZE_DATA and
		 * CAN_DO_SCREEN_BASED_CALIBRATION names on two lines. A mask of 0 returns "", and bits
		 * above 256 are ignored.
		 */
		public static String getValueStr(long lookupValue)
		{
			EnumSet<TobiiResearchCapabilities> flags = EnumSet.allOf(TobiiResearchCapabilities.class);
			String flagResult = "";

			for (TobiiResearchCapabilities flag : flags)
			{
				// NONE has code 0, which would pass the mask test for any input, so it is skipped.
				if (flag == TOBII_RESEARCH_CAPABILITIES_NONE) continue;
				long flagValue = flag.getValue();
				if ((flagValue & lookupValue) == flagValue)
				{
					if (flagResult.length() > 0)
						flagResult += "\n";
					flagResult += flag.toString();
				}
			}

			return flagResult;
		}
	}

	/**
	 * Calibration outcome codes from 0 to 3, telling whether both eyes, one eye or neither
	 * calibrated.
	 */
	public static enum TobiiResearchCalibrationStatus
	{
		TOBII_RESEARCH_CALIBRATION_FAILURE(0), TOBII_RESEARCH_CALIBRATION_SUCCESS(1), TOBII_RESEARCH_CALIBRATION_SUCCESS_LEFT_EYE(2), TOBII_RESEARCH_CALIBRATION_SUCCESS_RIGHT_EYE(
				3);

		private final int value;

		private TobiiResearchCalibrationStatus(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * The same linear code lookup as TobiiResearchStatus, returning "" for codes outside 0 to
		 * 3.
		 */
		public static String getValueStr(long lookupValue)
		{
			for (TobiiResearchCalibrationStatus flag : TobiiResearchCalibrationStatus.values())
				if (flag.value == lookupValue)
					return flag.toString();

			return "";
		}

	}

	/**
	 * Codes run from -1 to 2, so -1 is a real value here and not a "not found" marker.
	 */
	public static enum TobiiResearchCalibrationEyeValidity
	{
		TOBII_RESEARCH_CALIBRATION_EYE_VALIDITY_INVALID_AND_NOT_USED(-1), TOBII_RESEARCH_CALIBRATION_EYE_VALIDITY_VALID_BUT_NOT_USED(
				0), TOBII_RESEARCH_CALIBRATION_EYE_VALIDITY_VALID_AND_USED(1), TOBII_RESEARCH_CALIBRATION_EYE_VALIDITY_UNKNOWN(2);

		private final int value;

		private TobiiResearchCalibrationEyeValidity(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		/**
		 * Returns "" for any code other than -1, 0, 1 or 2.
		 */
		public static String getValueStr(long lookupValue)
		{
			for (TobiiResearchCalibrationEyeValidity flag : TobiiResearchCalibrationEyeValidity.values())
				if (flag.value == lookupValue)
					return flag.toString();

			return "";
		}

	}
}
