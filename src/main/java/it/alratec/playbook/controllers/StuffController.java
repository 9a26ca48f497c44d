package it.alratec.playbook.controllers;

import it.alratec.playbook.models.PlayersTextType;
import it.alratec.playbook.models.StuffModel;
import it.alratec.playbook.models.StuffsType;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.StuffView;
import it.alratec.utils.LogUtils;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * Controller delle suppellettili (stuff)
 */
public class StuffController extends AbstractBasketController {

	/**
	 * Costruisce un controller di suppellettili partendo da una lista
	 * 
	 * @param stuff lista degli oggetti di tipo Node suppellettili
	 */
	public StuffController(ObservableList<Node> stuff) {
		// The model wraps the given node list, so stuff added through it appears in that list.
		super();
		this.model = new StuffModel(stuff);
	}
	
	/**
	 * Restituisce lo stuffModel
	 * 
	 * @return lo stuffModel
	 */
	public StuffModel getStuffModel() {
		return (StuffModel) model;
	}

	/**
	 * Imposta lo stuffModel
	 * 
	 * @param stuffModel lo stuffModel da impostare
	 */
	public void setStuffModel(StuffModel stuffModel) {
		this.model = stuffModel;
	}
	
	/**
	 * Modifica i giocatori selezionati
	 * 
	 * @param selectedPlayerText elenco dei giocatori selezionati
	 * @param playerViewText oggetto di tipo {@link it.alratec.playbook.views.PlayerViewText}
	 * @throws Exception
	 */
	public void changePlayerText(ObservableList<String> selectedPlayerText, PlayerViewText playerViewText) throws Exception {
		for (String text : selectedPlayerText) {
			// Each selected text id is looked up on its own; an id with no match is handled
			// however the model lookup handles it.
			getStuffModel().getStuffPlayerTextViewByID(text).setPlayerViewText(playerViewText);
		}
	}

	/**
	 * Aggiunge le suppellettili da file
	 * 
	 * @param url url dell'immagine 
	 * @param data immagine sotto forma di stringa codificata
	 * @throws Exception
	 */
	public void addStuffFromFile(String url, String data) throws Exception {
		// The shared static counter is read, then incremented, so each new item gets a fresh id
		// within this run.
		getStuffModel().addStuff(new StuffView(StuffView.itemId++, url, data, true, true, false, true, true));
	}
	
	/**
	 * Aggiunge suppellettili di un determinato tipo ({@link it.alratec.playbook.models.StuffsType})
	 * 
	 * @param type il tipo di suppellettile da aggiungere
	 * @throws Exception
	 */
	public void addStuff(StuffsType type) throws Exception {
		// type.toString() throws NullPointerException on a null type before anything is added.
		LogUtils.getLogger().debug("Start - tipo: " + type.toString());		
		// Every typed item starts with the same default image; setType afterwards decides what it
		// becomes.
		StuffView stuff = new StuffView(StuffView.itemId++, "it/alratec/images/attrezzi/x_filoverde.png", "", true, true, false, true, true);
		stuff.setType(type);
		
		getStuffModel().addStuff(stuff);
	}
	
	/**
	 * Non esegue alcuna operazione
	 * 
	 * @param id id della suppellettile
	 */
	public void deleteStuffByID(String id) {
	}

	/**
	 * Elimina tutte le suppellettili
	 */
	public void deleteAllStuffView() {
		getStuffModel().deleteAllStuffView();
	}

	/**
	 * Elimina le suppellettili selezionate
	 * 
	 * @param selectedStuff elenco delle suppellettili selezionate
	 */
	public void deleteStuff(ObservableList<String> selectedStuff) {
		getStuffModel().deleteStuff(selectedStuff);
	}

	/**
	 * Elimina i testi dei giocatori selezionati
	 * 
	 * @param selectedStuff elenco dei giocatori selezionati
	 */
	public void deletePlayerTextStuff(ObservableList<String> selectedStuff) {
		getStuffModel().deletePlayerTextStuff(selectedStuff);
	}

	/**
	 * Aggiunge un testo 
	 * 
	 * @param playerText oggetto di tipo {@link it.alratec.playbook.views.PlayerViewText}
	 */
	public void addText(PlayerViewText playerText) {
		getStuffModel().addText(playerText);
	}
	
	/**
	 * Aggiunge un testo
	 * 
	 * @param type tipo di testo da aggiungere di tipo {@link it.alratec.playbook.models.PlayersTextType}
	 * @param testo
	 * @param pedice
	 * @param tipo
	 * @param textColor
	 * @param backgroundColor
	 * @param borderColor
	 * @param zoom
	 */
	public void addText(PlayersTextType type, String testo, String pedice, String tipo, Color textColor, Color backgroundColor, Color borderColor, double zoom) {
		// The tipo argument is not used; the text is placed at 40,120.
		getStuffModel().addText(new PlayerViewText(type, testo, pedice, 40d, 120d, textColor, backgroundColor, zoom, borderColor));
	}

	/**
	 * Elimina tutti i testi dei giocatori
	 */
	public void deleteAllTextStuff() {
		getStuffModel().deleteAllTextStuff();
	}

}
