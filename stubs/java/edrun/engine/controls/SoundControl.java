package edrun.engine.controls;

import edrun.engine.controls.soundDevice.ISound;

/**
 * Stand-in for the experiment engine's sound control; the driver is kept and no sound is played
 * here.
 */
public class SoundControl {

	static ISound.SoundDriver soundDriver;

	public static void setSoundDriver(ISound.SoundDriver soundDriver) {
		SoundControl.soundDriver = soundDriver;
	}
}
