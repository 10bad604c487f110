/*
 * Drives TobiiCalibrateControlStatic through a real page run and checks the precision record kept
 * per target, saving and reapplying calibration data, the precision formula, and partial
 * recalibration. A nine-point calibration runs once before all tests. It leaves its control in a
 * static field, which later tests read and change, so they share that state.
 */
package garbefen.tobii;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import edrun.engine.ExperimentBuild;
import edrun.engine.controls.Page;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TobiiCalibrateControlStaticTest {

	/**
	 * Assigned in the page's load during each calibrateThroughThePage call, so it holds the
	 * control of the most recent run.
	 */
	static TobiiCalibrateControlStatic control;

	interface SetUp {
		void points(TobiiCalibrateControlStatic control);
	}

	/**
	 * One page holding the control, run as the engine runs it; space is pressed until it accepts.
	 */
	static void calibrateThroughThePage(SetUp setUp) throws Exception {
		// Tobii is made and the tracker found inside createExperiment, before the page is built,
		// so both exist when the control starts.
		ExperimentBuild experiment = new ExperimentBuild() {
			public void createExperiment() throws Exception {
				new Tobii(graphics);
				Tobii.findEyeTracker();
				flow.addPage(new Page("calibrate", this, null) {
					public void load() throws Exception {
						setKeyboard("{ANY}");
						control = new TobiiCalibrateControlStatic("calibrate1");
						setUp.points(control);
						addControl(control);
					}
				});
			}
		};
		// The key thread starts before setup and is interrupted once the experiment returns, so it
		// stops adding keys after the run.
		Thread keys = Keys.press(KeyEvent.VK_SPACE, 200);
		experiment.setup(experiment, "calibrate", null);
		experiment.startExperiment();
		keys.interrupt();
	}

	@BeforeAll
	static void calibrateNinePoints() throws Exception {
		calibrateThroughThePage(control -> control.setParameters(9, Color.GRAY, Color.RED, Color.BLACK, 30,
				TobiiCalibrateControlStatic.Zooming.None));
	}

	static Set<Point2D.Float> positions(TobiiResearchNormalizedPoint2D[] points) {
		Set<Point2D.Float> positions = new HashSet<Point2D.Float>();
		for (TobiiResearchNormalizedPoint2D point : points) {
			positions.add(new Point2D.Float(point.x, point.y));
		}
		return positions;
	}

	@Test
	void startCollectsEveryTargetAndKeepsItsPrecision() throws Exception {
		assertEquals(positions(control.pointsToCalibrate9), TobiiCalibrateControlStatic.precisionDic.keySet());
		for (PrecisionRec precision : TobiiCalibrateControlStatic.precisionDic.values()) {
			assertTrue(precision.avXY.size() > 1);
			assertTrue(precision.precX > 0 && precision.precY > 0);
		}

		// A one-point calibration run afterwards must give the centre a new record object rather
		// than keep the old one.
		Point2D.Float centre = new Point2D.Float(0.5f, 0.5f);
		PrecisionRec before = TobiiCalibrateControlStatic.precisionDic.get(centre);
		calibrateThroughThePage(control -> control.setNumOfCalibrationPoints(1));
		assertNotSame(before, TobiiCalibrateControlStatic.precisionDic.get(centre));
	}

	@Test
	void calibrationFileIsWrittenAndAppliedBack() throws Exception {
		Files.deleteIfExists(Path.of("calib.dat"));
		// retrieveCalibrationData writes calib.dat and applyCalibrationData reads it back. Eight
		// arbitrary bytes are refused, with the tracker status at the end of the message.
		control.retrieveCalibrationData();
		assertTrue(Files.size(Path.of("calib.dat")) > 0);
		control.applyCalibrationData();

		Files.write(Path.of("calib.dat"), new byte[] {1, 2, 3, 4, 5, 6, 7, 8});
		Exception ex = assertThrows(Exception.class, () -> control.applyCalibrationData());
		assertTrue(ex.getMessage().endsWith("\nTOBII_RESEARCH_STATUS_INVALID_PARAMETER"), ex.getMessage());
	}

	@Test
	void precisionIsThePopulationStandardDeviation() {
		PrecisionRec precision = new PrecisionRec();
		precision.avXY.add(new TobiiResearchNormalizedPoint2D(0.1f, 0.2f));
		precision.avXY.add(new TobiiResearchNormalizedPoint2D(0.3f, 0.2f));
		// The x values 0.1 and 0.3 have mean 0.2, so the population deviation is
		// sqrt((0.01+0.01)/2) = 0.1; the sample formula would give about 0.141. Equal y values
		// give 0.
		precision.CalcPrecision();
		assertEquals(0.1, precision.precX, 1e-6);
		assertEquals(0, precision.precY, 1e-6);
	}

	@Test
	void recalibrationReplacesOnlyTheSelectedTargets() throws Exception {
		control.setNumOfCalibrationPoints(9);
		// Calibration mode is entered by hand. A full nine-point pass gives the baseline, then
		// only targets 1 and 4 are recalibrated before the mode ends.
		Tobii.startCalibration();
		TobiiCalibrateControlStatic.startCalibration(null);
		HashMap<Point2D.Float, PrecisionRec> before = new HashMap<>(TobiiCalibrateControlStatic.precisionDic);

		List<TobiiResearchNormalizedPoint2D> selected = List.of(control.pointsToCalibrate9[1], control.pointsToCalibrate9[4]);
		TobiiCalibrateControlStatic.startCalibration(new ArrayList<>(selected));
		Tobii.endCalibration();

		Set<Point2D.Float> recalibrated = positions(selected.toArray(new TobiiResearchNormalizedPoint2D[0]));
		for (Point2D.Float target : before.keySet()) {
			PrecisionRec old = before.get(target);
			PrecisionRec now = TobiiCalibrateControlStatic.precisionDic.get(target);
			// Sample counts stay the same at every target, and only the two recalibrated targets
			// get a different precision.
			assertEquals(old.avXY.size(), now.avXY.size());
			if (recalibrated.contains(target)) {
				assertNotEquals(old.precX, now.precX);
			} else {
				assertEquals(old.precX, now.precX);
			}
		}
	}
}
