package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.FieldController;
import it.alratec.playbook.controllers.StuffController;
import it.alratec.playbook.controllers.TeamController;
import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.models.MovementsType;
import it.alratec.playbook.views.AbstractBasketView;
import it.alratec.playbook.views.FieldView;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.StuffView;
import it.alratec.playbook.views.helpers.MovementHelper;
import it.alratec.playbook.views.helpers.NodeListHelper;
import it.alratec.playbook.views.helpers.PlayerViewHelper;
import it.alratec.playbook.views.helpers.PlayerViewTextHelper;
import it.alratec.playbook.views.helpers.StepHelper;
import it.alratec.playbook.views.helpers.StuffViewHelper;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;
import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

public class PlaybookMainController implements Initializable {

	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();

	@FXML
	public Pane pnlWorkArea;

	@FXML
	private ComboBox<MovementsType> cmbMovementType;

	@FXML
	public ComboBox<FieldType> cmbCampiTipo;

	@FXML
	public ColorPicker cmbCampiColore;

	@FXML
	private ListView<String> listViewPlayers;

	@FXML
	private Button btnMovimentiApplica;

	@FXML
	private ListView<String> listViewStuff;

	@FXML
	private Button btnMovementClearAll;

	@FXML
	private ToggleButton btnMovimentoFreeAdd;

	@FXML
	private Button btnApplyCurvaFree;

	@FXML
	private TextField txtPAObiettivo;

	@FXML
	private Tab tabEsercizio;

	public FieldController fieldController;

	public TeamController teamController;

	public StuffController stuffController;

	private Movement mov = new Movement();

	private ObservableList<String> listMovimentiID = FXCollections.observableArrayList();

	private String diagramma = "Diagramma";

	@FXML
	private ListView<String> listViewMovimenti;

	@FXML
	private Button btnMovimentoDelete;

	@FXML
	private Button btnMovementsDeseleziona;

	@FXML
	private TextArea txtStepDescrShort;

	@FXML
	private TextArea txtStepDescLong;

	@FXML
	private TextField txtStepNomeEsercizio;

	ObservableList<String> listStepNumber = FXCollections.observableArrayList("Step 1", "Step 2", "Step 3", "Step 4",
			"Step 5", "Step 6", "Step 7", "Step 8", "Step 9", "Step 10", "Step 11", "Step 12");

	@FXML
	private ComboBox<String> cmbStepNumber;

	@FXML
	private ListView<String> listViewPlayersText;

	@FXML
	private void deleteMovement(javafx.event.ActionEvent event) {
		try {
			LogUtils.getLogger().debug("Start deleteMovement");
			Movement mov = null;
			String movID = null;

			try {
				for (String id : listViewMovimenti.getSelectionModel().getSelectedItems()) {
					movID = id;
					LogUtils.getLogger().debug("deleteMovement movID:" + movID);
					String[] vId = movID.split("#");
					movID = vId[0] + "#" + vId[1];
					mov = getMovementGrouByID(movID);
					listMovimentiID.remove(mov.getId());
					pnlWorkArea.getChildren().remove(mov);
				}
			} catch (NoSuchElementException e) {
				LogUtils.getLogger().info("Info: " + e.getMessage(), e);

			}
			deselezionaMovements(null);
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
		}
	}

	@FXML
	private void deselezionaMovements(javafx.event.ActionEvent event) {
		btnMovimentiApplica.setDisable(true);
		btnMovimentoFreeAdd.setDisable(false);
		btnMovimentoDelete.setDisable(true);
		btnMovementClearAll.setDisable(false);
		btnMovementsDeseleziona.setDisable(false);
		btnApplyCurvaFree.setDisable(true);
		cmbMovementType.setDisable(false);
		listViewMovimenti.setDisable(false);
		Movement mov = null;
		for (String movID : listViewMovimenti.getItems()) {
			mov = getMovementGrouByID(movID);
			if (mov != null) {
				mov.setSelezionato(false);
			}
		}
		listViewMovimenti.getSelectionModel().clearSelection();
		freeMem();
	}

	@FXML
	private void ruotaPlayersSX(javafx.event.ActionEvent event) {
		PlayerView player;
		ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
		for (String playerID : selectedPlayers) {
			player = teamController.getTeamModel().getPlayerViewByID(playerID);
			if (player != null) {
				player.ruota(-10);
			}
		}
	}

