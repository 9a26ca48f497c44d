/*
 * Holds the data of one step for saving to and loading from XML through JAXB. It keeps the short
 * and long descriptions, the step number and title, the type and the sport, a nested node list,
 * and fields prefixed pa_ for training-plan steps. The logo image data can be set directly, or by
 * converting an image file to Base64 through the shared utility instance. A new step starts as
 * number 1, titled "Step 1", of type "diagramma".
 */
package it.alratec.playbook.views.helpers;

import it.alratec.language.Language;
import it.alratec.utils.PlaybookUtils;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Classe Helper per il salvataggio e caricamento di uno step. Manipola step di
 * tipo diagramma o step di tipo pianoallenamento.
 */
@XmlRootElement(name = "step")
public class StepHelper {

    /**
     * Shared utility instance, used here only by setPALogoDataFromFile.
     */
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
    static Language language = Language.getInstance();

    private String descrizioneBreve = "";
    private String descrizioneEstesa = "";

    /**
     * Public field that JAXB writes under the element name "nodeList". It is initialised so a new
     * step holds a list object rather than null.
     */
    @XmlElement(name = "nodeList")
    public NodeListHelper nodeListHelper = new NodeListHelper();

    /**
     * The number and title are set independently, so changing the number leaves the title text as
     * it was.
     */
    private int numeroStep = 1;
    private String titoloStep = "Step 1";

    /**
     * Defaults to "diagramma", so a step whose XML omits the type loads as a diagram step.
     */
    private String tipo = "diagramma";

    private String sport = "";

    //PianoAllenamento
    private String pa_formato = "";
    private String pa_data = "";
    private String pa_obiettivo = "";
    private String pa_orario = "";
    private String pa_logo = "";
    /**
     * Holds Base64 image text, so the saved step carries the logo itself and not only the path
     * kept in pa_logo.
     */
    private String pa_logo_data = "";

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
     * @return the sport
     */
    public String getSport() {
        return sport;
    }

    /**
     * @param sport the sport to set
     */
    public void setSport(String sport) {
        this.sport = sport;
    }

    public String getPALogo() {
        return this.pa_logo;
    }

    public String getPALogoData() {
        return this.pa_logo_data;
    }

    public void setPALogo(String pa_logo) {
        this.pa_logo = pa_logo;
    }

    public void setPALogoData(String pa_logo_data) {
        this.pa_logo_data = pa_logo_data;
    }

    /**
     * Takes a file path, not data: it reads the image and stores its Base64 form, leaving pa_logo
     * unchanged.
     */
    public void setPALogoDataFromFile(String pa_logo) {
        this.pa_logo_data = playbookUtils.convertImageFileToBase64(pa_logo);
    }

    public String getPAFormatoPDF() {
        return this.pa_formato;
    }

    public void setPAFormatoPDF(String pa_formato) {
        this.pa_formato = pa_formato;
    }

    public String getPAData() {
        return this.pa_data;
    }

    public void setPAData(String pa_data) {
        this.pa_data = pa_data;
    }

    public String getPAObiettivo() {
        return this.pa_obiettivo;
    }

    public void setPAObiettivo(String pa_obiettivo) {
        this.pa_obiettivo = pa_obiettivo;
    }

    public String getPAOrario() {
        return this.pa_orario;
    }

    public void setPAOrario(String pa_orario) {
        this.pa_orario = pa_orario;
    }

    public String getTitoloStep() {
        return titoloStep;
    }

    public void setTitoloStep(String titoloStep) {
        this.titoloStep = titoloStep;
    }

    /**
     * @return the descrizioneBreve
     */
    public String getDescrizioneBreve() {
        return descrizioneBreve;
    }

    /**
     * @param descrizioneBreve the descrizioneBreve to set
     */
    public void setDescrizioneBreve(String descrizioneBreve) {
        this.descrizioneBreve = descrizioneBreve;
    }

    /**
     * @return the descrizioneEstesa
     */
    public String getDescrizioneEstesa() {
        return descrizioneEstesa;
    }

    /**
     * @param descrizioneEstesa the descrizioneEstesa to set
     */
    public void setDescrizioneEstesa(String descrizioneEstesa) {
        this.descrizioneEstesa = descrizioneEstesa;
    }

    /**
     * @return the numeroStep
     */
    public int getNumeroStep() {
        return numeroStep;
    }

    /**
     * @param numeroStep the numeroStep to set
     */
    public void setNumeroStep(int numeroStep) {
        this.numeroStep = numeroStep;
    }

}
