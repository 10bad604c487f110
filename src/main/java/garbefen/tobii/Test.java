/*
 * Runs a short eye-tracking experiment on the edrun engine. Init picks the graphics and sound
 * drivers, Globals creates the tracker objects and opens the gaze output file, and
 * createExperiment queues the pages in order. The flow shows the track status, calibrates, starts
 * the tracker, shows a rectangle, stops the tracker, waits on a blank page, shows a picture while
 * replaying gaze, writes each buffered sample with two user fields, and thanks the participant.
 * Samples reach the writer through the static buffer in GazeDataCallback. close cleans up the
 * tracker and then closes the file.
 */
package garbefen.tobii;

import edrun.engine.Debug;
import edrun.engine.ExperimentBuild;
import edrun.engine.Timing;
import edrun.engine.controls.BaseControl;
import edrun.engine.controls.Code;
import edrun.engine.controls.GraphicsControl;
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
import edrun.engine.utils.Tools;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

public class Test extends ExperimentBuild {
	
	/**
	 * Created in createExperiment and handed to every page it builds.
	 */
	Globals globals;
	
	public Test() {
		try {
			// The Init object is not kept; only the settings made in its constructor matter, and
			// they are applied before setup.
			new Init();
			UserData userData = null;
			setTruncateListsEnabled(true);
			// The experiment starts only when setup returns true; no user data is passed in.
			if (setup(this, "expkw", userData)) {
				setSelectedResultHeaders("");
				startExperiment();
			}
		} catch (Exception ex) {
			// Any exception from setup or the run is shown to the user, and then the program
			// exits.
			showError(ex);
			exit();
		}
	}
	
	/**
	 * A Graphics subclass that is created only for what its constructor sets.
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
		
		GazeDataCallback gdc;
		
		/**
		 * These two user columns are appended to each gaze row, and getHeaders and getFields must
		 * list them in the same order.
		 */
		public class TobiiUserData {
			String subject;
			String status;

			String getFields() {
				return String.join("\t", subject, status);
			}

