/*
 * Holds one player token as a JAXB bean, with elements written in the propOrder sequence.
 * setPlayerView copies the player's id, type, jersey style, nine colors (as RGB strings), layout
 * position, inner-pane rotation, zoom factors and image path. buildPlayerView rebuilds a
 * PlayerView from these fields. It first fills in a default jersey style and copies color1 into
 * any missing color, and it treats zero zoom values as 1.0.
 */
package it.alratec.playbook.views.helpers;

import it.alratec.playbook.models.PlayersType;
import it.alratec.playbook.views.PlayerView;
import it.alratec.utils.PlaybookUtils;

import javafx.scene.paint.Color;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * PlayerViewHelper.
 */
@XmlRootElement(name = "PlayerView")
@XmlType(propOrder = {"id", "tipo", "tipoMaglia", "x", "y", "rotation", "color1", "color2", "color3", "color4", "color5", "color6", "color7", "color8", "color9", "zoom", "zoomX", "zoomY", "filePath", "color"})

public class PlayerViewHelper {

  static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
  // Color strings in a form Color.web can parse. color1 is also exposed as the "color" property.
  private String color1;
  private String color3;
  private String color4;
  private String color2;
  private String color5;
  private String color6;
  private String color7;
  private String color8;
  private String color9;
  private String tipoMaglia;
  private String id = "";
  // Rotation of the player's inner pane, not of the node itself.
  private double rotation;
  private String tipo = "";
  // Layout coordinates of the node within its parent.
  private double x;
  private double y;
  // A value of 0 (the default when a file has no zoom) means unset and is rebuilt as 1.0.
  private double zoom;
  private double zoomX;
  private double zoomY;
  private String filePath = "";

  public String getColor1() {
    return color1;
  }

  public String getColor2() {
    return color2;
  }

  public String getColor3() {
    return color3;
  }

  public String getColor4() {
    return color4;
  }

  public String getColor5() {
    return color5;
  }

  public String getColor6() {
    return color6;
  }

  public String getColor7() {
    return color7;
  }

  public String getColor8() {
    return color8;
  }

  public String getColor9() {
    return color9;
  }

  public void setColor1(String color) {
    this.color1 = color;
  }

  public void setColor2(String color) {
    this.color2 = color;
  }

  public void setColor3(String color) {
    this.color3 = color;
  }

  public void setColor4(String color) {
    this.color4 = color;
  }

  public void setColor5(String color) {
    this.color5 = color;
  }

  public void setColor6(String color) {
    this.color6 = color;
  }

  public void setColor7(String color) {
    this.color7 = color;
  }

  public void setColor8(String color) {
    this.color8 = color;
  }

  public void setColor9(String color) {
    this.color9 = color;
  }

  // Aliases color1, so color1 is written twice. Because "color" comes last in propOrder, when
  // reading it overwrites whatever color1 element came earlier.
  public String getColor() {
    return color1;
  }

