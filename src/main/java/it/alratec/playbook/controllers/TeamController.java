package it.alratec.playbook.controllers;

import it.alratec.playbook.models.PlayersType;
import it.alratec.playbook.models.TeamModel;
import it.alratec.playbook.views.PlayerView;
import it.alratec.sport.SportType;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.paint.Paint;

/**
 * Controller for the players of a team; the sport chosen at construction is passed to the model.
 */
public class TeamController  extends AbstractBasketController {

	/**
	 * Public flag that nothing in the program reads or changes.
	 */
	public boolean drawMovimento = false;
	
	/**
	 * @param sport
	 * @param playerList
	 */
	public TeamController(SportType sport, ObservableList<Node> playerList) {
		super();
		// The model wraps the given node list, so players added through it are shown in that list.
		this.model = new TeamModel(sport, playerList);		
	}	
	
	/**
	 * @return the teamModel
	 */
	public TeamModel getTeamModel() {
		return (TeamModel) model;
	}

	/**
	 * @param teamModel the teamModel to set
	 */
	public void setTeamModel(TeamModel teamModel) {
		this.model = teamModel;
	}

	/**
	 * @param selectedPlayers
	 * @param type
	 * @param tipoMaglia
	 * @param color
	 * @param colorCalzino
	 * @param colorStrisce
	 * @throws Exception 
	 */
	public void playerModify(ObservableList<String> selectedPlayers, PlayersType type,
			String tipoMaglia, Paint color, Paint colorManica, Paint colorCalzino, Paint colorStrisce, Paint color5, Paint color6, Paint color7, Paint color8, Paint color9) throws Exception {
		// Colours are set before the type for each player, the same order used in playerAdd.
		for (String playerId : selectedPlayers) {
			// Each id is looked up twice per iteration; an unknown id fails in the same way on
			// both lookups.
			getTeamModel().getPlayerViewByID(playerId).setColor(tipoMaglia, color, colorManica, colorCalzino, colorStrisce, color5, color6, color7, color8, color9);
			getTeamModel().getPlayerViewByID(playerId).setType(type, tipoMaglia);
		}
		
		// The model is updated after every view has been changed, so it sees the new colours and
		// type.
		getTeamModel().playerModify(selectedPlayers, type);
	}

	/**
	 * Applica la curva
	 * 
	 * @param selectedPlayers
	 */
	public void applyCurva(ObservableList<String> selectedPlayers) {
		for (String playerId : selectedPlayers) {
			// Turning editing off fixes the curve in place; this assumes every selected player
			// already has a movement with a curve.
			getTeamModel().getPlayerViewByID(playerId).getMov().getCurva().setEditingModeON(false);
		}
	}

	/**
	 * Aggiunge un giocatore
	 * 
	 * @param type
	 * @param tipoMaglia
	 * @param color
	 * @param colorManica 
	 * @param colorCalzino
	 * @param colorStrisce
	 * @param color5 
	 * @param color6 
	 * @param color7 
	 * @param color8 
	 * @param color9 
	 * @throws Exception 
	 */
	public PlayerView playerAdd(PlayersType type,
			String tipoMaglia, Paint color, Paint colorManica, Paint colorCalzino, Paint colorStrisce, Paint color5, Paint color6, Paint color7, Paint color8, Paint color9) throws Exception {
		
		// The shared static counter is read, then incremented, so every added player gets its own
		// id within this run.
		PlayerView playerView = new PlayerView(PlayerView.itemId++, type, tipoMaglia);
		playerView.setColor(tipoMaglia, color, colorManica, colorCalzino, colorStrisce, color5, color6, color7, color8, color9);
		// setType comes after setColor, probably so the chosen shirt type is drawn with colours
		// already set.
		playerView.setType(type, tipoMaglia);
		
		// The view is added to the model only once it is fully set up, and the same instance is
		// returned to the caller.
		getTeamModel().playerAdd(playerView);
		
		return playerView;
	}	

	/**
	 * Disegna una punta
	 * 
	 * @param selectedPlayers elenco dei giocatori selezionati
	 * @throws Exception 
	 */
	public void disegnaPunta(ObservableList<String> selectedPlayers) throws Exception {
		getTeamModel().disegnaPunta(selectedPlayers);
	}
	
	/**
	 * Disegna la rimozione di una punta 
	 * 
	 * @param selectedPlayers elenco dei giocatori selezionati
	 */
	public void disegnaNoPunta(ObservableList<String> selectedPlayers) {
		getTeamModel().disegnaNoPunta(selectedPlayers);
	}

	/**
	 * Disegna la punta in difesa
	 * 
	 * @param selectedPlayers elenco dei giocatori selezionati
	 * @throws Exception 
	 */
	public void disegnaPuntaDifesa(ObservableList<String> selectedPlayers) throws Exception {
		getTeamModel().disegnaPuntaDifesa(selectedPlayers);
	}
	
	/**
	 * Disegna il blocco
	 * 
	 * @param selectedPlayers elenco dei giocatori selezionati
	 * @throws Exception 
	 */
	public void disegnaBlocco(ObservableList<String> selectedPlayers) throws Exception {
		getTeamModel().disegnaBlocco(selectedPlayers);
	}
	
	/**
	 * Disegna il passaggio
	 * 
	 * @param selectedPlayers elenco dei giocatori selezionati
	 */
	public void setPassaggio(ObservableList<String> selectedPlayers) {
		getTeamModel().setPassaggio(selectedPlayers);
	}
	
	/**
	 * Disegna il tiro
	 * 
	 * @param selectedPlayers elenco dei giocatori selezionati
	 */
	public void setTiro(ObservableList<String> selectedPlayers) {
		getTeamModel().setTiro(selectedPlayers);
	}
	
	/**
	 * Disegna lo spostamento
	 * 
	 * @param selectedPlayers elenco dei giocatori selezionati
	 */
	public void setSpostamentoRosso(ObservableList<String> selectedPlayers) {
		getTeamModel().setSpostamentoRosso(selectedPlayers);
	}

	/**
	 * Elimina i giocatori selezionati
	 * 
	 * @param selectedPlayers l'elenco dei giocatori da eliminare
	 */
	public void playerDelete(ObservableList<String> selectedPlayers) {
		getTeamModel().playerDelete(selectedPlayers);
	}

	/**
	 * Elimina tutti i giocatori della squadra
	 */
	public void deleteAllTeamPlayer() {
		getTeamModel().deleteAllTeamPlayer();
	}
		
}
