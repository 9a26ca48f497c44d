/*
 * Builds a JavaFX group of cubic Bézier segments from a flat list of coordinates, each segment
 * ending in a polygon tip. Three builders share the work. initTiro and init lay down straight
 * segments with dashed guide lines and draggable anchors on both control points. initCurva
 * rebuilds saved segments from explicit control points, without handles. Every tip and tick goes
 * into arrows, and each anchor's listener re-runs Arrow.update on all of them, so moving any
 * handle reorients every polygon in the group. The field arrow holds the most recently built tip,
 * and that tip is the only one setPuntaVisible and isPuntaVisibile act on. getCurvePointsList
 * writes each segment as eight values, which the eight-value constructor reads back.
 */
package it.alratec.playbook.views;

import com.itextpdf.awt.geom.Point;

import it.alratec.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.property.DoubleProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.CubicCurve;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.transform.Rotate;

public class CubicCurveExtendedGroup extends Group {
    /**
     * Coordinate list given to a list constructor; the single-segment constructors leave it as the
     * empty, unmodifiable default.
     */
    ObservableList<Double> points = FXCollections.emptyObservableList();
    CubicCurve curve;
    Arrow arrow;
    /**
     * Records the last value passed to setEditingModeON; the visibility of the handles themselves
     * is set in that method.
     */
    private boolean editingMode;

    /**
     * Every tip and tick polygon of every segment, in creation order; each anchor's listener calls
     * update on all of them.
     */
    List<Arrow> arrows = new ArrayList<>();
    /**
     * Two dashed guide lines per segment built by initTiro or init; segments from initCurva add
     * none.
     */
    List<BoundLine> listControlLines = new ArrayList<>();
    /**
     * One curve per segment, in build order, which is also the order getCurvePointsList writes
     * them out.
     */
    List<CubicCurve> listCubicCurve = new ArrayList<>();

    /**
     * Anchors are added in pairs, control1 then control2, so the last two entries always belong to
     * the newest anchored segment.
     */
    List<Ancora> listAncore = new ArrayList<>();

    public CubicCurveExtendedGroup() {
        // An empty tipo with neither tip nor block takes init's third branch, so the single
        // segment from (0,0) to (15000,15000) gets a one-point tip at t=0; the whole group is then
        // hidden.
        this("", 0, 0, 15000, 15000, false,false, Color.BLACK, 6.0f);
        this.setVisible(false);
    }

    // Disegno TIRO
    public CubicCurveExtendedGroup(ObservableList<Double> points, boolean mostraPunta, boolean isTiro, Color color, double colorLineWidth) {
        this.points = points;
        Double startX;
        Double startY;
        Double endX;
        Double endY;

        // Windows of four values start at every even offset, but only the last one (i equal to the
        // size) builds a segment, and only when isTiro is set. Example: six values give windows at
        // offsets 0 and 2, and only (x1,y1)→(x2,y2) is drawn; with five values i never equals the
        // size, so nothing is drawn.
        int i=4;
        while (i <= points.size()) {
            startX = points.get(i-4);
            startY = points.get(i-3);
            endX = points.get(i-2);
            endY = points.get(i-1);
            if(i==points.size()){
                if(isTiro){
                    // scrivo la freccia con il punto
                    initTiro(startX,startY,endX,endY,true, color, colorLineWidth);
                    // initTiro leaves the handles shown; this hides them again for the finished
                    // drawing.
                    setEditingModeON(false);
                }
            }
            i = i+2; // incremento di 2 (ogni 2 punti)
        }

    }
    //disegno CURVA
    public CubicCurveExtendedGroup(ObservableList<Double> points, String tipo, boolean mostraPunta, boolean isBlocco, Color color, double colorLineWidth) {
        this.points = points;
        Double startX;
        Double startY;
        Double endX;
        Double endY;

        // Consecutive windows overlap by one point, so n points give n−1 joined segments: six
        // values give p0→p1 and p1→p2. Only the last segment gets the requested tip or block; the
        // earlier ones get init's one-point tip. With an odd count such as seven, the loop stops
        // before i equals the size, so no segment gets the tip.
        int i=4;
        while (i <= points.size()) {
            startX = points.get(i-4);
            startY = points.get(i-3);
            endX = points.get(i-2);
            endY = points.get(i-1);
            if(i==points.size()){
                init(tipo, startX, startY, endX, endY, mostraPunta, isBlocco, color, colorLineWidth);
            }else{
                init(tipo, startX, startY, endX, endY, false, false, color, colorLineWidth);
            }
            i = i+2; // incremento di 2 (ogni 2 punti)
        }

    }

