/*
 * Holds a drawn movement (line, curve, pass and so on) as a JAXB bean. setMovement copies a
 * Movement's shortened id, type, point lists, color and stroke. buildMovement rebuilds a Movement,
 * first renaming three type names to their replacements. It then chooses the curve or the
 * straight-line points by type, and falls back to "PASSAGGIO" for unknown types.
 */
package it.alratec.playbook.views.helpers;

import it.alratec.playbook.views.Movement;
import it.alratec.utils.PlaybookUtils;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.paint.Color;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * MovementHelper.
 */
@XmlRootElement(name = "Movement")
public class MovementHelper {

  static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
  private String id = "";
  private String tipo = "";
  private Color color = null;
  private String colorStr = "";
  /**
   * The stroke width used when none is read.
   */
  private double stroke = 6;

  /**
   * Curve and straight-line points are stored in separate wrapped lists, "curva" and "linea". Each
   * movement uses only one of them, as chosen in buildMovement.
   */
  @XmlElementWrapper(name = "curva")
  @XmlElement(name = "curvePointList")
  private ObservableList<Double> curvePointList = FXCollections.observableArrayList();
  @XmlElementWrapper(name = "linea")
  @XmlElement(name = "lineaPointList")
  private ObservableList<Double> linePointList = FXCollections.observableArrayList();

  /**
   * JAXB needs a no-argument constructor to create instances while reading.
   */
  public MovementHelper() {
    super();
  }

  /**
   * MovementHelper.
   *
   * @param m Movement.
   */
  public MovementHelper(Movement m) {
    super();
    setMovement(m);
  }

  /**
   * setMovement.
   *
   * @param mov Movement.
   */
  public void setMovement(Movement mov) {
    // Only the first two '#'-separated parts of the id are kept, so "a#3#x" becomes "a#3". An id
    // with no '#' throws ArrayIndexOutOfBoundsException.
    String[] idParts = mov.getId().split("#");
    id = idParts[0] + "#" + idParts[1];
    // These renames are applied to the passed Movement itself, so the view on screen changes type
    // as well as the saved data.
    switch (mov.getTipo()) {
      case "PASSAGGIO LOB": {
        mov.setTipo("TRATTEGGIO");
        break;
      }
      case "DIFESA": {
        mov.setTipo("SPOSTAMENTO_ROSSO");
        break;
      }
      case "MOVIMENTO DIFESA": {
        mov.setTipo("TRATTEGGIO_PUNTO");
        break;
      }
    }
    tipo = mov.getTipo();
    curvePointList = mov.getCurvePointList();
    linePointList = mov.getLinePoints();
    colorStr = playbookUtils.toRGBCode(mov.getColor());
    color = mov.getColor();
    stroke = mov.getStroke();
  }

  /**
   * buildMovement.
   * @return Movement.
   * @throws Exception Exception.
   */
  public Movement buildMovement() throws Exception {
    Movement mov = new Movement();
    // A missing color is stored and built as black.
    if (colorStr == null || colorStr.isEmpty()) {
      colorStr = playbookUtils.toRGBCode(Color.BLACK);
    }
    color = Color.web(colorStr);
    // The same renames run on load so stored data that uses the older names maps to the current
    // ones. this.tipo is updated so the next switch sees the new name.
    switch (tipo) {
      case "PASSAGGIO LOB": {
        mov.setTipo("TRATTEGGIO");
        this.setTipo("TRATTEGGIO");
        break;
      }
      case "DIFESA": {
        mov.setTipo("SPOSTAMENTO_ROSSO");
        this.setTipo("SPOSTAMENTO_ROSSO");
        break;
      }
      case "MOVIMENTO DIFESA": {
        mov.setTipo("TRATTEGGIO_PUNTO");
        this.setTipo("TRATTEGGIO_PUNTO");
        break;
      }
    }
    // CURVA, TIRO, BLOCCO2 and TRATTEGGIO are built from the curve points, and every other type
    // from the line points.
    switch (tipo) {
      case "CURVA":
        mov = new Movement(id, tipo, curvePointList, color, stroke);
        break;
      case "TIRO":
        mov = new Movement(id, tipo, curvePointList, color, stroke);
        break;
      case "SPOSTAMENTO":
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
      case "DIVISORIO":
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
      case "BLOCCO":
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
      case "BLOCCO2":
        mov = new Movement(id, tipo, curvePointList, color, stroke);
        break;
      case "PALLEGGIO":
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
      case "PASSAGGIO":
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
      case "TRATTEGGIO":
        mov = new Movement(id, tipo, curvePointList, color, stroke);
        break;
      case "SPOSTAMENTO_ROSSO":
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
      case "TRATTEGGIO_PUNTO":
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
      default:
        // An unrecognised type is saved back into this helper as "PASSAGGIO", so getTipo reflects
        // the fallback after a build.
        tipo = "PASSAGGIO";
        mov = new Movement(id, tipo, linePointList, color, stroke);
        break;
    }
    return mov;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTipo() {
    return tipo;
  }

  public String getColorStr() {
    return colorStr;
  }

  public double getStroke() {
    return stroke;
  }

  public void setStroke(double stroke) {
    this.stroke = stroke;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public void setColorStr(String colorStr) {
    this.colorStr = colorStr;
  }

}
