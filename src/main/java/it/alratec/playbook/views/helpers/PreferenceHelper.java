package it.alratec.playbook.views.helpers;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of the preferences XML. Each field starts with a default, so a key that is absent from a
 * loaded file keeps that default value.
 */
@XmlRootElement(name = "ROOT")
public class PreferenceHelper {

    /**
     * Empty strings mean the value is not set yet; language, sport and the diagram folder have no
     * built-in default.
     */
    private String language = "";
    private String sport = "";
    private String baseDirDiagrammi = "";
    /**
     * Theme used when the file does not name one.
     */
    private String themes = "Classic";

    //Colori squadra A
    private String colorA1 = "#ff0000";
    /**
     * Default colors for team A; the names A1 to A9 stand as they are, and each value is a hex
     * code in the "#rrggbb" form.
     */
    private String colorA2 = "#000000";
    private String colorA3 = "#ffe6cc";
    private String colorA4 = "#003399";
    private String colorA5 = "#000000";
    private String colorA6 = "#000000";
    private String colorA7 = "#000000";
    private String colorA8 = "#000000";
    private String colorA9 = "#000000";

    //Colori squadra B
    private String colorB1 = "#0000ff";
    /**
     * Default colors for team B, kept in the same "#rrggbb" form as those for team A.
     */
    private String colorB2 = "#0ff000";
    private String colorB3 = "#ffe6cc";
    private String colorB4 = "#993300";
    private String colorB5 = "#ffffff";
    private String colorB6 = "#000ff0";
    private String colorB7 = "#00ff00";
    private String colorB8 = "#ff0000";
    private String colorB9 = "#ff0000";

    //Colore campo
    private String fieldBackgroundColor = "#E74f13";

    //Colore del testo per i "Giocatori"
    private String playerTextColor = "#FF0000";

    //Colore dello sfondo del testo per i "Giocatori"
    private String playerTextBackgroundColor = "#ffffff";

    //Colore del bordo del testo per i "Giocatori"
    private String playerTextBorderColor = "#000000";

    /**
     * Default logo is a classpath resource path, not a file on disk; a value set by the user may
     * be a different kind of path.
     */
    private String paLogo = "it/alratec/images/pannello_controllo/logo_pianoallenamento.jpg";

    /**
     * @return the baseDirDiagrammi
     */
    public String getBaseDirDiagrammi() {
        return baseDirDiagrammi;
    }

    /**
     * @param baseDirDiagrammi the baseDirDiagrammi to set
     */
    public void setBaseDirDiagrammi(String baseDirDiagrammi) {
        this.baseDirDiagrammi = baseDirDiagrammi;
    }

