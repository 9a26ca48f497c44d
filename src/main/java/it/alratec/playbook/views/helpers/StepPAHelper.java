package it.alratec.playbook.views.helpers;

/**
 * Classe Helper per il salvataggio e caricamento di uno step del Piano
 * Allenamento
 */
public class StepPAHelper {

    /**
     * The no-argument constructor leaves id at 0 and every string empty instead of null, as needed
     * when a step is loaded from XML.
     */
    private int id = 0;
    private String immagine = "", minuti = "", descrizione = "", image_data = "";

    public StepPAHelper() {

    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setImmagine(int id) {
        this.id = id;
    }

    /**
     * @return the immagine
     */
    public String getImmagine() {
        return immagine;
    }

    /**
     * @param immagine the immagine to set
     */
    public void setImmagine(String immagine) {
        this.immagine = immagine;
    }

    /**
     * @return the descrizione
     */
    public String getDescrizione() {
        return descrizione;
    }

    /**
     * @param descrizione the descrizione to set
     */
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * @return the minuti
     */
    public String getMinuti() {
        return minuti;
    }

    /**
     * @param minuti the minuti to set
     */
    public void setMinuti(String minuti) {
        this.minuti = minuti;
    }

    /**
     * @return the image_data
     */
    public String getImageData() {
        return image_data;
    }

    /**
     * @param image_data the image_data to set
     */
    public void setImageData(String image_data) {
        this.image_data = image_data;
    }

    /**
     * Copia le informazioni di stepPA all'interno di this
     *
     * @param stepPA
     */
    public void setStepPA(StepPAHelper stepPA) {
        this.id = stepPA.id;
        this.descrizione = stepPA.descrizione;
        this.minuti = stepPA.minuti;
        this.immagine = stepPA.immagine;
        this.image_data = stepPA.image_data;
    }

    /**
     * Costruttore
     *
     * @param id
     * @param descrizione
     * @param minuti
     * @param immagine
     * @param image_data
     */
    public StepPAHelper(int id, String descrizione, String minuti, String immagine, String image_data) {
        this.id = id;
        this.descrizione = descrizione;
        this.minuti = minuti;
        this.immagine = immagine;
        this.image_data = image_data;
    }

    /**
     * Output used for logging, listing every field including the image data.
     */
    @Override
    public String toString() {
        return "StepPAHelper{"
                + "id=" + id
                + "descrizione=" + descrizione
                + ", minuti=" + minuti
                + ", immagine=" + immagine
                + ", image_data=" + image_data
                + '}';
    }
}
