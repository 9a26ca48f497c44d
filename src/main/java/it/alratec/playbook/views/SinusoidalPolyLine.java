package it.alratec.playbook.views;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.geometry.Point2D;
import javafx.scene.Group;
import javafx.scene.paint.Color;

/**
 * Sinusoidal polyline classe.
 * @see Group
 */
public class SinusoidalPolyLine extends Group {

  private ArrayList<Point2D> punti;

  public List<Point2D> getPunti() {
    return punti;
  }

  public void setPunti(ArrayList<Point2D> punti) {
    this.punti = punti;
  }

  /**
   * Only this constructor creates the point list; the drawing constructor leaves punti null.
   */
  public SinusoidalPolyLine() {
    punti = new ArrayList<>();
  }

  /**
   * SinusoidalPolyLine.
   * @param points list points.
   * @param color color.
   * @param stroke stroke.
   */
  public SinusoidalPolyLine(ObservableList<Double> points, Color color, double stroke) {
    // Points come as flat x,y pairs; each step reads two consecutive points, so 6 values (3
    // points) give 2 segments. Fewer than 4 values add no child, and an odd trailing value is
    // ignored.
    for (int i = 4; i <= points.size(); i = i + 2) {
      Double startX = points.get(i - 4);
      Double startY = points.get(i - 3);
      Double nextX = points.get(i - 2);
      Double nextY = points.get(i - 1);

      // one sinusoidal segment between consecutive points
      getChildren().addAll(new SinusoidalLine(startX, startY, nextX, nextY, 60, 60, false, color, stroke));
    }

  }


}
