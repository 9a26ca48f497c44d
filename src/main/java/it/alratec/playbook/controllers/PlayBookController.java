package it.alratec.playbook.controllers;

import it.alratec.playbook.models.PianoAllenamentoType;
import it.alratec.playbook.models.PlayBookModel;
import it.alratec.playbook.views.PlayBookView;
import it.alratec.utils.PlaybookUtils;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.paint.Paint;

/**
 * Thin controller: every call below is forwarded to the PlayBookModel held in the shared model
 * field.
 */
public class PlayBookController extends AbstractBasketController {

	/**
	 * One shared utilities instance for all controllers of this class, taken once when the class
	 * loads.
	 */
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	
	/**
	 * @param stuffList
	 * @throws Exception
	 */
	public PlayBookController(ObservableList<Node> stuffList) throws Exception  {
		super();
		// The model receives the scene node list, so adding or removing elements through it
		// changes what is shown.
		this.model = new PlayBookModel(stuffList);
	}	
	
	/**
	 * @return the playBookModel
	 */
	public PlayBookModel getPlayBookModel() {
		// Cast of the shared field; a ClassCastException here means setModel-style code stored
		// another model type.
		return (PlayBookModel) model;
	}

	/**
	 * @param playBookModel the playBookModel to set
	 */
	public void setPlayBookModel(PlayBookModel playBookModel) {
		this.model = playBookModel;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return getPlayBookModel().getLogo();
	}

	/**
	 * @param logo the logo to set
	 */
	public void setLogo(String logo) {
		getPlayBookModel().setLogo(logo);
	}

	/**
	 * @return the logoData
	 */
	public String getLogoData() {
		return getPlayBookModel().getLogoData();
	}

	/**
	 * @param logoData the logoData to set
	 */
	public void setLogoData(String logoData) {
		getPlayBookModel().setLogoData(logoData);
	}
	
	/**
	 * @param logoFile the image file whose Base64 content becomes the logoData
	 */
	public void setLogoDataFromFile(String logoFile) {
		// The file is converted to Base64 text before being stored, so logoData holds encoded
		// image content, not a path.
		getPlayBookModel().setLogoData(playbookUtils.convertImageFileToBase64(logoFile));
	}

	/**
	 * @return the listMinuti
	 */
	public ArrayList<String> getListMinuti() {
		// The returned list is whatever the model gives back; changes made to it by the caller may
		// affect the model.
		return getPlayBookModel().getListMinuti();
	}

	/**
	 * @return the listDescrizione
	 */
	public ArrayList<String> getListDescrizioni() {
		return getPlayBookModel().getListDescrizioni();
	}

	/**
	 * @return the listImmaginiStep
	 */
	public ArrayList<String> getListImmaginiStep() {
		return getPlayBookModel().getListImmaginiStep();
	}		
	
	/**
	 * @return the listImmaginiStepData
	 */
	public ArrayList<String> getListImageDataStep() {
		return getPlayBookModel().getListImageDataStep();
	}
	
	/**
	 * Inizializza la lista minuti
	 */
	public void inizializzaListaMinuti() {
		getPlayBookModel().inizializzaListaMinuti();
	}

	/**
	 * Inizializza la lista descrizioni
	 */
	public void inizializzaListaDescrizioni() {
		getPlayBookModel().inizializzaListaDescrizioni();
	}

	/**
	 * Inizializza la Tabella
	 */
	public void inizializzaTable() {
		getPlayBookModel().inizializzaTable();
	}

	/**
	 * Inizializza la lista immagini Step
	 */
	public void inizializzaListaImmaginiStep() {
		getPlayBookModel().inizializzaListaImmaginiStep();
	}
	
	/**
	 * Restituisce il playBookView
	 * 
	 * @return il playBookView
	 */
	public PlayBookView getPlayBookView() {
		// The view is owned by the model rather than by this controller, unlike FieldController,
		// which keeps its own view.
		return getPlayBookModel().getPlayBookView();
	}
	