    public CubicCurveExtendedGroup(String tipo, double startX, double startY, double endX, double endY, boolean puntaVisibile, boolean isBlocco, Color color, double colorLineWidth) {
        init(tipo, startX, startY, endX, endY, puntaVisibile, isBlocco, color, colorLineWidth);
    }

    public CubicCurveExtendedGroup(ObservableList<Double> curvePointsAndControls, String tipo, Color colore, double thincknessTratto) {
        points = curvePointsAndControls;
        Double startX;
        Double startY;
        Double controlX1;
        Double controlY1;
        Double endX;
        Double endY;
        Double controlX2;
        Double controlY2;

        // Reads the layout written by getCurvePointsList: eight values per segment in the order
        // start, control1, end, control2, taken in non-overlapping chunks. A remainder shorter
        // than eight is ignored.
        int i=8;
        while (i <= points.size()) {
            startX = points.get(i-8);
            startY = points.get(i-7);
            controlX1 = points.get(i-6);
            controlY1 = points.get(i-5);
            endX = points.get(i-4);
            endY = points.get(i-3);
            controlX2 = points.get(i-2);
            controlY2= points.get(i-1);
            // Only the last chunk gets a visible tip. A tipo other than TIRO, CURVA, BLOCCO2 or
            // TRATTEGGIO builds nothing.
            if(tipo.equals("TIRO")){
                // scrivo la freccia con il punto
                if(i==points.size()){
                    initTiro(startX,startY,endX,endY,true, colore, thincknessTratto);
                    setEditingModeON(false);
                }else{
                    initTiro(startX,startY,endX,endY,false, colore, thincknessTratto);
                    setEditingModeON(false);
                }
                // The saved control points bend the segment again through its two handles.
                listAncore.get(listAncore.size()-2).setCenterX(controlX1);
                // The last two anchors are the control1 and control2 anchors that initTiro has
                // just appended, in that order.
                listAncore.get(listAncore.size()-2).setCenterY(controlY1);
                listAncore.get(listAncore.size()-1).setCenterX(controlX2);
                listAncore.get(listAncore.size()-1).setCenterY(controlY2);
            }
            if(tipo.equals("CURVA")) {
                if(i==points.size()){
                    initCurva(tipo, startX, startY, controlX1, controlY1, endX, endY, controlX2, controlY2,true, colore, thincknessTratto);
                }else {
                    initCurva(tipo, startX, startY, controlX1, controlY1, endX, endY, controlX2, controlY2,false, colore, thincknessTratto);
                }
            }
            // For BLOCCO2, initCurva ends the segment with the flat bar. TRATTEGGIO gets a dashed
            // stroke, and CURVA gets the triangle tip.
            if(tipo.equals("BLOCCO2")) {
                if(i==points.size()){
                    initCurva(tipo, startX, startY, controlX1, controlY1, endX, endY, controlX2, controlY2,true, colore, thincknessTratto);
                }else {
                    initCurva(tipo, startX, startY, controlX1, controlY1, endX, endY, controlX2, controlY2,false, colore, thincknessTratto);
                }
            }
            if(tipo.equals("TRATTEGGIO")) {
                if(i==points.size()){
                    initCurva(tipo, startX, startY, controlX1, controlY1, endX, endY, controlX2, controlY2,true, colore, thincknessTratto);
                }else {
                    initCurva(tipo, startX, startY, controlX1, controlY1, endX, endY, controlX2, controlY2,false, colore, thincknessTratto);
                }
            }

            i = i+8;
        }
    }

