package edrun.engine.controls.soundDevice;

/**
 * Stand-in for the experiment engine's sound device.
 */
public interface ISound {

	enum SoundDriver {JAVA_SOUND}
}
