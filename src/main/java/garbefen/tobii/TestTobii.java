/*
 * Builds an edrun experiment that records gaze while a rectangle page shows, then replays the
 * buffered samples as red dots over a screenshot and saves them with per-sample user fields to a
 * table file. createExperiment makes Globals, which creates the Tobii instance sized to the screen
 * and finds a tracker, then adds pages in order: start code, rectangle, stop code, blank,
 * screenshot replay, thanks. The two Code pages call the static Tobii.start and stop when loaded,
 * so samples gather in GazeDataCallback's static buffer between them. close calls Tobii.cleanup.
 */
package garbefen.tobii;

import edrun.engine.Debug;
import edrun.engine.ExperimentBuild;
import edrun.engine.Timing;
import edrun.engine.controls.BaseControl;
import edrun.engine.controls.Code;
import edrun.engine.controls.Page;
import edrun.engine.controls.PictureControl;
import edrun.engine.controls.SoundControl;
import edrun.engine.controls.TextControl;
import edrun.engine.controls.UserList;
import edrun.engine.controls.garbeFen.TobiiTrackStatusControl;
import edrun.engine.controls.soundDevice.ISound;
import edrun.engine.graphics.FontPreload;
import edrun.engine.graphics.Graphics;
import edrun.engine.graphics.IGraphics;
import edrun.engine.userdata.UserData;
import edrun.engine.utils.ColorB;
import edrun.engine.utils.RectangleD;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

public class TestTobii extends ExperimentBuild {

  GazeDataCallback gdc;
  /**
   * Set by the Globals constructor; Page_calibrate reads it.
   */
  Tobii tobii;
  Globals globals;

  public TestTobii() {
    try {
      // Graphics settings made in Init's constructor are in place before setup is called.
      new Init();

      UserData userData = null;

      setTruncateListsEnabled(true);

      // Headers are cleared and the experiment started only when setup returns true; any exception
      // is shown and the program exits.
      if (setup(this, "expkw", userData)) {
        setSelectedResultHeaders(""); // don't write any standard headers
        startExperiment();
      }
    } catch (Exception ex) {
      showError(ex);
      exit();
    }
  }

  /**
   * Picks OpenGL NVG graphics, full screen, waiting for one vertical sync, Java sound and user
   * debug action, all in the constructor.
   */
  class Init extends Graphics {
    public Init() throws Exception {
      setGraphicsDriver(IGraphics.GraphicsDriver.OPENGL_NVG);
      setFullScreen(true);
      setVertSync(IGraphics.VertSync.WAIT_1);
      SoundControl.setSoundDriver(ISound.SoundDriver.JAVA_SOUND);
      Debug.setDebugAction(Debug.DebugAction.USER);
    }
  }

  class Globals {
    public Globals() throws Exception {

      // The tracker gets the screen size in pixels from Graphics.
      tobii = new Tobii(Graphics.getScreenWidth(), Graphics.getScreenHeight());

      Tobii.findEyeTracker();
    }

    /**
     * Holds two per-sample fields; getFields and getHeaders both give subject then status,
     * tab-separated, so the columns line up.
     */
    class TobiiUserData {
      String subject;
      String status;

      String getFields() {
        return subject + "\t" + status;
      }

      String getHeaders() {
        return "Subject\tStatus";
      }
    }

  }

  @Override
  public void close() throws Exception {
    // Releases the Tobii resources when the experiment closes.
    Tobii.cleanup();
  }

  @Override
  public void preloadFonts() throws Exception {
    FontPreload fontPreload = new FontPreload();

    // Preloads the font that Page_thanks' text uses.
    fontPreload.addFont("Roboto-Regular");

    graphics.preloadFonts(fontPreload);
  }

  @Override
  public void createExperiment() throws Exception {
    setPageColor(Color.WHITE);

    // Globals must exist before the pages, since each page is handed it.
    globals = new Globals();

    // The Structure.
    flow.addPage(new Code_tobiiStart(this, null, globals));
    // Gaze is collected only while this page shows, between the start and stop code pages.
    flow.addPage(new Page_showRectangle(this, null, globals));
    flow.addPage(new Code_tobiiEnd(this, null, globals));
    flow.addPage(new Page_blank(this, null, globals));
    flow.addPage(new Page_showScreenShot(this, null, globals));
    flow.addPage(new Page_thanks(this, null, globals));

  }

