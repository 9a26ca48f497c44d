/*
 * Keeps the equipment and text overlays placed on the board, and builds the catalogue of available
 * equipment. getStuffTypeList merges generic and sport-specific images into sorted StuffsType
 * entries. Placed nodes share one node list. Each node's id has the form stuff#NN#type or
 * text#NN#..., and that id is also recorded in a matching id list kept in descending order.
 * addStuff and addText pick the lowest free slot NN by scanning the node list through
 * getStuffViewByID. The delete methods remove an item from both the node list and its id list.
 */
package it.alratec.playbook.models;

import it.alratec.language.Language;
import it.alratec.playbook.views.AbstractBasketView;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.StuffView;
import it.alratec.sport.SportType;
import it.alratec.utils.FileUtils;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;

/**
Model per gli strumenti di allenamento
 **/
public  class StuffModel extends AbstractBasketModel {

	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	private	ObservableList<StuffsType>	stuffTypeList = FXCollections.observableArrayList();
	/**
	 * Ids of placed stuff views, re-sorted after each add so index 0 holds the highest slot.
	 */
	private	ObservableList<String>	stuffViewIDList;
	private	ObservableList<String>	stuffViewTEXTIDList;
	/**
	 * Holds both stuff and text nodes, told apart by id prefix; this is the list the slot search
	 * scans.
	 */
	private ObservableList<Node> stuffViewList = FXCollections.observableArrayList();

	public ObservableList<String> getStuffViewTEXTIDList() {
		return stuffViewTEXTIDList;
	}

	public void setStuffViewTEXTIDList(ObservableList<String> stuffViewTEXTIDList) {
		this.stuffViewTEXTIDList = stuffViewTEXTIDList;
	}

	public ObservableList<Node> getStuffViewList() {
		return stuffViewList;
	}

	public void setStuffViewList(ObservableList<Node> stuffViewList) {
		this.stuffViewList = stuffViewList;
	}

	public ObservableList<String> getStuffViewIDList() {
		return stuffViewIDList;
	}

	public void setStuffViewIDList(ObservableList<String> stuffViewIDList) {
		this.stuffViewIDList = stuffViewIDList;
	}

	public StuffModel() {
		this.stuffViewIDList = FXCollections.observableArrayList();
		this.stuffViewTEXTIDList = FXCollections.observableArrayList();
	}

	/**
	 * Caricamento strumenti da file
	 * @throws Exception
	 */
	 public ObservableList<StuffsType> getStuffTypeList(SportType sport) throws Exception {
		LogUtils.getLogger().debug("Sport:"+sport.getId());

		FileUtils fu = new FileUtils();
		StuffsType[] ftA = null;
		Vector<StuffsType> ftV = null;
		
		//caricamento dei dati generali (da root)
		String[] attrezzi_generali = fu.load("it/alratec/images/attrezzi/");
		//creo hashtable da le url delle immagini campi
		int c =0;
		// Keyed by file name without extension, so a name already taken by a generic image wins
		// over the sport folder. Each file name needs a dot, or substring throws
		// StringIndexOutOfBoundsException.
		Hashtable<String,String> attrezziHT = new Hashtable<String,String>();
		for (int i = 0; i < attrezzi_generali.length; i++) {
			String descCampo=attrezzi_generali[i].substring(0,attrezzi_generali[i].lastIndexOf("."));
			attrezziHT.put(descCampo,"it/alratec/images/attrezzi/"+attrezzi_generali[i]);
			// c counts insertions and sizes the key array below.
			c++;
		}

		//gli attrezzi legati allo sport, aggiunti solo se non gia' presenti tra quelli generali
		String Folder = "it/alratec/images/"+sport.getId()+"/300dpi/attrezzi/";
		String[] attrezzi = fu.load(Folder);
		for (int i = 0; i < attrezzi.length; i++) {
			String descCampo=attrezzi[i].substring(0,attrezzi[i].lastIndexOf("."));
			if (attrezziHT.get(descCampo)==null) {
				attrezziHT.put(descCampo,Folder+attrezzi[i]);
				c++;
			}
			else
				LogUtils.getLogger().debug("Stuff presente: "+ descCampo);
		}

		//da hashtable ad array
		Enumeration<String> k = attrezziHT.keys();
		String[] attrezzi_totali = new String[c];
		int j =0;
		while(k.hasMoreElements()) {
			attrezzi_totali[j]= k.nextElement();
			j++;
		}
		// Example: generic palla.png plus sport palla.png and cono.png give the keys cono (sport
		// path) and palla (generic path), sorted to [cono, palla].
		Arrays.sort(attrezzi_totali);

		//si costruisce il vettore degli strumenti di allenamento
		ftV = new Vector<StuffsType>();
		for (int i = 0; i < attrezzi_totali.length; i++) {

			String descCampo=attrezzi_totali[i];
			// The label comes from the language key StuffView.<name>, and image data is left
			// empty.
			StuffsType ft = new StuffsType(descCampo,
											l.getProp(playbookUtils.getLanguage(),"StuffView."+descCampo),
											attrezziHT.get(descCampo),
											"");
			ftV.add(ft);
		}
		//conversione in array fisso
		ftA = new StuffsType[ftV.size()];
		ftA = ftV.toArray(ftA);
		stuffTypeList = FXCollections.observableArrayList(ftA);

		return stuffTypeList;
	} // getStuffTypeList