			static String getHeaders() {
				return String.join("\t", "Subject", "Status");
			}
		}
		/**
		 * A single shared instance whose fields Code_tobiiSave overwrites for each sample before
		 * writing it.
		 */
		TobiiUserData ud = new TobiiUserData();

		
		/**
		 * The order matters: the Tobii object is created in AVERAGE mode, which GazeDataCallback
		 * reads, before TobiiData is set up with the user headers and no pupil columns. The output
		 * file, named with the current date and time, is opened before the tracker is searched
		 * for.
		 */
		public Globals(IGraphics graphics) throws Exception {
			Tobii.setEnabled(false);
			new Tobii(graphics, Tobii.EyesToTrackType.AVERAGE);
			new TobiiData(TobiiUserData.getHeaders(), TobiiData.UsePupil.NO );
			TobiiData.openFile("user123_"+Tools.getDateTime()+".gazedata");
			Tobii.findEyeTracker();
		}

	}
	
	public void close() throws Exception {
		// The tracker is cleaned up before the gaze file is closed.
		Tobii.cleanup();
		TobiiData.closeFile();
	}
	
	public void preloadFonts() throws Exception {
		FontPreload fontPreload = new FontPreload();
		fontPreload.addFont("Roboto-Regular");
		graphics.preloadFonts(fontPreload);
	}
	
	public void createExperiment() throws Exception {

		setPageColor(Color.WHITE);
		
		// Globals needs the graphics object, so it is built here rather than in the constructor.
		globals = new Globals(graphics);
		
		// Pages run in the order they are added, so the tracker runs only between Code_tobiiStart
		// and Code_tobiiEnd, which covers the showRectangle page.
		flow.addPage(new Page_showTrackStatus(this, null, globals));
		flow.addPage(new Page_calibrate(this, null, globals));
		flow.addPage(new Code_tobiiStart(this, null, globals));
		flow.addPage(new Page_showRectangle(this, null, globals));
		flow.addPage(new Code_tobiiEnd(this, null, globals));
		flow.addPage(new Page_blank(this, null, globals));
		flow.addPage(new Page_showScreenShot(this, null, globals));
		// The samples are written after the replay page, reading the buffer the tracker filled
		// while it was running.
		flow.addPage(new Code_tobiiSave(this, null, globals));
		flow.addPage(new Page_thanks(this, null, globals));
	}
	
	class Page_thanks extends Page {

		Globals globals;
		UserList parent;
		TextControl text1;

		Page_thanks(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("thanks", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}

		public void load() throws Exception {
			
			// Like the other wait pages, this page ends on any key or a mouse click.
			setDuration(-1);
			setKeyboard("{ANY}");
			setKeyboardCanEndPage(true);
			setMouseDownEnabled(false);
			setMouseCanEndPage(true);
			setValidClicksOnly(true);
			setBackColor(Color.WHITE);
			setTransparent(false);
			
			text1 = new TextControl("text1");
			text1.setText(String.join("\n", "The end of the recordings."));
			text1.setX(.5);
			text1.setY(.5);
			text1.setWidth(.5);
			text1.setHeight(.5);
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

		public void frameFunc() throws Exception {
			getFrameCount();
		}
		
		public void finishFunc() throws Exception {
			setEndStatus();
		}
	}
	
	class Page_showTrackStatus extends Page {

		Globals globals;
		UserList parent;
		TextControl text1;
		TobiiTrackStatusControl tobiiTrackStatusControl;

		Page_showTrackStatus(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("thanks", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}

		public void load() throws Exception {
			
			setDuration(-1);
			setKeyboard("{ANY}");
			setKeyboardCanEndPage(true);
			setMouseDownEnabled(false);
			setMouseCanEndPage(true);
			setValidClicksOnly(true);
			setBackColor(Color.WHITE);
			setTransparent(false);
			
			// The status control is centred and takes up 30 percent of the width and 70 percent of
			// the height.
			tobiiTrackStatusControl = new TobiiTrackStatusControl("trackStatus1");
			tobiiTrackStatusControl.setX(.5);
			tobiiTrackStatusControl.setY(.5);
			tobiiTrackStatusControl.setWidth(.3);
			tobiiTrackStatusControl.setHeight(.7);
			tobiiTrackStatusControl.setXAlign(BaseControl.XAlign.CENTER);
			tobiiTrackStatusControl.setYAlign(BaseControl.YAlign.CENTER);
			addControl(tobiiTrackStatusControl);
			
		}

		public void frameFunc() throws Exception {
		}
		
		public void finishFunc() throws Exception {
			setEndStatus();
		}
	}

	class Page_calibrate extends Page {

		Globals globals;
		UserList parent;
		TextControl text1;
		TobiiCalibrateControlStatic tobiiCalibrateControl;

		Page_calibrate(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("calibrate", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}

		public void load() throws Exception {
			
			setDuration(-1);
			setKeyboard("{ANY}");
			setKeyboardCanEndPage(true);
			setMouseDownEnabled(false);
			setMouseCanEndPage(true);
			setValidClicksOnly(true);
			setBackColor(Color.WHITE);
			setTransparent(false);
			
			// Added with no position or size set, so the control keeps its own defaults.
			tobiiCalibrateControl = new TobiiCalibrateControlStatic("calibrate1");
			addControl(tobiiCalibrateControl);
			
		}

		public void frameFunc() throws Exception {
		}
		
		public void finishFunc() throws Exception {
			setEndStatus();
		}
	}

	class Code_tobiiStart extends Code {
		Globals globals;
		UserList parent;
		
		Code_tobiiStart(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("tobiiStart", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}

		public void load() throws Exception {
			// Called once, when the flow reaches this step after the calibration page has ended.
			Tobii.start();
		}
	}

	class Code_tobiiEnd extends Code {
		Globals globals;
		UserList parent;
		
		Code_tobiiEnd(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("tobiiEnd", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}

		public void load() throws Exception {
			Tobii.stop();
		}
	}

	class Code_tobiiSave extends Code {
		Globals globals;
		UserList parent;
		
		Code_tobiiSave(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("tobiiSave", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}

		public void load() throws Exception {
			long timeStart = Timing.getTimeStamp();
			// Works on a copy of the buffer, so samples that arrive during writing are not
			// included.
			ArrayList<TobiiResearchGazeData> gdc = GazeDataCallback.getGazeDataBuffer();
			for (TobiiResearchGazeData gazeData : gdc) {

				// Each sample gets the fixed subject John and a status chosen below.
				globals.ud.subject = "John";
				// Samples after index 100 get SoundPlaying and earlier ones get Idle. The next
				// check then overrides either with Show1 for samples later than the onset of page
				// showRectangle.
				if (gazeData.line > 100) {
					globals.ud.status = "SoundPlaying";
				} else {
					globals.ud.status = "Idle";
				}

				if (gazeData.timeStamp > getPage("showRectangle").onset) {
					globals.ud.status = "Show1";
				}
				
				// Writes the sample followed by the two user fields, for example John, a tab and
				// then Show1.
				TobiiData.write(gazeData, globals.ud.getFields());

			}
			long timeEnd = Timing.getTimeStamp();
			// Reports how long the write loop took in total.
			System.out.format("Duration (ms): %d\n", timeEnd - timeStart);
		}
	}
	
	class Page_showRectangle extends Page {

		Globals globals;
		UserList parent;
		
		Page_showRectangle(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("showRectangle", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}
		
		public void load() throws Exception {
			
			setDuration(-1);
			setKeyboard("{ANY}");
			setKeyboardCanEndPage(true);
			setMouseDownEnabled(false);
			setMouseCanEndPage(true);
			setValidClicksOnly(true);
			setBackColor(Color.WHITE);
			setTransparent(false);
			
			GraphicsControl rect = new GraphicsControl("rect");
			// The rectangle is drawn through a control, so it appears on every frame of this page.
			rect.drawRectangle(100, 100, 500, 500, Color.BLACK, 5, Color.BLUE);
			addControl(rect);
			// Marks this page for a screenshot; Page_showScreenShot shows a picture file named
			// screenShot.png.
			graphics.setScreenShot();
		}

		public void frameFunc() throws Exception {
		}
		
		public void finishFunc() throws Exception {
			setEndStatus();
		}
	}
	
	class Page_showScreenShot extends Page {

		Globals globals;
		UserList parent;
		
		Page_showScreenShot(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("screenShot", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}
		
		public void load() throws Exception {
			
			setDuration(-1);
			setKeyboard("{ANY}");
			setKeyboardCanEndPage(true);
			setMouseDownEnabled(false);
			setMouseCanEndPage(true);
			setValidClicksOnly(true);
			setBackColor(Color.WHITE);
			setTransparent(false);
			
			PictureControl pic = new PictureControl("pic1");
			pic.setX(.5);
			pic.setY(.5);
			pic.setWidth(1);
			pic.setHeight(1);
			// With no scaling, the picture is shown at its own size, centred on the page.
			pic.setScale(PictureControl.Scale.NONE);
			pic.setPicture("screenShot.png");
			addControl(pic);
		}

		public void frameFunc() throws Exception {
			// The replay starts only on the frame where the count equals 1, so it runs once per
			// showing of the page.
			if (getFrameCount() == 1) {
				System.out.println("SCREENSHOT-------------");
				Tobii.replay(
						1,
						Color.RED,
						1,
						Color.BLACK,
						2);
			}
		}
		
		public void finishFunc() throws Exception {
			setEndStatus();
		}
	}
	
	class Page_blank extends Page {

		Globals globals;
		UserList parent;
		
		Page_blank(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("blank1", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}
		
		public void load() throws Exception {
			
			// Ends after a duration of 1000 with no keys allowed, giving a pause between stopping
			// the tracker and the replay.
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
	
	class Page_showTobiiResult extends Page {

		Globals globals;
		UserList parent;
		
		Page_showTobiiResult(ExperimentBuild experiment, UserList parent, Globals globals) {
			super("showRectangle", experiment, parent);
			this.globals = globals;
			this.parent = parent;
			pageParent = this;
		}
		
		public void load() throws Exception {
			
			setDuration(-1);
			setKeyboard("{ANY}");
			setKeyboardCanEndPage(true);
			setMouseDownEnabled(false);
			setMouseCanEndPage(true);
			setValidClicksOnly(true);
			setBackColor(Color.WHITE);
			setTransparent(false);
			
			// Draws straight through graphics once in load instead of adding a control.
			graphics.drawRectangle(new RectangleD(100, 100, 500, 500), new ColorB(Color.BLACK), 5, new ColorB(Color.BLUE));
		}

	}
	
	public static void main(String[] args) {
		// Raises the main thread to the highest priority before the experiment is built and run.
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		new Test();
	}
}
