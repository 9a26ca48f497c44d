package it.alratec.playbook.views.helpers;

import it.alratec.language.Language;
import it.alratec.playbook.models.StuffsType;
import it.alratec.playbook.views.StuffView;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Helper per il salvataggio e caricamento degli attrezzi sul campo.
 */
@XmlRootElement(name = "StuffView")
@XmlType(propOrder = {"id", "tipo", "x", "y", "rotation", "zoom", "filePath", "imageData"})
public class StuffViewHelper {

    // Shared by every instance; it encodes image files for the FROM_FILE item type.
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
    static Language language = Language.getInstance();

    // Has no initializer, so it stays null until setFilePath or setStuffView is called.
    private String filePath;

    private String image_data = "";

    private String id = "";
    private double rotation;

    private String tipo = "";
    private double x;
    private double y;
    private double zoom;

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
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImageData() {
        return this.image_data;
    }

    public void setImageData(String image_data) {
        this.image_data = image_data;
    }

    public void setImageDataFromFile(String file_image) {
        this.image_data = playbookUtils.convertImageFileToBase64(file_image);
    }

    /**
     * Imposta uno StuffViewHelper da uno StuffView
     *
     * @param stuff
     */
    public void setStuffView(StuffView stuff) {
        // The id must hold at least one '#', or vId[1] throws; only the first two parts are saved,
        // and the type is added back again in buildStuffView.
        String[] vId = stuff.getId().split("#");
        this.id = vId[0] + "#" + vId[1];
        this.tipo = stuff.getTipo();
        this.x = stuff.getLayoutX();
        this.y = stuff.getLayoutY();
        this.rotation = stuff.getPane().getRotate();
        this.zoom = stuff.getZoom();

        this.filePath = stuff.getImgPath();

        // Only FROM_FILE items store image data. An existing Base64 string is reused; otherwise
        // the file is read now, so the saved XML does not depend on the file.
        if (stuff.getTipo().equals("FROM_FILE")) {
            if (stuff.getImgData().equals("")) {
                this.image_data = playbookUtils.convertImageFileToBase64(stuff.getImgPath());
            } else {
                this.image_data = stuff.getImgData();
            }
        }
    }

    /**
     * Ritorna uno StuffView
     *
     * @return
     * @throws Exception
     */
    public StuffView buildStuffView() throws Exception {
        LogUtils.getLogger().debug("Start");
        StuffView stuff;
        // If a FROM_FILE image cannot be built, a default image with id 0 is used instead, so
        // loading goes on.
        if (this.tipo.equals("FROM_FILE")) {
            try {
                // The post-increment uses the current itemId, while the other branch
                // pre-increments it; both advance the shared counter by one.
                stuff = new StuffView(StuffView.itemId++, this.filePath, this.image_data, true, true, false, true, true);
            } catch (Exception e) {
                LogUtils.getLogger().error("Error: " + e.getMessage(), e);
                stuff = new StuffView(0, "it/alratec/images/attrezzi/x_filoverde.png", "", true, true, false, false, true);
            }
        } else {
            stuff = new StuffView(++StuffView.itemId, "it/alratec/images/attrezzi/x_filoverde.png", "", false, true, false, true, true);
        }
        //Non salvo la stringa con la traduzione nel file xml ma salvo il tipo
        StuffsType st = new StuffsType(this.tipo, this.tipo, this.filePath, this.image_data);
        stuff.setType(st);

        // This needs at least one '#' in the id. The type is appended to the id in the form
        // "a#b#tipo", and this.id is changed in place, so calling this method twice adds the type
        // twice.
        String vId[] = this.id.split("#");
        this.id = vId[0] + "#" + vId[1] + "#" + this.tipo;
        stuff.setId(this.id);
        stuff.setLayoutX(this.x);
        stuff.setLayoutY(this.y);

        //ruota
        stuff.getPane().setRotate(this.rotation);

        // The zoom is set both as the node's scale and as the stored zoom value, which
        // setStuffView reads back when the item is saved.
        stuff.setScaleX(this.zoom);
        stuff.setScaleY(this.zoom);
        stuff.setZoom(this.zoom);

        return stuff;
    }
}