	/**
	 *
	 * - Costruttore per la creazione di un Model con stuffViewList
	 */
	public StuffModel(ObservableList<Node> nodeList){
		// this() runs first to create both id lists. The given node list is then adopted as the
		// shared list, so nodes added here appear in the caller's list.
		this();
		stuffViewList = nodeList;
	}

	/**
	 * Aggiungere una stuffView in stuffModel
	 * @param stuffView
	 */
	public void addStuff(StuffView stuffView) {

		// The id is chosen while the view is not yet in the node list, so the slot search sees
		// only views already placed.
		stuffView.setId(findStuffId(stuffViewIDList, stuffView.getTipo()));

		stuffViewList.addAll(stuffView);
		stuffView.toFront();
		// After adding, the id list is sorted in reverse string order, e.g. [stuff#01#a,
		// stuff#02#b] becomes [stuff#02#b, stuff#01#a].
		stuffViewIDList.addAll(stuffView.getId());
		// Ordinare dall'ultimo al piu' obsoleto
		FXCollections.sort(stuffViewIDList, Comparator.reverseOrder());
	}

	/**
	 * Lavora tipo folder: confronta solo le prime due parti dell'id
	 * @param stuffID
	 */
	public AbstractBasketView getStuffViewByID(String stuffID) {
		String[] vId;

		// Ids are compared only on their first two #-parts, so stuff#03#cono finds a node with id
		// stuff#03#palla. An argument with no # throws ArrayIndexOutOfBoundsException on vId[1].
		vId = stuffID.split("#");
		if (stuffViewList!=null && stuffID!=null) {
			stuffID=vId[0]+"#"+vId[1];
			for (Node item : stuffViewList) {

				if (item.getId()!=null) {
					vId = item.getId().split("#");
					// Node ids with fewer than two parts are skipped.
					if (item.getId()!=null && vId.length>1) {
						String id=vId[0]+"#"+ vId[1];
						if (id.equals(stuffID)) {
							return  (AbstractBasketView ) item;
						}
					}
				}
			} //for list
		}
		return null;
	}


	/**
	 * Ricerca per id esatto
	 * @param stuffID
	 */
	public PlayerViewText getStuffPlayerTextViewByID(final String stuffID) {

		if (stuffViewList!=null && stuffID!=null) {
			for (Node item : stuffViewList) {

				// Matching here uses the full id, including the text part.
				if (item.getId()!=null && item.getId().equals(stuffID)) {
					return   (PlayerViewText) item;
				}
			} //for list
		}
		return null;
	}



	/**
	 * ! Da rivedere
	 * @param stuffID
	 */
	public PlayerViewText  setStuffPlayerTextViewByID (String stuffID, PlayerViewText playerViewText) {

		if (stuffViewList!=null && stuffID!=null) {
			for (Node item : stuffViewList) {

				if (item.getId()!=null && item.getId().equals(stuffID)) {
					item = playerViewText;
				}
			} //for list
		}
		return null;
	}

	/**
	 * Cancellazione stuff
	 * @param selectedStuff
	 */
	public void deleteStuff(ObservableList<String> selectedStuff) {

		LogUtils.getLogger().debug("Start - selectedStuff: "+selectedStuff);
		try {
			// Only the first selected id is used. An empty selection, or an id with no matching
			// view (giving null below), throws; the exception is caught, logged and shown in an
			// error box.
			String stuffID = selectedStuff.get(0);

			///Find Stuff by id
			StuffView stuff = (StuffView)getStuffViewByID(stuffID);
			stuffViewIDList.remove(stuff.getId());
			stuffViewList.remove(stuff);
			
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: "+e.getMessage(), e);
			LogUtils.getAlertErrorBox("deleteStuff","Errore nell'applicazione.",e);
		}
	}