    /**
     * A polygon placed at parameter t along a curve and turned to follow the tangent there. The
     * polygon's local origin is the point that lands on the curve. Since t is fixed, update only
     * needs calling when the curve's points change.
     */
    public static class Arrow extends Polygon {

        CubicCurve curve;
        public double rotate;
        Rotate rz;

        /**
         * Curve parameter from 0 (start point) to 1 (end point).
         */
        public float t;

        public Arrow(CubicCurve curve, Color color, double stroke, float percent, double... points) {
            super(points);
            this.curve = curve;
            this.t = percent;
            init(color, stroke);
        }

        private void init(Color color, double stroke) {
            setFill(color);
            setStroke(color);
            setStrokeWidth(stroke);

            // rz is the only transform added, so the rotation happens about the local origin
            // before the translate properties move that origin onto the curve.
            rz = new Rotate();
            rz.setAxis(Rotate.Z_AXIS);
            getTransforms().addAll(rz);

            // Running update once here places a new polygon correctly even if no anchor ever
            // moves.
            update();
        }

        public void update() {
            double scale = Math.max(curve.getBoundsInLocal().getWidth(), curve.getBoundsInLocal().getHeight())/4;
            Point2D ori = eval(curve, t);
            // atan2 uses only the direction of tan, so the normalizing and scaling leave the angle
            // unchanged.
            Point2D tan = evalDt(curve, t).normalize().multiply(scale);

            setTranslateX(ori.getX());
            setTranslateY(ori.getY());
            double angle = Math.toDegrees(Math.atan2(tan.getY(), tan.getX()));
            // The tip has its apex at (0,0) and its base at y=60. For a curve heading right (angle
            // 0) at t=1, the +90 turn puts the base at (−60,0), behind the apex. Ticks use −90
            // before the midpoint and +90 after; either value keeps their long local x axis across
            // the tangent.
            double offset = -90;
            if(t>0.5){ offset = 90; }
            rz.setAngle(angle + offset);
        }

        private Point2D eval(CubicCurve c, float t) {
            // Cubic Bézier B(t) = (1−t)³P0 + 3t(1−t)²C1 + 3t²(1−t)C2 + t³P3; t=0 gives the start
            // point and t=1 the end point.
            return new Point2D(Math.pow(1-t,3)*c.getStartX()+
                    3*t*Math.pow(1-t,2)*c.getControlX1() +
                    3*(1-t)*t*t*c.getControlX2() +
                    Math.pow(t,3)*c.getEndX(),
                    Math.pow(1-t,3)*c.getStartY()+
                            3*t*Math.pow(1-t,2)*c.getControlY1() +
                            3*(1-t)*t*t*c.getControlY2() +
                            Math.pow(t,3)*c.getEndY());
        }

        private Point2D evalDt(CubicCurve c, float t) {
            // Derivative of the Bézier. At t=0 it reduces to 3(C1−P0), and at t=1 to 3(P3−C2).
            return new Point2D(
                    -3*Math.pow(1-t,2)*c.getStartX() +
                            3*(Math.pow(1-t,2) - 2*t*(1-t))*c.getControlX1() +
                            3*((1-t)*2*t - t*t)*c.getControlX2() +
                            3*Math.pow(t,2)*c.getEndX(),
                    -3*Math.pow(1-t,2)*c.getStartY() +
                            3*(Math.pow(1-t,2) - 2*t*(1-t))*c.getControlY1() +
                            3*((1-t)*2*t - t*t)*c.getControlY2() +
                            3*Math.pow(t,2)*c.getEndY());
        }

    }