	@FXML
	private void ruotaPlayersTEXTSX(javafx.event.ActionEvent event) {
		PlayerViewText player;
		ObservableList<String> selectedPlayers = listViewPlayersText.getSelectionModel().getSelectedItems();
		for (String playerID : selectedPlayers) {
			player = stuffController.getStuffModel().getStuffPlayerTextViewByID(playerID);
			if (player != null) {
				player.ruota(-10);
			}
		}
	}

	@FXML
	private void ruotaPlayersDX(javafx.event.ActionEvent event) {
		PlayerView player;
		ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
		for (String playerID : selectedPlayers) {
			player = teamController.getTeamModel().getPlayerViewByID(playerID);
			if (player != null) {
				player.ruota(10);
			}
		}
	}

	@FXML
	private void ruotaPlayersTEXTDX(javafx.event.ActionEvent event) {
		PlayerViewText player;
		ObservableList<String> selectedPlayers = listViewPlayersText.getSelectionModel().getSelectedItems();
		for (String playerID : selectedPlayers) {
			player = stuffController.getStuffModel().getStuffPlayerTextViewByID(playerID);
			if (player != null) {
				player.ruota(10);
			}
		}
	}

	@FXML
	private void ruotaStuffSX(javafx.event.ActionEvent event) {
		AbstractBasketView player;
		ObservableList<String> selectedPlayers = listViewStuff.getSelectionModel().getSelectedItems();
		for (String objID : selectedPlayers) {
			player = stuffController.getStuffModel().getStuffViewByID(objID);
			if (player != null) {
				player.ruota(-10);
			}
		}
	}

	@FXML
	private void ruotaStuffDX(javafx.event.ActionEvent event) {
		AbstractBasketView player;
		ObservableList<String> selectedPlayers = listViewStuff.getSelectionModel().getSelectedItems();
		for (String objID : selectedPlayers) {
			player = stuffController.getStuffModel().getStuffViewByID(objID);
			if (player != null) {
				player.ruota(10);
			}
		}
	}

	private Alert alert;

	private boolean validateDiagramma() {
		if (txtStepNomeEsercizio.getText() == null || txtStepNomeEsercizio.getText().equals("")
				|| txtStepDescrShort.getText().length() >= 360) {
			LogUtils.getDialogInfoBox(l.getProp(playbookUtils.getLanguage(), "msg.DIANotSave"),
					l.getProp(playbookUtils.getLanguage(), "msg.DIATitoloIns"), "");
			txtStepNomeEsercizio.requestFocus();
			return false;
		}
		return true;
	}

	private boolean validatePianoAllenamento() {
		if (txtPAObiettivo.getText() == null || txtPAObiettivo.getText().equals("")) {
			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.errore"));
			alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.PANotSave"));
			alert.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.PAInsObiettivo"));
			alert.show();
			txtPAObiettivo.requestFocus();
			return false;
		}
		return true;
	}

