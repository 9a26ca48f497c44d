package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.FieldController;
import it.alratec.playbook.controllers.PlayBookController;
import it.alratec.playbook.controllers.StuffController;
import it.alratec.playbook.controllers.TeamController;
import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.models.MovementsType;
import it.alratec.playbook.models.PianoAllenamentoType;
import it.alratec.playbook.models.PlayersTextType;
import it.alratec.playbook.models.PlayersType;
import it.alratec.playbook.models.StuffsType;
import it.alratec.playbook.views.Movement;
import it.alratec.utils.PlaybookUtils;
import java.io.File;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.transform.Scale;

/**
 * Main JavaFX controller of the playbook editor, with the injected FXML
 * controls and the view-related fields of its screens.
 */
public class PlaybookMainController implements Initializable {

    private static PlaybookMainController instance;

    static Language l = Language.getInstance();
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();

    @FXML
    private AnchorPane anchorPane;

    @FXML
    private ScrollPane pnlScrollWorkArea;
    @FXML
    public Pane pnlWorkArea;

    @FXML
    public ColorPicker cmbGiocatoriColor1Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor2Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor3Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor4Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor5Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor6Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor7Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor8Chooser;
    @FXML
    public ColorPicker cmbGiocatoriColor9Chooser;
    @FXML
    public HBox hbGiocatoriColor1;
    @FXML
    public HBox hbGiocatoriColor2;
    @FXML
    public HBox hbGiocatoriColor3;
    @FXML
    public HBox hbGiocatoriColor4;
    @FXML
    public HBox hbGiocatoriColor5;
    @FXML
    public HBox hbGiocatoriColor6;
    @FXML
    public HBox hbGiocatoriColor7;
    @FXML
    public HBox hbGiocatoriColor8;
    @FXML
    public HBox hbGiocatoriColor9;

    @FXML
    public ColorPicker cmbPlayerTextColor;
    @FXML
    public ColorPicker cmbPlayerTextBackgroundColor;
    @FXML
    public ColorPicker cmbPlayerTextBorderColor;

    @FXML
    private ColorPicker cmbMovimentoColor;
    @FXML
    private ChoiceBox<String> cbMovimentoLineaStroke;
    @FXML
    private Button btnGiocatoriDelete;
    @FXML
    public ComboBox<FieldType> cmbCampiTipo;
    @FXML
    private Button btnCampiApplica;
    @FXML
    public ColorPicker cmbCampiColore;
    @FXML
    private ToggleButton btnMovimentoAdd;
    @FXML
    private ToggleButton btnMovimentoTratteggioAdd;
    @FXML
    private ToggleButton btnMovimentoCubicaAdd;



    @FXML
    private MenuBar mainMenu;

    @FXML
    public ComboBox<PlayersType> cmbPlayersType;
    @FXML
    private ListView<String> listViewPlayers;
    @FXML
    private Button btnAdd;
    @FXML
    private Button btnApplyPlayer;
    @FXML
    private Button btnApplyPlayerText;
    @FXML
    private Button btnCampoZoomIn;
    @FXML
    private Button btnCampoZoomOut;
    @FXML
    private Button btnCampoZoomReset;
    @FXML
    private Button btnPlayerAnimate;
    @FXML
    private Button btnPlayerUndoAnimate;
    @FXML
    private Button btnPunta;
    @FXML
    private Button btnBlocco;

    @FXML
    private Button btnSpost;
    @FXML
    private Button btnPass;
    @FXML
    private Button btnPalleggio;
    @FXML
    private Button btnDelMov;
    @FXML
    private Button btnCurva;