    /**
     * Guide line whose two ends are bound to the given properties, so it follows the handle and
     * the curve end with no listener. Because the ends are bound, its coordinates cannot be set
     * directly afterwards.
     */
    class BoundLine extends Line {
        BoundLine(DoubleProperty startX,DoubleProperty startY, DoubleProperty endX, DoubleProperty endY) {
            startXProperty().bind(startX);
            startYProperty().bind(startY);
            endXProperty().bind(endX);
            endYProperty().bind(endY);
            setStrokeWidth(10);
            setStroke(Color.GRAY.deriveColor(0, 1, 1, 0.5));
            setStrokeLineCap(StrokeLineCap.BUTT);
            getStrokeDashArray().setAll(10.0,5.0);
        }
    }

    /**
     * Both control points start on the start point, so the segment is a straight line until its
     * anchors are moved. It gets guide lines, size-50 anchors, a triangle tip at t=1, and ticks
     * whose number depends on the straight-line length.
     */
    private void initTiro(double startX, double startY, double endX, double endY, boolean puntaVisibile, Color color, double colorLineWidth) {
        CubicCurve curve = new CubicCurve();
        curve.setStartX(startX);
        curve.setStartY(startY);
        curve.setControlX1(startX);
        curve.setControlY1(startY);
        curve.setControlX2(startX);
        curve.setControlY2(startY);
        curve.setEndX(endX);
        curve.setEndY(endY);
        curve.setStroke(color);
        curve.setStrokeWidth(colorLineWidth);
        curve.setStrokeLineCap(StrokeLineCap.ROUND);
        curve.setFill(Color.TRANSPARENT);

        // due linee con start-end che definiscono il control-start
        BoundLine controlLine1 = new BoundLine(curve.controlX1Property(), curve.controlY1Property(),curve.startXProperty(), curve.startYProperty() );
        BoundLine controlLine2 = new BoundLine(curve.controlX2Property(), curve.controlY2Property(),curve.endXProperty(), curve.endYProperty());
        Ancora control1 = new Ancora(Color.ORANGE,curve.controlX1Property(), curve.controlY1Property(), 50.0);
        Ancora control2 = new Ancora(Color.ORANGE,curve.controlX2Property(), curve.controlY2Property(), 50.0);

        arrow = new Arrow(curve, color, colorLineWidth, 1, 0.0f, 0.0f, 30.0f, 60.0f, -30.0f, 60.0f);

        // Size before this segment's ticks are added, so only the new ticks become children below.
        int primaFreccia = arrows.size();
        double[] tipCoords = new double[] { -30.0f, 0.0f, 30.0f, 0.0f, 30.0f, 15.0f, -30.0f, 15.0f };
        // There is always a tick at t=0.6. Further ticks appear at 0.4 from length 300, 0.71 from
        // 120, 0.8 from 140, 0.87 from 220 and 0.93 from 320. Example: a segment 250 long gets
        // ticks at 0.6, 0.71, 0.8 and 0.87; one 100 long gets only 0.6.
        if (Point.distance(startX, startY, endX, endY) >= 300){
            arrows.add(new Arrow(curve, color, colorLineWidth, 0.4f, tipCoords));
        }
        arrows.add(new Arrow(curve, color, colorLineWidth, 0.6f, tipCoords));
        if (Point.distance(startX, startY, endX, endY) >= 120) {
            arrows.add(new Arrow(curve, color, colorLineWidth, 0.71f, tipCoords));
        }
        if (Point.distance(startX, startY, endX, endY) >= 140) {
            arrows.add(new Arrow(curve, color, colorLineWidth, 0.8f, tipCoords));
        }
        if (Point.distance(startX, startY, endX, endY) >= 220) {
            arrows.add(new Arrow(curve, color, colorLineWidth, 0.87f, tipCoords));
        }
        if (Point.distance(startX, startY, endX, endY) >= 320) {
            arrows.add(new Arrow(curve, color, colorLineWidth, 0.93f, tipCoords));
        }
        // The ticks are added before the curve and tip so they are drawn beneath them; those of
        // earlier segments are already children.
        getChildren().addAll(arrows.subList(primaFreccia, arrows.size()));

        // Later children draw on top, so the anchors sit over the curve and the tip sits over the
        // rest of this segment.
        getChildren().addAll(controlLine1, controlLine2, curve, control1, control2, arrow);

        // A false value hides the tip of a non-final segment. Once the next segment is built, this
        // tip can no longer be reached through arrow.
        setPuntaVisible(puntaVisibile);
        setEditingModeON(true);
        // Adding the tip to arrows lets the anchor listeners reorient it together with the ticks.
        arrows.add(arrow);

        listControlLines.add(controlLine1);
        listControlLines.add(controlLine2);
        listCubicCurve.add(curve);

        listAncore.add(control1);
        listAncore.add(control2);
    }