	/**
	 * Cancellazione player-testo
	 * @param selectedStuff
	 */
	public void deletePlayerTextStuff(ObservableList<String> selectedStuff) {

		LogUtils.getLogger().debug("Start - selectedStuff: "+selectedStuff);
		try {
			String stuffID = selectedStuff.get(0);

			// Exact-id lookup; a missing text gives null and ends in the catch below.
			PlayerViewText textStuff = getStuffPlayerTextViewByID(stuffID);
			stuffViewTEXTIDList.remove(textStuff.getId());
			stuffViewList.remove(textStuff);

		} catch (Exception e) {
			LogUtils.getLogger().error("Error: "+e.getMessage(), e);						
			LogUtils.getAlertErrorBox("deleteStuff","Errore nell'applicazione.",e);
		}

	} //deletePlayerTextStuff

	/**
	 * Cancellazione di tutti i testi
	 */
	public void deleteAllTextStuff() {
		LogUtils.getLogger().debug("Start");
		ArrayList<Node> toDelete = new ArrayList<Node>();

		// Matching nodes are gathered first and removed in a second loop, since removing while
		// iterating the list would throw ConcurrentModificationException.
		for (Node item : stuffViewList) {
			if (item.getId()!=null && item.getId().startsWith("text#")) {
				toDelete.add(item);
			}
		} //for list
		for(Node nodetoDelete : toDelete) {
			stuffViewList.remove(nodetoDelete);
		}
		// The whole text id list is cleared, matching the removal of every text# node.
		if (stuffViewTEXTIDList!=null)
			stuffViewTEXTIDList.clear();

	}

	public void deleteAllStuffView() {
		try {
			ArrayList<Node> toDelete = new ArrayList<Node>();

			// Same two-pass removal for stuff# nodes. Failures are only logged, without an error
			// box.
			for (Node item : stuffViewList) {
				if (item.getId()!=null && item.getId().startsWith("stuff#")) {
					toDelete.add(item);
				}
			} //for list
			for(Node nodetoDelete : toDelete) {
				stuffViewList.remove(nodetoDelete);
			}
			if (stuffViewIDList!=null)
				stuffViewIDList.clear();
		} catch (Exception e) {
			
			LogUtils.getLogger().error("Error: "+e.getMessage(), e);			
		}
		
	}
	/**
	 * Aggiungere una playerText in stuffModel
	 * @param playerText
	 */
	public void addText(PlayerViewText playerText) {
		// Same slot scheme as addStuff with a text# prefix. The id ends with the text and the
		// pedice joined by a space.
		playerText.setId(findPlayerTextId(stuffViewTEXTIDList, playerText.getTesto(), playerText.getPedice()));
		stuffViewList.addAll(playerText);
		stuffViewTEXTIDList.addAll(playerText.getId());
		FXCollections.sort(stuffViewTEXTIDList, Comparator.reverseOrder());
	}

	private String findPlayerTextId(ObservableList<String> observableList, String text, String pedice) {
		String minimo = "";

		// Same slot search as findStuffId, over text# prefixes.
		for (int i=1;i<=100;i++) {

			if (i<=9)
				minimo="text#0"+Integer.toString(i);
			else
				minimo="text#"+Integer.toString(i);
			if (getStuffViewByID(minimo)==null)
				return minimo+"#"+text+" "+pedice;
		}
		return minimo+"#"+text+" "+pedice;
	}


	/**
	 * //--------------------------------
	 * //Metodi assistenti agli stuffView
	 * //--------------------------------
	 */
	private String findStuffId(ObservableList<String> observableList, String tipo) {
		String minimo = "";

		// Tries slots 1 to 100, zero-padded below 10 so that slots 1 to 99 sort numerically as
		// strings. It returns the first slot whose stuff#NN prefix no node uses. Example: with
		// stuff#01 and stuff#03 placed, the result is stuff#02#type. If all slots are taken, slot
		// 100 is returned anyway.
		for (int i=1;i<=100;i++) {

			if (i<=9)
				minimo="stuff#0"+Integer.toString(i);
			else
				minimo="stuff#"+Integer.toString(i);
			if (getStuffViewByID(minimo)==null)
				return minimo+"#"+tipo;
		}
		return minimo+"#"+tipo;
	}


} //@StuffModel
