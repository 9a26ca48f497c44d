package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.FieldController;
import it.alratec.playbook.controllers.PlayBookController;
import it.alratec.playbook.controllers.StuffController;
import it.alratec.playbook.controllers.TeamController;
import it.alratec.playbook.models.MovementsType;
import it.alratec.playbook.models.PianoAllenamentoType;
import it.alratec.playbook.models.PlayersTextType;
import it.alratec.playbook.views.AbstractBasketView;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.StuffView;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;
import java.io.File;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.SortedList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.transform.Scale;
import javafx.stage.WindowEvent;
import javafx.util.StringConverter;

public class PlaybookMainController implements Initializable {
	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	// Campo
	@FXML public Pane pnlWorkArea;
	@FXML private Button btnCampiApplica, btnCampoZoomReset;

	// Giocatori
	@FXML private ListView<String> listViewPlayers;
	@FXML private Button btnDeselezionaPlayers, btnApplyPlayer, btnRuotaPlayersSX, btnRuotaPlayersDX;
	@FXML public  ColorPicker cmbGiocatoriColor1Chooser, cmbGiocatoriColor2Chooser, cmbGiocatoriColor3Chooser, cmbGiocatoriColor4Chooser, cmbGiocatoriColor5Chooser, cmbGiocatoriColor6Chooser, cmbGiocatoriColor7Chooser, cmbGiocatoriColor8Chooser, cmbGiocatoriColor9Chooser;

	// Giocatori TEXT
	@FXML private Button btnPlayerTextClearAll, btnApplyPlayerText;	
	@FXML public ComboBox<PlayersTextType> cmbPlayerTextType;

	// Accessori
	@FXML private ListView<String> listViewStuff;
	@FXML private Button btnStuffViewClearAll ,btnStuffFromFile;

	@FXML private ToggleGroup tgTeamColor;
	@FXML public RadioButton rbtTeamColorB;
	
	@FXML private ColorPicker cmbMovimentoColor;

	// Movimenti
	@FXML private ComboBox<MovementsType> cmbMovementType;
	@FXML private Button btnMovimentiApplica, btnMovementsDeseleziona, btnMovementClearAll;
	@FXML private MenuItem menuExportHQ,menuExportWEB;

	@FXML private Button btnDiagrammaExportImagePA;
    @FXML private MenuItem menuExportDiagrammaPDF;

	// --- Pagina PA
	@FXML private DatePicker dpPAData;
	@FXML private Button btnPATitoloApplica, btnPAEsportaPDF, btnPAEsportaImage, btnPAFormatoApplica, btnPASave, btnPASaveAs;
	@FXML private TextArea txtPADescrizione;
	@FXML private Pane pnlWorkAreaPA;
	@FXML private MenuItem menuNuovoPianoAllenamenti, menuCaricaPianoAllenamenti, menuSalvaPianoAllenamenti;
    @FXML private MenuItem menuExportPianoAllenamentiPDF,menuExportPianoAllenamentiImage;
	@FXML private Tab tabPA, tabEsercizio;
	@FXML private Menu menuPA;
	@FXML private MenuItem menuFileExit;
	@FXML private TitledPane ttlPane;
	@FXML private MenuItem menuFileNuovoEsercizio,menuFileCaricaEsercizio;
	@FXML private ListView<String> listViewMovimenti;

	@FXML private Button btnDiagrammaSave, btnDiagrammaSaveAs;
	
	@FXML private TreeView<File> treeViewDiagramFiles;
	
	@FXML private MenuItem menuPreference, menuAbout;
	@FXML private SplitPane splitDiagramma;

	@FXML private ComboBox<PianoAllenamentoType> cmbPATemplatePDF;
	
	@FXML private Button btnPAStepApplica;
	@FXML private ComboBox<String> cmbPAStepNumero;
	
	@FXML private Label lblPAFileLogoPath;

	@FXML public TextArea textAreaDebug;
	
