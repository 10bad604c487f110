/*
 * Runs an eye-tracker calibration on screen, then lets the user review it and redo it. start puts
 * the tracker into calibration mode and calls startCalibration, which shows each target point in
 * turn, collects gaze data at it, computes the calibration and stores a PrecisionRec for each
 * point in precisionDic. showResults then draws the targets, gaze samples and precision figures in
 * a shrunken view. It loops on mouse and space input, rerunning startCalibration for the picked
 * points or for all of them. Most state is static, so every instance shares the point set, the
 * recalibration queue, the hit rectangles and the drawing settings, and setNumOfCalibrationPoints
 * must have run before setMouseAOI or showResults reads the adjusted points.
 */
package garbefen.tobii;

import edrun.engine.Events;
import edrun.engine.controls.BaseControl;
import edrun.engine.controls.TextControl;
import edrun.engine.utils.ColorB;
import edrun.engine.utils.RectangleD;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TobiiCalibrateControlStatic  extends BaseControl {
    Tobii tobii;
    RectangleD rect;
    int numOfCalibrationPoints;

    /**
     * Zooming draws each target as a circle that shrinks in ten steps; None draws it once at full
     * size and holds it.
     */
    public static enum Zooming {
        Zooming,
        None
    };

    TobiiCalibrateControlStatic(String name){
        super(BaseControl.ControlType.EYETRACKER_TOBII_CALIBRATE, name);

        // Selects the 5-point set and builds its adjusted points.
        this.setNumOfCalibrationPoints(5);

        // Both radii are stored in static fields, so constructing any instance resizes the targets
        // for all of them; with a width of 1920 the circle radius becomes (int)38.4 = 38 and the
        // dot radius (int)7.68 = 7.
        this.circleRadius = (int)(0.02f * graphics.getWidth());
        this.dotRadius = (int)(0.02f * graphics.getWidth() / 5f);
    }


    public void setTobii(Tobii tobii){ this.tobii = tobii; }
    
    public void init(boolean reInit){
        // On re-initialisation the position and size are recomputed from the stored original
        // values through cX and cY before the rectangle is rebuilt.
        if (reInit) {
            this.x = this.cX(this.xOrig);
            this.y = this.cY(this.yOrig);
            this.w = this.cX(this.wOrig);
            this.h = this.cY(this.hOrig);
        }
        // The rectangle uses the aligned origin, so it reflects the current alignment setting
        // rather than the raw x and y.
        this.rect = new RectangleD(this.getAlignedX(false),this.getAlignedY(false),this.w,this.h);
    }

    public void retrieveCalibrationData() throws Exception {

        // Declared outside the try so the finally block can close the stream even when the write
        // throws.
        FileOutputStream fOut = null;

        try{
            TobiiResearchCalibrationData calibrationData = new TobiiResearchCalibrationData();
            Tobii.retrieveCalibrationData(calibrationData);

            // A calibration of size zero writes nothing, so no file is created and any existing
            // calib.dat is left as it was.
            if (calibrationData.size > 0) {
                // The buffer is trimmed to the reported size, so any unused capacity in the data
                // array is not written.
                byte[] buffer = Arrays.copyOf(calibrationData.data, calibrationData.size);
                fOut = new FileOutputStream("calib.dat");
                fOut.write(buffer, 0, calibrationData.size);
            }
        }
        catch (Exception ex)
        {
            // Any failure, including one from closing inside finally, is rethrown as a plain
            // Exception that carries the original message.
            throw new Exception("Can't retrieve calibration data.\n" + ex.getMessage());
        }
        finally {
            if (fOut != null)
                fOut.close();
        }
    }

    public void applyCalibrationData() throws Exception {
        try {
            TobiiResearchCalibrationData calibrationData = new TobiiResearchCalibrationData();
            // The whole file in the working directory becomes the calibration, and its length is
            // used as the size; a missing file fails here and is wrapped below.
            calibrationData.data = Files.readAllBytes(Paths.get("calib.dat"));
            calibrationData.size = calibrationData.data.length;
            Tobii.applyCalibrationData(calibrationData);
        }
        catch (Exception ex)
        {
            throw new Exception("Can't apply calibration data.\n" + ex.getMessage());
        }
    }

    /**
     * showResults may rerun calibration for some or all points, so calibration mode is ended only
     * after the results screen closes, or when either throws.
     */
    public void start() throws Exception
    {
        // This call sits outside the try, so if entering calibration mode fails the result is not
        // freed and endCalibration is not called.
        Tobii.startCalibration();

        try {
            // Passing null makes startCalibration use the full current point set.
            boolean result = startCalibration(null);
            if (result)
                showResults();
        }
        finally {
            Tobii.freeCalibrationResult();
            Tobii.endCalibration();
        }
    }


    public int getNumOfCalibrationPoints() {
        return numOfCalibrationPoints;
    }

    /**
     * Only 1, 5 and 9 switch the point set. Any other value is stored as the count, but the
     * previously selected points stay in use. The adjusted points are rebuilt from the point set.
     */
    public void setNumOfCalibrationPoints(int value) {
        numOfCalibrationPoints = value;
        switch (value)
        {
            case 1: pointsToCalibrate = pointsToCalibrate1; break;
            case 5: pointsToCalibrate = pointsToCalibrate5; break;
            case 9: pointsToCalibrate = pointsToCalibrate9; break;
        }
        setPointsToCalibrateAdjust();
    }

    /**
     * Coordinates are normalised to the screen, from 0 to 1 on each axis; the single point is the
     * centre.
     */
    TobiiResearchNormalizedPoint2D[] pointsToCalibrate1 = {
            new TobiiResearchNormalizedPoint2D(0.5f, 0.5f)
    };

    /**
     * The centre first, then the four points placed 10% in from each corner.
     */
    TobiiResearchNormalizedPoint2D[] pointsToCalibrate5 = {
            new TobiiResearchNormalizedPoint2D(0.5f, 0.5f), new TobiiResearchNormalizedPoint2D(0.1f, 0.1f), new TobiiResearchNormalizedPoint2D(0.1f, 0.9f),
            new TobiiResearchNormalizedPoint2D(0.9f, 0.1f), new TobiiResearchNormalizedPoint2D(0.9f, 0.9f)
    };

    /**
     * A 3 by 3 grid at 0.1, 0.5 and 0.9 on each axis, with the centre first and the rest in a
     * mixed order.
     */
    TobiiResearchNormalizedPoint2D[] pointsToCalibrate9 = {
            new TobiiResearchNormalizedPoint2D(0.5f, 0.5f), new TobiiResearchNormalizedPoint2D(0.1f, 0.1f), new TobiiResearchNormalizedPoint2D(0.9f, 0.5f),
            new TobiiResearchNormalizedPoint2D(0.5f, 0.9f), new TobiiResearchNormalizedPoint2D(0.1f, 0.9f), new TobiiResearchNormalizedPoint2D(0.5f, 0.1f),
            new TobiiResearchNormalizedPoint2D(0.9f, 0.1f), new TobiiResearchNormalizedPoint2D(0.1f, 0.5f), new TobiiResearchNormalizedPoint2D(0.9f, 0.9f)
    };

    /**
     * Shared by all instances; its index i matches pointsToCalibrateAdjust[i] and mouseAOI[i],
     * which is how a click on the results screen is mapped back to a real target.
     */
    static TobiiResearchNormalizedPoint2D[] pointsToCalibrate;

    /**
     * Display positions of the targets for the results screen, built by
     * setPointsToCalibrateAdjust.
     */
    static TobiiResearchNormalizedPoint2D[] pointsToCalibrateAdjust;
    /**
     * Targets queued for recalibration, held in unadjusted screen coordinates.
     */
    static ArrayList<TobiiResearchNormalizedPoint2D> pointsToRecalibrate = new ArrayList<>();

    /**
     * Point2D.Float compares by value, so an entry can be found or removed with a newly built
     * point with the same coordinates.
     */
    static HashMap<Point2D.Float, PrecisionRec> precisionDic = new HashMap<>();

    static boolean startCalibration(ArrayList<TobiiResearchNormalizedPoint2D> pointsToRecalibrate) throws Exception {

        boolean result = false;

        try {
            graphics.hideCursor();

            TobiiResearchNormalizedPoint2D[] calibrationPoints;

            // The queued points are copied into an array so the same loop below can serve both a
            // full run and a partial run.
            if (pointsToRecalibrate != null) {
                calibrationPoints = new TobiiResearchNormalizedPoint2D[pointsToRecalibrate.size()];
                for (int i = 0; i < pointsToRecalibrate.size(); i++)
                    calibrationPoints[i] = pointsToRecalibrate.get(i);

                for (TobiiResearchNormalizedPoint2D p : pointsToRecalibrate) {
                    // Data already collected at each queued point is discarded before it is
                    // collected again, so old samples do not mix with the new ones.
                    Tobii.calibrationDiscardData(p.x, p.y);

                    // remove from precisionDic
                    Point2D.Float pf = new Point2D.Float(p.x, p.y);
                    // The old precision is dropped, so if the new computation fails the point has
                    // no figures on the results screen.
                    if (precisionDic.containsKey(pf)) precisionDic.remove(pf);
                }
            } else {
                calibrationPoints = pointsToCalibrate;
            }

            // escape aborts the calibration
            ArrayList<Integer> keyList = new ArrayList<>(Arrays.asList(KeyEvent.VK_ESCAPE));

            for (TobiiResearchNormalizedPoint2D point : calibrationPoints) {
                // Keys are checked once per point, so Escape takes effect only between targets,
                // and it returns false without computing a calibration.
                ArrayList<Events.KeyFoundRec> keys = Events.checkKeys(keyList);
                if (keys.size() > 0)
                    return false;

                if (zooming == Zooming.Zooming) {
                    double curCircleRadius = circleRadius;
                    // Ten frames shrink the circle by a tenth of its radius each; with radius 50
                    // they draw 50, 45 and so on down to 5, over about 1000 + 10 × 50 = 1500 ms.
                    for (int step = 0; step < 10; step++) {
                        graphics.clearFrame(backColor);
                        graphics.beginFrame();

                        graphics.drawCircle(graphics.getWidth() * point.x, graphics.getHeight() * point.y, curCircleRadius,
                                new ColorB(circleColor), lineWidthCircle, new ColorB(lineColorCircle));
                        graphics.drawCircle(graphics.getWidth() * point.x, graphics.getHeight() * point.y, dotRadius,
                                new ColorB(dotColor), lineWidthDot, new ColorB(lineColorDot));

                        graphics.endFrame();
                        graphics.swapBuffers();

                        // The first, full-size frame is held for a second so the gaze can settle
                        // on the target before it shrinks.
                        if (step == 0) Thread.sleep(1000);

                        curCircleRadius -= (circleRadius / 10);
                        if (curCircleRadius < 0) curCircleRadius = 0;

                        Thread.sleep(50);
                    }
                } else {
                    graphics.clearFrame(backColor);
                    graphics.beginFrame();

                    graphics.drawCircle(graphics.getWidth() * point.x, graphics.getHeight() * point.y, circleRadius,
                            new ColorB(circleColor), lineWidthCircle, new ColorB(lineColorCircle));
                    graphics.drawCircle(graphics.getWidth() * point.x, graphics.getHeight() * point.y, dotRadius,
                            new ColorB(dotColor), lineWidthDot, new ColorB(lineColorDot));

                    graphics.endFrame();
                    graphics.swapBuffers();

                    // Without zooming the target is simply held for 750 ms before data collection.
                    Thread.sleep(750);
                }

                // collect a second time if the first collection succeeded
                if (Tobii.calibrationCollectData(point.x, point.y))
                    Tobii.calibrationCollectData(point.x, point.y);

            }

            // Do the result computation
            TobiiResearchCalibrationResult calibrationResult = Tobii.calibrationComputeAndApply();
            // Only a successful computation updates precisionDic and returns true; a null or
            // failed result returns false and leaves the results screen unshown when called from
            // start.
            if (calibrationResult != null && calibrationResult.status == TobiiEnums.TobiiResearchCalibrationStatus.TOBII_RESEARCH_CALIBRATION_SUCCESS.getValue()) {
                // compute the precision per calibration point
                for (TobiiResearchCalibrationPoint cpoint : calibrationResult.calibrationPoints) {
                    // Skipped points, and points with a zero coordinate, get no precision entry.
                    if (cpoint.skip || cpoint.positionX == 0 || cpoint.positionY == 0)
                        continue;

                    PrecisionRec pr = new PrecisionRec();

                    // Process all available samples for that point
                    for (TobiiResearchCalibrationSample cs : cpoint.calibrationSamples) {
                        // Valid eyes are averaged: left (0.4, 0.3) and right (0.6, 0.5) give (0.5,
                        // 0.4); if only one eye is valid its position is used alone.
                        float avX = 0;
                        float avY = 0;

                        if (cs.leftValidity == TobiiEnums.TobiiResearchCalibrationEyeValidity.TOBII_RESEARCH_CALIBRATION_EYE_VALIDITY_VALID_AND_USED.getValue()) {
                            avX = cs.leftPosX;
                            avY = cs.leftPosY;
                        }

                        if (cs.rightValidity == TobiiEnums.TobiiResearchCalibrationEyeValidity.TOBII_RESEARCH_CALIBRATION_EYE_VALIDITY_VALID_AND_USED.getValue()) {
                            avX = (avX > 0) ? ((avX + cs.rightPosX) / 2) : cs.rightPosX;
                            avY = (avY > 0) ? ((avY + cs.rightPosY) / 2) : cs.rightPosY;
                        }

                        // A sample is kept only when its averaged x is above zero, which drops
                        // samples where neither eye was valid.
                        if (avX > 0)
                            pr.avXY.add(new TobiiResearchNormalizedPoint2D(avX, avY));
                    }

                    // The precision is computed from the averaged samples collected for this
                    // point.
                    pr.CalcPrecision();
                    Point2D.Float pf = new Point2D.Float(cpoint.positionX, cpoint.positionY);
                    // Keyed by the position the tracker reports for the point, so a repeated
                    // calibration replaces the earlier entry.
                    precisionDic.put(pf, pr);
                }

                result = true;
            }

            return result;
        }
        catch(Exception ex) {
            // The failure is rewrapped with a prefix; the finally block restores the cursor both
            // here and on a normal or Escape return.
            throw new Exception("TobiiCalibrateControl:\n" + ex.getMessage());
        }
        finally {
            graphics.showCursor();
        }
    }

    public static boolean showResults() throws Exception {

        // The hit rectangles are rebuilt from the current adjusted points on every call, so they
        // follow any change in point count or window size.
        graphics.showCursor();
        setMouseAOI();
        Events.mouseDownEnabled = true;

        // Create TextControl for recalibrate button
        TextControl tbRecalibrate = new TextControl("recalibrate");
        tbRecalibrate.setTextEval("Recalibrate");
        tbRecalibrate.setFont("Roboto-Regular", Font.PLAIN, 18);
        tbRecalibrate.setX(0.5);
        tbRecalibrate.setY(0.9);
        tbRecalibrate.setWidth(0.10);
        tbRecalibrate.setHeight(0.05);
        tbRecalibrate.setBackColor(buttonBackColor);
        tbRecalibrate.setForeColor(textColor);
        tbRecalibrate.init(false);

        // Create TextControl for recalibrate all button
        TextControl tbRecAll = new TextControl("recAll");
        tbRecAll.setTextEval("Recalibrate All");
        tbRecAll.setFont("Roboto-Regular", Font.PLAIN, 18);
        tbRecAll.setXAlign(XAlign.LEFT);
        // The second button is left aligned 50 pixels to the right of the first button's right
        // edge, and the accept button is placed the same way after it.
        tbRecAll.setX(tbRecalibrate.getRight() + 50);
        tbRecAll.setY(0.9);
        tbRecAll.setWidth(0.10f);
        tbRecAll.setHeight(0.05f);
        tbRecAll.setBackColor(buttonBackColor);
        tbRecAll.setForeColor(textColor);
        tbRecAll.init(false);

        // Create TextControl for accept button
        TextControl tbAccept = new TextControl("accept");
        tbAccept.setTextEval("Accept (space)");
        tbAccept.setFont("Roboto-Regular", Font.PLAIN, 18);
        tbAccept.setXAlign(XAlign.LEFT);
        tbAccept.setX(tbRecAll.getRight() + 50);
        tbAccept.setY(0.9);
        tbAccept.setWidth(0.10);
        tbAccept.setHeight(0.05f);
        tbAccept.setBackColor(buttonBackColor);
        tbAccept.setForeColor(textColor);
        tbAccept.init(false);

        // Selection marks from an earlier results screen are cleared; the recalibration queue
        // itself is not cleared here.
        mouseClicked.clear();
        // space accepts the calibration
        ArrayList<Integer> keyList = new ArrayList<>(Arrays.asList(KeyEvent.VK_SPACE));

        // Each pass redraws the whole screen, then blocks until a key or click arrives, then
        // handles it.
        while (Events.checkKeys(keyList).size() == 0) {
            // Input left from the previous pass is discarded, so each pass reacts only to events
            // that arrive after the redraw.
            Events.keyboardBuffer.clear();
            Events.mouseBuffer.clear();

            graphics.clearFrame(backColor);
            graphics.beginFrame();

            // Draw background for recalibration points
            for (int index : mouseClicked) {
                // Targets already picked for recalibration get a green square behind them.
                graphics.drawRectangle(mouseAOI[index], new ColorB(Color.GREEN), lineWidthRect, new ColorB(lineColorRect));
            }

            // Draw circles and dots
            for (TobiiResearchNormalizedPoint2D point : pointsToCalibrateAdjust) {
                graphics.drawCircle(graphics.getWidth() * point.x, graphics.getHeight() * point.y, circleRadius,
                        new ColorB(circleColor), lineWidthCircle, new ColorB(lineColorCircle));
                graphics.drawCircle(graphics.getWidth() * point.x, graphics.getHeight() * point.y, dotRadius,
                        new ColorB(dotColor), lineWidthDot, new ColorB(lineColorDot));
            }

            for (Map.Entry<Point2D.Float, PrecisionRec> kvp : precisionDic.entrySet()) {
                // Draw the gaze points
                for (TobiiResearchNormalizedPoint2D p : kvp.getValue().avXY) {
                    // Gaze samples go through the same mapping as the targets, so each sample is
                    // drawn in the same shrunken view as its target.
                    Point2D.Float pAdjust = adjustPoint(p);
                    Point2D.Float pOrigAdjust = adjustPoint(kvp.getKey().x, kvp.getKey().y);

                    graphics.drawCircle(graphics.getWidth() * pAdjust.x, graphics.getHeight() * pAdjust.y, gazeRadius, new ColorB(gazeColor), lineWidthCircle, new ColorB(circleColor));
                    // The line starts at the target; its last two arguments are the pixel offset
                    // from the target to the gaze sample.
                    graphics.drawLine(graphics.getWidth() * pOrigAdjust.x, graphics.getHeight() * pOrigAdjust.y, graphics.getWidth() * (pAdjust.x - pOrigAdjust.x), graphics.getHeight() * (pAdjust.y - pOrigAdjust.y), 1, new ColorB(Color.WHITE));
                }

                // Write the precision as numbers
                int xAdj = 40;
                int yAdj1 = 30;
                int yAdj2 = yAdj1 + 30;
                Point2D.Float pAdjust = adjustPoint(kvp.getKey().x, kvp.getKey().y);
                DecimalFormat df = new DecimalFormat("#.####");
                // The x and y precision are written 40 pixels right of the target, 30 and 60
                // pixels below it, with at most four decimals.
                graphics.drawTextBox(df.format(kvp.getValue().precX), pAdjust.x * graphics.getWidth() + xAdj, pAdjust.y * graphics.getHeight() + yAdj1, 50, 30, new Font("Roboto-Regular", Font.BOLD, 12), new ColorB(Color.BLACK), null);
                graphics.drawTextBox(df.format(kvp.getValue().precY), pAdjust.x * graphics.getWidth() + xAdj, pAdjust.y * graphics.getHeight() + yAdj2, 50, 30, new Font("Roboto-Regular", Font.BOLD, 12), new ColorB(Color.BLACK), null);
            }

            tbRecalibrate.getGraphicUpdatedControl();
            tbRecAll.getGraphicUpdatedControl();
            tbAccept.getGraphicUpdatedControl();

            graphics.endFrame();
            graphics.swapBuffers();

            Thread.sleep(100);

            // Waits by polling every 100 ms until space is pressed or a mouse event is buffered.
            while (Events.checkKeys(keyList).size() == 0 && Events.mouseBuffer.size() == 0) {
                Thread.sleep(100);
                graphics.pollEvents();
            }

            // Space ends the results screen with false.
            if (Events.checkKeys(keyList).size() > 0) return false;

            if (Events.mouseBuffer.size() > 0) {
                if (tbRecalibrate.hitTest(Events.mouseBuffer.get(0))) {
                    // With nothing queued, Recalibrate only redraws.
                    if (pointsToRecalibrate.size() > 0) {
                        // After a partial run precisionDic holds new entries for the redone points
                        // and keeps the old entries for the others.
                        startCalibration(pointsToRecalibrate);
                        pointsToRecalibrate.clear();
                        mouseClicked.clear();
                        graphics.clearFrame(backColor);
                    }
                    continue;
                } else if (tbRecAll.hitTest(Events.mouseBuffer.get(0))) {
                    // Recalibrate All reruns every target and then clears any picks made before.
                    startCalibration(null);
                    pointsToRecalibrate.clear();
                    mouseClicked.clear();
                    graphics.clearFrame(backColor);
                    continue;
                } else if (tbAccept.hitTest(Events.mouseBuffer.get(0))) {
                    return false;
                } else {
                    // check for points to recalibrate
                    for (int i = 0; i < mouseAOI.length; i++) {
                        for (Events.MouseRec mr : Events.mouseBuffer) {
                            if (mr.xPos >= mouseAOI[i].x && mr.xPos <= (mouseAOI[i].x + mouseAOI[i].width) &&
                                    mr.yPos >= mouseAOI[i].y && mr.yPos <= (mouseAOI[i].y + mouseAOI[i].height)) {
                                mouseClicked.add(i);
                                // The unadjusted coordinates are queued, because data is collected
                                // at the real screen positions and not at the shrunken display
                                // positions.
                                pointsToRecalibrate.add(new TobiiResearchNormalizedPoint2D(pointsToCalibrate[i].x, pointsToCalibrate[i].y));
                            }
                        }
                    }
                }
            }

        }
        // Reached only if space is already pressed when the loop condition is checked.
        return true;
    }

    static ArrayList<Integer> mouseClicked = new ArrayList<Integer>();
    static RectangleD[] mouseAOI;

    static void setMouseAOI() {
        // Each hit area is a 100 by 100 pixel square centred on the adjusted target.
        int mouseAOIHalfWidth = 50;
        mouseAOI = new RectangleD[pointsToCalibrate.length];
        for (int i = 0; i < pointsToCalibrateAdjust.length; i++) {
            mouseAOI[i] = new RectangleD(
                    (int) (pointsToCalibrateAdjust[i].x * graphics.getWidth() - mouseAOIHalfWidth),
                    (int) (pointsToCalibrateAdjust[i].y * graphics.getHeight() - mouseAOIHalfWidth),
                    mouseAOIHalfWidth * 2, mouseAOIHalfWidth * 2);
        }
    }


    /**
     * Static settings shared by every instance and read directly by the drawing code.
     */
    public static Color backColor = Color.GRAY;
    public static Color circleColor = Color.RED;
    public static Color dotColor = Color.BLACK;
    public static Color textColor = Color.WHITE;

    public static Color buttonBackColor = Color.DARK_GRAY;
    public static Color gazeColor = Color.YELLOW;
    public static int gazeRadius = 5;

    public static double circleRadius = 50;
    public static double borderWidth = 3;

    public static double dotRadius = 10;

    public static int lineWidthCircle = 1;
    public static int lineWidthDot = 1;

    public static Color lineColorCircle = Color.BLACK;
    public static Color lineColorDot = Color.BLACK;
    public static Color lineColorRect = Color.BLACK;
    public static int lineWidthRect = 3;

    /**
     * Targets shrink by default.
     */
    public static Zooming zooming = Zooming.Zooming;

    /**
     * These are static fields, so the change applies to every instance. The count switches the
     * point set as setNumOfCalibrationPoints does, and the adjusted points are rebuilt from it.
     */
    public void setParameters(int numOfCalibrationPoints, Color backColor, Color circleColor, Color dotColor, int circleRadius, Zooming zooming) {
        setNumOfCalibrationPoints(numOfCalibrationPoints);
        // These assignments go to static fields through this, so they change the settings for
        // every instance.
        this.backColor = backColor;
        this.circleColor = circleColor;
        this.dotColor = dotColor;
        this.circleRadius = circleRadius;
        this.zooming = zooming;
    }

    void setPointsToCalibrateAdjust() {
        // Rebuilt from the current point set; 0.1 maps to 0.25 + 0.5 × 0.1 = 0.3 and 0.9 maps to
        // 0.7.
        pointsToCalibrateAdjust = new TobiiResearchNormalizedPoint2D[pointsToCalibrate.length];
        for (int i = 0; i < pointsToCalibrate.length; i++)
            pointsToCalibrateAdjust[i] = new TobiiResearchNormalizedPoint2D(
                    adjustOffset + adjustFac * pointsToCalibrate[i].x,
                    adjustOffset + adjustFac * pointsToCalibrate[i].y);
    }

    /**
     * Together these map 0..1 into 0.25..0.75, so the results view fits in the central half of the
     * screen on each axis.
     */
    static float adjustFac = 0.5f;
    static float adjustOffset = 0.25f;

    /**
     * Wraps the coordinates in a point and applies the same mapping as the other overload.
     */
    static Point2D.Float adjustPoint(float x, float y) {
        return adjustPoint(new TobiiResearchNormalizedPoint2D(x, y));
    }

    static Point2D.Float adjustPoint(TobiiResearchNormalizedPoint2D p) {
        return new Point2D.Float(adjustOffset + adjustFac * p.x,
                adjustOffset + adjustFac * p.y);
    }
}