    /**
     * Starts with the same straight segment as initTiro, but adds no ticks and uses size-60
     * anchors; the flags choose the end polygon.
     */
    private void init(String tipo, double startX, double startY, double endX, double endY, boolean puntaVisibile, boolean isBlocco, Color color, double colorLineWidth) {
        CubicCurve curve = new CubicCurve();
        curve.setStartX(startX);
        curve.setStartY(startY);
        curve.setControlX1(startX);
        curve.setControlY1(startY);
        curve.setControlX2(startX);
        curve.setControlY2(startY);
        curve.setEndX(endX);
        curve.setEndY(endY);
        curve.setStroke(color);
        curve.setStrokeWidth(colorLineWidth);
        curve.setStrokeLineCap(StrokeLineCap.ROUND);

        if(tipo.equals("TRATTEGGIO")) {
            // Dashes 30 units long with 20-unit gaps, shifted by 30.
            curve.setStrokeDashOffset(30.0);
            curve.getStrokeDashArray().setAll(30.0, 20.0);
        }

        curve.setFill(Color.TRANSPARENT);

        // due linee con start-end che definiscono il control-start
        BoundLine controlLine1 = new BoundLine(curve.controlX1Property(), curve.controlY1Property(),curve.startXProperty(), curve.startYProperty() );
        BoundLine controlLine2 = new BoundLine(curve.controlX2Property(), curve.controlY2Property(),curve.endXProperty(), curve.endYProperty());
        Ancora control1 = new Ancora(Color.ORANGE,curve.controlX1Property(), curve.controlY1Property(), 60.0);
        Ancora control2 = new Ancora(Color.ORANGERED,curve.controlX2Property(), curve.controlY2Property(), 60.0);

        // puntaVisibile gives the triangle tip; isBlocco gives a flat 60×10 bar across the end.
        // With neither flag the polygon has a single point at t=0, which still fills arrow. All
        // three branches call setPuntaVisible(true).
        if(puntaVisibile){
            // scrivo la freccia con il punto
            arrow = new Arrow(curve, color, colorLineWidth, 1, 0.0f, 0.0f, 30.0f, 60.0f, -30.0f, 60.0f);
            arrow.setFill(color);
            getChildren().addAll(controlLine1, controlLine2, curve, control1, control2, arrow);
            setPuntaVisible(true);
        }
        if(isBlocco){
            arrow = new Arrow(curve, color, colorLineWidth, 1, -30.0f, 0.0f, 30.0f, 0.0f, 30.0f, 10.0f, -30.0f, 10.0f);
            getChildren().addAll(controlLine1, controlLine2, curve, control1, control2, arrow);
            setPuntaVisible(true);
        }
        if(!isBlocco && !puntaVisibile){
            arrow = new Arrow(curve, color, colorLineWidth, 0, 0.0f, 0.0f);
            getChildren().addAll(controlLine1, controlLine2, curve, control1, control2, arrow);
            setPuntaVisible(true);
        }
        setEditingModeON(true);
        arrows.add(arrow);

        listControlLines.add(controlLine1);
        listControlLines.add(controlLine2);
        listCubicCurve.add(curve);

        listAncore.add(control1);
        listAncore.add(control2);
    }

