/*
 * Shows a placeable playbook item (a highlight shape, a marker or a user image) as a draggable
 * player-style node. Its node id is built from ID_PREFIX and the item number. Its image comes
 * either from a bundled resource path or from a file that is also stored as Base64 data. A
 * per-instance zoom is applied as a scale relative to the parent's scale, and it can change
 * through the scroll wheel, the zoom methods or setType.
 */
package it.alratec.playbook.views;

import it.alratec.playbook.models.StuffsType;
import it.alratec.utils.LogUtils;

import javafx.event.EventHandler;
import javafx.scene.control.Tooltip;
import javafx.scene.input.ScrollEvent;

/**
 * StuffView class.
 * @see AbstractPlayerView
 */
public class StuffView extends AbstractPlayerView {

  public final static String ICON_EVIDENZIA = "it/alratec/images/attrezzi/evidenzia.png";
  public final static String ICON_EVIDENZIA_RETTANGOLO = "it/alratec/images/attrezzi/evidenzia_rettangolo.png";
  public final static String ICON_EVIDENZIA_TRIANGOLO = "it/alratec/images/attrezzi/evidenzia_triangolo.png";
  public final static String ICON_X_FILOVERDE = "it/alratec/images/attrezzi/x_filoverde.png";
  
  public final static String TEXT_EVIDENZIA = "EVIDENZIA";
  public final static String TEXT_EVIDENZIA_RETTANGOLO = "EVIDENZIA RETTANGOLO";
  public final static String TEXT_EVIDENZIA_TRIANGOLO = "EVIDENZIA TRIANGOLO";
  public final static String TEXT_X_FILOVERDE = "X_FILOVERDE";
  public final static String TEXT_FROM_FILE = "FROM_FILE";

  private String tipo = "default";
  /**
   * Shared across all instances and public, so any caller can read or change it.
   */
  public static int itemId = 0;
  public static final String ID_PREFIX = "stuff#";
  /**
   * Each item starts at the default item scale for the current sport, and zoomReset returns to
   * that value.
   */
  public double zoom = playbookUtils.getStuffScaleDefault(playbookUtils.getSportType());

  /**
   * StuffView.
   *
   * @param id          - item id.
   * @param imgPath     - item image path.
   * @param imgData     - item image data.
   * @param fromFile    - logic value flag.
   * @param draggable   - logic value flag.
   * @param selezionato - logic value flag.
   * @param menuON      - logic value flag.
   * @param zoomable    - logic value flag.
   * @throws Exception Exception.
   */
  public StuffView(int id, String imgPath, String imgData, boolean fromFile, boolean draggable, boolean selezionato, boolean menuON, boolean zoomable) throws Exception {
    super(draggable, null, selezionato, menuON);
    String msg = "Start - fromFile:" + fromFile + " imgPath: " + imgPath;
    LogUtils.getLogger().debug(msg);
    // Numbers below 10 get a leading zero so ids have at least two digits: 7 gives "stuff#07" and
    // 12 gives "stuff#12".
    if (id < 10) {
      setId(ID_PREFIX + "0" + Integer.toString(id));
    } else {
      setId(ID_PREFIX + Integer.toString(id));
    }
    // A file-based item keeps its picture as Base64 in image_data, encoded from imgPath before the
    // image is loaded, so it can be saved without the file.
    if (fromFile) {
      tipo = TEXT_FROM_FILE;
      image_data = playbookUtils.convertImageFileToBase64(imgPath);
      setImgFilePath(imgPath, imgData, 0, 0);
    } else {
      setImgPath(imgPath);
    }
    Tooltip.install(this, new Tooltip(getId()));
    this.toFront();
    pressedProperty().addListener((observable, oldValue, newValue) -> {
    });

    if (zoomable) {
      setOnScroll(new EventHandler<ScrollEvent>() {
        @Override
        public void handle(ScrollEvent event) {
          LogUtils.getLogger().debug("setOnScroll");
          // A downward scroll (negative deltaY) zooms out, and any other delta, zero included,
          // zooms in. Consuming the event stops enclosing nodes from also reacting to the scroll.
          if (event.getDeltaY() < 0) {
            zoomOUT();
          } else {
            zoomIN();
          }
          event.consume();
        }
      });
    }
  }

  /**
   * applyScale.
   */
  public void applyScale() {
    // The item's scale is the parent's scale times zoom, so a parent at 2.0 with zoom 0.5 shows
    // the item at 1.0. The reset button then shows zoom as a rounded percentage, for example 0.75
    // becomes "75%".
    setScaleX(getParent().getScaleX() * zoom);
    setScaleY(getParent().getScaleY() * zoom);
    playbookMainController.btnStuffZoomReset.setText(Math.round(getZoom() * 100) + "%");
    layout();
  }

  /**
   * zoomIN.
   */
  public void zoomIN() {
    // The bound is checked before the step, so a zoom equal to zoomMax still grows once and can
    // pass zoomMax by one zoomFactor.
    if (zoom <= zoomMax) {
      zoom = zoom + zoomFactor;
    }
    applyScale();
  }

  /**
   * zoomReset.
   */
  public void zoomReset() {
    zoom = playbookUtils.getStuffScaleDefault(playbookUtils.getSportType());
    applyScale();
  }

  /**
   * zoomOUT.
   */
  public void zoomOUT() {
    // As in zoomIN, a zoom equal to zoomMin still shrinks once, ending up to one zoomFactor below
    // zoomMin.
    if (zoom >= zoomMin) {
      zoom = zoom - zoomFactor;
    }
    applyScale();
  }

  /**
   * setType.
   *
   * @param tipo StuffsType
   * @throws Exception Exception.
   */
  public void setType(StuffsType tipo) throws Exception {
    this.tipo = tipo.getTipo();
    image_data = tipo.getImageData();
    // File-based types bring only image data, so the resource path is replaced only for the other
    // types.
    if (!tipo.getId().equals(TEXT_FROM_FILE)) {
      setImgPath(tipo.getImage());
    }
    // The three highlight shapes become half transparent. X_FILOVERDE and any other id leave the
    // opacity as it was.
    switch (tipo.getId()) {
      case TEXT_EVIDENZIA: {
        setOpacity(0.5);
        break;
      }
      case TEXT_EVIDENZIA_RETTANGOLO: {
        setOpacity(0.5);
        break;
      }
      case TEXT_EVIDENZIA_TRIANGOLO: {
        setOpacity(0.5);
        break;
      }
      case TEXT_X_FILOVERDE: {
        break;
      }
    }
    // Unlike applyScale, this scale ignores the parent's scale.
    setScaleX(zoom);
    setScaleY(zoom);
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
  }

  public String getTipo() {
    return tipo;
  }

}
