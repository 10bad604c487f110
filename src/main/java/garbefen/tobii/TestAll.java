/*
 * Runs the Tobii wrapper end to end from the console: builds it with a 1920x1080 screen size,
 * prints the SDK version and system time stamp, then works with the first eye tracker found. It
 * lists the GarbeFenModes and switches to the first one, records between start and stop for five
 * seconds, prints and frees the device info strings, prints the capabilities and frees the eye
 * trackers. Any exception prints its message and ends the constructor.
 */
package garbefen.tobii;

public class TestAll {

  TestAll() {

    try {
      new Tobii(1920, 1080);

      TobiiResearchSDKVersion trs = Tobii.getSDKVersion();
      System.out.format("Major: %d\n", trs.major);
      System.out.format("Minor: %d\n", trs.minor);
      System.out.format("Revision: %d\n", trs.revision);
      System.out.format("Build: %d\n", trs.build);
      System.out.println("");
      long timeStamp1 = Tobii.getSystemTimeStamp();
      System.out.format("SystemTime: %d\n", timeStamp1);
      System.out.println("");

      long[] eyeTrackers = Tobii.findAllEyeTrackers();
      // With no tracker found, index 0 throws ArrayIndexOutOfBoundsException, which the catch
      // below turns into a printed message.
      long eyeTracker = eyeTrackers[0];
      // The tracker is set before the mode calls and before start, which then work on it.
      Tobii.setEyeTracker(eyeTracker);

      String[] modes;
      String mode;
      System.out.println("GarbeFenModes:\n");
      modes = Tobii.getAllGarbeFenModes(eyeTracker);
      for (String s : modes) {
        System.out.println(s);
      }
      System.out.println();
      mode = Tobii.getGarbeFenMode(eyeTracker);
      System.out.format("Current GarbeFenMode: %s\n", mode);
      System.out.println();
      // The first listed mode is chosen; an empty list throws here as above.
      Tobii.setGarbeFenMode(eyeTracker, modes[0]);
      Tobii.start();
      System.out.println("Waiting");
      // The five-second sleep is the recording window between start and stop.
      Thread.sleep(5000);
      System.out.println("Waiting Ends");
      Tobii.stop();
      System.out.println();

      // The six strings are printed first and freed only afterwards, each once.
      String address = Tobii.getAddress(eyeTracker);
      String serial = Tobii.getSerialNumber(eyeTracker);
      String model = Tobii.getModel(eyeTracker);
      String deviceName = Tobii.getDeviceName(eyeTracker);
      String firmware = Tobii.getFirmwareVersion(eyeTracker);
      String runtime = Tobii.getRuntimeVersion(eyeTracker);
      System.out.format("Address: %s\n", address);
      System.out.format("Serial number: %s\n", serial);
      System.out.format("Model: %s\n", model);
      System.out.format("Device name: %s\n", deviceName);
      System.out.format("Firmware version: %s\n", firmware);
      System.out.format("Runtime version: %s\n", runtime);
      Tobii.freeString(address);
      Tobii.freeString(serial);
      Tobii.freeString(model);
      Tobii.freeString(deviceName);
      Tobii.freeString(firmware);
      Tobii.freeString(runtime);
      System.out.println();

      String resultStr = Tobii.getCapabilities(eyeTracker);
      System.out.format("Capabilities: \n%s\n", resultStr);
      System.out.println();

      Tobii.freeEyetrackers();

      System.out.println("End");

    } catch (Exception ex) {
      System.out.println(ex.getMessage());
      return;
    }
  }

  public static void main(String[] args) {
    // Runs the test at top thread priority.
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

    new TestAll();
  }

}
