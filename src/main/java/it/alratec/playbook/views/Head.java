package it.alratec.playbook.views;

import it.alratec.playbook.exceptions.NotEnoughLinePointsException;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.scene.paint.Paint;
import javafx.scene.shape.Polygon;
import javafx.scene.shape.Polyline;
import javafx.scene.transform.Rotate;

/**
 * Arrowhead triangle drawn at the last vertex of a polyline, rotated to follow the direction of
 * the final segment.
 */
public class Head extends Polygon {

    boolean blocco = false;
    SimpleDoubleProperty endXProperty = null;
    SimpleDoubleProperty endYProperty = null;
    SimpleDoubleProperty startXProperty = null;
    SimpleDoubleProperty startYProperty = null;
    Polyline linea;
    Paint colore;
    double lastAngle = 0;

    double oldEndX = 0;
    double oldEndY = 0;

    double dx = 0;
    double dy = 0;

    public Head(Polyline linea, double base, double lunghezza, Paint colore, double stroke, DoubleProperty ancoraXProperty, DoubleProperty ancoraYProperty) throws NotEnoughLinePointsException, NullPointerException {

        if (linea == null) {

            throw new NullPointerException("Linea nulla");

        }

        if (colore == null) {

            throw new NullPointerException("Colore nullo");

        }
        // Per poter disegnare la punta c'è bisogno di un punto in piu' per determinare l'orientamento e trovare il punto di inizio della linea
        if (linea.getPoints().size() < 4) {

            throw new NotEnoughLinePointsException("La linea poligonale deve avere alemeno un segmento definito (due punti nel piano)");

        }

        // A zero length is recorded in blocco and exposed by isBlocco; the triangle is still
        // built, collapsed onto the end point.
        if (lunghezza == 0) {
            blocco = true;
        }

        this.linea = linea;
        this.colore = colore;

        // index points at the last y; index-1 is the last x, index-3 and index-2 are the previous
        // vertex.
        int index = linea.getPoints().size() - 1;

        // Definizione della punta della freccia - ancorata al punto finale del segmento
        double endX = linea.getPoints().get(index - 1);
        double endY = linea.getPoints().get(index);

        // Punto iniziale dell'ultimo segmento
        double beginX = linea.getPoints().get(index - 3);
        double beginY = linea.getPoints().get(index - 2);

        // La punta della freccia è formata da un triangolo con i vertici ancorati alla traccia 
        getPoints().add(0, endX);
        getPoints().add(1, endY);

        getPoints().add(2, endX - lunghezza);
        getPoints().add(3, endY - (base / 2));

        getPoints().add(4, endX - lunghezza);
        getPoints().add(5, endY + (base / 2));

        setFill(colore);
        setStroke(colore);
        setStrokeWidth(stroke);

        // imposta la rotazione alla freccia (lastAngle in radianti)
        double angle = Math.atan2(endY - beginY, endX - beginX);
        getTransforms().add(new Rotate(Math.toDegrees(angle), endX, endY));
        lastAngle = angle;

    }

    public boolean isBlocco() {
        return blocco;
    }

}