  public void setColor(String color) {
    this.color1 = color;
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

  public void setTipoMaglia(String tipoMaglia) {
    this.tipoMaglia = tipoMaglia;
  }

  public String getTipoMaglia() {
    return tipoMaglia;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public double getX() {
    return x;
  }

  public void setX(double x) {
    this.x = x;
  }

  public double getY() {
    return y;
  }

  public void setY(double y) {
    this.y = y;
  }

  public double getRotation() {
    return rotation;
  }

  public void setRotation(double rotation) {
    this.rotation = rotation;
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public double getZoomX() {
    return zoomX;
  }

  public void setZoomX(double zoomX) {
    this.zoomX = zoomX;
  }

  public double getZoomY() {
    return zoomY;
  }

  public void setZoomY(double zoomY) {
    this.zoomY = zoomY;
  }

  public String getFilePath() {
    return filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  // Reads rotation from getPane() because buildPlayerView restores it there.
  public void setPlayerView(PlayerView player) {
    id = player.getId();
    tipo = player.getType();
    tipoMaglia = player.getTipoMaglia();
    color1 = playbookUtils.toRGBCode(player.getColor1());
    color2 = playbookUtils.toRGBCode(player.getColor2());
    color3 = playbookUtils.toRGBCode(player.getColor3());
    color4 = playbookUtils.toRGBCode(player.getColor4());
    color5 = playbookUtils.toRGBCode(player.getColor5());
    color6 = playbookUtils.toRGBCode(player.getColor6());
    color7 = playbookUtils.toRGBCode(player.getColor7());
    color8 = playbookUtils.toRGBCode(player.getColor8());
    color9 = playbookUtils.toRGBCode(player.getColor9());
    x = player.getLayoutX();
    y = player.getLayoutY();
    rotation = player.getPane().getRotate();
    zoom = player.getZoom();
    zoomX = player.getZoomX();
    zoomY = player.getZoomY();
    filePath = player.getImgPath();
  }

  public PlayerView buildPlayerView() throws Exception {
    // Data without a jersey style falls back to "rbtTipoMaglia1".
    if (tipoMaglia == null || tipoMaglia.isEmpty()) {
      tipoMaglia = "rbtTipoMaglia1";
    }
    // A missing color (null only, not an empty string) takes color1. So a player saved with a
    // single color has every part painted in that color.
    if (color2 == null) {
      color2 = color1;
    }
    if (color3 == null) {
      color3 = color1;
    }
    if (color4 == null) {
      color4 = color1;
    }
    if (color5 == null) {
      color5 = color1;
    }
    if (color6 == null) {
      color6 = color1;
    }
    if (color7 == null) {
      color7 = color1;
    }
    if (color8 == null) {
      color8 = color1;
    }
    if (color9 == null) {
      color9 = color1;
    }
    PlayersType pt = new PlayersType(id, tipo, getFilePath());
    // The view is created with number 0, and the stored id is then set on both the view and its
    // PlayersType.
    PlayerView player = new PlayerView(0, pt, tipoMaglia);
    player.setId(id);
    pt.setTipo(tipo);
    pt.setId(id);
    // The arguments run color1, color3, color4, color2, then 5 to 9. Any change must keep this
    // mapping to setColor's parameters, or parts swap colors after a reload.
    player.setColor(tipoMaglia,
            Color.web(color1),
            Color.web(color3),
            Color.web(color4),
            Color.web(color2),
            Color.web(color5),
            Color.web(color6),
            Color.web(color7),
            Color.web(color8),
            Color.web(color9));
    player.setType(pt, tipoMaglia);
    player.setLayoutX(x);
    player.setLayoutY(y);
    player.getPane().setRotate(rotation);
    // Zoom is both recorded and applied as the base scale. Zero or a negative value records 1.0
    // and leaves the scale as the constructor set it.
    if (zoom > 0) {
      player.setZoom(zoom);
      player.setScaleX(zoom);
      player.setScaleY(zoom);
    } else {
      player.setZoom(1.0);
    }
    // Per-axis scale multiplies the recorded zoom, e.g. zoom 1.5 and zoomX 2 give scaleX 3. A
    // zero factor is stored as 1.0.
    if (zoomX != 0) {
      player.setScaleX(player.getZoom() * zoomX);
      player.setZoomX(zoomX);
    } else {
      player.setZoomX(1.0);
    }
    // Same rule as for zoomX, for the vertical axis.
    if (zoomY != 0) {
      player.setScaleY(player.getZoom() * zoomY);
      player.setZoomY(zoomY);
    } else {
      player.setZoomY(1.0);
    }
    return player;
  }

  @Override
  public String toString() {
    return "PlayerViewHelper{"
            + "id=" + id
            + ", tipo=" + tipo
            + ", x=" + x
            + ", y=" + y
            + ", rotation=" + rotation
            + ", filePath=" + filePath
            + ", zoomX=" + zoomX
            + ", zoomY=" + zoomY
            + ", zoom=" + zoom
            + ", color1=" + color1
            + ", color3=" + color3
            + ", color4=" + color4
            + ", color2=" + color2
            + ", color5=" + color5
            + ", color6=" + color6
            + ", color7=" + color7
            + ", color8=" + color8
            + ", color9=" + color9
            + "}'";
  }

}
