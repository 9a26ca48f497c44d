/*
 * Keeps the state of one team on a play diagram: a fixed menu of eleven movement types, a
 * catalogue of player types built from image folders, and the placed player nodes with a parallel
 * list of their string IDs. Player IDs have the form player#NN#description. Lookups compare only
 * the first two parts, so a description can change and the ID still finds its node. playerAdd
 * assigns the lowest free number and adds to both lists, while the movement methods resolve each
 * selected ID to a PlayerView and pass the work to its Movement. Labels come from the shared
 * Language and PlaybookUtils singletons.
 */
package it.alratec.playbook.models;

import it.alratec.language.Language;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.sport.SportType;
import it.alratec.utils.FileUtils;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.paint.Color;

/**
 * Classe che modella il comportameno di una squadra
 *
 */
public class TeamModel extends AbstractBasketModel {

	/**
	 * Shared by every instance; each label lookup reads the current language from playbookUtils at
	 * the moment of the call.
	 */
	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();

	private ObservableList<MovementsType> movementTypeList;
	private ObservableList<PlayersType> playersTypeList;
	/**
	 * Holds IDs in the same form as the nodes' own IDs; playerAdd keeps it in reverse sorted order
	 * and playerModify edits entries in place.
	 */
	private ObservableList<String> playersViewIDList;
	/**
	 * Initialised here so the one-argument constructor starts with an empty list; the two-argument
	 * constructor replaces it.
	 */
	private ObservableList<Node> playersViewList = FXCollections.observableArrayList();

	/**
	 * Labels are looked up with the sport type held by playbookUtils, not with the sport argument.
	 * Each entry pairs a fixed key, its translated label and an icon path.
	 */
	public TeamModel(SportType sport) {
		playersViewIDList = FXCollections.observableArrayList();

		movementTypeList = FXCollections.observableArrayList(
			new MovementsType("SPOSTAMENTO",
					l.getProp(playbookUtils.getLanguage(), "Movement.SPOSTAMENTO", playbookUtils.getSportType()),"it/alratec/images/movimenti/spostamento.png"),
			new MovementsType("PALLEGGIO",
					l.getProp(playbookUtils.getLanguage(), "Movement.PALLEGGIO", playbookUtils.getSportType()),"it/alratec/images/movimenti/palleggio.png"),
			new MovementsType("PASSAGGIO",
					l.getProp(playbookUtils.getLanguage(), "Movement.PASSAGGIO", playbookUtils.getSportType()),"it/alratec/images/movimenti/passaggio.png"),
			new MovementsType("CURVA",
					l.getProp(playbookUtils.getLanguage(), "Movement.CURVA", playbookUtils.getSportType()),"it/alratec/images/movimenti/curva.png"),
			new MovementsType("DIVISORIO",
					l.getProp(playbookUtils.getLanguage(), "Movement.DIVISORIO", playbookUtils.getSportType()),"it/alratec/images/movimenti/divisorio.png"),
			new MovementsType("BLOCCO",
					l.getProp(playbookUtils.getLanguage(), "Movement.BLOCCO", playbookUtils.getSportType()),"it/alratec/images/movimenti/blocco.png"),
			new MovementsType("BLOCCO2",
					l.getProp(playbookUtils.getLanguage(), "Movement.BLOCCO2", playbookUtils.getSportType()),"it/alratec/images/movimenti/blocco2.png"),
			new MovementsType("TIRO",
					l.getProp(playbookUtils.getLanguage(), "Movement.TIRO", playbookUtils.getSportType()),"it/alratec/images/movimenti/tiro.png"),
			new MovementsType("TRATTEGGIO",
					l.getProp(playbookUtils.getLanguage(), "Movement.TRATTEGGIO", playbookUtils.getSportType()),"it/alratec/images/movimenti/tratteggio.png"),
			new MovementsType("SPOSTAMENTO_ROSSO",
					l.getProp(playbookUtils.getLanguage(), "Movement.SPOSTAMENTO_ROSSO", playbookUtils.getSportType()),	"it/alratec/images/movimenti/spostamento_rosso.png"),
			new MovementsType("TRATTEGGIO_PUNTO",
					l.getProp(playbookUtils.getLanguage(), "Movement.TRATTEGGIO_PUNTO", playbookUtils.getSportType()),	"it/alratec/images/movimenti/tratteggio_punto.png")
			);

			// Sorts by the translated label, so the menu is alphabetical in the language it is shown in.
			FXCollections.sort(movementTypeList, Comparator.comparing(MovementsType::getTipo));

	}