    @FXML
    private ComboBox<MovementsType> cmbMovementType;
    @FXML
    private Button btnMovimentiApplica;
    @FXML
    private Button btnDeleteStuff;
    @FXML
    private Button btnAddStuff;
    @FXML
    public ComboBox<StuffsType> cmbStuffType;
    @FXML
    private ListView<String> listViewStuff;
    @FXML
    private CheckBox chkCampoInvisibile;
    @FXML
    private Button btnPlayerShowTooltip;
    @FXML
    private Button btnMovementClearAll;
    @FXML
    private Button btnDeselezionaPlayers;
    @FXML
    private TextField txtTestoLibero;
    @FXML
    private TextField txtTestoLiberoPedice;
    @FXML
    private Button btnTestoLibero;
    @FXML
    public ComboBox<PlayersTextType> cmbPlayerTextType;
    @FXML
    private Button btnApplyCurva;
    @FXML
    private Button btnPlayerTextClearAll;
    @FXML
    private Button btnStuffFromFile;
    @FXML
    private Button btnStuffViewClearAll;
    @FXML
    private ToggleButton btnMovimentoFreeAdd;
    @FXML
    private Button btnApplyCurvaFree;
    @FXML
    private Label lblPassi;
    @FXML
    private Label lblNomeEsercizio;
    @FXML
    private Label lblDescrizionePianoallenamenti;
    @FXML
    private Label lblDescrizioneestesa;
    @FXML
    private Label lblTipocampo;
    @FXML
    private VBox vbGiocatoreTipo;
    @FXML
    private VBox vbGiocatoreMaglia;
    @FXML
    private VBox vbGiocatoreColore;
    @FXML
    private Label lblTipoGiocatore;
    @FXML
    private Label lblPlayerTextBackgroundColor;
    @FXML
    private Label lblPlayerTextBorderColor;
    @FXML
    private Label lblPlayerTextColor;
    @FXML
    public Label lblColor1;
    @FXML
    public Label lblColor3;
    @FXML
    public Label lblColor4;
    @FXML
    private Label lblRimAgg;
    @FXML
    private Label lblRimAggGiocatori;
    @FXML
    private Label lblRimAggMovimenti;
    @FXML
    private Label lblRimAggAccessori;
    @FXML
    private Label lblTipo;
    @FXML
    private Label lblTipoMovimenti;
    @FXML
    private Label lblColoresfondo;
    @FXML
    public Label lblColor2;
    @FXML
    public Label lblColor5;
    @FXML
    public Label lblColor6;
    @FXML
    public Label lblColor7;
    @FXML
    public Label lblColor8;
    @FXML
    public Label lblColor9;
    @FXML
    private Label lblTesto;
    @FXML
    private Label lblPedice;
    @FXML
    private Label lblMovimentoLineaSpessore;

    @FXML
    private Label lblMovimentoColor;

    @FXML
    private ToggleGroup tgTipoMaglia;

    @FXML
    public RadioButton rbtTipoMaglia1;
    @FXML
    public RadioButton rbtTipoMaglia2;

    @FXML
    public RadioButton rbtTipoMaglia3;
    @FXML
    public RadioButton rbtTipoMaglia4;
    @FXML
    public RadioButton rbtTipoMaglia5;

    @FXML
    private ToggleGroup tgTeamColor;

    @FXML
    public RadioButton rbtTeamColorA;
    @FXML
    public RadioButton rbtTeamColorB;

    @FXML
    private MenuItem menuExportHQ;

    @FXML
    private MenuItem menuExportWEB;
    @FXML
    private Button btnDiagrammaExportImagePA;

    @FXML
    private MenuItem menuExportDiagrammaPDF;

    @FXML
    private DatePicker dpPAData;

    @FXML
    private TextField txtPAObiettivo;

    @FXML
    private TextField txtPAOrario;

    @FXML
    private Button btnPATitoloApplica;

    @FXML
    private Label lblPAFilePath;

    @FXML
    private Label lblPATemplatePDF;

    @FXML
    private Label lblPAObiettivo;

    @FXML
    private Label lblPAOrario;

    @FXML
    private Label lblPAData;

    @FXML
    private Label lblPAImmagineStep;

    @FXML
    private Label lblPAMinuti;

    @FXML
    private Label lblPADescrizione;

    @FXML
    private TextArea txtPADescrizione;

    @FXML
    private Button btnPAZoomOut;

    @FXML
    private Button btnPAZoomReset;

    @FXML
    private Button btnPAZoomIn;

    @FXML
    private ScrollPane pnlScrollWorkAreaPA;

    @FXML
    private Pane pnlWorkAreaPA;

    @FXML
    private TextField txtPAMinuti;

    @FXML
    private MenuItem menuNuovoPianoAllenamenti;
    @FXML
    private MenuItem menuCaricaPianoAllenamenti;
    @FXML
    private MenuItem menuSalvaPianoAllenamenti;
    @FXML
    private MenuItem menuExportPianoAllenamentiPDF;
    @FXML
    private MenuItem menuExportPianoAllenamentiImage;
    @FXML
    private Tab tabPA;
    @FXML
    private Menu menuEsercizi;
    @FXML
    private Menu menuPA;
    @FXML
    private MenuItem menuFileExit;
    @FXML
    private TabPane tabPane;
    @FXML
    private Tab tabEsercizio;
    @FXML
    private TitledPane ttlPane;
    @FXML
    private TitledPane ttlCampo;
    @FXML
    private TitledPane ttlGiocatori;
    @FXML
    private TitledPane ttlGiocatoriTesto;
    @FXML
    private TitledPane ttlMovimenti;
    @FXML
    private TitledPane ttlAccessori;
    @FXML
    private TitledPane ttlFormato;
    @FXML
    private TitledPane ttlTitolo;
    @FXML
    private TitledPane ttlStep;
    @FXML
    private MenuItem menuFileNuovoEsercizio;
    @FXML
    private MenuItem menuFileCaricaEsercizio;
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
    @FXML
    private Button btnRuotaPlayersSX;
    @FXML
    private Button btnRuotaPlayersDX;
    @FXML
    private Label lblPAFilePath1;
    @FXML
    private Button btnPAEsportaPDF;
    @FXML
    private Button btnPAEsportaImage;
    @FXML
    private Button btnPASave;
    @FXML
    private Button btnPASaveAs;

