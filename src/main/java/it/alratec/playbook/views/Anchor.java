/*
 * Circle that works as a drag handle for a point given as two DoubleProperty values. The
 * constructor puts the circle on the point and binds both properties to its centre, so every move
 * of the circle moves the point. The drag handlers change only the centre. The press, release,
 * enter and exit handlers set the scene's cursor to show the handle's state.
 */
package it.alratec.playbook.views;

import javafx.beans.property.DoubleProperty;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.StrokeType;

/**
 * Draggable handle bound to a pair of coordinates: moving the circle moves the point it drives.
 */
public class Anchor extends Circle {
    /**
     * Offset from the mouse to the centre. It is recorded at each press and reused for every drag
     * event until the next press.
     */
    private class Delta { double x, y; }

    public Anchor(Color color, DoubleProperty x, DoubleProperty y, double size) {
        // The circle starts at the point's current values, read before binding, so the handle sits
        // on the point it drives.
        super(x.get(), y.get(), size);


        // The fill is the same colour at half opacity. The outside stroke of 10 widens the area
        // that can be grabbed without moving the centre.
        setFill(color.deriveColor(1, 1, 1, 0.5));
        setStroke(color);

        setStrokeWidth(10);
        setStrokeType(StrokeType.OUTSIDE);
        // Once bound, the properties follow the centre and can no longer be set directly: a JavaFX
        // bound property throws when set.
        x.bind(centerXProperty());
        y.bind(centerYProperty());
        enableDrag();
    }

    private void enableDrag() {
        final Delta dragDelta = new Delta();

        setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent mouseEvent) {
                // record a delta distance for the drag and drop operation.
                dragDelta.x = getCenterX() - mouseEvent.getX();
                dragDelta.y = getCenterY() - mouseEvent.getY();
                Anchor.this.getScene().setCursor(Cursor.MOVE);
            }
        });

        setOnMouseReleased(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent mouseEvent) {
                Anchor.this.getScene().setCursor(Cursor.HAND);
            }
        });

        setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent mouseEvent) {
                // Adding the offset keeps the grabbed spot under the cursor. Pressed at 96 with
                // the centre at 100, the offset is 4, and a drag to 150 puts the centre at 154.
                double newX = mouseEvent.getX() + dragDelta.x;
                // Each axis is kept strictly between 0 and 15000 on its own. A drag past the left
                // edge stops x but still moves y.
                if (newX > 0 && newX < 15000) {
                    setCenterX(newX);
                }
                double newY = mouseEvent.getY() + dragDelta.y;
                if (newY > 0 && newY < 15000) {
                    setCenterY(newY);
                }
            }
        });

        setOnMouseEntered(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent mouseEvent) {
                // This is skipped while the primary button is down, so the MOVE cursor set at the
                // press stays for the whole drag.
                if (!mouseEvent.isPrimaryButtonDown()) {
                    Anchor.this.getScene().setCursor(Cursor.HAND);
                }
            }
        });
        setOnMouseExited(new EventHandler<MouseEvent>() {
            @Override public void handle(MouseEvent mouseEvent) {
                if (!mouseEvent.isPrimaryButtonDown()) {
                    Anchor.this.getScene().setCursor(Cursor.DEFAULT);
                }
            }
        });
    }

}
