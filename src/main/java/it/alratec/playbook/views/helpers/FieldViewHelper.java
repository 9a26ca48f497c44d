/*
 * Holds a playing field as a JAXB bean, with elements written in the propOrder sequence.
 * setFieldView copies a FieldView's id, type, background color, image and thumbnail paths into
 * string fields. buildFieldView turns those strings, plus a sport and a field model, back into a
 * FieldType and a new FieldView.
 */
package it.alratec.playbook.views.helpers;

import it.alratec.language.Language;
import it.alratec.playbook.models.FieldModel;
import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.views.FieldView;
import it.alratec.sport.SportType;
import it.alratec.utils.PlaybookUtils;

import javafx.scene.paint.Color;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FieldViewHelper.
 */
@XmlRootElement(name = "FieldView")
@XmlType(propOrder = {"id", "tipo", "image", "thumb", "bckColor", "imageData"})
public class FieldViewHelper {

  // Shared singletons used for color and image conversions.
  static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
  static Language language = Language.getInstance();
  private String id = "";
  private String bckColor = "";
  private String tipo = "";
  private String image = "";
  private String image_data = "";
  private String thumb = "";

  /**
   * getId.
   * @return id.
   */
  public String getId() {
    return id;
  }

  /**
   * setId.
   *
   * @param id id.
   */
  public void setId(String id) {
    this.id = id;
  }

  public String getTipo() {
    return tipo;
  }

  public void setTipo(String tipo) {
    this.tipo = tipo;
  }

  public String getImageData() {
    return image_data;
  }

  /**
   * setImageData.
   *
   * @param image_data image_data.
   */
  public void setImageData(String image_data) {
    this.image_data = image_data;
  }

  public String getBckColor() {
    return bckColor;
  }

  /**
   * setBckColor.
   *
   * @param bckColor bckColor.
   */
  public void setBckColor(String bckColor) {
    this.bckColor = bckColor;
  }

  public String getThumb() {
    return thumb;
  }

  public void setThumb(String thumb) {
    this.thumb = thumb;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public FieldView buildFieldView(SportType sport, FieldModel fm) throws Exception {
    // The new view takes every value from the FieldType rather than from these fields. It is drawn
    // in DEEPSKYBLUE first, and the stored background color then replaces that.
    FieldType ft = new FieldType(sport, fm, id, tipo, image, image_data, thumb);
    FieldView field = new FieldView(ft.getId(), ft.getTipo(), ft.getImage(), ft.getImageData(), ft.getThumb(), Color.DEEPSKYBLUE);
    field.setFieldType(ft);
    // bckColor must be a string that Color.web accepts, such as the one toRGBCode writes in
    // setFieldView.
    field.setBackgroundColor(Color.web(bckColor));
    return field;
  }

  /**
   * setFieldView.
   * @param field FieldView.
   */
  public void setFieldView(FieldView field) {
    id = field.getId();
    tipo = field.getTipo();
    bckColor = playbookUtils.toRGBCode(field.getColore());
    image = field.getImgPath();
    thumb = field.getThumbPath();
    // Image data is captured only for "FREE" fields. If the view has no data, the file at the
    // image path is Base64-encoded. Other field types keep whatever image_data this helper already
    // held.
    if (field.getTipo().equals("FREE")) {
      if (field.getImgData().equals("")) {
        image_data = playbookUtils.convertImageFileToBase64(image);
      } else {
        image_data = field.getImgData();
      }
    }
  }

  @Override
  public String toString() {
    return "FieldViewHelper{"
            + "id=" + id
            + ",tipo=" + tipo
            + ",image=" + image
            + ",thumb=" + thumb
            + ", bckColor=" + bckColor
            + ",image_data=" + image_data
            + '}';
  }
}