    /**
     * Rebuilds a saved segment with its own control points and adds only the curve and its end
     * polygon as children. With no guide lines or anchors, setEditingModeON has no effect on it.
     */
    private void initCurva(String tipo, double startX, double startY, double controlX1, double controlY1, double endX, double endY, double controlX2, double controlY2, boolean puntaVisibile, Color color, double colorLineWidth) {
        CubicCurve curve = new CubicCurve();
        curve.setStartX(startX);
        curve.setStartY(startY);
        curve.setControlX1(controlX1);
        curve.setControlY1(controlY1);
        curve.setEndX(endX);
        curve.setEndY(endY);
        curve.setControlX2(controlX2);
        curve.setControlY2(controlY2);
        curve.setStroke(color);
        curve.setStrokeWidth(colorLineWidth);
        curve.setStrokeLineCap(StrokeLineCap.ROUND);

        if(tipo.equals("TRATTEGGIO")) {
            curve.setStrokeDashOffset(30.0);
            curve.getStrokeDashArray().setAll(30.0, 20.0);
        }

        curve.setFill(Color.TRANSPARENT);
        // BLOCCO2 ends in the flat bar and every other tipo gets the triangle; puntaVisibile
        // decides whether it shows.
        if(tipo.equals("BLOCCO2")) {
            arrow = new Arrow(curve, color, colorLineWidth, 1, -30.0f, 0.0f, 30.0f, 0.0f, 30.0f, 10.0f, -30.0f, 10.0f);
            getChildren().addAll(curve, arrow);
            setPuntaVisible(puntaVisibile);
        }else{
            // scrivo la freccia con il punto
            arrow = new Arrow(curve, color, colorLineWidth, 1, 0.0f, 0.0f, 30.0f, 60.0f, -30.0f, 60.0f);
            getChildren().addAll(curve, arrow);
            setPuntaVisible(puntaVisibile);
        }

        arrows.add(arrow);


        listCubicCurve.add(curve);
    }

    public ObservableList<Double> getCurvePointsList(){
        // Covers every segment of any kind, in build order: one segment gives eight values, three
        // give 24. The order matches what the eight-value constructor expects.
        ObservableList<Double> curvePointsList = FXCollections.observableArrayList();
        for(CubicCurve curve :listCubicCurve){
            curvePointsList.add(curve.getStartX());
            curvePointsList.add(curve.getStartY());

            curvePointsList.add(curve.getControlX1());
            curvePointsList.add(curve.getControlY1());

            curvePointsList.add(curve.getEndX());
            curvePointsList.add(curve.getEndY());

            curvePointsList.add(curve.getControlX2());
            curvePointsList.add(curve.getControlY2());
        }
        return curvePointsList;
    }

    public void setPuntaVisible(boolean puntaVisibile) {
        try {
            // Acts only on the newest tip. If no segment was built, arrow is null and the
            // exception is logged instead of thrown.
            arrow.setVisible(puntaVisibile);
        } catch (Exception e) {
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);
        }
    }
    public boolean isPuntaVisibile() {
        try {
            // Returns false, with the same logging, when no tip exists.
            return this.getArrow().isVisible();
        } catch (Exception e) {
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);
            return false;
        }
    }

    public Arrow getArrow() {
        return arrow;
    }

    public boolean isEditingMode() {
        return editingMode;
    }

    public void setEditingModeON(boolean editingModeON) {
        this.editingMode = editingModeON;
        try {
            // Shows or hides the anchors and guide lines of every anchored segment at once.
            for(Ancora ancora : listAncore){
                ancora.setVisible(editingModeON);
            }
            for(Line controlLine : listControlLines){
                controlLine.setVisible(editingModeON);
            }
        } catch (Exception e) {
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);
        }
    }

    /**
     * Anchor whose center listener recomputes every Arrow in the group, not only those of its own
     * segment, because it walks the shared arrows list.
     */
    class Ancora extends Anchor {

        public Ancora(Color color, DoubleProperty x, DoubleProperty y, double size) {
            super(color, x, y, size);
            InvalidationListener updateArrows = o -> {
                for (Arrow arrow : arrows) {
                    arrow.update();
                }
            };
            centerXProperty().addListener(updateArrows);
            centerYProperty().addListener(updateArrows);
        }
    }
}