	/**
	 * Imposta il playBookView
	 * 
	 * @param playBookView il playBookView da impostare
	 */
	public void setPlayBookView(PlayBookView playBookView) {
		getPlayBookModel().setPlayBookView(playBookView);
	}
	
	/**
	 * Imposta il tipo dell'allenamento
	 * 
	 * @param tipo il tipo dell'allenamento da impostare
	 * @throws Exception
	 */
	public void setTipo(PianoAllenamentoType tipo) throws Exception {
		getPlayBookModel().setTipo(tipo);
	}

	/**
	 * Imposta il colore di sfondo dell'allenamento
	 * 
	 * @param color il colore da impostare
	 */
	public void setBackgroundColor(Paint color) {
		getPlayBookModel().setBackgroundColor(color);
	}
	
	/**
	 * Steps are identified by their progressive number as a string, the same key passed to
	 * addStepImage.
	 */
	public void removeStuffStep(String numeroProgressivo) {
		getPlayBookModel().removeStuffStep(numeroProgressivo);
	}
	
	/**
	 * Aggiunge un'immagine alla playBook
	 * 
	 * @param image_path il path dell'immagine da aggiungere
	 * @throws Exception
	 */
	public void addStepImage(String image_path, String data, String numeroProgressivo) throws Exception {
		// numeroProgressivo is the key later used by removeStuffStep to take this step image away.
		getPlayBookModel().addStepImage(image_path, data, numeroProgressivo);
	}

	/**
	 * Aggiunge il logo da file
	 * 
	 * @param image_path
	 * @param data
	 * @throws Exception
	 */
	public void addLogoFromFile(String image_path, String data) throws Exception {
		getPlayBookModel().addLogoFromFile(image_path, data);
	}

	/**
	 * Rimuove il logo 
	 */
	public void removeLogo() {
		// The logo is removed by this fixed identifier, so the model must register the logo under
		// the same id.
		getPlayBookModel().removeStuff(PlayBookModel.ID_PREFIX_PA_LOGO);
	}

	/**
	 * Rimuove tutti gli elementi
	 */
	public void removeAll() {
		getPlayBookModel().removeAll();
	}

	public void removeTableHeader() {
		getPlayBookModel().removeTableHeader();
	}

	public void removeMinuti() {
		getPlayBookModel().removeMinuti();
	}
	
	public void removeDescrizioni() {
		getPlayBookModel().removeDescrizioni();
	}

	/**
	 * @return the minutiView
	 */
	public Label getMinutiView() {
		return getPlayBookModel().getMinutiView();
	}

	/**
	 * @return the descrizioniView
	 */
	public Label getDescrizioniView() {
		return getPlayBookModel().getDescrizioniView();
	}

	public void addTableMinuti(String numeroS, String minutiS) {
		getPlayBookModel().addTableMinuti(numeroS, minutiS);
	}

	public void addTableDescrizione(String esercizio, String testo) {
		getPlayBookModel().addTableDescrizione(esercizio, testo);
	}

	public void addTitleMin() {
		getPlayBookModel().addTitleMin();
	}

	public void addTitleDescrizione() {
		getPlayBookModel().addTitleDescrizione();
	}

	public void addData(String testo) {		
		getPlayBookModel().addData(testo);
	}

	public void removeData() {
		getPlayBookModel().removeData();
	}

	public void addObiettivo(String testo) {
		getPlayBookModel().addObiettivo(testo);
	}

	public void addOrario(String testo) {
		getPlayBookModel().addOrario(testo);
	}

	public void removeObiettivo() {
		getPlayBookModel().removeObiettivo();
	}

	/**
	 * Forwards the index straight to the model; its meaning and valid range are set by
	 * updateNumeriStep there.
	 */
	public void updateNumeriStep(int i) {
		getPlayBookModel().updateNumeriStep(i);
	}

	public void updateTesti() {
		getPlayBookModel().updateTesti();
	}
		
}