    //----- DIAGRAMMI
    @FXML
    private Button btnDiagrammaSave;
    @FXML
    private Button btnDiagrammaSaveAs;
    @FXML
    private TreeView<File> treeViewDiagramFiles;

    @FXML
    private MenuItem menuAbout;

    @FXML
    private Menu menuOption;

    @FXML
    private MenuItem menuPreference;

    @FXML
    private SplitPane splitDiagramma;
    @FXML
    private ComboBox<PianoAllenamentoType> cmbPATemplatePDF;
    @FXML
    private Button btnPAFormatoApplica;
    @FXML
    private Button btnPAStepApplica;
    @FXML
    private ComboBox<String> cmbPAStepNumero;
    @FXML
    private Button btnPAStepRemoveImmagine;
    @FXML
    private Button btnPAFileDescrizione;
    @FXML
    private Button btnPAStepRemoveImmagine1;
    @FXML
    private Button btnPATitoloLogoFile;
    @FXML
    private Label lblPAFileLogoPath;
    @FXML
    private Button btnPAStepFile;

    //----- DEBUG
    @FXML
    public TextArea textAreaDebug;
    public FieldController fieldController;
    public TeamController teamController;
    public StuffController stuffController;
    private PlayBookController playBookController;
    private Movement mov = new Movement();
    private ObservableList<String> listMovimentiID = FXCollections.observableArrayList();
    public double scaleFactor = playbookUtils.getFieldScaleDefault(playbookUtils.getSportType());
    private double scaleFactorPA = 0.25; //ZOOM Piano Allenamenti fisso
    private Scale scale = new Scale();
    private Scale scalePA = new Scale();


    private String diagramma = "Diagramma";

    private final ImageView imgRuotaDX = new ImageView("it/alratec/images/pannello_controllo/ruotaDX.png");
    private final ImageView imgRuotaSX = new ImageView("it/alratec/images/pannello_controllo/ruotaSX.png");
    private final ImageView imgRuotaDX1 = new ImageView("it/alratec/images/pannello_controllo/ruotaDX.png");
    private final ImageView imgRuotaSX1 = new ImageView("it/alratec/images/pannello_controllo/ruotaSX.png");
    private final ImageView imgRuotaDX2 = new ImageView("it/alratec/images/pannello_controllo/ruotaDX.png");
    private final ImageView imgRuotaSX2 = new ImageView("it/alratec/images/pannello_controllo/ruotaSX.png");

    private final ImageView imgPAExportPDF = new ImageView("it/alratec/images/pannello_controllo/exportPDF.png");
    private final ImageView imgMenuEditorPDFExportPDF = new ImageView("it/alratec/images/pannello_controllo/exportPDF.png");
    private final ImageView imgMenuPAExportImage = new ImageView("it/alratec/images/pannello_controllo/img.png");
    private final ImageView imgMenuExportDiagrammaPDF = new ImageView("it/alratec/images/pannello_controllo/exportPDF.png");
    private final ImageView imgApplicaPDFFormato = new ImageView("it/alratec/images/pannello_controllo/applicaDoppio.png");
    private final ImageView imgApplicaPDFTitolo = new ImageView("it/alratec/images/pannello_controllo/applicaDoppio.png");
    private final ImageView imgApplicaPDFStep = new ImageView("it/alratec/images/pannello_controllo/applicaDoppio.png");