    /**
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @param language the language to set
     */
    public void setLanguage(String language) {
        this.language = language;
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

    /**
     * @return the themes
     */
    public String getThemes() {
        return themes;
    }

    /**
     * @param themes the themes to set
     */
    public void setThemes(String themes) {
        this.themes = themes;
    }

    /**
     * @return the colorA1
     */
    public String getColorA1() {
        return colorA1;
    }

    /**
     * @param color the colorA1 to set
     */
    public void setColorA1(String color) {
        this.colorA1 = color;
    }

    /**
     * @return the colorB1
     */
    public String getColorB1() {
        return colorB1;
    }

    /**
     * @param color the colorB1 to set
     */
    public void setColorB1(String color) {
        this.colorB1 = color;
    }

    /**
     * @return the colorA2
     */
    public String getColorA2() {
        return colorA2;
    }

    /**
     * @return the colorB2
     */
    public String getColorB2() {
        return colorB2;
    }

    /**
     * @param color the colorA2 to set
     */
    public void setColorA2(String color) {
        this.colorA2 = color;
    }

    /**
     * @param color the colorB2 to set
     */
    public void setColorB2(String color) {
        this.colorB2 = color;
    }

    /**
     * @return the colorA3
     */
    public String getColorA3() {
        return colorA3;
    }

    /**
     * @param color the colorA3 to set
     */
    public void setColorA3(String color) {
        this.colorA3 = color;
    }

    /**
     * @return the colorB3
     */
    public String getColorB3() {
        return colorB3;
    }

    /**
     * @param color the colorB3 to set
     */
    public void setColorB3(String color) {
        this.colorB3 = color;
    }

    /**
     * @return the colorA4
     */
    public String getColorA4() {
        return colorA4;
    }

    /**
     * @param color the colorA4 to set
     */
    public void setColorA4(String color) {
        this.colorA4 = color;
    }

    /**
     * @return the colorB4
     */
    public String getColorB4() {
        return colorB4;
    }

    /**
     * @param color the colorB4 to set
     */
    public void setColorB4(String color) {
        this.colorB4 = color;
    }

    /**
     * @return the colorA5
     */
    public String getColorA5() {
        return colorA5;
    }

    /**
     * @param color the colorA5 to set
     */
    public void setColorA5(String color) {
        this.colorA5 = color;
    }

    /**
     * @return the colorB5
     */
    public String getColorB5() {
        return colorB5;
    }

    /**
     * @param color the colorB5 to set
     */
    public void setColorB5(String color) {
        this.colorB5 = color;
    }

    /**
     * @return the colorA6
     */
    public String getColorA6() {
        return colorA6;
    }

    /**
     * @param color the colorA6 to set
     */
    public void setColorA6(String color) {
        this.colorA6 = color;
    }

    /**
     * @return the colorB6
     */
    public String getColorB6() {
        return colorB6;
    }

    /**
     * @param color the colorB6 to set
     */
    public void setColorB6(String color) {
        this.colorB6 = color;
    }

    /**
     * @return the colorA7
     */
    public String getColorA7() {
        return colorA7;
    }

    /**
     * @param color the colorA7 to set
     */
    public void setColorA7(String color) {
        this.colorA7 = color;
    }

    /**
     * @return the colorB7
     */
    public String getColorB7() {
        return colorB7;
    }

    /**
     * @param color the colorB7 to set
     */
    public void setColorB7(String color) {
        this.colorB7 = color;
    }

    /**
     * @return the colorA8
     */
    public String getColorA8() {
        return colorA8;
    }

    /**
     * @param color the colorA8 to set
     */
    public void setColorA8(String color) {
        this.colorA8 = color;
    }

    /**
     * @return the colorB8
     */
    public String getColorB8() {
        return colorB8;
    }

    /**
     * @param color the colorB8 to set
     */
    public void setColorB8(String color) {
        this.colorB8 = color;
    }

    /**
     * @return the colorA9
     */
    public String getColorA9() {
        return colorA9;
    }

    /**
     * @param color the colorA9 to set
     */
    public void setColorA9(String color) {
        this.colorA9 = color;
    }

    /**
     * @return the colorB9
     */
    public String getColorB9() {
        return colorB9;
    }

    /**
     * @param color the colorB9 to set
     */
    public void setColorB9(String color) {
        this.colorB9 = color;
    }

    /**
     * @return the fieldBackgroundColor
     */
    public String getFieldBackgroundColor() {
        return fieldBackgroundColor;
    }

    /**
     * @param color the fieldBackgroundColor to set
     */
    public void setFieldBackgroundColor(String color) {
        this.fieldBackgroundColor = color;
    }

    /**
     * @return the playerTextColor
     */
    public String getPlayerTextColor() {
        return playerTextColor;
    }

    /**
     * @param color the playerTextColor to set
     */
    public void setPlayerTextColor(String color) {
        this.playerTextColor = color;
    }

    /**
     * @return the playerTextBackgroundColor
     */
    public String getPlayerTextBackgroundColor() {
        return playerTextBackgroundColor;
    }

    /**
     * @param color the playerTextBackgroundColor to set
     */
    public void setPlayerTextBackgroundColor(String color) {
        this.playerTextBackgroundColor = color;
    }

    /**
     * @return the playerTextBorderColor
     */
    public String getPlayerTextBorderColor() {
        return playerTextBorderColor;
    }

    /**
     * @param color the playerTextBorderColor to set
     */
    public void setPlayerTextBorderColor(String color) {
        this.playerTextBorderColor = color;
    }

    /**
     * The getter and setter names differ from the field name, so JAXB maps this property as
     * "PALogo" and not "paLogo".
     */
    public String getPALogo() {
        return this.paLogo;
    }

    public void setPALogo(String paLogo) {
        this.paLogo = paLogo;
    }

    @Override
    public String toString() {
        return "PreferenceHelper{"
                + "language=" + language
                + ", sport=" + sport
                + ", baseDirDiagrammi=" + baseDirDiagrammi
                + ", themes=" + themes
                + ", colorA1=" + colorA1
                + ", colorA2=" + colorA2
                + ", colorA3=" + colorA3
                + ", colorA4=" + colorA4
                + ", colorA5=" + colorA5
                + ", colorA6=" + colorA6
                + ", colorA7=" + colorA7
                + ", colorA8=" + colorA8
                + ", colorA9=" + colorA9
                + ", colorB1=" + colorB1
                + ", colorB2=" + colorB2
                + ", colorB3=" + colorB3
                + ", colorB4=" + colorB4
                + ", colorB5=" + colorB5
                + ", colorB6=" + colorB6
                + ", colorB7=" + colorB7
                + ", colorB8=" + colorB8
                + ", colorB9=" + colorB9
                + ", fieldBackgroundColor=" + fieldBackgroundColor
                + ", playerTextColor=" + playerTextColor
                + ", playerTextBackgroundColor=" + playerTextBackgroundColor
                + ", playerTextBorderColor=" + playerTextBorderColor
                + ", paLogo=" + paLogo
                + '}';
    }
}