  /**
   * Final page showing centred text; any key or a mouse click ends it.
   */
  class Page_thanks extends Page {
    Page_thanks(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("thanks", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    // controls
    TextControl text1;

    @Override
    public void load() throws Exception {
      // Common Variables

      setDuration(-1);
      setKeyboard("{ANY}");
      setKeyboardCanEndPage(true);
      setMouseDownEnabled(false);
      setMouseCanEndPage(true);
      setValidClicksOnly(true);
      setBackColor(Color.WHITE);
      setTransparent(false);

      text1 = new TextControl("text1");
      // Joining a single string returns it unchanged.
      text1.setText(String.join("\n", "The end of the recordings."));
      text1.setX(0.5);
      text1.setY(0.5);
      text1.setWidth(0.5);
      text1.setHeight(0.5);
      text1.setXAlign(BaseControl.XAlign.CENTER);
      text1.setYAlign(BaseControl.YAlign.CENTER);
      text1.setFont("Roboto-Regular", Font.PLAIN, 24);
      text1.setForeColor(Color.BLACK);
      text1.setHorizAlign(TextControl.HorizAlign.CENTER);
      text1.setVertAlign(TextControl.VertAlign.CENTER);
      text1.setBorderWidth(0);
      text1.setBorderColor(Color.BLACK);
      text1.setDrawBackColorNarrow(false);
      text1.setBackColorMarginHorizVert(0, 0);
      text1.setValidClick(false);
      addControl(text1);
    }

    @Override
    public void frameFunc() throws Exception {
      // The frame count is read and discarded.
      getFrameCount();
    }

    @Override
    public void finishFunc() throws Exception {
      setEndStatus();
    }
  }

  /**
   * Shows a track status control centred, 30% of the width and 70% of the height; any key ends it.
   */
  class Page_showTrackStatus extends Page {
    Page_showTrackStatus(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("thanks", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    // controls
    TextControl text1;
    TobiiTrackStatusControl tobiiTrackStatusControl;

    @Override
    public void load() throws Exception {
      // Common Variables

      setDuration(-1);
      setKeyboard("{ANY}");
      setKeyboardCanEndPage(true);
      setMouseDownEnabled(false);
      setMouseCanEndPage(true);
      setValidClicksOnly(true);
      setBackColor(Color.WHITE);
      setTransparent(false);

      tobiiTrackStatusControl = new TobiiTrackStatusControl("trackStatus1");
      tobiiTrackStatusControl.setX(0.5);
      tobiiTrackStatusControl.setY(0.5);
      tobiiTrackStatusControl.setWidth(0.3);
      tobiiTrackStatusControl.setHeight(0.7);
      tobiiTrackStatusControl.setXAlign(BaseControl.XAlign.CENTER);
      tobiiTrackStatusControl.setYAlign(BaseControl.YAlign.CENTER);

      addControl(tobiiTrackStatusControl);
    }

    @Override
    public void frameFunc() throws Exception {

    }

    @Override
    public void finishFunc() throws Exception {
      setEndStatus();
    }
  }

  /**
   * Hosts a calibration control given the outer tobii field, so Globals must have been built
   * first.
   */
  class Page_calibrate extends Page {
    Page_calibrate(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("calibrate", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    // controls
    TextControl text1;
    TobiiCalibrateControlStatic tobiiCalibrateControl;

    @Override
    public void load() throws Exception {
      // Common Variables

      setDuration(-1);
      setKeyboard("{ANY}");
      setKeyboardCanEndPage(true);
      setMouseDownEnabled(false);
      setMouseCanEndPage(true);
      setValidClicksOnly(true);
      setBackColor(Color.WHITE);
      setTransparent(false);

      tobiiCalibrateControl = new TobiiCalibrateControlStatic("calibrate1");
      tobiiCalibrateControl.setTobii(TestTobii.this.tobii);
      addControl(tobiiCalibrateControl);
    }

    @Override
    public void frameFunc() throws Exception {

    }

    @Override
    public void finishFunc() throws Exception {
      setEndStatus();
    }
  }

  /**
   * Starts gaze collection when the flow reaches this step.
   */
  class Code_tobiiStart extends Code {
    Code_tobiiStart(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("tobiiStart", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    @Override
    public void load() throws Exception {
      Tobii.start();
    }
  }

  /**
   * Stops gaze collection, closing the window opened by Code_tobiiStart.
   */
  class Code_tobiiEnd extends Code {
    Code_tobiiEnd(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("tobiiEnd", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    @Override
    public void load() throws Exception {
      Tobii.stop();
    }
  }

  /**
   * Draws a rectangle during load and then takes a screenshot of it; any key ends the page.
   */
  class Page_showRectangle extends Page {
    Page_showRectangle(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("showRectangle", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    @Override
    public void load() throws Exception {
      // Common Variables

      setDuration(-1);
      setKeyboard("{ANY}");
      setKeyboardCanEndPage(true);
      setMouseDownEnabled(false);
      setMouseCanEndPage(true);
      setValidClicksOnly(true);
      setBackColor(Color.WHITE);
      setTransparent(false);

      graphics.drawRectangle(new RectangleD(100, 100, 500, 500),
          new ColorB(Color.BLACK), 5, new ColorB(Color.BLUE));

      // Page_showScreenShot later loads a picture named screenShot.png.
      graphics.setScreenShot();
    }
  }

  /**
   * Shows screenShot.png full screen and unscaled, and on its first frame replays and saves the
   * recorded gaze.
   */
  class Page_showScreenShot extends Page {
    Page_showScreenShot(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("screenShot", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    @Override
    public void load() throws Exception {
      // Common Variables

      setDuration(-1);
      setKeyboard("{ANY}");
      setKeyboardCanEndPage(true);
      setMouseDownEnabled(false);
      setMouseCanEndPage(true);
      setValidClicksOnly(true);
      setBackColor(Color.WHITE);
      setTransparent(false);

      PictureControl pic = new PictureControl("pic1");
      pic.setX(0.5);
      pic.setY(0.5);
      pic.setWidth(1);
      pic.setHeight(1);
      pic.setScale(PictureControl.Scale.NONE);
      pic.setPicture("screenShot.png");
      addControl(pic);
    }

    @Override
    public void frameFunc() throws Exception {
      // The replay and the save run only once, on frame 1.
      if (getFrameCount() == 1) {
        ArrayList<TobiiResearchGazeData> gdc = GazeDataCallback.getGazeDataBuffer();
        for (TobiiResearchGazeData gazeData : gdc) {
          // Invalid samples are skipped and not drawn.
          if (gazeData.gazeDataValid) {
            // Each valid sample gets its own frame: the buffer is copied, a radius-5 red circle
            // drawn at the sample's x and y, events polled and buffers swapped.
            graphics.copyBuffer();
            graphics.beginFrame();
            graphics.drawCircle(gazeData.x, gazeData.y, 5, new ColorB(Color.RED), 0, new ColorB(Color.RED));
            graphics.endFrame();
            graphics.pollEvents();
            graphics.swapBuffers();
            // Eight ms per drawn sample, so e.g. 250 valid samples take at least 2 s of replay.
            Thread.sleep(8);
          }
        }

        // Time stamps bracket the table build to print how long it took.
        long timeStart = Timing.getTimeStamp();
        System.out.format("TimeStart: %d\n", timeStart);
        GarbeFenTable et = new GarbeFenTable(false);
        // TobiiUserData is an inner class of Globals, so it is made through the globals instance.
        Globals.TobiiUserData ud = globals.new TobiiUserData();
        ArrayList<TobiiResearchGazeData> gdcBuf = GazeDataCallback.getGazeDataBuffer();
        // All samples go in before the user headers are appended and the per-line user fields are
        // inserted.
        et.insertData(gdcBuf);
        et.appendUserHeaders(ud.getHeaders());

        for (TobiiResearchGazeData gazeData : gdcBuf) {
          ud.subject = "John";
          if (gazeData.line > 100) {
            ud.status = "SoundPlaying";
          } else {
            ud.status = "Idle";
          }
          // The user fields are attached by the sample's line number; ud is reused, so each call
          // gets the current subject and status.
          et.insertUserData(gazeData.line, ud.getFields());
        }

        long timeEnd = Timing.getTimeStamp();
        System.out.format("TimeEnd: %d\n", timeEnd);
        System.out.format("Duration: %d\n", timeEnd - timeStart);
        // The table goes to ET_dj1.edr on the first frame, after all rows are filled.
        et.save("ET_dj1.edr");
      }
    }

    @Override
    public void finishFunc() throws Exception {
      setEndStatus();
    }
  }

  /**
   * Blank white page after recording; it has a duration of 1000 and an empty key list.
   */
  class Page_blank extends Page {
    Page_blank(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("blank1", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    @Override
    public void load() throws Exception {
      // Common Variables

      setDuration(1000);
      setKeyboard("");
      setKeyboardCanEndPage(true);
      setMouseDownEnabled(false);
      setMouseCanEndPage(true);
      setValidClicksOnly(true);
      setBackColor(Color.WHITE);
      setTransparent(false);

    }
  }

  /**
   * Draws the same rectangle as Page_showRectangle but takes no screenshot.
   */
  class Page_showTobiiResult extends Page {
    Page_showTobiiResult(ExperimentBuild experiment, UserList parent, Globals globals) {
      super("showRectangle", experiment, parent);

      this.globals = globals;
      this.parent = parent;
      pageParent = this;
    }

    Globals globals;
    UserList parent;

    @Override
    public void load() throws Exception {
      // Common Variables

      setDuration(-1);
      setKeyboard("{ANY}");
      setKeyboardCanEndPage(true);
      setMouseDownEnabled(false);
      setMouseCanEndPage(true);
      setValidClicksOnly(true);
      setBackColor(Color.WHITE);
      setTransparent(false);

      graphics.drawRectangle(new RectangleD(100, 100, 500, 500), new ColorB(Color.BLACK), 5, new ColorB(Color.BLUE));
    }
  }

  /**
   * Raises the thread priority, then the constructor runs the whole experiment.
   */
  public static void main(String[] args) {
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);

    new TestTobii();
  }

}