    private final ImageView imgGiocatoriPulisci = new ImageView("it/alratec/images/pannello_controllo/pulisci.png");
    private final ImageView imgMovimentiPulisci = new ImageView("it/alratec/images/pannello_controllo/pulisci.png");
    private final ImageView imgAccessoriPulisci = new ImageView("it/alratec/images/pannello_controllo/pulisci.png");
    private final ImageView imgDiagrammaSave = new ImageView("it/alratec/images/pannello_controllo/salva.png");
    private final ImageView imgDiagrammaSaveAs = new ImageView("it/alratec/images/pannello_controllo/salva.png");
    private final ImageView imgPASave = new ImageView("it/alratec/images/pannello_controllo/salva.png");
    private final ImageView imgPASaveAs = new ImageView("it/alratec/images/pannello_controllo/salva.png");
    private final ImageView imgMenuDiagrammiSalva = new ImageView("it/alratec/images/pannello_controllo/salva.png");
    private final ImageView imgApplicaCampo = new ImageView("it/alratec/images/pannello_controllo/applicaDoppio.png");
    private final ImageView imgApplicaGiocatori = new ImageView("it/alratec/images/pannello_controllo/applicaDoppio.png");
    private final ImageView imgApplicaGiocatoriTesto = new ImageView("it/alratec/images/pannello_controllo/applicaDoppio.png");
    private final ImageView imgApplicaMovimenti = new ImageView("it/alratec/images/pannello_controllo/applicaDoppio.png");
    private final ImageView imgNuovo = new ImageView("it/alratec/images/pannello_controllo/nuovo.png");
    private final ImageView imgMenuFileNuovoEsercizio = new ImageView("it/alratec/images/pannello_controllo/nuovo.png");
    private final ImageView imgMenuSalvaPianoAllenamento = new ImageView("it/alratec/images/pannello_controllo/salva.png");
    private final ImageView imgMenuFileNuovoPianoAllenamento = new ImageView("it/alratec/images/pannello_controllo/nuovo.png");

    private final ImageView imgGiocatoriDeseleziona = new ImageView("it/alratec/images/pannello_controllo/deselezionaTutto2.png");
    private final ImageView imgGiocatoriTEXTDeseleziona = new ImageView("it/alratec/images/pannello_controllo/deselezionaTutto2.png");
    private final ImageView imgStuffDeseleziona = new ImageView("it/alratec/images/pannello_controllo/deselezionaTutto2.png");
    private final ImageView imgMovimentiDeseleziona = new ImageView("it/alratec/images/pannello_controllo/deselezionaTutto2.png");
    private final ImageView imgRootFile = new ImageView("it/alratec/images/pannello_controllo/editNodo.png");
    private final ImageView imgExportIMGHQ = new ImageView("it/alratec/images/pannello_controllo/img_hd.png");
    private final ImageView imgExportIMGWEB = new ImageView("it/alratec/images/pannello_controllo/img.png");
    private final ImageView imgExportIMGPA = new ImageView("it/alratec/images/pannello_controllo/img.png");
    private final ImageView imgBtnDiagrammaExportImagePA = new ImageView("it/alratec/images/pannello_controllo/img.png");

    private final ImageView imgMenuFileCaricaEsercizio = new ImageView("it/alratec/images/pannello_controllo/carica.png");
    private final ImageView imgMenuFileCaricaPianoAllenamento = new ImageView("it/alratec/images/pannello_controllo/carica.png");
    private final ImageView imgMenuEsci = new ImageView("it/alratec/images/pannello_controllo/esci.png");
    private final ImageView imgMenuAbout = new ImageView("it/alratec/images/pannello_controllo/help.png");
    private final ImageView imgMenuPreference = new ImageView("it/alratec/images/pannello_controllo/help.png");

    private Alert alert;

    @FXML
    private MenuItem menuDiagrammiSalva;

    ObservableList<String> listStepNumber =
            FXCollections.observableArrayList(
                    "Step 1",
                    "Step 2",
                    "Step 3",
                    "Step 4",
                    "Step 5",
                    "Step 6",
                    "Step 7",
                    "Step 8",
                    "Step 9",
                    "Step 10",
                    "Step 11",
                    "Step 12");

    @FXML
    private ComboBox<String> cmbStepNumber;


    @FXML
    private ListView<String> listViewPlayersText;


    @FXML
    private Button btnTestoDelete;

    @FXML
    private Button btnCampoFile;

    @FXML
    private Button btnPlayerTEXTShowTooltip;

    @FXML
    private Button btnStuffShowTooltip;

    @FXML
    private Button btnDeselezionaPlayersText;

    @FXML
    private Button btnRuotaPlayersTEXTSX;

    @FXML
    private Button btnRuotaPlayersTEXTDX;

    @FXML
    private Button btnStuffDeseleziona;

    @FXML
    private Button btnStuffRuotaSX;

    @FXML
    private Button btnStuffRuotaDX;

    @FXML
    private Button btnPlayerZoomOut;

    @FXML
    public Button btnPlayerZoomReset;

    @FXML
    private Button btnPlayerZoomIn;

    @FXML
    private Button btnPlayerTextZoomOut;

    @FXML
    public Button btnPlayerTextZoomReset;

    @FXML
    private Button btnPlayerTextZoomIn;

    @FXML
    private CheckBox cbRiflettiX;

    @FXML
    private CheckBox cbRiflettiY;

    @FXML
    private Label lblRifletti;

    @FXML
    private Button btnStuffZoomOut;

    @FXML
    public Button btnStuffZoomReset;

    @FXML
    private Button btnStuffZoomIn;

}