	/**
	 * this(sport) runs first to build the movement menu. The caller's list then becomes the node
	 * list by reference, so players added here also appear in the caller's list.
	 */
	public TeamModel(SportType sport, ObservableList<Node> team) {
		this(sport);
		playersViewList = team;
	}

	public ObservableList<MovementsType> getMovementTypeList() {
		return movementTypeList;
	}

	public ObservableList<String> getPlayersViewIDList() {
		return playersViewIDList;
	}

	public void setPlayersViewIDList(ObservableList<String> playersViewIDList) {
		this.playersViewIDList = playersViewIDList;
	}

	/**
	 * Rebuilds the list and stores it on each call. Each file in the sport's giocatori folder
	 * becomes one entry whose key, and translation key, is the file name without its extension:
	 * ala.png gives key ala, translated for this sport. The named cases build the same folder path
	 * the default builds from sport.getId(), so every branch behaves alike. A file name without a
	 * dot makes substring(0, -1) throw.
	 */
	public ObservableList<PlayersType> getPlayersTypeList(SportType sport) {
		LogUtils.getLogger().debug("Sport:" + sport.getId());
		FileUtils fu = new FileUtils();
		String[] giocatori = null;
		Vector<PlayersType> ftV = null;
		PlayersType[] ftA = null;

		ftV = new Vector<>();
		switch(sport.getId()) {
		case "basket":
			giocatori	= fu.load("it/alratec/images/basket/300dpi/giocatori/");
			// Sorting the file names fixes the menu order regardless of the order in which fu.load
			// returns them.
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/basket/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		case "football":
			giocatori	= fu.load("it/alratec/images/football/300dpi/giocatori/");
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/football/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		case "karate":
			giocatori	= fu.load("it/alratec/images/karate/300dpi/giocatori/");
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/karate/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		case "pallavolo":
			giocatori	= fu.load("it/alratec/images/pallavolo/300dpi/giocatori/");
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/pallavolo/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		case "pallamano":
			giocatori	= fu.load("it/alratec/images/pallamano/300dpi/giocatori/");
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/pallamano/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		case "pallanuoto":
			giocatori	= fu.load("it/alratec/images/pallanuoto/300dpi/giocatori/");
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/pallanuoto/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		case "tennis":
			giocatori	= fu.load("it/alratec/images/tennis/300dpi/giocatori/");
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0,giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/tennis/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		case "rugby":
			giocatori	= fu.load("it/alratec/images/rugby/300dpi/giocatori/");
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						"it/alratec/images/rugby/300dpi/giocatori/" + giocatori[i]);
				ftV.add(ft);
			}
			break;
		default:
			String Folder="it/alratec/images/"+sport.getId()+"/300dpi/giocatori/";
			giocatori	= fu.load(Folder);
			Arrays.sort(giocatori);
			for(int i=0;i<giocatori.length;i++) {
				String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

				PlayersType ft = new PlayersType(descGiocatore,
						l.getProp(playbookUtils.getLanguage(), descGiocatore, sport),
						Folder + giocatori[i]);
				ftV.add(ft);
			}
			break;
		}
		
		//Carica giocatori standard
		String Folder="it/alratec/images/players/";
		// Standard players are appended after the sport's own and translated with the key plus
		// ".standard" and no sport.
		giocatori	= fu.load(Folder);
		Arrays.sort(giocatori);
		for(int i=0;i<giocatori.length;i++) {
			String descGiocatore = giocatori[i].substring(0, giocatori[i].lastIndexOf("."));

			PlayersType ft = new PlayersType(descGiocatore,
					l.getProp(playbookUtils.getLanguage(), descGiocatore + ".standard"),
							Folder + giocatori[i]);

			ftV.add(ft);
		}	

		// toArray fills the pre-sized array with sport entries first and standard ones after, each
		// group in file-name order.
		ftA = new PlayersType[ftV.size()];
		ftA = ftV.toArray(ftA);

		playersTypeList = FXCollections.observableArrayList(ftA);

		return playersTypeList;
	}

	public void setPlayersTypeList(ObservableList<PlayersType> playersTypeList) {
		this.playersTypeList = playersTypeList;
	}

	public ObservableList<Node> getPlayersViewList() {
		return playersViewList;
	}

	public void setPlayersViewList(ObservableList<Node> playersViewList) {
		this.playersViewList = playersViewList;
	}


	/**
	 * Tries player#01 up to player#100, padding 1 to 9 to two digits so lexical order matches
	 * numeric order up to 99. It returns the first number that no node uses, followed by "#" and
	 * the translated description. Example: with player#01 and player#02 placed it returns
	 * player#03#desc. If all hundred numbers are taken the loop ends and player#100 is returned
	 * anyway.
	 */
	private String findPlayerId(ObservableList<String> observableList, String tipoPlayer) {
		LogUtils.getLogger().debug("Start - " + tipoPlayer);

		String minimo = "";
		String desc= l.getProp(playbookUtils.getLanguage(), tipoPlayer, playbookUtils.getSportType());

		// A type containing "standard" is translated with the ".standard" key and no sport, as
		// standard entries are labelled in getPlayersTypeList.
		if (tipoPlayer.indexOf("standard") != -1)
				desc = l.getProp(playbookUtils.getLanguage(), tipoPlayer + ".standard");


		for (int i = 1; i <= 100; i++) {
			if (i <= 9)
				minimo = "player#0" + Integer.toString(i);
			else
				minimo = "player#" + Integer.toString(i);

			if (getPlayerViewByID(minimo) == null)
				return minimo + "#" + desc;
		}

		minimo = minimo + "#" + desc;
		LogUtils.getLogger().debug("End - " + minimo);
		return minimo;
	}

	public void playerAdd(PlayerView player) {
		LogUtils.getLogger().debug("Start");
		// The ID is set before the node is added, so findPlayerId only sees players already
		// placed.
		player.setId(findPlayerId(playersViewIDList, player.getTipo()));
		playersViewIDList.addAll(player.getId());
		playersViewList.addAll(player);
		// Reverse natural order puts the highest number first, e.g. player#03 before player#01.
		FXCollections.sort(playersViewIDList, Comparator.reverseOrder());
	}

	public void playerModify(ObservableList<String> selectedPlayers, PlayersType type) {
		LogUtils.getLogger().debug("Start");
		String newName="";
		ObservableList<String> itemsPlayers=FXCollections.observableArrayList();
		
		for(int i=0;i<playersViewIDList.size();i++){
			// A player counts as selected when its ID appears anywhere in the text of the selected
			// list. This is a substring match, not an element comparison. playersViewIDList and
			// the node's own ID both get the new description.
			if (selectedPlayers.toString().contains(playersViewIDList.get(i).toString() )){
				newName = playersViewIDList.get(i).toString();
				// Keeps everything up to and including the last "#" and appends type.toString(),
				// so player#02#old becomes player#02# followed by the new label.
				newName = newName.substring(0,newName.lastIndexOf("#") + 1 ) + type.toString();
				itemsPlayers.add(newName);
				// The lookup still finds the node because only player#NN is compared, even though
				// the node's ID still holds the old description.
				getPlayerViewByID(newName).setId(newName);
				playersViewIDList.set(i, newName);
			}
			else
				itemsPlayers.add(playersViewIDList.get(i));
		}		
	}

	/**
	 * Removes only the player of the first selected ID, from both lists. An empty selection shows
	 * an error box. An ID with no node leaves player null, and the exception that follows is
	 * logged and shown in an alert.
	 */
	public void playerDelete(ObservableList<String> selectedPlayers) {
		try {
			if (selectedPlayers.size() > 0) {
				LogUtils.getLogger().debug("Start player: " + selectedPlayers.get(0));
				PlayerView player = getPlayerViewByID(selectedPlayers.get(0));

				playersViewIDList.remove(player.getId());
				playersViewList.remove(player);
			}
			else 
				LogUtils.getAlertErrorBox("deleteTeamPlayer", "Nessun giocatore selezionato.", null);

		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e, e);	
			LogUtils.getAlertErrorBox("deleteTeamPlayer", "Impossibile eliminare il giocatore.", e);
		}
	}

	/**
	 * Each ID must resolve to a node, otherwise getMov throws. Movements are cleared before the
	 * node leaves the list. The ID list is cleared only after the loop, because removing from it
	 * while iterating would fail.
	 */
	public void deleteAllTeamPlayer() {

		for (String playerID: playersViewIDList) {			
			PlayerView player = getPlayerViewByID(playerID);
			if (player.getMov() != null)
				player.getMov().clearAll();
			playersViewList.remove(player);
		}

		playersViewIDList.clear();
	}
	
	/**
	 * Matches on the first two "#"-separated parts only, so player#03#a finds a node whose ID is
	 * player#03#b. An argument without "#" makes vId[1] throw. Nodes with a null ID or a single
	 * part are skipped, and a match is cast to PlayerView. Returns null when nothing matches.
	 */
	public PlayerView getPlayerViewByID(String playerID) {	
		LogUtils.getLogger().debug("Start - " + playerID);
		String id;
		String[] vId;

		vId = playerID.split("#" );
		if (playersViewList != null && playerID != null) {			
			playerID = vId[0] + "#" + vId[1];
			
			for(Node item : playersViewList) {
				if(item.getId() != null) {
					vId = item.getId().split("#" );
					if(item.getId() != null && vId.length > 1) {
						id = vId[0] + "#" + vId[1];
						if(id.equals(playerID))
							return ((PlayerView)item);
					}
				}
			}
		}
		
		return null;
	}

	/**
	 * Disegna la punta al giocatore selezionato
	 * @param selectedPlayers
	 * @throws Exception 
	 */
	public void disegnaPunta(ObservableList<String> selectedPlayers) throws Exception {
		Movement movimenti = null;
		// Each selected ID must resolve to a player with a movement, otherwise a
		// NullPointerException stops the loop after earlier players were already changed. The same
		// holds for every movement method below.
		for (String playerID: selectedPlayers) {
			movimenti = getPlayerViewByID(playerID).getMov();
			movimenti.disegnaPunta(false,false);
		}
	}

	/**
	 * Toglie la punta al giocatore selezionato
	 * @param selectedPlayers
	 */
	public void disegnaNoPunta(ObservableList<String> selectedPlayers) {

		Movement movimenti = null;


		for (String playerID: selectedPlayers) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			movimenti.disegnaNoPunta();
		}	
	}

	public void disegnaPuntaDifesa(ObservableList<String> selectedPlayers) throws Exception {
		Movement movimenti = null;


		for (String playerID: selectedPlayers) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			// Makes the same disegnaPunta(false, false) call as disegnaPunta.
			movimenti.disegnaPunta(false, false);
		}
	}

	public void disegnaBlocco(ObservableList<String> selectedPlayers) throws Exception {

		Movement movimenti = null;


		for (String playerID: selectedPlayers) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			// The first flag is true here, unlike the two arrow methods above.
			movimenti.disegnaPunta(true, false);
		}
	}

	/**
	 * Setta il movimento passaggio al giocatore selezionato
	 */
	public void setPassaggio(ObservableList<String> selectedPlayers) {

		Movement movimenti = null;

		for (String playerID: selectedPlayers) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			movimenti.setPassaggio();
		}
	}

	/**
	 * Setta il movimento spostamento al giocatore selezionato
	 */
	public void setSpostamento(ObservableList<String> selectedPlayers, Color color) {

		Movement movimenti = null;

		for (String playerID: selectedPlayers) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			// The colour is set first, so it is already on the movement when setSpostamento runs.
			movimenti.setColor(color);
			movimenti.setSpostamento("SPOSTAMENTO");
		}

	}

	public void setSpostamentoRosso(ObservableList<String> selectedPlayers) {

		Movement movimenti = null;

		for (String playerID: selectedPlayers ) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			// Takes no colour argument, unlike setSpostamento.
			movimenti.setSpostamentoRosso();
		}
	}

	/**
	 * Setta il tiro al giocatore selezionato
	 */
	public void setTiro(ObservableList<String> selectedPlayers) {

		Movement movimenti = null;

		for (String playerID: selectedPlayers) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			movimenti.setTiro();
		}
	}

	/**
	 * Setta il palleggio al giocatore selezionato
	 */
	public void setPalleggio(ObservableList<String> selectedPlayers) {

		Movement movimenti = null;

		for (String playerID: selectedPlayers) {
			movimenti = this.getPlayerViewByID(playerID).getMov();
			movimenti.setPalleggio();
		}
	}
}
