package it.alratec.playbook.views;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.shape.CubicCurve;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.StrokeLineCap;
import javafx.scene.transform.Rotate;

/**
 * Wavy line made of cubic curves along the x axis, then translated to the start and rotated toward
 * the end.
 */
public class SinusoidalLine extends Group {

    private double lunghezzaLinea;

    private Polygon punta;

    private DoubleProperty ampiezza;
    private DoubleProperty frequenza;

    private DoubleProperty startX;
    private DoubleProperty startY;

    private DoubleProperty endX;
    private DoubleProperty endY;

    /**
     *
     * @param startX
     * @param startY
     * @param endX
     * @param endY
     * @param ampiezza
     * @param frequenza
     * @param disegnaPunta
     * @param color
     * @param stroke
     */
    public SinusoidalLine(double startX, double startY, double endX, double endY, double ampiezza, double frequenza, boolean disegnaPunta, Color color, double stroke) {

        // Defaults the arrowhead to base 10 and length 10.
        this(startX, startY, endX, endY, ampiezza, frequenza, 10, 10, disegnaPunta, color, stroke);

    }

    /**
     * Geometry is computed once here; changing the properties afterwards does not redraw the line.
     */
    public SinusoidalLine(double startX, double startY, double endX, double endY, double ampiezza, double frequenza, double basePunta, double lunghezzaPunta, boolean disegnaPunta, Color color, double stroke) {

        this.ampiezza = new SimpleDoubleProperty(ampiezza);
        this.frequenza = new SimpleDoubleProperty(frequenza);

        this.startX = new SimpleDoubleProperty(this, "startX", startX);
        this.endX = new SimpleDoubleProperty(this, "endX", endX);

        this.startY = new SimpleDoubleProperty(this, "startY", startY);
        this.endY = new SimpleDoubleProperty(this, "endY", endY);

        Group gruppo = new Group();

        double dx = endX - startX;
        double dy = endY - startY;

        double angle = Math.atan2(dy, dx);

        // Curves are laid out along a horizontal axis of this length and the rotation puts them in
        // place: from (0,0) to (30,40) gives length 50.
        lunghezzaLinea = new Point2D(startX, startY).distance(endX, endY);

        // Ultimo punto della sinusoide, parte dall'origine del gruppo (prima della rotazione)
        Point2D beginPoint = new Point2D(0, 0);

        // x0, y0 origine dove parte la curva
        // x1, y1 punto di controllo della prima curva
        // x2, y2 punto di controllo della seconda curva
        // x3, y3 punto finale della curva
        double x0 = 0;
        double y0 = 0;

        // Each curve spans one frequenza period; the loop stops 1.5 periods before the end so room
        // is left for the straight tail and the head. E.g. length 50, frequency 10 gives curves
        // starting at 0,10,20,30 ending at 40.
        for (double i = 0; i < (lunghezzaLinea - (getFrequenza() * 1.5)); i = i + getFrequenza()) {

            double origineX = x0 + i;
            double origineY = y0;
            double controlX1 = x0 + i + (getFrequenza() / 2);
            // The two control points sit at the same x, one above and one below the axis,
            // producing a single S-shaped wave per period.
            double controlY1 = y0 + (-1 * getAmpiezza());  // Per avere la curva sopra va messo un numero negativo
            double controlX2 = x0 + i + (getFrequenza() / 2);
            double controlY2 = y0 + getAmpiezza();

            double x3 = x0 + i + getFrequenza();
            double y3 = y0;

            CubicCurve c = new CubicCurve(origineX, origineY, controlX1, controlY1, controlX2, controlY2, x3, y3);
            c.setStroke(color);
            c.setStrokeWidth(stroke);
            c.setStrokeLineCap(StrokeLineCap.ROUND);
            c.setFill(Color.TRANSPARENT);

            // Keeps the end of the last curve; it stays at the origin if no curve fits.
            beginPoint = new Point2D(x3, y3);

            gruppo.getChildren().add(c);

        }

        // beginPoint is in local, unrotated coordinates, so it is compared with the length along
        // the axis: the tail is added whenever the waves stop short of the end.
        if (beginPoint.getX() != lunghezzaLinea) {

            // The straight tail joins the last wave to the full length at y 0.
            Line endLine = new Line(beginPoint.getX(), beginPoint.getY(), lunghezzaLinea, 0);
            endLine.setStrokeWidth(stroke);
            endLine.setStrokeLineCap(StrokeLineCap.ROUND);    // Smusso la punta della linea nel punto finale
            endLine.setStroke(color);

            // Aggiungo la parte finale della linea
            gruppo.getChildren().add(endLine);

        }

        if (disegnaPunta) {

            punta = new Polygon();
            // The arrowhead tip is at the far end of the axis, with its base lunghezzaPunta behind
            // it and basePunta wide.
            punta.getPoints().add(lunghezzaLinea);
            punta.getPoints().add(0.0);
            punta.getPoints().add(lunghezzaLinea - lunghezzaPunta);
            punta.getPoints().add(-basePunta / 2);
            punta.getPoints().add(lunghezzaLinea - lunghezzaPunta);
            punta.getPoints().add(basePunta / 2);

            punta.setFill(color);
            punta.setStroke(color);
            punta.setStrokeWidth(stroke);

            gruppo.getChildren().add(punta);

        }

        // Translation puts the group origin at the start; the rotation pivots about that origin,
        // so the whole line turns around the start point.
        gruppo.setTranslateX(startX);
        gruppo.setTranslateY(startY);

        // imposta la rotazione alla freccia
        gruppo.getTransforms().add(new Rotate(Math.toDegrees(angle), 0, 0));

        getChildren().add(gruppo);

    }

    public DoubleProperty ampiezzaProperty() {
        return ampiezza;
    }

    public DoubleProperty frequenzaProperty() {
        return frequenza;
    }

    public DoubleProperty startXProperty() {
        return startX;
    }

    public DoubleProperty startYProperty() {
        return startY;
    }

    public DoubleProperty endXProperty() {
        return endX;
    }

    public DoubleProperty endYProperty() {
        return endY;
    }

    public double getAmpiezza() {
        return ampiezza.doubleValue();
    }

    public void setAmpiezza(double ampiezza) {
        this.ampiezza.set(ampiezza);
    }

    public double getFrequenza() {
        return frequenza.doubleValue();
    }

    public void setFrequenza(double frequenza) {
        this.frequenza.set(frequenza);
    }

    public double getEndY() {
        return this.endY.get();
    }

    public double getEndX() {
        return this.endX.get();
    }

    public void setEndY(double endY) {
        this.endY.set(endY);
    }

    public void setEndX(double endX) {
        this.endX.set(endX);
    }

    public double getStartX() {
        return this.startX.get();
    }

    public double getStartY() {
        return this.startY.get();
    }

    public void setStartX(double x) {
        this.startX.set(x);
    }

    public void setStartY(double y) {
        this.startY.set(y);
    }

}