	private void diagrammaSave(String diagrammaFile) {
		LogUtils.getLogger().debug("Start:" + playbookUtils.getSportType().getId());
		try {
			if (validateDiagramma()) {
				if (!diagrammaFile.isEmpty()) {
					boolean checkFileName = true;
					if (!playbookUtils.getCurrentDiagrammaFileWork().isEmpty()) {
						if (playbookUtils.getCurrentDiagrammaFileWork().equals(diagrammaFile)) {
							checkFileName = LogUtils.getDialogOKCancel(
									l.getProp(playbookUtils.getLanguage(), "msg.save_diagramma"),
									l.getProp(playbookUtils.getLanguage(), "msg.file_sovrascrivi") + "\n"
											+ playbookUtils.getCurrentDiagrammaFileWork());
						}
					}
					if (checkFileName) {
						playbookUtils.setCurrentDiagrammaFileWork(diagrammaFile);
						diagramma = txtStepNomeEsercizio.getText();
						StepHelper step = new StepHelper();
						step.nodeListHelper.setNodeList(pnlWorkArea.getChildren());
						step.setDescrizioneBreve(txtStepDescrShort.getText());
						step.setDescrizioneEstesa(txtStepDescLong.getText());
						step.setTitoloStep(txtStepNomeEsercizio.getText());
						step.setSport(playbookUtils.getSportType().getId());
						try {
							step.setNumeroStep(cmbStepNumber.getSelectionModel().getSelectedIndex() + 1);
						} catch (Exception e) {
							LogUtils.getLogger().error("Error: " + e.getMessage(), e);
							step.setNumeroStep(0);
						}

						String nStep = "" + step.getNumeroStep();
						if (step.getNumeroStep() < 10) {
							nStep = "0" + nStep;
						}
						tabEsercizio
								.setText(l.getProp(playbookUtils.getLanguage(), "tabEsercizio") + " - " + diagramma
										+ " " + step.getNumeroStep());

						JAXBContext context = JAXBContext.newInstance(StepHelper.class);
						Marshaller m = context.createMarshaller();
						m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true); // To format the XML

						FileChooser fileChooser = new FileChooser();
						fileChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.save_diagramma"));

						LogUtils.getLogger().debug("getBaseDirWork:" + playbookUtils.getBaseDirWork());
						if (playbookUtils.getBaseDirWork().isEmpty()) {
							playbookUtils.setBaseDirWork(".");
						}

						File file = new File(playbookUtils.getCurrentDiagrammaFileWork());
						LogUtils.getLogger()
								.debug("file:" + file.getAbsolutePath() + " parent:" + file.getParent());
						playbookUtils.setBaseDirWork(file.getParent());

						m.marshal(step, file);

						// Aggiorno la lista dei diagrammi
						createListaDiagrammi();

						Alert alert = new Alert(Alert.AlertType.INFORMATION);
						alert.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.save_diagramma"));
						alert.setHeaderText(
								l.getProp(playbookUtils.getLanguage(), "tabEsercizio") + " " + diagramma);
						alert.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.save_diagramma_step") + " "
								+ file.getName());
						alert.show();
					}
				} else {
					this.diagrammaSaveAs(null);
				}
			}
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			LogUtils.getAlertErrorBox("Esercizio", "Errore durante il salvataggio dell'esercizio", e);
		}
		freeMem();
	}

	@FXML
	private void diagrammaSave(ActionEvent event) {
		diagrammaSave(playbookUtils.getCurrentDiagrammaFileWork());
	}

	@FXML
	private void diagrammaSaveAs(ActionEvent event) {
		LogUtils.getLogger().debug("Start:" + playbookUtils.getSportType().getId());
		try {

			if (validateDiagramma()) {
				FileChooser fileChooser = new FileChooser();
				fileChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.save_diagramma"));

				LogUtils.getLogger().debug("getBaseDirWork:" + playbookUtils.getBaseDirWork());
				if (playbookUtils.getBaseDirWork().isEmpty()) {
					playbookUtils.setBaseDirWork(".");
				}

				fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));

				String nStep = "" + cmbStepNumber.getValue();

				fileChooser.setInitialFileName(txtStepNomeEsercizio.getText() + "_" + nStep + ".pbx");
				File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
				if (file != null) {
					diagrammaSave(file.toString());
				}
			}
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			LogUtils.getAlertErrorBox("Esercizio", "Errore durante il salvataggio dell'esercizio", e);
		}
		freeMem();
	}

	@FXML
	private void showAbout(ActionEvent event) {
		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		alert.setTitle(l.getProp(playbookUtils.getLanguage(), "version"));
		alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "version"));
		alert.setContentText(l.getProp(playbookUtils.getLanguage(), "info"));
		alert.show();
	}

	private void loadEsercizio(StepHelper stepHelper) throws Exception {
		try {

			LogUtils.getLogger().debug("Start sport:" + stepHelper.getSport());
			if (stepHelper.getSport() == null || stepHelper.getSport().isEmpty()) {
				stepHelper.setSport("basket");
			}
			LogUtils.getLogger().debug("Sport:" + stepHelper.getSport());
			playbookUtils.setSportType(stepHelper.getSport());
			playbookUtils.setPlaybookTitle();
			playbookUtils.setPlaybookSport(this);

			teamController.getTeamModel().getPlayersViewIDList().clear();
			teamController.getTeamModel().getPlayersViewList().clear();
			stuffController.getStuffModel().getStuffViewList().clear();
			stuffController.getStuffModel().getStuffViewIDList().clear();
			stuffController.getStuffModel().getStuffViewTEXTIDList().clear();
			stuffController.getStuffModel().getStuffViewIDList().clear();

			removeAllMovements();

			NodeListHelper helperList = stepHelper.nodeListHelper;

			if ((stepHelper.getSport() == null && !stepHelper.getSport().equals("basket"))) {
				FieldView fv = new FieldView(helperList.getFieldViewHelper().getTipo(),
						helperList.getFieldViewHelper().getTipo(), helperList.getFieldViewHelper().getImage(),
						helperList.getFieldViewHelper().getImageData(), helperList.getFieldViewHelper().getThumb(),
						Color.web(helperList.getFieldViewHelper().getBckColor()));
				fieldController.setFieldView(fv);
			} else {
				fieldController.setFieldView(helperList.getFieldViewHelper().buildFieldView(playbookUtils.getSportType(),
						fieldController.getFieldModel()));
			}
			pnlWorkArea.getChildren().add(0, fieldController.getFieldView());

			for (int i = 0; i < cmbCampiTipo.getItems().size(); i++) {
				if ((FieldView.ID_PREFIX + cmbCampiTipo.getItems().get(i).getId()).equals(fieldController.getFieldView().getId())
						|| (FieldView.ID_PREFIX + cmbCampiTipo.getItems().get(i).getTipo())
								.equals(fieldController.getFieldView().getId())) {
					cmbCampiTipo.setValue(cmbCampiTipo.getItems().get(i));
				}
			}
			cmbCampiColore.setValue(fieldController.getFieldView().getColore());

			// Carico i movimenti
			Movement mov;
			MovementHelper movHelper;
			Iterator<MovementHelper> mh = helperList.getMovementList().iterator();

			while (mh.hasNext()) {
				movHelper = mh.next();
				mov = movHelper.buildMovement();
				listMovimentiID.add(mov.getId());
				pnlWorkArea.getChildren().add(mov);
			}
			FXCollections.sort(listMovimentiID, Comparator.reverseOrder());

			PlayerViewText stuffPlayer;
			Iterator<PlayerViewTextHelper> pvth = helperList.getPlayerTextList().iterator();
			while (pvth.hasNext()) {
				PlayerViewTextHelper playerViewTextHelper = pvth.next();
				stuffPlayer = playerViewTextHelper.buildPlayerViewText();
				stuffController.addText(stuffPlayer);
			}

			StuffView stuff;
			Iterator<StuffViewHelper> svh = helperList.getStuffList().iterator();
			StuffView.itemId = 0;
			while (svh.hasNext()) {
				StuffViewHelper stuffViewHelper = svh.next();
				stuff = stuffViewHelper.buildStuffView();
				stuffController.getStuffModel().getStuffViewIDList().add(stuff.getId());
				stuffController.getStuffModel().getStuffViewList().add(stuff);
			}

			PlayerView player;
			Iterator<PlayerViewHelper> pvh = helperList.getPlayerList().iterator();
			while (pvh.hasNext()) {
				PlayerViewHelper playerViewHelper = pvh.next();
				player = playerViewHelper.buildPlayerView();
				teamController.getTeamModel().getPlayersViewIDList().add(player.getId());
				teamController.getTeamModel().getPlayersViewList().add(player);
			}

			FXCollections.sort(teamController.getTeamModel().getPlayersViewIDList(), Comparator.reverseOrder());
			FXCollections.sort(stuffController.getStuffModel().getStuffViewIDList(), Comparator.reverseOrder());

			cmbStepNumber.setValue(listStepNumber.get(stepHelper.getNumeroStep() - 1));
			txtStepDescrShort.setText(stepHelper.getDescrizioneBreve());
			txtStepDescLong.setText(stepHelper.getDescrizioneEstesa());
			txtStepNomeEsercizio.setText(stepHelper.getTitoloStep());
			tabEsercizio.setText(l.getProp(playbookUtils.getLanguage(), "tabEsercizio") + " - "
					+ stepHelper.getTitoloStep() + " " + Integer.toString(stepHelper.getNumeroStep()));

			deselezionaMovements(null);
			deselezionaPlayers(null);
			deselezionaPlayersText(null);
			deselezionaStuff();
			layoutItemsViews();

		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			LogUtils.getAlertErrorBox("Load Esercizio", "Errore caricamento esercizio.", e);
		}
		freeMem();
	}
}