	public FieldController fieldController;
	public TeamController teamController;
	public StuffController stuffController;
	private PlayBookController playBookController;

	private ObservableList<String> listMovimentiID = FXCollections.observableArrayList();

	public double scaleFactor = PlaybookMainController.playbookUtils.getFieldScaleDefault(PlaybookMainController.playbookUtils.getSportType());
	private double scaleFactorPA = 0.25;
	private Scale scale = new Scale();
	private Scale scalePA = new Scale();

	private final ImageView imgRuotaDX = new ImageView("it/alratec/images/pannello_controllo/ruotaDX.png");

	@FXML
	private MenuItem menuDiagrammiSalva;


	@Override
	public void initialize(URL url, ResourceBundle rb) {
		LogUtils.getLogger().debug("Start");

		try {
			tabEsercizio.setClosable(false);
			tabPA.setClosable(false);

			// ---- CAMPO
			fieldController = new FieldController();
			
			// Stuff
			stuffController = new StuffController(pnlWorkArea.getChildren());

			// Diagrammi
			createListaDiagrammi();
			splitDiagramma.getItems().set(0, treeViewDiagramFiles);
			// Team
			teamController = new TeamController(playbookUtils.getSportType(),pnlWorkArea.getChildren());

			imgRuotaDX.setFitHeight(18);imgRuotaDX.setFitWidth(18);
			imgRuotaSX.setFitHeight(18);imgRuotaSX.setFitWidth(18);
			imgRuotaDX1.setFitHeight(18);imgRuotaDX1.setFitWidth(18);
			imgRuotaSX1.setFitHeight(18);imgRuotaSX1.setFitWidth(18);
			imgRuotaDX2.setFitHeight(18);imgRuotaDX2.setFitWidth(18);
			imgRuotaSX2.setFitHeight(18);imgRuotaSX2.setFitWidth(18);
			imgPAExportPDF.setFitWidth(18);imgPAExportPDF.setFitHeight(18);
			imgMenuEditorPDFExportPDF.setFitWidth(18);imgMenuEditorPDFExportPDF.setFitHeight(18);
			imgMenuPAExportImage.setFitWidth(18);imgMenuPAExportImage.setFitHeight(18);
			imgMenuExportDiagrammaPDF.setFitWidth(18);imgMenuExportDiagrammaPDF.setFitHeight(18);
			imgApplicaPDFFormato.setFitWidth(18);imgApplicaPDFFormato.setFitHeight(18);
			imgApplicaPDFTitolo.setFitWidth(18);imgApplicaPDFTitolo.setFitHeight(18);
			imgApplicaPDFStep.setFitWidth(18);imgApplicaPDFStep.setFitHeight(18);
			imgGiocatoriPulisci.setFitWidth(18);imgGiocatoriPulisci.setFitHeight(18);
			imgMovimentiPulisci.setFitWidth(18);imgMovimentiPulisci.setFitHeight(18);
			imgAccessoriPulisci.setFitWidth(18);imgAccessoriPulisci.setFitHeight(18);
			imgDiagrammaSave.setFitWidth(18);imgDiagrammaSave.setFitHeight(18);
			imgDiagrammaSaveAs.setFitWidth(18);imgDiagrammaSaveAs.setFitHeight(18);
			imgPASave.setFitWidth(18);imgPASave.setFitHeight(18);
			imgPASaveAs.setFitWidth(18);imgPASaveAs.setFitHeight(18);
			imgMenuDiagrammiSalva.setFitWidth(18);imgMenuDiagrammiSalva.setFitHeight(18);
			imgApplicaCampo.setFitWidth(18);imgApplicaCampo.setFitHeight(18);
			imgApplicaGiocatori.setFitWidth(18);imgApplicaGiocatori.setFitHeight(18);
			imgApplicaGiocatoriTesto.setFitWidth(18);imgApplicaGiocatoriTesto.setFitHeight(18);
			imgApplicaMovimenti.setFitWidth(18);imgApplicaMovimenti.setFitHeight(18);
			imgNuovo.setFitWidth(18);imgNuovo.setFitHeight(18);
			imgGiocatoriDeseleziona.setFitWidth(18);imgGiocatoriDeseleziona.setFitHeight(18);
			imgGiocatoriTEXTDeseleziona.setFitWidth(18);imgGiocatoriTEXTDeseleziona.setFitHeight(18);
			imgStuffDeseleziona.setFitWidth(18);imgStuffDeseleziona.setFitHeight(18);
			imgMovimentiDeseleziona.setFitWidth(18);imgMovimentiDeseleziona.setFitHeight(18);
			imgExportIMGHQ.setFitWidth(18);imgExportIMGHQ.setFitHeight(18);
			imgExportIMGWEB.setFitWidth(18);imgExportIMGWEB.setFitHeight(18);
			imgBtnDiagrammaExportImagePA.setFitWidth(18);imgBtnDiagrammaExportImagePA.setFitHeight(18);
			imgMenuFileNuovoEsercizio.setFitWidth(18);imgMenuFileNuovoEsercizio.setFitHeight(18);
			imgMenuFileCaricaEsercizio.setFitWidth(18);imgMenuFileCaricaEsercizio.setFitHeight(18);
			imgMenuFileNuovoPianoAllenamento.setFitWidth(18);imgMenuFileNuovoPianoAllenamento.setFitHeight(18);
			imgMenuEsci.setFitWidth(18);imgMenuEsci.setFitHeight(18);
			imgMenuAbout.setFitWidth(18);imgMenuAbout.setFitHeight(18);
			
			/* :: DIAGRAMMA
			 * Bottoni
			 */
			btnDiagrammaSave.setGraphic(imgDiagrammaSave);
			btnDiagrammaSaveAs.setGraphic(imgDiagrammaSaveAs);

			/* :: DIAGRAMMA
			 * Campi
			 */
			cmbStepNumber.setItems(listStepNumber);
			cmbStepNumber.setValue(listStepNumber.get(0));
			btnCampiApplica.setGraphic(imgApplicaCampo);
			
			/*****************
			 * Giocatori
			 *****************/
			btnDeselezionaPlayers.setGraphic(imgGiocatoriDeseleziona);
			btnApplyPlayer.setGraphic(imgApplicaGiocatori);
			btnApplyPlayerText.setGraphic(imgApplicaGiocatoriTesto);
			btnMovimentiApplica.setGraphic(imgApplicaMovimenti);
			btnPlayerTextClearAll.setGraphic(imgGiocatoriPulisci);
			btnRuotaPlayersDX.setGraphic(imgRuotaDX);
			btnRuotaPlayersSX.setGraphic(imgRuotaSX);

			listViewPlayers.setItems(new SortedList<String>(teamController.getTeamModel().getPlayersViewIDList()));
			listViewPlayers.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
			listViewPlayers.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {

				Iterator<String> iterator = listViewPlayers.getItems().iterator();
				while(iterator.hasNext()){
					String playerID = iterator.next();
					PlayerView player = teamController.getTeamModel().getPlayerViewByID(playerID);
					if (player != null) {
						try {
							if(newVal != null && newVal.equals(playerID)){
								player.setSelezionato(true);
								changePlayer(player);
							} else {
								player.setSelezionato(false);
							}
						} catch (Exception ex) {
							LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
						}
					}
				}
			});

			tgTeamColor.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
				LogUtils.getLogger().debug("Start - tgTeamColor.selectedToggleProperty().addListener");
				if (tgTeamColor.getSelectedToggle() != null) {
					if (newValue==rbtTeamColorB) {
						cmbGiocatoriColor1Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB1()));
						cmbGiocatoriColor2Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB2()));
						cmbGiocatoriColor3Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB3()));
						cmbGiocatoriColor4Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB4()));
						cmbGiocatoriColor5Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB5()));
						cmbGiocatoriColor6Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB6()));
						cmbGiocatoriColor7Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB7()));
						cmbGiocatoriColor8Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB8()));
						cmbGiocatoriColor9Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB9()));
					} else {
						cmbGiocatoriColor1Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA1()));
						cmbGiocatoriColor2Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA2()));
						cmbGiocatoriColor3Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA3()));
						cmbGiocatoriColor4Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA4()));
						cmbGiocatoriColor5Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA5()));
						cmbGiocatoriColor6Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA6()));
						cmbGiocatoriColor7Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA7()));
						cmbGiocatoriColor8Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA8()));
						cmbGiocatoriColor9Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA9()));
					}
				}
			});

			cmbMovimentoColor.setValue(Color.web("#000000"));


			/******************
			 * Giocatori Testo
			 ******************/
			listViewPlayersText.setItems(new SortedList<String>(stuffController.getStuffModel().getStuffViewTEXTIDList()));
			listViewPlayersText.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {

				Iterator<String> iterator = listViewPlayersText.getItems().iterator();
				while(iterator.hasNext()){
					String textID = iterator.next();
					AbstractBasketView player = stuffController.getStuffModel().getStuffViewByID(textID);
					if (player != null) {
						try {
							if(textID != null && newVal != null && newVal.equals(textID)){
								player.setSelezionato(true);
								changePlayerText(null);
							} else {
								player.setSelezionato(false);
							}
						} catch (Exception ex) {
							LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
						}
					}
				}
			});


			cmbPlayerTextType.getItems().addAll(
					new PlayersTextType("Solo testo", l.getProp(playbookUtils.getLanguage(),"TEXT_SOLOTESTO")),
					new PlayersTextType("Cerchio", l.getProp(playbookUtils.getLanguage(),"TEXT_CERCHIO")),
					new PlayersTextType("Triangolo", l.getProp(playbookUtils.getLanguage(),"TEXT_TRIANGOLO")),
					new PlayersTextType("Pedina", l.getProp(playbookUtils.getLanguage(),"TEXT_PEDINA"))
					);
			cmbPlayerTextType.setValue(cmbPlayerTextType.itemsProperty().get().get(0));

			btnDeselezionaPlayersText.setGraphic(imgGiocatoriTEXTDeseleziona);
			btnRuotaPlayersTEXTDX.setGraphic(imgRuotaDX1);
			btnRuotaPlayersTEXTSX.setGraphic(imgRuotaSX1);
			
			/****************
			 * Movimenti
			 ****************/
			btnMovementsDeseleziona.setGraphic(imgMovimentiDeseleziona);
			btnMovementClearAll.setGraphic(imgMovimentiPulisci);

			cmbMovementType.setItems(teamController.getTeamModel().getMovementTypeList());
			cmbMovementType.setValue(cmbMovementType.itemsProperty().get().get(0));
			cmbMovementType.setVisibleRowCount(9);
			cmbMovementType.setButtonCell(new ComboBoxMovementTypeListCell());

			listViewMovimenti.setItems(new SortedList<String>(listMovimentiID));

			listViewMovimenti.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {

				Iterator<String> iterator = listViewMovimenti.getItems().iterator();
				while(iterator.hasNext()){
					String movID = iterator.next();
					Movement movimento = getMovementGrouByID(movID);
					if (movimento != null && newVal != null) {
						try {
							if(newVal.equals(movID)){
								movimento.setSelezionato(true);
								changeMovement(movimento);
							} else {
								movimento.setSelezionato(false);
							}
						} catch (Exception ex) {
							LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
							LogUtils.getAlertErrorBox("Error", "Impossibile selezionare il movimento.", ex);
						}
					}
				}
			});

			
			/***************
			 * Accessori -Attrezzi
			 ***************/
			btnStuffViewClearAll.setGraphic(imgAccessoriPulisci);
			btnStuffDeseleziona.setGraphic(imgStuffDeseleziona);
			btnStuffRuotaSX.setGraphic(imgRuotaSX2);
			btnStuffRuotaDX.setGraphic(imgRuotaDX2);

			listViewStuff.setItems(new SortedList<String>(stuffController.getStuffModel().getStuffViewIDList()));

			stuffController.getStuffModel().setStuffViewList(pnlWorkArea.getChildren());
			listViewStuff.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
			listViewStuff.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {
				
				Iterator<String> iterator = listViewStuff.getItems().iterator();
				while(iterator.hasNext()){
					String stuffID = iterator.next();
					StuffView stuffI = (StuffView) stuffController.getStuffModel().getStuffViewByID(stuffID);
					if (stuffI != null) {
						try {
							if(newVal != null && newVal.equals(stuffID)){
								stuffI.setSelezionato(true);
								changeStuff(stuffI);
							} else {
								stuffI.setSelezionato(false);
							}
						} catch (Exception ex) {
							LogUtils.getLogger().error("Error: " + ex.getMessage(), ex);
						}
					}
				}
			});

			/**
			 * Setta lo scalefactor del campo (lo zoom).
			 */
			scale = new Scale();
			scale.setPivotX(0);
			scale.setPivotY(0);
			scale.setX(scaleFactor);
			scale.setY(scaleFactor);
			pnlWorkArea.getTransforms().add(scale);
			pnlWorkArea.autosize();

			// ---- PIANI ALLENAMENTO
			playBookController = new PlayBookController(pnlWorkAreaPA.getChildren());


			final StringConverter<LocalDate> converter = new StringConverter<LocalDate>() {
				DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
				@Override
				public String toString(LocalDate date) {
					if (date != null) {
						return dateFormatter.format(date);
					} else {
						return "";
					}	
				}

				@Override
				public LocalDate fromString(String string) {
					if (string != null && !string.isEmpty()) {
						return LocalDate.parse(string, dateFormatter);
					} else {
						return null;
					}
				}
			};

			dpPAData.setConverter(converter);
			dpPAData.setPromptText("yyyy-MM-dd");
			dpPAData.setValue(LocalDate.now());

			btnPAFormatoApplica.setGraphic(imgApplicaPDFFormato);
			btnPATitoloApplica.setGraphic(imgApplicaPDFTitolo);
			btnPAStepApplica.setGraphic(imgApplicaPDFStep);
		
			cmbPATemplatePDF.setItems(playBookController.getPlayBookModel().getPlayBookTypesList());
			cmbPATemplatePDF.setValue(cmbPATemplatePDF.itemsProperty().get().get(0));
			cmbPATemplatePDF.setVisibleRowCount(6);
			cmbPATemplatePDF.setButtonCell(new ComboBoxTemplatePDFTypeListCell());

			cmbPAStepNumero.getSelectionModel().selectFirst();
			playBookController.getPlayBookView().toBack();

			txtPADescrizione.setFont(Font.font("Arial", FontWeight.NORMAL, 16));
			txtPADescrizione.setWrapText(true);
			
			txtPADescrizione.setEffect(null);
			
			lblPAFileLogoPath.setText(playbookUtils.getPreference().getPALogo());
			
			scalePA = new Scale();
			scalePA.setPivotX(0);
			scalePA.setPivotY(0);
			scalePA.setX(scaleFactorPA);
			scalePA.setY(scaleFactorPA);
			pnlWorkAreaPA.getTransforms().add(scalePA);
			pnlWorkAreaPA.autosize();
			zoomPAReset(null);
			
			btnPAEsportaPDF.setGraphic(imgPAExportPDF);

            btnPAEsportaImage.setGraphic(imgExportIMGPA);
            
			btnPASave.setGraphic(imgPASave);
			btnPASaveAs.setGraphic(imgPASaveAs);
			
			ttlPane.setExpanded(true);
			
			menuPA.setDisable(true);
			
			menuDiagrammiSalva.setGraphic(imgMenuDiagrammiSalva);
			
			menuFileNuovoEsercizio.setGraphic(imgMenuFileNuovoEsercizio);
			menuFileCaricaEsercizio.setGraphic(imgMenuFileCaricaEsercizio);
			
			menuDiagrammiSalva.setGraphic(imgMenuDiagrammiSalva);
			
			menuExportWEB.setGraphic(imgExportIMGWEB);
			btnDiagrammaExportImagePA.setGraphic(imgBtnDiagrammaExportImagePA);
			menuExportDiagrammaPDF.setGraphic(imgMenuExportDiagrammaPDF);

			menuNuovoPianoAllenamenti.setGraphic(imgMenuFileNuovoPianoAllenamento);
			menuCaricaPianoAllenamenti.setGraphic(imgMenuFileCaricaPianoAllenamento);
			menuSalvaPianoAllenamenti.setGraphic(imgMenuSalvaPianoAllenamento);
			menuExportPianoAllenamentiPDF.setGraphic(imgMenuEditorPDFExportPDF);
	        menuExportPianoAllenamentiImage.setGraphic(imgMenuPAExportImage);
	        
	        menuFileExit.setGraphic(imgMenuEsci);
	        menuExportHQ.setGraphic(imgExportIMGHQ);
	        menuAbout.setGraphic(imgMenuAbout);
	        menuPreference.setGraphic(imgMenuPreference);
	        btnCampoZoomReset.setText((Math.round(scaleFactor*100))+"%");

	        if(!playbookUtils.getDebug()){
	        	textAreaDebug.setVisible(false);
	        	textAreaDebug.managedProperty().bind(textAreaDebug.visibleProperty());	       
	        }
	        
			deselezionaMovements(null);
			deselezionaPlayers(null);
			deselezionaPlayersText(null);
			deselezionaStuff();
			
			PAInizialize(cmbPATemplatePDF.getValue());
			
			playbookUtils.setPlaybookSport(this);
			setLanguage();

			// Limitazioni DEMO
			
			if(playbookUtils.getLh().getProductType().equals("DEMO")){
				menuDiagrammiSalva.setDisable(false);
				menuExportHQ.setDisable(true);
				menuExportDiagrammaPDF.setDisable(true);

				menuCaricaPianoAllenamenti.setDisable(true);
				menuSalvaPianoAllenamenti.setDisable(true);
	            menuExportPianoAllenamentiPDF.setDisable(true);
				btnPAEsportaPDF.setDisable(true);

				btnDiagrammaSave.setDisable(true);
				btnDiagrammaSaveAs.setDisable(true);
				btnPASave.setDisable(true);
				btnPASaveAs.setDisable(true);
				
				
				btnCampoFile.setDisable(true);
				btnStuffFromFile.setDisable(true);
			}
			
			
			playbookUtils.getStage().addEventHandler(WindowEvent.WINDOW_SHOWN, new EventHandler<WindowEvent>() {
				@Override
				public void handle(WindowEvent window) {

					Platform.runLater(new Runnable() {
				        @Override
				        public void run() {
				            if (!playbookUtils.getLh().getMessage().isEmpty()) {
				            	LogUtils.getDialogInfoBox("Message", playbookUtils.getLh().getMessage(), playbookUtils.getLh().getUrl());
				            }
							if(playbookUtils.getIsFirstTime()){
								showPreference(null);
							}
				        }
				    });

				}
			});

			if(!playbookUtils.getInputFileWork().isEmpty()){
				LogUtils.getLogger().debug("getInputFileWork: " +  playbookUtils.getInputFileWork());
				File file = new File(playbookUtils.getInputFileWork());
				loadFile(file);
			}
			
			freeMem();
			LogUtils.getLogger().debug("End");
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
		}
	}

}
