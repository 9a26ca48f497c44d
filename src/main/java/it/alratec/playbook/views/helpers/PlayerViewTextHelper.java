package it.alratec.playbook.views.helpers;

import it.alratec.playbook.models.PlayersTextType;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.utils.PlaybookUtils;

import javafx.scene.paint.Color;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Helper per il salvataggio e caricamento dei testi sul campo.
 */
@XmlRootElement(name = "PlayerViewText")
@XmlType(propOrder = {"id", "tipo", "testo", "pedice", "colorBackground", "colorText", "colorBorder", "x", "y", "rotation", "zoom", "colorStr"})
public class PlayerViewTextHelper {

    // Shared by every instance; it converts Color values to the string codes written to the XML.
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();

    private String colorBackground = "";
    private String colorStr = "";
    private String colorText = "";
    private String colorBorder = "";
    private String id = "";
    private String pedice = "";
    private double rotation;
    private String testo = "";
    private String tipo = "";
    private double x;
    private double y;
    private double zoom;

    /**
     * @return the testo
     */
    public String getTesto() {
        return testo;
    }

    /**
     * @param testo the testo to set
     */
    public void setTesto(String testo) {
        this.testo = testo;
    }

    /**
     * @return the pedice
     */
    public String getPedice() {
        return pedice;
    }

    /**
     * @param pedice the pedice to set
     */
    public void setPedice(String pedice) {
        this.pedice = pedice;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the tipo
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    /**
     * @return the x
     */
    public double getX() {
        return x;
    }

    /**
     * @param x the x to set
     */
    public void setX(double x) {
        this.x = x;
    }

    /**
     * @return the y
     */
    public double getY() {
        return y;
    }

    /**
     * @param y the y to set
     */
    public void setY(double y) {
        this.y = y;
    }

    /**
     * @return the rotation
     */
    public double getRotation() {
        return rotation;
    }

    /**
     * @param rotation the rotation to set
     */
    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    /**
     * @return the zoom
     */
    public double getZoom() {
        return zoom;
    }

    /**
     * @param zoom the zoom to set
     */
    public void setZoom(double zoom) {
        this.zoom = zoom;
    }

    /**
     * @return the colorBackground
     */
    public String getColorBackground() {
        return colorBackground;
    }

    /**
     * @param colorBackground the colorBackground to set
     */
    public void setColorBackground(String colorBackground) {
        this.colorBackground = colorBackground;
    }

    /**
     * @return the colorStr
     */
    public String getColorStr() {
        return colorStr;
    }

    /**
     * @param colorStr the colorStr to set
     */
    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    /**
     * @return the colorBorder
     */
    public String getColorBorder() {
        return colorBorder;
    }

    /**
     * @param colorBorder the colorBorder to set
     */
    public void setColorBorder(String colorBorder) {
        this.colorBorder = colorBorder;
    }

    /**
     * @return the colorText
     */
    public String getColorText() {
        return colorText;
    }

    /**
     * @param colorText the colorText to set
     */
    public void setColorText(String colorText) {
        this.colorText = colorText;
    }

    /**
     * Imposta un PlayerViewTextHelper da un PlayerViewText
     *
     * @param playerViewText
     */
    public void setPlayerViewText(PlayerViewText playerViewText) {
        // The id must hold at least one '#', or reading vId[1] throws
        // ArrayIndexOutOfBoundsException; only the first two parts are kept, so "a#b#T" is saved
        // as "a#b".
        String[] vId = playerViewText.getId().split("#");
        this.id = vId[0] + "#" + vId[1];
        this.tipo = playerViewText.getTipo();
        // A missing background, border or text color is saved as white rather than left empty, so
        // the file always holds a color code for each of the three.
        if (playerViewText.getBackgroundColor() == null) {
            this.colorBackground = playbookUtils.toRGBCode(Color.WHITE);
        } else {
            this.colorBackground = playerViewText.getBackgroundColor().toString();
        }
        if (playerViewText.getBorderColor() == null) {
            this.colorBorder = playbookUtils.toRGBCode(Color.WHITE);
        } else {
            this.colorBorder = playbookUtils.toRGBCode(playerViewText.getBorderColor());
        }
        if (playerViewText.getTextColor() == null) {
            this.colorText = playbookUtils.toRGBCode(Color.WHITE);
        } else {
            this.colorText = playbookUtils.toRGBCode(playerViewText.getTextColor());
        }
        this.x = playerViewText.getLayoutX();
        this.y = playerViewText.getLayoutY();
        this.testo = playerViewText.getTesto();
        this.pedice = playerViewText.getPedice();
        // Rotation is read from the inner pane, not from the node itself, because
        // buildPlayerViewText applies it back to that same pane.
        this.rotation = playerViewText.getPane().getRotate();
        this.zoom = playerViewText.getZoom();
    }

    /**
     * Restituisce un PlayerViewText costruito con le informazioni contenute
     * nell'helper
     *
     * @return
     */
    public PlayerViewText buildPlayerViewText() {
        PlayerViewText playerViewText = null;
        // An empty or null color would make Color.web fail, so each one falls back to black before
        // the view is built.
        if (this.colorText == null || this.colorText.isEmpty()) {
            this.colorText = "#000000";
        }
        if (this.colorBackground == null || this.colorBackground.isEmpty()) {
            // A file that has colorStr but no colorBackground takes colorStr as its background;
            // colorStr is then cleared so that saving again does not write both values.
            if (this.colorStr != null && !this.colorStr.isEmpty()) {
                this.colorBackground = this.colorStr;
                this.colorStr = "";
            } else {
                this.colorBackground = "#000000";
            }
        }
        if (this.colorBorder == null || this.colorBorder.isEmpty()) {
            this.colorBorder = "#000000";
        }
        // The saved tipo is used as both arguments of PlayersTextType, so a loaded text carries
        // its type key and not a translated label.
        PlayersTextType playersTextType = new PlayersTextType(this.tipo, this.tipo);
        // The view is built at 0,0 and moved afterwards; zoom is passed to the constructor and
        // also applied through applyScale.
        playerViewText = new PlayerViewText(playersTextType, this.testo, this.pedice, 0, 0, Color.web(this.colorText), Color.web(this.colorBackground), this.zoom, Color.web(this.colorBorder));
        playerViewText.applyScale(this.zoom);
        playerViewText.setLayoutX(this.x);
        playerViewText.setLayoutY(this.y);

        //ruota
        playerViewText.getPane().setRotate(this.rotation);

        return playerViewText;
    }

    @Override
    public String toString() {
        return "PlayerViewTextHelper{"
                + "id=" + id
                + ", tipo=" + tipo
                + ", testo=" + testo
                + ", colorBackground=" + colorBackground
                + ", colorText=" + colorText
                + ", colorBorder=" + colorBorder
                + ", pedice=" + pedice
                + ", x=" + x
                + ", y=" + y
                + ", rotation=" + rotation
                + ", zoom=" + zoom
                + '}';
    }
}
