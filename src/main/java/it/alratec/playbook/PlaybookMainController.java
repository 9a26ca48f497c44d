/*
 * Drives the whole editor window, which has a diagram tab and a training-plan tab. The team and
 * stuff controllers are given the work pane's child list, so the players, texts and stuff they
 * create appear on the drawing surface. A fourth controller lays out the plan page on its own
 * pane. Selecting an entry in a player, text, stuff or movement list marks that node selected,
 * copies its settings into the side controls and enables the edit buttons; each deseleziona method
 * undoes this, and most actions end by calling one. Diagrams and plans are saved as StepHelper XML
 * through JAXB and read back by readStep, and the tipo value "pa" tells a plan from a diagram.
 * Each pane's zoom is a single Scale transform that the zoom methods remove and replace, and the
 * exports switch it to the export factor around their snapshot.
 */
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
import javafx.scene.control.Labeled;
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
import it.alratec.utils.LogUtils;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.ListCell;
import javafx.scene.input.MouseEvent;
import it.alratec.playbook.views.AbstractBasketView;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.StuffView;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.ResourceBundle;
import javafx.application.Platform;
import javafx.collections.transformation.SortedList;
import javafx.scene.control.SelectionMode;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.WindowEvent;
import javafx.util.StringConverter;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.SimpleFileTreeItem;
import it.alratec.playbook.views.helpers.NodeListHelper;
import java.util.ArrayList;
import java.util.Optional;
import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.TextInputDialog;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.util.Callback;
import javafx.geometry.Point2D;
import javafx.scene.control.Tooltip;
import it.alratec.playbook.views.helpers.MovementHelper;
import java.util.Comparator;
import javafx.stage.FileChooser;
import it.alratec.playbook.views.FreeText;
import it.alratec.playbook.views.helpers.StepHelper;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.SnapshotParameters;
import javafx.scene.image.WritableImage;
import javax.imageio.ImageIO;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import it.alratec.playbook.views.helpers.PlayerViewHelper;
import it.alratec.playbook.views.helpers.StepPAHelper;
import java.io.FileOutputStream;
import java.io.IOException;
import javax.xml.bind.Marshaller;
import it.alratec.playbook.views.FieldView;
import it.alratec.playbook.views.helpers.PlayerViewTextHelper;
import it.alratec.playbook.views.helpers.StuffViewHelper;
import java.util.NoSuchElementException;
import it.alratec.language.LanguageType;
import it.alratec.security.LicenceValidator;
import it.alratec.sport.SportType;
import javafx.geometry.Insets;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.Dialog;
import javafx.scene.layout.GridPane;
import javafx.stage.DirectoryChooser;
import javafx.stage.Modality;
import javafx.scene.control.Control;
import javax.xml.bind.JAXBException;

/**
 * Main JavaFX controller of the playbook editor, with the injected FXML
 * controls and the view-related fields of its screens.
 */
public class PlaybookMainController implements Initializable {

    /**
     * Set by the constructor, so getInstance returns the most recently constructed controller;
     * showPreference reaches the window through it when it reapplies sport and language.
     */
    private static PlaybookMainController instance;

    /**
     * Shared language lookup: getProp(language, key) supplies every translated text, and
     * setLanguage treats a result equal to the key as having no translation.
     */
    static Language l = Language.getInstance();
    /**
     * Shared application state read all over this class: current sport, language, preferences,
     * licence data, working and diagram directories, and the paths of the open diagram and plan
     * files.
     */
    static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();

    @FXML
    private AnchorPane anchorPane;

    @FXML
    private ScrollPane pnlScrollWorkArea;
    /**
     * Drawing surface of the diagram tab: the field, players, texts, stuff and movement nodes are
     * all its children, and the zoom Scale sits on its transforms.
     */
    @FXML
    public Pane pnlWorkArea;

    /**
     * The nine jersey colour pickers; the team A/B toggle refills them from the preferences,
     * changePlayer copies a selected player's colours into them, and addTeamPlayer and
     * applyTeamPlayer read them.
     */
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

    /**
     * Text-marker colours; changePlayerText fills them from a selected text, and addTestoLibero
     * and applyPlayerText read them.
     */
    @FXML
    public ColorPicker cmbPlayerTextColor;
    @FXML
    public ColorPicker cmbPlayerTextBackgroundColor;
    @FXML
    public ColorPicker cmbPlayerTextBorderColor;

    /**
     * Colour for the movement being drawn or restyled; addMovimentoFree and applyMovimentiApplica
     * copy it onto the shared mov.
     */
    @FXML
    private ColorPicker cmbMovimentoColor;
    /**
     * Stroke widths are held as text and parsed with Double.valueOf, so "3" becomes 3.0.
     */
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
    /**
     * Toggle for free drawing; its selected state decides which branch of addMovimentoFree runs.
     */
    @FXML
    private ToggleButton btnMovimentoFreeAdd;
    /**
     * Besides applying a curve, its disabled state is read by the mouse handler: points are only
     * added while it is disabled.
     */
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

    /**
     * Jersey style group; the id of the selected radio button, such as "rbtTipoMaglia3", is what
     * is stored on a player and matched back in changePlayer.
     */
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

    /**
     * Team colour group; its listener in initialize refills the nine jersey pickers from the
     * preferences.
     */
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

    /**
     * Page surface of the training-plan tab, filled by playBookController and zoomed by scalePA.
     */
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
    /**
     * Shows listMovimentiID through a SortedList; its selection listener marks the chosen movement
     * and calls changeMovement.
     */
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
    /**
     * Tree of the files under the diagrams base directory, rebuilt by createListaDiagrammi after
     * every save.
     */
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
    /**
     * Plan templates; the id of the chosen one is saved with a plan and decides the step count in
     * PAInizialize.
     */
    @FXML
    private ComboBox<PianoAllenamentoType> cmbPATemplatePDF;
    @FXML
    private Button btnPAFormatoApplica;
    @FXML
    private Button btnPAStepApplica;
    /**
     * Step labels of the current plan template, such as "# 1"; PAInizialize sets how many there
     * are, and the label text doubles as the key passed to playBookController for a step.
     */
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
    /**
     * The field controller has no pane of its own; loadEsercizio inserts its field view at the
     * bottom of the work area's children.
     */
    public FieldController fieldController;
    public TeamController teamController;
    public StuffController stuffController;
    /**
     * Owns the plan page and its per-step lists of descriptions, minutes, image paths and image
     * data, which paSave reads as parallel lists.
     */
    private PlayBookController playBookController;
    /**
     * The movement being drawn or edited; the free-drawing mouse handler, addMovimentoFree,
     * setMovimentoTipo, changeMovement and applyMovimentiApplica all read or replace it.
     */
    private Movement mov = new Movement();
    /**
     * Ids of the movements on the work area, in the form "number#type"; kept sorted in reverse
     * order and shown by listViewMovimenti.
     */
    private ObservableList<String> listMovimentiID = FXCollections.observableArrayList();
    /**
     * Current diagram zoom, starting from the sport's default; every zoom method replaces the
     * Scale with a new one built from this value.
     */
    public double scaleFactor = playbookUtils.getFieldScaleDefault(playbookUtils.getSportType());
    /**
     * Starting zoom of the plan page; zoomPAReset always returns it to 0.25 and the plan zoom
     * buttons move it in steps of 0.05.
     */
    private double scaleFactorPA = 0.25; //ZOOM Piano Allenamenti fisso
    /**
     * The one Scale currently on the work pane; the zoom methods remove it by reference before
     * adding its replacement, so it must always be the instance on the pane.
     */
    private Scale scale = new Scale();
    private Scale scalePA = new Scale();


    /**
     * Title of the current diagram, refreshed from the title field on save and export.
     */
    private String diagramma = "Diagramma";

    /**
     * Each control gets its own ImageView even where the picture repeats, because a JavaFX node
     * can be the graphic of only one control at a time.
     */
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

    /**
     * Reused by the two PDF exports for their completion notice.
     */
    private Alert alert;

    @FXML
    private MenuItem menuDiagrammiSalva;

    /**
     * Twelve step labels for diagrams; a saved step number is the selected index plus one, so
     * "Step 1" is saved as 1 and "Step 12" as 12.
     */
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



	/**
	 * Records this object as the shared instance returned by getInstance.
	 */
	public PlaybookMainController() {
		instance = this;
	}
	
	/**
	 * Returns null until a controller has been constructed.
	 */
	public static PlaybookMainController getInstance() {
        return instance;
	}


	public ListView<String> getListViewPlayers() {
		return listViewPlayers;
	}

	
	
/**
 * Installed as the field view's click handler while free drawing is on (see addMovimentoFree), so
 * coordinates arrive in the field view's own space. A plain click appends a point to the shared
 * mov; Ctrl+click finishes the movement.
 */
EventHandler<MouseEvent> movimentoFreeMouseHandler = new EventHandler<MouseEvent>() {

    @Override
    public void handle(MouseEvent mouseEvent) {
      try {
	        if (mouseEvent.getEventType() == MouseEvent.MOUSE_RELEASED) {
	        } else if (mouseEvent.getEventType() == MouseEvent.MOUSE_CLICKED) {
	    		if (mouseEvent.isControlDown()) {
	    			// Ctrl+click ends the free movement drawing
	    			pnlWorkArea.getScene().setCursor(Cursor.DEFAULT);
	    			// Drops the edit anchors before setMovimentoTipo with update false shapes the
	    			// movement; for CURVA, BLOCCO2 and TRATTEGGIO that call also enables the
	    			// apply-curve button.
	    			mov.rimuoviAncore();
			     	setMovimentoTipo(cmbMovementType.getValue().getId(), false);
		     	    // Unhooks the field handlers so later clicks no longer add points.
		     	    fieldController.getFieldView().setOnMousePressed(null);
		     	    fieldController.getFieldView().setOnMouseClicked(null);
		     	    fieldController.getFieldView().setOnMouseReleased(null);
		     	    // Clearing the toggle first makes addMovimentoFree take its finishing branch,
		     	    // which applies colour and stroke and sets the buttons for the chosen type.
		     	    btnMovimentoFreeAdd.setSelected(false);
		     	    addMovimentoFree(null);
	    		}
		        else {
		        	// Points are added only while the apply-curve button is disabled, that is
		        	// while no curve is waiting for applyCurvaFree.
		        	if (btnApplyCurvaFree.isDisable()) {
			        	// The same x, y pair goes into the visible polyline and into the
			        	// movement's free-point list, keeping the two in step.
			        	mov.getLinea().getPoints().addAll(mouseEvent.getX(), mouseEvent.getY());
			        	mov.addMovFreePoint(mouseEvent.getX(), mouseEvent.getY());
		        	}
	        	}
	        } 
	      	
	    } catch (Exception e) {
			// A failure while drawing is only logged; the drawing mode and handlers stay as they
			// were.
			LogUtils.getLogger().error("Error: " + e.getMessage(),e);
	    } 	
    	
  }};

	/**
	 * Button cell of the movement-type combo: shows the type's name next to its icon, kept at the
	 * image's own proportions.
	 */
	public class ComboBoxMovementTypeListCell extends ListCell<MovementsType> {
		private ImageView imageView = new ImageView();

		@Override
		public void updateItem(MovementsType tipo, boolean empty) {
			super.updateItem(tipo, empty);

			// Empty cells must clear text and graphic because JavaFX reuses cells for other items.
			if (empty) {
				setText(null);
				setGraphic(null);

			} else {
				setText(tipo.getTipo());
				imageView = new ImageView(tipo.getImage());
				imageView.setPreserveRatio(true);
				setGraphic(imageView);
			}
		}

	}

	/**
	 * Button cell of the plan-template combo, showing the template name with its thumbnail scaled
	 * to 150 pixels high.
	 */
	public class ComboBoxTemplatePDFTypeListCell extends ListCell<PianoAllenamentoType> {
		private ImageView imageView = new ImageView();

		@Override
		public void updateItem(PianoAllenamentoType tipo, boolean empty) {
			super.updateItem(tipo, empty);

			if (empty) {
				setText(null);
				setGraphic(null);

			} else {
				setText(tipo.getTipo());
				imageView = new ImageView(tipo.getImageThumb());
				imageView.setPreserveRatio(true);
				imageView.setFitHeight(150);
				setGraphic(imageView);
			}
		}

	}




	


	/**
	 * Runs once after the FXML fields are injected. It builds the controllers, wires the list
	 * selection listeners, sets up zoom, the plan page and the date format, applies sport and
	 * language, applies the DEMO limits and finally opens a file passed at start. Any exception is
	 * logged and the setup steps after it are skipped.
	 */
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
			// Puts the tree built by createListaDiagrammi into the first slot of the split pane.
			splitDiagramma.getItems().set(0, treeViewDiagramFiles);
			// Team
			teamController = new TeamController(playbookUtils.getSportType(),pnlWorkArea.getChildren());

			// All toolbar and menu icons are shown at 18 by 18 pixels.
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
			// Diagrams start on step 1.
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

			// The list shows a SortedList over the team model's id list; sorting is done on that
			// source list (reverse order in loadEsercizio), and the view follows it.
			listViewPlayers.setItems(new SortedList<String>(teamController.getTeamModel().getPlayersViewIDList()));
			listViewPlayers.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
			// On every selection change all listed players are visited: the chosen one is marked
			// selected and its settings are copied into the controls by changePlayer, every other
			// one is unmarked. A cleared selection (newVal null) unmarks them all.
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

			// Switching team colour refills the nine jersey pickers: team B takes the B1 to B9
			// preference colours, anything else the A1 to A9 ones.
			tgTeamColor.selectedToggleProperty().addListener((observable, oldValue, newValue) -> {
				LogUtils.getLogger().debug("Start - tgTeamColor.selectedToggleProperty().addListener");
				// A toggle group can report no selected toggle, in which case the pickers are left
				// alone.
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

			// New movements start black.
			cmbMovimentoColor.setValue(Color.web("#000000"));


			/******************
			 * Giocatori Testo
			 ******************/
			listViewPlayersText.setItems(new SortedList<String>(stuffController.getStuffModel().getStuffViewTEXTIDList()));
			// Same visiting pattern for texts; changePlayerText reads the list selection itself,
			// so it is called with no event.
			listViewPlayersText.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {

				Iterator<String> iterator = listViewPlayersText.getItems().iterator();
				while(iterator.hasNext()){
					String textID = iterator.next();
					AbstractBasketView player = stuffController.getStuffModel().getStuffViewByID(textID);
					if (player != null) {
						try {
							// A null selection unmarks every text, as for players.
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


			// Four text shapes; the first argument is the id stored on a text view and matched in
			// changePlayerText, the second the translated label.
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

			// Movement types come from the team model; the first becomes the default and nine rows
			// show without scrolling.
			cmbMovementType.setItems(teamController.getTeamModel().getMovementTypeList());
			cmbMovementType.setValue(cmbMovementType.itemsProperty().get().get(0));
			cmbMovementType.setVisibleRowCount(9);
			cmbMovementType.setButtonCell(new ComboBoxMovementTypeListCell());

			// A view over listMovimentiID, which addMovimentoFree and loadEsercizio sort in
			// reverse order.
			listViewMovimenti.setItems(new SortedList<String>(listMovimentiID));

			// Unlike the other lists, a null selection changes nothing here; deselezionaMovements
			// unmarks movements itself.
			listViewMovimenti.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {

				Iterator<String> iterator = listViewMovimenti.getItems().iterator();
				while(iterator.hasNext()){
					String movID = iterator.next();
					// Looked up by the first two '#'-separated parts of the id.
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
							// Here a failure also shows an alert, not only a log line.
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

			// The stuff model is handed the work pane's child list as its stuff list.
			stuffController.getStuffModel().setStuffViewList(pnlWorkArea.getChildren());
			listViewStuff.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
			listViewStuff.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {
				
				Iterator<String> iterator = listViewStuff.getItems().iterator();
				while(iterator.hasNext()){
					String stuffID = iterator.next();
					// The cast expects only StuffView ids in this list.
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
			// Only this one Scale is on the pane; every zoom method removes it by reference before
			// adding its replacement.
			pnlWorkArea.getTransforms().add(scale);
			pnlWorkArea.autosize();

			// ---- PIANI ALLENAMENTO
			playBookController = new PlayBookController(pnlWorkAreaPA.getChildren());


			// Shows and parses plan dates as yyyy-MM-dd, the pattern loadPianoAllenamento also
			// uses to read a saved date; an empty field gives null and a null date shows as empty
			// text.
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
						// Text not in that pattern makes LocalDate.parse throw
						// DateTimeParseException.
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
			// The first template is the default and is the one PAInizialize sets up further down.
			cmbPATemplatePDF.setValue(cmbPATemplatePDF.itemsProperty().get().get(0));
			cmbPATemplatePDF.setVisibleRowCount(6);
			cmbPATemplatePDF.setButtonCell(new ComboBoxTemplatePDFTypeListCell());

			cmbPAStepNumero.getSelectionModel().selectFirst();
			// Keeps the plan page behind any other nodes on its pane.
			playBookController.getPlayBookView().toBack();

			txtPADescrizione.setFont(Font.font("Arial", FontWeight.NORMAL, 16));
			txtPADescrizione.setWrapText(true);
			
			txtPADescrizione.setEffect(null);
			
			// The logo path comes from the preferences until the user picks another.
			lblPAFileLogoPath.setText(playbookUtils.getPreference().getPALogo());
			
			scalePA = new Scale();
			scalePA.setPivotX(0);
			scalePA.setPivotY(0);
			scalePA.setX(scaleFactorPA);
			scalePA.setY(scaleFactorPA);
			pnlWorkAreaPA.getTransforms().add(scalePA);
			pnlWorkAreaPA.autosize();
			// Resets the plan zoom to 25 % and turns on the plan scroll pane's fit-to-width and
			// fit-to-height.
			zoomPAReset(null);
			
			btnPAEsportaPDF.setGraphic(imgPAExportPDF);

            btnPAEsportaImage.setGraphic(imgExportIMGPA);
            
			btnPASave.setGraphic(imgPASave);
			btnPASaveAs.setGraphic(imgPASaveAs);
			
			ttlPane.setExpanded(true);
			
			// Only the diagram menu is active at start; updateMenu swaps the two menus as the tabs
			// change.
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
	        // Shows the starting zoom as a percentage, for example 0.25 as "25%".
	        btnCampoZoomReset.setText((Math.round(scaleFactor*100))+"%");

	        // Outside debug mode the debug area is hidden, and binding managed to visible also
	        // removes it from layout.
	        if(!playbookUtils.getDebug()){
	        	textAreaDebug.setVisible(false);
	        	textAreaDebug.managedProperty().bind(textAreaDebug.visibleProperty());	       
	        }
	        
			// Puts every list and edit button in its unselected state.
			deselezionaMovements(null);
			deselezionaPlayers(null);
			deselezionaPlayersText(null);
			deselezionaStuff();
			
			// Builds the plan page for the default template, which also empties the current plan
			// path.
			PAInizialize(cmbPATemplatePDF.getValue());
			
			// The sport setup runs before setLanguage, the order its comment relies on.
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
			
			
			// Waits for the window to be shown, then defers with runLater so the licence message
			// and, on first run, the preferences dialog open over a visible window.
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

			// A file named at start (an empty string means none) is opened like one picked from
			// the tree.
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



	/**
	 * Sets the texts of the window's controls from the language keys named after their fx:id. A
	 * control without a key of its own keeps its text, so the per-sport labels set by
	 * setPlaybookSport stay as they are.
	 */
	private void setLanguage() throws Exception {
		// The call comes from the declaring class itself, so private fields are readable by
		// reflection without setAccessible.
		for (Field field : PlaybookMainController.class.getDeclaredFields()) {
			if (field.isAnnotationPresent(FXML.class)) {
				String key = field.getName();
				String text = l.getProp(playbookUtils.getLanguage(), key);
				Object control = field.get(this);
				// Either no translation (the key came back unchanged) or a field FXML did not
				// inject: the control keeps its current text.
				if (text.equals(key) || control == null) {
					continue;
				}
				// Only labelled controls, menu items and tabs take text; combos, lists, panes and
				// other types are skipped.
				if (control instanceof Labeled) {
					((Labeled) control).setText(text);
				} else if (control instanceof MenuItem) {
					((MenuItem) control).setText(text);
				} else if (control instanceof Tab) {
					((Tab) control).setText(text);
				}
			}
		}
	}

	/**
	 * Reads a saved diagram or training plan file.
	 */
	private StepHelper readStep(File file) throws Exception {
		// A new JAXB context is built on each call; StepHelper is the root type for both diagrams
		// and plans.
		JAXBContext context = JAXBContext.newInstance(StepHelper.class);
		Unmarshaller um = context.createUnmarshaller();

		// Reading XML from the file and unmarshalling, without DTDs or external entities.
		XMLInputFactory xif = XMLInputFactory.newFactory();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		StepHelper stepPA;
		// The stream is closed as soon as unmarshalling ends; any read or parse error propagates
		// to the caller.
		try (FileInputStream in = new FileInputStream(file)) {
			XMLStreamReader xsr = xif.createXMLStreamReader(in);
			stepPA = (StepHelper) um.unmarshal(xsr);
		}
		return stepPA;
	}

	/**
	 * Opens a saved file: a training plan goes to the plan tab, anything else is read as a
	 * diagram. The opened file becomes the current one, so Save writes back to it.
	 */
	private void loadFile(File file) {
		// Made absolute so getParent is not null for a bare file name.
		file = file.getAbsoluteFile();
		try {
			// The base directory changes before the read, so it moves even when the read then
			// fails.
			playbookUtils.setBaseDirWork(file.getParent());
			StepHelper step = readStep(file);
			// Only "pa" means a plan; every other value, empty included, is loaded as a diagram.
			if (step.getTipo().equals("pa")) {
				loadPianoAllenamento(step);
				// Set after loading, because loadPianoAllenamento runs PAInizialize, which clears
				// the current plan path.
				playbookUtils.setCurrentPAFileWork(file.toString());
				tabPA.getTabPane().getSelectionModel().select(tabPA);
			} else {
				loadEsercizio(step);
				playbookUtils.setCurrentDiagrammaFileWork(file.toString());
				tabEsercizio.getTabPane().getSelectionModel().select(tabEsercizio);
			}
		} catch (Exception e) {
			// Read and load errors end here with an alert naming the file.
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			Alert alert = new Alert(Alert.AlertType.ERROR);
			alert.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.errore"));
			alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoError"));
			alert.setContentText(file.toString());
			alert.show();
		}
	}

	/**
	 * Requests a garbage collection and logs total and used heap in megabytes (bytes / 1024 /
	 * 1024, so 268435456 bytes logs as 256Mb) with the caller's name: stack element 0 is
	 * getStackTrace, 1 is freeMem, 2 the caller.
	 */
	private void freeMem(){
		System.gc();
		LogUtils.getLogger().debug("T:"+Runtime.getRuntime().totalMemory()/1024/1024+"Mb "+
				"U:"+(Runtime.getRuntime().totalMemory()- Runtime.getRuntime().freeMemory())/1024/1024+"Mb "+
				Thread.currentThread().getStackTrace()[2].getMethodName());
	}

	/**
	 * Rebuilds the file tree from the diagrams base directory; the saves call it again so a new
	 * file shows up. The root is hidden, so the directory's entries appear at the top level.
	 */
	private void createListaDiagrammi(){
		SimpleFileTreeItem root = new SimpleFileTreeItem(new File(playbookUtils.getBaseDirDiagrammi()));
		treeViewDiagramFiles.setRoot(root);
		treeViewDiagramFiles.setCellFactory(new Callback<TreeView<File>, TreeCell<File>>(){
			public TreeCell<File> call(TreeView<File> treeView){
				final TreeCell<File> cell = new TreeCell<File>(){
					@Override
					protected void updateItem(File item, boolean empty){
						super.updateItem(item, empty);
						// Files and folders show their bare name; the icon comes from the tree
						// item.
						if (item != null){
							if (item.isFile()){
								setText(item.getName());
							}else if (item.isDirectory()){
								setText(item.getName());
							}
							setGraphic(getTreeItem().getGraphic());
						}else{
							setText("");
							setGraphic(null);
						}
					}
				};
				// Each cell gets its own context menu bound to that cell, so the actions act on
				// its file.
				cell.setContextMenu(createListaDiagrammiContextMenu(cell));
				cell.setOnMouseClicked(new EventHandler<MouseEvent>() {
					
					@Override
					public void handle(MouseEvent mouseEvent) {
						if ((mouseEvent.getButton()).equals( MouseButton.PRIMARY ) ){
							// A primary double click asks for confirmation, because loading
							// replaces the unsaved work.
							if ((mouseEvent.getClickCount() == 2)){
								LogUtils.getLogger().debug("Double clicked");
								File file = cell.getItem();
								if(file != null){
									Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
									alert.setTitle(l.getProp(playbookUtils.getLanguage(),"msg.carica"));
									alert.setHeaderText(l.getProp(playbookUtils.getLanguage(),"msg.save_lose"));
									Optional<ButtonType> result = alert.showAndWait();
									if (result.get() == ButtonType.OK){
										loadFile(file);
									}
								}
							}
						}
					}
				});
				return cell;
			}
		});
		root.setGraphic(imgRootFile);
		treeViewDiagramFiles.setShowRoot(false);
		treeViewDiagramFiles.refresh();
		freeMem();
	}

	/**
	 * Builds the two actions for a tree cell: open, with the same confirmation as a double click,
	 * and delete, with its own confirmation.
	 */
	private ContextMenu createListaDiagrammiContextMenu(final TreeCell<File> cell){
		ContextMenu cm = new ContextMenu();
		cm.setAutoHide(true);
		final MenuItem openItem = new MenuItem(l.getProp(playbookUtils.getLanguage(),"msg.carica"));
		final MenuItem deleteItem = new MenuItem(l.getProp(playbookUtils.getLanguage(),"msg.elimina"));
		openItem.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				File file = cell.getItem();
				if(file != null){
					Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
					alert.setTitle(l.getProp(playbookUtils.getLanguage(),"msg.carica"));
					alert.setHeaderText(l.getProp(playbookUtils.getLanguage(),"msg.save_lose"));
					Optional<ButtonType> result = alert.showAndWait();
					if (result.get() == ButtonType.OK){
						loadFile(file);	
					}
				}
			}
		}); 
		deleteItem.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent event) {
				File file = cell.getItem();
				if(file != null){
					Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
					alert.setTitle("Elimna");
					alert.setHeaderText("Il file verrà definitivamente cancellato.\nVuoi continuare?");
					Optional<ButtonType> result = alert.showAndWait();
					if (result.get() == ButtonType.OK){
						try{ 
							// Only regular files are deleted; folders are left alone.
							if (file.isFile()){
								file.delete();
								treeViewDiagramFiles.refresh();
								// The tree is not rebuilt; the selected tree item is removed from
								// its parent by hand.
								TreeItem<File> c = treeViewDiagramFiles.getSelectionModel().getSelectedItem();
								c.getParent().getChildren().remove(c);
								event.consume();
								cm.hide();
							}
						}catch(Exception e){
							LogUtils.getLogger().error("Error: "+e.getMessage(),e);
								
						}
					}
				}
			}
		}); 
		cm.getItems().add(openItem);
		cm.getItems().add(deleteItem);
		
		return cm;
	}
	
	public FieldController getFieldController(){ return fieldController; }

	/**
	 * Finds a movement node on the work area by the first two '#'-separated parts of its id,
	 * ignoring later parts: "a#b#c" matches a node whose id is "a#b" or "a#b#x". An id with no '#'
	 * never matches, and null comes back when nothing does.
	 */
	public Movement getMovementGrouByID(String movID){
		if(movID!=null){
			String[] vId = movID.split("#");
			if(listMovimentiID!=null && vId.length>1){
				movID=vId[0]+"#"+vId[1];
				Iterator<Node> nodeIterator  = pnlWorkArea.getChildren().iterator();
				while (nodeIterator.hasNext()) {
					Node item = nodeIterator.next();
					// Nodes without an id split to nothing and are skipped.
					vId = item.getId()!=null ? item.getId().split("#") : new String[0];
					if(item.getId()!=null && vId.length>1){
						String id = vId[0]+"#"+vId[1];
						LogUtils.getLogger().debug("getMovementGrouByID movID:"+movID+" " + item.getId());
						if(id.equals(movID)){
							LogUtils.getLogger().debug("getMovementGrouByID found.");
							// The first node whose prefix matches is taken and cast, so it must be
							// a Movement.
							return (Movement) item;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Asks for a title and, if one is given, clears the diagram to an empty step 1 of that title.
	 */
	@FXML
	private void nuovoEsercizio(){
		try{
			// Cleared before the dialog, so even a cancelled dialog leaves no current file and the
			// next Save goes through Save As.
			playbookUtils.setCurrentDiagrammaFileWork("");
			TextInputDialog dialog = new TextInputDialog("Nuovo diagramma");
			dialog.setTitle("Nuovo diagramma");
			dialog.setHeaderText("Creazione nuovo diagramma");
			dialog.setContentText("Inserire il titolo:");
			Optional<String> result = dialog.showAndWait();
			if (result.isPresent()){
				// RESET ALL
				// REMOVE ALL STUFF
				stuffController.deleteAllStuffView();
				stuffController.deleteAllTextStuff();
				stuffController.getStuffModel().deleteAllTextStuff();

				// Free movements are collected first and removed afterwards, since removing while
				// iterating the child list would throw ConcurrentModificationException.
				ArrayList<Node> toDelete = new ArrayList<Node>();
				// delete all movements
				Iterator<Node> nodeIterator  = pnlWorkArea.getChildren().iterator();
				while (nodeIterator.hasNext()) {
					Node item = nodeIterator.next();
					if(item.getId()!=null && item.getId().startsWith(Movement.ID_FREEMOV)){
						toDelete.add(item);  
					}
				}
				nodeIterator = toDelete.iterator();
				while (nodeIterator.hasNext()) {
					Node item = nodeIterator.next();
					pnlWorkArea.getChildren().remove(item);
				} 
				// PLAYER
				Iterator<String> playerIterator = listViewPlayers.getItems().iterator();
				while(playerIterator.hasNext()) {
					String playerID = playerIterator.next();
					try{
						PlayerView player = teamController.getTeamModel().getPlayerViewByID(playerID);
						if(player!=null && player.getMov()!=null){
							// Each player's movement is cleared before the players themselves are
							// deleted.
							player.getMov().clearAll();
						}
					}catch(Exception e){
						LogUtils.getLogger().error("Error: "+e.getMessage(),e);
							
					}
				}
				teamController.deleteAllTeamPlayer();

				listMovimentiID.clear();

				new NodeListHelper();

				txtStepNomeEsercizio.setText(result.get());
				cmbStepNumber.setValue(listStepNumber.get(0));
				txtStepDescrShort.setText("");
				txtStepDescLong.setText("");
				// Tab title: translated label, title and step number 1, matching the step just
				// selected.
				tabEsercizio.setText(l.getProp(playbookUtils.getLanguage(),"tabEsercizio")+ " - "+result.get()+ " 1");

				deselezionaMovements(null);		
				deselezionaPlayers(null);		
				deselezionaPlayersText(null);
				deselezionaStuff();			
			}
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
				
			LogUtils.getAlertErrorBox("Nuovo esercizio", "Impossibile creare un nuovo esercizio", e);
		}
		freeMem();
	}

	/**
	 * Ends the JVM only after OK; any other answer returns to the editor.
	 */
	@FXML
	private void exit(ActionEvent event){
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		alert.setTitle("Esci");
		alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.exit"));
		Optional<ButtonType> result = alert.showAndWait();
		if (result.get() == ButtonType.OK){
			System.exit(0);
		}
	}

	/**
	 * Applies the chosen colour and field type, then sizes the work pane to the field's unscaled
	 * size and the scroll viewport to the scaled size: a field 2000 wide at zoom 0.25 gives a
	 * 500-wide viewport.
	 */
	@FXML
	public void fieldApply(ActionEvent event) throws Exception{
		LogUtils.getLogger().debug("Start");
		fieldController.setBackgroundColor(cmbCampiColore.getValue());
		fieldController.setFieldType( cmbCampiTipo.getValue() );
		// Imposto la dimensione del campo per il pannello di lavoro 
		pnlWorkArea.setPrefSize(fieldController.getFieldView().getWidth(),fieldController.getFieldView().getHeight());
		pnlWorkArea.setMaxSize(fieldController.getFieldView().getWidth(),fieldController.getFieldView().getHeight());
		// Imposto la grandezza del pannello di scrolling
		pnlScrollWorkArea.setPrefViewportWidth(fieldController.getFieldView().getWidth()*scaleFactor);
		pnlScrollWorkArea.setPrefViewportHeight(fieldController.getFieldView().getHeight()*scaleFactor);
		pnlScrollWorkArea.setPrefHeight(fieldController.getFieldView().getWidth()*scaleFactor);
		pnlScrollWorkArea.setPrefWidth(fieldController.getFieldView().getWidth()*scaleFactor);
		// The invisible-field box hides the field picture while the pane keeps the field's size.
		fieldController.getFieldView().setVisible(!chkCampoInvisibile.isSelected());
		// Pulizia memoria
		freeMem();
	}

	/**
	 * Creates a player from the selected type, jersey style and the nine colour pickers, then
	 * leaves nothing selected.
	 */
	@FXML
	private void addTeamPlayer(ActionEvent event) throws Exception{
		try{
			LogUtils.getLogger().debug("Start - "+cmbPlayersType.getSelectionModel().getSelectedItem());
			// With no jersey style selected this is null, getId throws, and the catch shows the
			// error alert.
			RadioButton selectedRadioButton = (RadioButton) tgTipoMaglia.getSelectedToggle();
			PlayersType pt = cmbPlayersType.getSelectionModel().getSelectedItem();
			// The type object in the combo is changed in place: its tipo becomes its id, the value
			// changePlayer later matches against.
			pt.setTipo(pt.getId());
			// Colours go in the order 1, 3, 4, 2, 5 to 9; applyTeamPlayer passes them the same
			// way, so both calls must follow playerAdd's parameter order together.
			PlayerView player = teamController.playerAdd(pt, 
					selectedRadioButton.getId(),
					cmbGiocatoriColor1Chooser.getValue(),	
					cmbGiocatoriColor3Chooser.getValue(),
					cmbGiocatoriColor4Chooser.getValue(),
					cmbGiocatoriColor2Chooser.getValue(),
					cmbGiocatoriColor5Chooser.getValue(),
					cmbGiocatoriColor6Chooser.getValue(),
					cmbGiocatoriColor7Chooser.getValue(),
					cmbGiocatoriColor8Chooser.getValue(),
					cmbGiocatoriColor9Chooser.getValue());
			// Selecting the new id runs the list listener (mark and changePlayer);
			// deselezionaPlayers then clears the selection again.
			listViewPlayers.getSelectionModel().select(player.getId());
			deselezionaPlayers(null);		
			// Puts the new player on top of everything else.
			layoutItemsViews();
		}catch(Exception ex){
			LogUtils.getLogger().error("Error: "+ex.getMessage(),ex);
				
			LogUtils.getAlertErrorBox("Error player", "Errore nell'applicazione impossibile aggiungere il giocatore.", ex);
		}
		freeMem();
	}

	@FXML
	private void deleteTeamPlayer(ActionEvent event){
		// Deletes the players selected in the list; with nothing selected the controller gets an
		// empty list.
		teamController.playerDelete(listViewPlayers.getSelectionModel().getSelectedItems());
		freeMem();
	}
	
	/**
	 * Copies the selected text view's colours, text, subscript and shape into the text controls
	 * and switches the buttons to edit mode: add off; apply, delete, zoom and rotate on. Nothing
	 * changes when no text is selected.
	 */
	@FXML
	private void changePlayerText(ActionEvent event){
		LogUtils.getLogger().debug("Start");
		PlayerViewText obj;
		ObservableList<String> selected = listViewPlayersText.getSelectionModel().getSelectedItems();
		Iterator<String> textIterator = selected.iterator();
		while(textIterator.hasNext()) {
			String objID =  textIterator.next();
			obj = stuffController.getStuffModel().getStuffPlayerTextViewByID(objID);
			if(obj!=null){
				cmbPlayerTextColor.setValue(obj.getTextColor());
				cmbPlayerTextBackgroundColor.setValue( obj.getBackgroundColor());
				cmbPlayerTextBorderColor.setValue(obj.getBorderColor());
				txtTestoLibero.setText( obj.getTesto());
				txtTestoLiberoPedice.setText( obj.getPedice());
				// Reapplies the view's stored zoom.
				obj.applyScale(obj.getZoom());
				for (PlayersTextType textType : cmbPlayerTextType.getItems()) {
					// The shape is matched by id, the value addTestoLibero stores.
					if (textType.getId().equals(obj.getTipo())) cmbPlayerTextType.setValue(textType);
				}
				// abilitiamo i tasti op
				btnPlayerTextZoomIn.setDisable(false);
				btnPlayerTextZoomReset.setDisable(false);
				btnPlayerTextZoomOut.setDisable(false);
				btnRuotaPlayersTEXTSX.setDisable(false);
				btnRuotaPlayersTEXTDX.setDisable(false);
				btnApplyPlayerText.setDisable(false);
				btnTestoDelete.setDisable(false);
				btnTestoLibero.setDisable(true);	
			}
		}
	}

	/**
	 * Shows a selected stuff item's settings: the type whose image path equals the item's, and its
	 * zoom as a percentage, 1.5 as "150%". Type, add and, outside DEMO, load-from-file are locked
	 * while it stays selected.
	 */
	private void changeStuff(StuffView stuff){
		LogUtils.getLogger().debug("Start");
		for(int i=0;i<cmbStuffType.getItems().size();i++){
			if(cmbStuffType.getItems().get(i).getImage().equals(stuff.getImgPath()))
				cmbStuffType.setValue(cmbStuffType.getItems().get(i));
		}

		btnStuffZoomReset.setText(Math.round(stuff.getZoom() * 100.0 )+"%");
		btnStuffDeseleziona.setDisable(false);
		btnStuffRuotaSX.setDisable(false);
		btnStuffRuotaDX.setDisable(false);
		btnStuffZoomOut.setDisable(false);
		btnStuffZoomReset.setDisable(false);
		btnStuffZoomIn.setDisable(false);
		btnDeleteStuff.setDisable(false);
		btnAddStuff.setDisable(true);
		if(!playbookUtils.getLh().getProductType().equals("DEMO"))
			btnStuffFromFile.setDisable(true);
		cmbStuffType.setDisable(true);
	}
	
	/**
	 * Writes the controls into the first selected text view and hands it with the selection to the
	 * stuff controller. With nothing selected, get(0) throws and the error alert appears.
	 */
	@FXML
	private void applyPlayerText(ActionEvent event){
		LogUtils.getLogger().debug("Start");
		try{
			ObservableList<String> selectedPlayersText = listViewPlayersText.getSelectionModel().getSelectedItems(); 
			LogUtils.getLogger().debug("selectedPlayersText: "+selectedPlayersText);
			PlayerViewText obj = stuffController.getStuffModel().getStuffPlayerTextViewByID(selectedPlayersText.get(0));
			obj.setBorderColor(cmbPlayerTextBorderColor.getValue());
			obj.setTextColor(cmbPlayerTextColor.getValue());
			obj.setBackgroundColor(cmbPlayerTextBackgroundColor.getValue());
			obj.setTesto(txtTestoLibero.getText());
			obj.setPedice(txtTestoLiberoPedice.getText());
			obj.setTipo(cmbPlayerTextType.getValue().getId());
			stuffController.changePlayerText(selectedPlayersText, obj);
			deselezionaPlayersText(null);
		}catch(Exception ex){
			LogUtils.getLogger().error("Error: "+ex.getMessage(),ex);
				
			LogUtils.getAlertErrorBox("Error player text", "Errore nell'applicazione dell'impostazione del giocatore testo", ex);
		}
		freeMem();
	}




    

     /**
     * aggiorno il movimento
     */
    private void changeMovement(Movement movement){
        LogUtils.getLogger().debug("Start");
        // The selected movement becomes the current one, so applyMovimentiApplica restyles it.
        mov = movement;
        
            //imposto le stesse impostazioni del movimento
        for(int i=0;i<cmbMovementType.getItems().size();i++){
            if(cmbMovementType.getItems().get(i).getId().equals(movement.getTipo())){
                cmbMovementType.setValue(cmbMovementType.getItems().get(i));
            }                
        }      
        //lo stile grafico, tipo linea, colore...
        cmbMovimentoColor.setValue(movement.getColor());
        // Stroke widths in the choice box are whole numbers, so 3.0 is shown as "3".
        cbMovimentoLineaStroke.setValue(""+Math.round(movement.getStroke()));
        //dopo devo attivare il tasto applica lasciando impostare il movimento che vogliamo cambiare
        btnMovimentiApplica.setDisable(false);
        btnMovementsDeseleziona.setDisable(false);
        btnMovimentoFreeAdd.setDisable(true);
        btnMovimentoDelete.setDisable(false);
        // The type is locked: only colour and stroke of an existing movement can be changed.
        cmbMovementType.setDisable(true);
    }

    /**
     * imposto i valori del giocatore selezionato, zoom, colore, ecc..
     * @param player  giocatore selezionato
     */
    private void changePlayer(PlayerView player){
        LogUtils.getLogger().debug("Start");
        //carico le impostazioni
        if(player.getZoomX()==-1){
            cbRiflettiX.setSelected(true);
        }
        else{
            cbRiflettiX.setSelected(false);
        }
        if(player.getZoomY()==-1){
            cbRiflettiY.setSelected(true);
        }
        else{
            cbRiflettiY.setSelected(false);
        }
        
        // The stored jersey style is the id of a radio button; an unknown value leaves the group
        // as it is.
        switch (player.getTipoMaglia()) {
            case "rbtTipoMaglia1":
                rbtTipoMaglia1.setSelected(true);
                break;
            case "rbtTipoMaglia2":
                rbtTipoMaglia2.setSelected(true);
                break;
            case "rbtTipoMaglia3":
                rbtTipoMaglia3.setSelected(true);
                break;
            case "rbtTipoMaglia4":
                rbtTipoMaglia4.setSelected(true);
                break;
            case "rbtTipoMaglia5":
                rbtTipoMaglia5.setSelected(true);
                break;
            default:
                break;
        }
        for(int i=0;i<cmbPlayersType.getItems().size();i++){
            // Compares against getTipo because addTeamPlayer and applyTeamPlayer set tipo to the
            // type's id.
            if(cmbPlayersType.getItems().get(i).getId().equals(player.getPlayersType().getTipo())){
                cmbPlayersType.setValue(cmbPlayersType.getItems().get(i));
            }                
        }        
        cmbGiocatoriColor1Chooser.setValue(player.getColor1());
        cmbGiocatoriColor2Chooser.setValue(player.getColor2());
        cmbGiocatoriColor3Chooser.setValue(player.getColor3());
        cmbGiocatoriColor4Chooser.setValue(player.getColor4());
        cmbGiocatoriColor5Chooser.setValue(player.getColor5());
        cmbGiocatoriColor6Chooser.setValue(player.getColor6());
        cmbGiocatoriColor7Chooser.setValue(player.getColor7());
        cmbGiocatoriColor8Chooser.setValue(player.getColor8());
        cmbGiocatoriColor9Chooser.setValue(player.getColor9());
        
        // Zoom shown as a rounded percentage, 0.8 as "80%".
        btnPlayerZoomReset.setText(Math.round(player.getZoom()*100)+"%");

        //dopo devo attivare il tasto applica lasciando impostare il giocatore che vogliamo cambiare
        btnRuotaPlayersSX.setDisable(false);
        btnRuotaPlayersDX.setDisable(false);
        btnPlayerZoomOut.setDisable(false);
        btnPlayerZoomIn.setDisable(false);
        btnPlayerZoomReset.setDisable(false);
        btnGiocatoriDelete.setDisable(false);
        btnAdd.setDisable(true);
        btnApplyPlayer.setDisable(false);
    }
    
    /**
     * applico i parametri grafici e le impostazioni del giocatore selezionato
     */
    @FXML
    private void applyTeamPlayer(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        try {                          
            //recupero i player selezionati
            ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
                      
            //recupero il tipo maglia
            RadioButton selectedRadioButton = (RadioButton) tgTipoMaglia.getSelectedToggle();
            
            //recupero la tipologia di giocatore            
            PlayersType pt = cmbPlayersType.getValue();
            // Same in-place tipo update as addTeamPlayer.
            pt.setTipo(pt.getId());
            
            // Colour order 1, 3, 4, 2, 5 to 9, as in addTeamPlayer.
            teamController.playerModify(selectedPlayers, pt,selectedRadioButton.getId() ,
                    cmbGiocatoriColor1Chooser.getValue(), cmbGiocatoriColor3Chooser.getValue(),cmbGiocatoriColor4Chooser.getValue(),
                    cmbGiocatoriColor2Chooser.getValue(), cmbGiocatoriColor5Chooser.getValue(),cmbGiocatoriColor6Chooser.getValue(),
                    cmbGiocatoriColor7Chooser.getValue(), cmbGiocatoriColor8Chooser.getValue(),cmbGiocatoriColor9Chooser.getValue());  
           
            // Deselecting afterwards returns the panel to add mode.
            deselezionaPlayers(null);
        } catch (Exception e) {
            LogUtils.getLogger().error("Error: "+e.getMessage(), e);
            LogUtils.getAlertErrorBox("Error player","Errore nell'applicazione nell'impostazione del giocatore.", e);
        }
        freeMem();
    }
    
    /**
     * per specchiare i giocatori sull'asse X
     */
    @FXML
    private void cbRiflettiX(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
        
        // The handler does not read the checkbox; each click calls riflettiX on every selected
        // player.
        for(String playerID:selectedPlayers){
            PlayerView player=teamController.getTeamModel().getPlayerViewByID(playerID);
            if(player!=null){               
                player.riflettiX();
            }
        }
    }
    
    /**
     * per specchiare i giocatori sull'asse Y
     */
    @FXML
    private void cbRiflettiY(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
        
        // Same as cbRiflettiX for the other axis.
        for(String playerID:selectedPlayers){
            PlayerView player=teamController.getTeamModel().getPlayerViewByID(playerID);
            if(player!=null){               
                player.riflettiY();
            }
        }
    }
    
    /**
     * ripristina il giocatore alla grandezza di partenza
     */
    @FXML
    private void zoomPlayerReset(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
        
        // Each selected player resets its own zoom; ids with no player are skipped.
        for(String playerID:selectedPlayers){
            PlayerView player=teamController.getTeamModel().getPlayerViewByID(playerID);
            if(player!=null){               
                player.zoomReset();
            }
        }
    }
    
    
    @FXML
    private void zoomPlayerIn(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
        
        // Each selected player zooms by its own step; the percentage label here is not refreshed.
        for(String playerID:selectedPlayers){
            PlayerView player=teamController.getTeamModel().getPlayerViewByID(playerID);
            if(player!=null){               
                player.zoomIN();
            }
        }
        
    }

    @FXML
    private void zoomPlayerOut(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayers.getSelectionModel().getSelectedItems();
        
        for(String playerID:selectedPlayers){
            PlayerView player=teamController.getTeamModel().getPlayerViewByID(playerID);
            if(player!=null){               
                player.zoomOUT();
            }
        }
    }

    @FXML
    private void zoomPlayerTextIn(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayersText.getSelectionModel().getSelectedItems();        
        for(String playerID:selectedPlayers){
            PlayerViewText playerText=stuffController.getStuffModel().getStuffPlayerTextViewByID(playerID);
            if(playerText!=null){               
                playerText.zoomIN();
            }
        }
    }

    
    @FXML
    private void zoomPlayerTextOut(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayersText.getSelectionModel().getSelectedItems();        
        for(String playerID:selectedPlayers){
            PlayerViewText playerText=stuffController.getStuffModel().getStuffPlayerTextViewByID(playerID);
            if(playerText!=null){               
                playerText.zoomOUT();
                // The label shows the last selected text's zoom, rounded to a whole percent.
                btnPlayerTextZoomReset.setText(Math.round(playerText.getZoom()*100)+"%");
          
            }
        }
    }

    @FXML
    private void zoomPlayerTextReset(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero i player selezionati
        ObservableList<String> selectedPlayers = listViewPlayersText.getSelectionModel().getSelectedItems();        
        for(String playerID:selectedPlayers){
            PlayerViewText playerText=stuffController.getStuffModel().getStuffPlayerTextViewByID(playerID);
            if(playerText!=null){               
                playerText.zoomReset();
                btnPlayerTextZoomReset.setText(playerText.getZoom()*100+"%");
          
            }
        }
    }

    
     /**
     * ripristina lo stuff alla grandezza di partenza
     */
    @FXML
    private void zoomResetStuff(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero lo stuff selezionato
        ObservableList<String> selectedStuff = listViewStuff.getSelectionModel().getSelectedItems();
        
        // Each selected stuff item resets its own zoom; the cast expects StuffView ids.
        for(String stuffID:selectedStuff){
            StuffView stuffView=(StuffView) stuffController.getStuffModel().getStuffViewByID(stuffID);
            if(stuffView!=null){               
                stuffView.zoomReset();
            }
        }
    }
    

    @FXML
    private void zoomInStuff(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero lo stuff selezionato
        ObservableList<String> selectedStuff = listViewStuff.getSelectionModel().getSelectedItems();
        
        for(String stuffID:selectedStuff){
            StuffView stuffView=(StuffView) stuffController.getStuffModel().getStuffViewByID(stuffID);
            if(stuffView!=null){               
                stuffView.zoomIN();
            }
        }
    }

    @FXML
    private void zoomOutStuff(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        //recupero lo stuff selezionato
        ObservableList<String> selectedStuff = listViewStuff.getSelectionModel().getSelectedItems();
        
        for(String stuffID:selectedStuff){
            StuffView stuffView=(StuffView) stuffController.getStuffModel().getStuffViewByID(stuffID);
            if(stuffView!=null){               
                stuffView.zoomOUT();
            }
        }
    }
    
      /**
     * applico il comportamento del tasto zoom in
     */
    @FXML
    private void zoomCampoIn(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
         // The old transform is removed and a new one added, so the pane never carries two Scales.
         // Each press adds 0.05: 0.25 becomes 0.30, shown as "30%".
         pnlWorkArea.getTransforms().removeAll(scale);

         scaleFactor+=0.05;
         scale=new Scale();

         scale.setPivotX(0);
         scale.setPivotY(0);

         scale.setX(scaleFactor);
         scale.setY(scaleFactor);
         
         pnlWorkArea.getTransforms().add(scale);
            
        pnlWorkArea.autosize();
        freeMem();
        btnCampoZoomReset.setText(Math.round(scaleFactor*100)+"%");
    }

    /**
     * gestisco il comportamento del pulsante zoom out campo
     */
    @FXML
    private void zoomCampoOut(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        
        // Each press subtracts 0.05; stepping down from 0.05 gives a value near zero, which is
        // under 0.01 and jumps to 0.1, shown as "10%".
        pnlWorkArea.getTransforms().remove(scale);

        scaleFactor-=0.05;
        scale=new Scale();

        scale.setPivotX(0);
        scale.setPivotY(0);
        
        //la sottrazione in virgola mobile non arriva mai esattamente a zero
        if(scaleFactor<0.01){
            scaleFactor=0.1;
        }

        scale.setX(scaleFactor);
        scale.setY(scaleFactor);
        
        pnlWorkArea.getTransforms().add(scale);
        pnlWorkArea.autosize();
        btnCampoZoomReset.setText(Math.round(scaleFactor*100)+"%");
        freeMem();
    }
    
     /**
     * ripristino lo zoom del campo
     */
    @FXML
    private void zoomCampoReset() {
        LogUtils.getLogger().debug("Start");
        
        pnlWorkArea.getTransforms().remove(scale);

        // Resets to a fixed 25 %, not to the sport default the zoom started from in initialize.
        scaleFactor=0.25;
        scale=new Scale();

        scale.setPivotX(0);
        scale.setPivotY(0);
        scale.setX(scaleFactor);
        scale.setY(scaleFactor);
        
        pnlWorkArea.getTransforms().add(scale);
        pnlWorkArea.autosize();
        btnCampoZoomReset.setText(Math.round(scaleFactor*100)+"%");
        freeMem();
    }
    
    /**
     * Sets the diagram zoom to a given factor without touching the percentage label; the exports
     * call it to put back the factor they saved.
     */
    private void zoomDiagrammiApply(double zoomVal){
        LogUtils.getLogger().debug("Start");
        pnlWorkArea.getTransforms().remove(scale);

        scaleFactor=zoomVal;
        scale=new Scale();

        scale.setPivotX(0);
        scale.setPivotY(0);
        scale.setX(zoomVal);
        scale.setY(zoomVal);
        
        pnlWorkArea.getTransforms().add(scale);
        pnlWorkArea.autosize();
        
        freeMem();
    }
    
     /**
     * applico lo zoom scale al pannello diagrammi di partenza
     */
    private void zoomOFFPA(double zoomFactor) {
        LogUtils.getLogger().debug("Start");
        // Used before plan exports; the label is not updated because zoomPAReset follows the
        // snapshot.
        pnlWorkAreaPA.getTransforms().remove(scalePA);

        scaleFactorPA=zoomFactor;
        scalePA=new Scale();

        scalePA.setPivotX(0);
        scalePA.setPivotY(0);
        scalePA.setX(scaleFactorPA);
        scalePA.setY(scaleFactorPA);
        
        pnlWorkAreaPA.getTransforms().add(scalePA);
        pnlWorkAreaPA.autosize();
        
        freeMem();
    }
    
     /**
     * applico lo zoom scale al pannello campo
     */
    private void zoomOFF(double zoomFactor) {
        LogUtils.getLogger().debug("Start");
        // The exports call this before their snapshot and restore the saved factor after with
        // zoomDiagrammiApply.
        pnlWorkArea.getTransforms().remove(scale);

        scaleFactor=zoomFactor;
        scale=new Scale();

        scale.setPivotX(0);
        scale.setPivotY(0);
        scale.setX(scaleFactor);
        scale.setY(scaleFactor);
        
        pnlWorkArea.getTransforms().add(scale);
        pnlWorkArea.autosize();
        
        freeMem();
    }    
    

    
    //#############################AREA DISEGNI##############################
    
    
    @FXML
    private void animatePlayers(ActionEvent event) {
        // Runs the stored movement of every player that has one; undoAnimatePlayers reverses them
        // the same way.
        for (Node item : teamController.getTeamModel().getPlayersViewList()) {
            if (item instanceof PlayerView && ((PlayerView) item).getMov() != null) {
                ((PlayerView) item).doMove();
            }
        }
    }

    @FXML
    private void undoAnimatePlayers(ActionEvent event) {
        for (Node item : teamController.getTeamModel().getPlayersViewList()) {
            if (item instanceof PlayerView && ((PlayerView) item).getMov() != null) {
                ((PlayerView) item).undoMove();
            }
        }
    }
    
    /**
     * disegna una punta per i giocatori selezionati
     */
    @FXML
    private void disegnaPunta(ActionEvent event) throws Exception{        
        // The team controller draws for the ids selected in the player list.
        teamController.disegnaPunta(listViewPlayers.getSelectionModel().getSelectedItems());
    }
    
     /**
     * disegna un blocco per i giocatori selezionati
     */
    @FXML
    private void disegnaBlocco(ActionEvent event) throws Exception{        
        teamController.disegnaBlocco(listViewPlayers.getSelectionModel().getSelectedItems());
    }
    
    
    /**
     * rimuovo la selezione dagli stuff e ripulisco la selezione
     */
    @FXML
    private void deselezionaStuff(){
        // Unmarks every stuff item, returns the buttons to add mode and clears the list selection;
        // clearing also fires the list listener with null, which unmarks them again.
        for(String stuffID:listViewStuff.getItems()){
            AbstractBasketView stuffView=stuffController.getStuffModel().getStuffViewByID(stuffID);
            if(stuffView!=null){
                stuffView.setSelezionato(false);
            }
        }
        btnStuffDeseleziona.setDisable(false);
        btnStuffRuotaSX.setDisable(true);
        btnStuffRuotaDX.setDisable(true);
        btnStuffZoomOut.setDisable(true);
        btnStuffZoomReset.setDisable(true);
        btnStuffZoomIn.setDisable(true);
        btnDeleteStuff.setDisable(true);
        btnAddStuff.setDisable(false);                         
        btnStuffFromFile.setDisable(false);
        cmbStuffType.setDisable(false);           
        listViewStuff.getSelectionModel().clearSelection();        
        
        freeMem();
    }
    
    /**
     * applico il delete
     */
    @FXML
    private void deleteStuff(ActionEvent event){
        // Deletes the selected ids, then returns the stuff panel to add mode.
        stuffController.deleteStuff(listViewStuff.getSelectionModel().getSelectedItems());
        deselezionaStuff();
    }
    
      /**
     * applico l'add stuff
     */
    @FXML
    private void addStuff(ActionEvent event) throws Exception{        
        // Adds one item of the type selected in the combo.
        stuffController.addStuff(cmbStuffType.getSelectionModel().getSelectedItem());
    }
    
    /**
     * Mostro gli ID dei player
     * utilizzo un semplice trucco, facendo apparire un tooltip in determinati punti sullo schermo
     */
    @FXML
    private void showPlayersID(ActionEvent event){
        
        for(String playerID:listViewPlayers.getItems()){
            PlayerView player=teamController.getTeamModel().getPlayerViewByID(playerID);
            if(player!=null){
                Point2D p = player.localToScene(0.0, 0.0); // posizione del giocatore nella scena
                  
                Tooltip customTooltip = new Tooltip(); // il tooltip
                customTooltip.setText(playerID);
                // Also kept as the node's hover tooltip.
                player.setTooltip(customTooltip);
                // show takes screen coordinates: the node's scene position plus the scene's offset
                // in its window plus the window's position. A node at scene (100, 50), with the
                // scene at (0, 22) in a window at (200, 300), shows at (300, 372).
                customTooltip.setAutoHide(true);
                //faccio apparire il tooltip convertendo le coordinate
                customTooltip.show(player,
                        p.getX() + player.getScene().getX() + player.getScene().getWindow().getX(),
                        p.getY() + player.getScene().getY() + player.getScene().getWindow().getY());
            }
        }        
        freeMem();       
    }
    


    @FXML
    private void showStuffID(ActionEvent event) {
    	// Same screen-position sum as showPlayersID, for every stuff item.
    	AbstractBasketView obj = null;
        for (Iterator<String> it1 = listViewStuff.getItems().iterator(); it1.hasNext();) {
        	String objID = it1.next();
        	obj = stuffController.getStuffModel().getStuffViewByID(objID);
		if (obj != null) {
			Point2D p = obj.localToScene(0.0, 0.0);
			Tooltip customTooltip = new Tooltip();
			customTooltip.setText(objID);
			obj.setTooltip(customTooltip);
			customTooltip.setAutoHide(true);
			customTooltip.show(obj, p.getX() +
					obj.getScene().getX() +
					obj.getScene().getWindow().getX(), p.getY() +
							obj.getScene().getY() +
							obj.getScene().getWindow().getY());		
			}
        }
        freeMem();
    }

    @FXML
    private void showStuffTEXTID(ActionEvent event) {
    	// Same screen-position sum as showPlayersID, for every text marker.
    	PlayerViewText obj = null;
        for (Iterator<String> it1 = listViewPlayersText.getItems().iterator(); it1.hasNext();) {
        	String objID = it1.next();
        	obj = stuffController.getStuffModel().getStuffPlayerTextViewByID(objID);
		if (obj != null) {
			Point2D p = obj.localToScene(0.0, 0.0);
			Tooltip customTooltip = new Tooltip();
			customTooltip.setText(objID);
			obj.setTooltip(customTooltip);
			customTooltip.setAutoHide(true);
			customTooltip.show(obj, p.getX() +
					obj.getScene().getX() +
					obj.getScene().getWindow().getX(), p.getY() +
							obj.getScene().getY() +
							obj.getScene().getWindow().getY());		
			}
        }
        freeMem();
    }

    
	/**
	 * Removes every free movement node from the work area, clears each player's movement and
	 * empties the movement id list, without asking; the public overload asks first.
	 */
	@FXML
	private void removeAllMovements() {
		PlayerView obj = null;
		ArrayList<Node> toDelete = new ArrayList<Node>();
		// Collected in a first pass and removed in a second, so the child list is not changed
		// while it is iterated.
		for (Iterator<Node> it1 = pnlWorkArea.getChildren().iterator(); it1.hasNext();) {
			Node item = it1.next();
			if (item.getId() != null && item.getId().startsWith(Movement.ID_FREEMOV)) {
				toDelete.add(item);
			}
		}
		for (Iterator<Node> it1 = toDelete.iterator(); it1.hasNext();) {
			Node item = it1.next();
			pnlWorkArea.getChildren().remove(item);
		}
		for (Iterator<String> it1 = listViewPlayers.getItems().iterator(); it1.hasNext();) {
			String playerID = it1.next();
			// The try per player keeps one failure, such as a player with no movement, from
			// stopping the others.
			try {
		    	obj = teamController.getTeamModel().getPlayerViewByID(playerID);
		    	if (obj != null) {
					obj.getMov().clearAll();
		    	}
			} catch (Exception e) {
				LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			}
		}
		listMovimentiID.clear();
		freeMem();
	}
	
    /**
     * Asks before clearing; deselezionaMovements runs either way.
     */
    public void removeAllMovements(ActionEvent event) {
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(l.getProp(playbookUtils.getLanguage(),"msg.pulisci"));
        alert.setHeaderText(l.getProp(playbookUtils.getLanguage(),"msg.cancella_tutti_movimenti"));
        alert.setContentText(l.getProp(playbookUtils.getLanguage(),"msg.continuare"));
        
        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == ButtonType.OK){
        	removeAllMovements();
        }
        deselezionaMovements(null);
    }

    /**
     * Unmarks every player and returns the panel to add mode: add on; delete, apply, rotate and
     * zoom off; mirror boxes unticked.
     */
    @FXML
    private void deselezionaPlayers(ActionEvent event) {
    	PlayerView obj = null;
        for (Iterator<String> it1 = listViewPlayers.getItems().iterator(); it1.hasNext();) {
        	String playerID = it1.next();
			obj = teamController.getTeamModel().getPlayerViewByID(playerID);
			if (obj != null) {
				obj.setSelezionato(false);
			}
        }
        
        listViewPlayers.getSelectionModel().clearSelection();
    	btnDeselezionaPlayers.setDisable(false);
    	btnRuotaPlayersSX.setDisable(true);
    	btnRuotaPlayersDX.setDisable(true);

    	btnPlayerZoomOut.setDisable(true);
    	btnPlayerZoomIn.setDisable(true);
    	btnPlayerZoomReset.setDisable(true);
    	
    	btnGiocatoriDelete.setDisable(true);
    	btnAdd.setDisable(false);
    	btnApplyPlayer.setDisable(true);
    	cbRiflettiX.setSelected(false);
    	cbRiflettiY.setSelected(false);
        
        freeMem();
    }
 
    /**
     * Unmarks every text and returns the text panel to add mode: add on; zoom, rotate, apply and
     * delete off.
     */
    @FXML
    private void deselezionaPlayersText(ActionEvent event) {
    	PlayerViewText obj = null;
        for (Iterator<String> it1 = listViewPlayersText.getItems().iterator(); it1.hasNext();) {
        	String objID = it1.next();
			obj = stuffController.getStuffModel().getStuffPlayerTextViewByID(objID);
			if (obj != null) {
				obj.setSelezionato(false);
			}
        }
        btnPlayerTextZoomIn.setDisable(true);
        btnPlayerTextZoomReset.setDisable(true);
        btnPlayerTextZoomOut.setDisable(true);
        btnRuotaPlayersTEXTSX.setDisable(true);
        btnRuotaPlayersTEXTDX.setDisable(true);
        btnApplyPlayerText.setDisable(true);
        btnTestoDelete.setDisable(true);
        btnTestoLibero.setDisable(false);
        listViewPlayersText.getSelectionModel().clearSelection();
        freeMem();
    }

    /**
     * Adds a text marker from the text controls, or warns when the text is empty.
     */
    @FXML
    private void addTestoLibero(ActionEvent event) {
        try {
        	if (txtTestoLibero.getText() != null) {
		        // Controllo stringa
		    	if (txtTestoLibero.getText().length() == 0) {
		            Alert alert = new Alert(Alert.AlertType.WARNING);
		            alert.setTitle(l.getProp(playbookUtils.getLanguage(),"msg.player_testo_no"));
		            alert.setHeaderText(l.getProp(playbookUtils.getLanguage(),"msg.player_testo_no_desc"));
		            alert.showAndWait();
		    	} else {
		        	// A subscript is kept only for single-character text: "5" keeps it, "AB" loses
		        	// it.
		        	if (txtTestoLibero.getText().length() > 1) {
		    			txtTestoLiberoPedice.setText("");
		        	}
			   		// Every new text starts at PlayerViewText's default zoom; the shape id is
			   		// passed both in the type object and on its own.
			   		stuffController.addText(cmbPlayerTextType.getValue(),txtTestoLibero.getText(), txtTestoLiberoPedice.getText(),cmbPlayerTextType.getValue().getId(),cmbPlayerTextColor.getValue(),cmbPlayerTextBackgroundColor.getValue(),cmbPlayerTextBorderColor.getValue(),PlayerViewText.zoomDefault);
		    		txtTestoLibero.setText("");
		    		txtTestoLiberoPedice.setText("");
		    	}
        	}
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
		}
		// Runs even after a failure, keeping texts above movements and below stuff and players.
		layoutItemsViews();
		freeMem();
    }
    
    /**
     * Restyles the movement picked in the list (the shared mov) and rebuilds it.
     */
    @FXML
    private void applyMovimentiApplica(ActionEvent event) {
        try {
		   	mov.setColor(cmbMovimentoColor.getValue());
		   	// The stroke comes from the choice box's text, "3" giving 3.0; an empty choice throws
		   	// and the error alert appears.
		   	mov.setStroke(Double.valueOf(cbMovimentoLineaStroke.getValue().toString()));
		   	
		   	// The old node is removed and MovementHelper builds a fresh one from it, which
		   	// replaces both the node on the pane and the shared mov.
		   	pnlWorkArea.getChildren().remove(mov);
		   	
		   	MovementHelper movHelper = new MovementHelper(mov);
		   	mov = movHelper.buildMovement();
		   	pnlWorkArea.getChildren().add(mov);
		   	deselezionaMovements(null);
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			LogUtils.getAlertErrorBox("Movement apply","Errore nell'applicazione del movimento.",e);
		}
		layoutItemsViews();
		freeMem();
    }

    @FXML
    public void removeAllPalyerText(ActionEvent event) {
        // Asks before deleting every text marker; the panel returns to add mode either way.
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(l.getProp(playbookUtils.getLanguage(),"msg.pulisci"));
        alert.setHeaderText(l.getProp(playbookUtils.getLanguage(),"msg.cancella_tutti_giocatori"));
        alert.setContentText(l.getProp(playbookUtils.getLanguage(),"msg.continuare"));
        
        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == ButtonType.OK){
        	stuffController.getStuffModel().deleteAllTextStuff();
        }
        deselezionaPlayersText(null);
    }
    
    @FXML
    private void addStuffFromFile(ActionEvent event) throws Exception {
    	    	
    	// Adds an image chosen from disk as a stuff item, passing its absolute path with empty
    	// image data.
    	FileChooser fileChooser = new FileChooser();
    	fileChooser.setTitle("Load local File");
    	fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirDiagrammi()));
    	fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionImage());
    	File selectedFile = fileChooser.showOpenDialog(pnlWorkArea.getScene().getWindow());

    	if (selectedFile != null){

    		stuffController.addStuffFromFile(selectedFile.getAbsolutePath(),"");
	    }
		layoutItemsViews();    	
		freeMem();    	
    }

    @FXML
    private void addCampoFromFile(ActionEvent event) throws Exception {
    	// Uses an image chosen from disk as the field under the type id "FREE", then sizes the
    	// panes as fieldApply does.
    	LogUtils.getLogger().debug("Start");    	
    	FileChooser fileChooser = new FileChooser();
    	fileChooser.setTitle("Load local File");
    	fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirDiagrammi()));
    	fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionImage());
    	File selectedFile = fileChooser.showOpenDialog(pnlWorkArea.getScene().getWindow());

    	if (selectedFile != null){
			fieldController.setBackgroundColor(cmbCampiColore.getValue());
			FieldType ft = new FieldType("FREE","FREE",selectedFile.getAbsolutePath(),"",selectedFile.getAbsolutePath());
			fieldController.setFieldType(ft);
			pnlWorkArea.setPrefSize(fieldController.getFieldView().getWidth(),fieldController.getFieldView().getHeight());   	
			pnlWorkArea.setMaxSize(fieldController.getFieldView().getWidth(),fieldController.getFieldView().getHeight());   	
			pnlScrollWorkArea.setPrefViewportWidth(fieldController.getFieldView().getWidth() * scaleFactor);   	
			pnlScrollWorkArea.setPrefViewportHeight(fieldController.getFieldView().getHeight() * scaleFactor);   	
			pnlScrollWorkArea.setPrefHeight(fieldController.getFieldView().getWidth() * scaleFactor);
			pnlScrollWorkArea.setPrefWidth(fieldController.getFieldView().getWidth() * scaleFactor);
			fieldController.getFieldView().setVisible(!chkCampoInvisibile.isSelected());
	    }
		layoutItemsViews();    	
		freeMem();    	
    }

    @FXML
    private void removeAllStuffView(ActionEvent event) {
        // Asks before deleting all stuff; the stuff panel returns to add mode either way.
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(l.getProp(playbookUtils.getLanguage(),"msg.pulisci"));
        alert.setHeaderText(l.getProp(playbookUtils.getLanguage(),"msg.cancella_tutti_accessori"));
        alert.setContentText(l.getProp(playbookUtils.getLanguage(),"msg.continuare"));
        
        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == ButtonType.OK){
        	stuffController.deleteAllStuffView();
        }
        deselezionaStuff();    	
    }

    
    @FXML
    private void addMovimentoFree(ActionEvent event) {
        // Toggle handler for free drawing. Turning it on starts a new movement and routes field
        // clicks to movimentoFreeMouseHandler; turning it off, or a Ctrl+click, finishes the
        // shape.
        try {
	        if (btnMovimentoFreeAdd.isSelected()) {
	            pnlWorkArea.getScene().setCursor(Cursor.CROSSHAIR);
	            // Clears the field's other mouse handlers so only the drawing handler reacts.
	            fieldController.getFieldView().setOnMouseReleased(null);
	            fieldController.getFieldView().setOnMouseDragged(null);
	            fieldController.getFieldView().setOnMousePressed(null);
	            fieldController.getFieldView().setOnMouseClicked(null);
	        	
	        	mov = new Movement("EDIT");
	        	// The id is the first unused number plus "#" and the type, as built by
	        	// findMovimentoId.
	        	mov.setId(findMovimentoId(listMovimentiID,cmbMovementType.getValue().getTipo()));
	        	pnlWorkArea.getChildren().addAll(mov);
	        	mov.getMovementGroup().setVisible(true);
	        	fieldController.getFieldView().setOnMouseClicked(movimentoFreeMouseHandler);
	        	listMovimentiID.add(mov.getId());
	        	// Reverse order keeps the higher numbers at the top of the list.
	        	FXCollections.sort(listMovimentiID,Comparator.<String>reverseOrder());
	        	cmbMovementType.setDisable(true);
	        	btnMovimentoDelete.setDisable(true);
	        	btnMovementClearAll.setDisable(true);
	        	btnMovementsDeseleziona.setDisable(true);
	        	btnMovimentiApplica.setDisable(true);
	        	// The list is locked while drawing, so the current mov cannot be switched
	        	// mid-shape.
	        	listViewMovimenti.setDisable(true);
 
	        } else {
		       	mov.setColor(cmbMovimentoColor.getValue());
		       	mov.setStroke(Double.valueOf(cbMovimentoLineaStroke.getValue().toString()));
	            
	            pnlWorkArea.getScene().setCursor(Cursor.DEFAULT);
	            fieldController.getFieldView().setOnMousePressed(null);
	            fieldController.getFieldView().setOnMouseReleased(null);
	            fieldController.getFieldView().setOnMouseClicked(null);
	            mov.rimuoviAncore();
	            setMovimentoTipo(cmbMovementType.getValue().getId(),false);
	            // Curve types keep the add button off and wait for applyCurvaFree; the other types
	            // end here with deselezionaMovements.
	            if (cmbMovementType.getValue().getId().equals("CURVA") || cmbMovementType.getValue().getId().equals("TRATTEGGIO") || cmbMovementType.getValue().getId().equals("BLOCCO2")) {
	            	btnMovimentoFreeAdd.setDisable(true);
	            } else {
	            	deselezionaMovements(null);
	            }
	        } 
        } catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			LogUtils.getAlertErrorBox("Movement add","Errore durante l'inseriento della curca.",e);
		}
		layoutItemsViews();    	
		freeMem();
    }

    // first id from 01 to 100 not yet used by a movement, suffixed with the movement type
    private String findMovimentoId(ObservableList<String> list, String tipo) {
    	Movement obj = null;
    	String minimo = "";
    	for (int i=1; i<=100; i++) {
    		
    		// Numbers below 10 get a leading zero, so 7 becomes "07" and ids up to 99 sort as text
    		// in number order.
    		if (i<=9) {
    			minimo=Movement.ID_FREEMOV + "0" + Integer.toString(i);
    		} else {
    			minimo=Movement.ID_FREEMOV + Integer.toString(i);
    		}

    		// A number counts as taken when getMovementGrouByID finds a node for it.
    		obj = getMovementGrouByID(minimo);
    		
    		if (obj == null) {
    			return minimo + "#" + tipo;
    		}
    	}
    	// If all 100 numbers are taken, the last candidate, number 100, is returned.
    	return minimo + "#" + tipo;	
    }

    /**
     * Gives the current mov the shape of a movement type. update is passed on to the drawing
     * calls; when false, the three curve types also switch the buttons to wait for applyCurvaFree.
     * An unknown type changes nothing.
     */
    private void setMovimentoTipo(String tipo, boolean update) throws Exception {
    	switch (tipo) {
	        case "SPOSTAMENTO":
	        	mov.setSpostamento(tipo);
	        	mov.disegnaPunta(false,update);
	    	    break;
	        case "DIVISORIO":
	        	mov.setSpostamento(tipo);
	        	mov.disegnaNoPunta();
	    	    break;
	        case "CURVA":
	        	if (!update) {
	        		btnApplyCurvaFree.setDisable(false);
	        		btnMovimentoFreeAdd.setDisable(true);
	        		btnMovimentoDelete.setDisable(true);
	        	}
	        	mov.setCurva("CURVA",true, false, update);
	    	    break;
	        case "PALLEGGIO":
	        	mov.setPalleggio();
	        	mov.disegnaPunta(false,update);
	    	    break;
	        case "BLOCCO":
	        	mov.setSpostamento(tipo);
	        	mov.disegnaPunta(true,update);
	    	    break;
	        case "BLOCCO2":
	        	if (!update) {
	        		btnApplyCurvaFree.setDisable(false);
	        		btnMovimentoFreeAdd.setDisable(true);
	        		btnMovimentoDelete.setDisable(true);
	        	}
	        	mov.setCurva("BLOCCO2",false,true, update);
	    	    break;
	        case "PASSAGGIO":
	        	mov.setPassaggio();
	        	mov.disegnaPunta(false,update);
	    	    break;
	        case "TIRO":
	        	mov.setTiro();
	        	mov.disegnaPunta(false,update);
	    	    break;
	        case "TRATTEGGIO":
	        	if (!update) {
	        		btnApplyCurvaFree.setDisable(false);
	        		btnMovimentoFreeAdd.setDisable(true);
	        		btnMovimentoDelete.setDisable(true);
	        	}
	        	mov.setCurvaTratteggiata();
	    	    break;
	        case "SPOSTAMENTO_ROSSO":
	        	mov.setSpostamentoRosso();
	        	mov.disegnaPuntaDifesa(false,update);
	    	    break;
	        case "TRATTEGGIO_PUNTO":
	        	mov.setMovimentoDifesa();
	        	mov.disegnaPunta(false,update);
	    	    break;
        }
    }

    @FXML
    private void applyCurvaFree(ActionEvent event) {
	   	// Ends the curve editing started by setMovimentoTipo and returns the panel to its
	   	// unselected state.
	   	mov.getCurva().setEditingModeON(false);
	   	
	   	mov.setSelezionato(false);
	   	deselezionaMovements(null);
    }

    @FXML
    private void PAImageExport(ActionEvent event) {
    	// The toolbar export of the plan page uses a 0.6 factor.
    	PAImageExport(0.6,"WEB");
    }


    
    
    /**
     * Saves the plan page as PNG at a given zoom: switches to that zoom, snapshots, writes the
     * file, then resets the zoom to 25 %.
     */
    private void PAImageExport(double zoomImage, String type){

        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Image export");
        fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));

        // Suggested name: "PianoAllenamento_", the objective, "_", the plan date and ".png".
        fileChooser.setInitialFileName("PianoAllenamento_" + this.txtPAObiettivo.getText() + 
        "_" + this.dpPAData.getValue().toString() + ".png");

        File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
        if (file != null) {
            playbookUtils.setBaseDirWork(file.getParent());
            pnlWorkAreaPA.getScene().setCursor(Cursor.WAIT);
            zoomOFFPA(zoomImage);
           
            // The image is the page's size in pane units times the zoom, rounded: a page 1000 by
            // 1400 at 0.6 gives 600 by 840, and anything on the pane beyond that is cut off.
            WritableImage writableImage = new WritableImage((int) Math.rint(  this.playBookController.getPlayBookView().getBoundsInParent().getWidth() * zoomImage), 
                            (int) Math.rint( this.playBookController.getPlayBookView().getBoundsInParent().getHeight() * zoomImage));
            SnapshotParameters spa = new SnapshotParameters();

            pnlWorkAreaPA.snapshot(spa, writableImage);

            try {
                // The PNG is written first; if the chosen name lacks ".png" the file is renamed
                // afterwards.
                ImageIO.write(SwingFXUtils.fromFXImage(writableImage, null), "png", file);

                // add extension
                if (!file.getName().endsWith(".png"))
                    file.renameTo(new File(file.getAbsolutePath() + ".png"));
                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("Export in formato PNG");

                alert.setHeaderText("Generazione del file " + file.getName()
                + " completata.");
                alert.show();
            } catch (Exception e1) {
                LogUtils.getLogger().error("Error: " + e1.getMessage(), e1);
                LogUtils.getAlertErrorBox("Export in formato PNG", "Generazione del file " + file.getName() + " non riuscita.", e1);
            }
            // Always back to 25 %, whatever the zoom was before.
            zoomPAReset(null);
            pnlWorkAreaPA.getScene().setCursor(Cursor.DEFAULT);
        }
       freeMem();
    }   
    
    /**
     * Saves the validated diagram as PNG at a given zoom. The suggested name joins title, step
     * label and type with the "_yyyyMMdd" suffix from dateTime.
     */
    private void diagrammaImageExport(double zoomImage, String type){
        if(validateDiagramma()){
            FileChooser fileChooser = new FileChooser();
            fileChooser.setTitle("Image export");
            fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));

            diagramma = this.txtStepNomeEsercizio.getText();

            fileChooser.setInitialFileName(diagramma + "_" + cmbStepNumber.getValue() + "_" + type + dateTime() + ".png");

            File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
            if (file != null) {
                playbookUtils.setBaseDirWork(file.getParent());
                pnlWorkAreaPA.getScene().setCursor(Cursor.WAIT);
                // Players are raised above everything else before the snapshot.
                playersToFront();
                // The current zoom is saved here and put back after the snapshot.
                double lastScaleFactor = scaleFactor;
                zoomOFF(zoomImage);
            
                // Size is the field's size times the zoom, so at 1.0 the image has the field's own
                // size.
                WritableImage writableImage = new WritableImage((int) Math.rint(  this.fieldController.getFieldView().getBoundsInParent().getWidth() * zoomImage), 
                                (int) Math.rint( this.fieldController.getFieldView().getBoundsInParent().getHeight() * zoomImage));
                SnapshotParameters spa = new SnapshotParameters();

                pnlWorkArea.snapshot(spa, writableImage);

                try {
                    ImageIO.write(SwingFXUtils.fromFXImage(writableImage, null), "png", file);

                    // add extension
                    if (!file.getName().endsWith(".png"))
                        file.renameTo(new File(file.getAbsolutePath() + ".png"));
                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle("Export in formato PNG");

                    alert.setHeaderText("Generazione del file " + file.getName()
                    + " completata.");
                    alert.show();
                } catch (Exception e1) {
                    LogUtils.getLogger().error("Error: " + e1.getMessage(), e1);
                    LogUtils.getAlertErrorBox("Export in formato PNG", "Generazione del file " + file.getName() + " non riuscita.", e1);
                }
                zoomDiagrammiApply(lastScaleFactor);
                pnlWorkAreaPA.getScene().setCursor(Cursor.DEFAULT);
            }
        }
        freeMem();
    }

    @FXML
    private void exportHQ(ActionEvent event) {
        // Full-size export, tagged "HQ" in the file name.
        diagrammaImageExport(1.00, "HQ");
    }

    
    @FXML
    private void exportWEB(ActionEvent event) {
        // Export at 40 %, tagged "PA" in the file name.
        diagrammaImageExport(0.40, "PA");
    }

    
    
    // Stacking order above the field: movements, then texts, then stuff, then players.
    @FXML
    private void layoutItemsViews() {
        LogUtils.getLogger().debug("Start");
        // The field goes to the back first.
        this.fieldController.getFieldView().toBack();
    
        Iterator<Node> nodeIterator;
        Node item; 
        
        ObservableList<Node> toModMov = FXCollections.observableArrayList();
        ObservableList<Node> toModTesti = FXCollections.observableArrayList();
        ObservableList<Node> toModStuff = FXCollections.observableArrayList();
        
        
        
        // Three collecting passes come first, since toFront reorders the very child list being
        // iterated.
        nodeIterator = this.pnlWorkArea.getChildren().iterator();
        while(nodeIterator.hasNext()) {
            item = nodeIterator.next();
            if(item.getId() != null && 
                (
                item.getId().startsWith(Movement.ID_FREEMOV) || 
                item.getId().startsWith(Movement.ID_MOV) 
                ) &&
                item != null)
                toModMov.add(item);
        }
    
        
        nodeIterator = this.pnlWorkArea.getChildren().iterator();
        while(nodeIterator.hasNext()) {
            item = nodeIterator.next();
            if(item.getId() != null && 
            (item.getId().startsWith(PlayerViewText.ID_PREFIX_PLAYER_TEXT) || 
                item.getId().startsWith(FreeText.ID_PREFIX)) &&
                item != null)
                toModTesti.add(item);
        }

        nodeIterator = this.pnlWorkArea.getChildren().iterator();
        while(nodeIterator.hasNext()) {
            item = nodeIterator.next();
            if(item.getId() != null && item.getId().startsWith(StuffView.ID_PREFIX) && item != null)
                toModStuff.add(item);
        }


        // Each toFront puts a node above all others, so the groups end stacked in the order they
        // are raised.
        nodeIterator = toModMov.iterator();
        while(nodeIterator.hasNext()) {
            item = nodeIterator.next();
            item.toFront();
        }
    
        nodeIterator = toModTesti.iterator();
        while(nodeIterator.hasNext()) {
            item = nodeIterator.next();
            item.toFront();
        }

        nodeIterator = toModStuff.iterator();
        while(nodeIterator.hasNext()) {
            item = nodeIterator.next();
            item.toFront();
        }
        
        playersToFront();

    }

    /**
     * Raises players in the order of the player list, so the last listed player ends on top.
     */
    public void playersToFront() {
        Iterator<String> playerIdIterator = listViewPlayers.getItems().iterator();
        PlayerView player;
        String playerID;
    
        while(playerIdIterator.hasNext() ) {
            playerID = playerIdIterator.next();
            player = teamController.getTeamModel().getPlayerViewByID(playerID);
            if(player != null )
                player.toFront();
        }

    }

    /**
     * Returns today as "_yyyyMMdd", leading underscore included, so it can follow the export type
     * directly in a file name.
     */
    public String dateTime(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }


   
    
    /**
     * Writes date, objective, time and logo onto the plan page header and puts the objective in
     * the tab title.
     */
    @FXML
    private void applyPATitolo(ActionEvent event){
        LogUtils.getLogger().debug("Start");
      if(this.dpPAData.getValue().toString().length() > 20){
        Alert alert = new Alert(Alert.AlertType.INFORMATION);
        alert.setTitle("Troppi caratteri");
        alert.setHeaderText("Il campo data contiene troppi caratteri.");
        alert.showAndWait();
        this.dpPAData.requestFocus();
      } else{
            // An objective longer than 30 characters is refused with a message and focus goes back
            // to it; exactly 30 is accepted.
            if(this.txtPAObiettivo.getText().length() > 30){
              Alert alert = new Alert(Alert.AlertType.INFORMATION);
              alert.setTitle("Troppi caratteri");
              alert.setHeaderText("Il campo obiettivo contiene troppi caratteri.");
              alert.showAndWait();
           
                this.txtPAObiettivo.requestFocus();
            } else{
            try{

                this.playBookController.addData(this.dpPAData.getValue().toString());
                this.playBookController.addObiettivo(this.txtPAObiettivo.getText());
                this.playBookController.addOrario(this.txtPAOrario.getText());

                
                // With a logo path, the controller loads the image and then stores path and file
                // data as the plan's logo, which paSave writes out.
                if(!this.lblPAFileLogoPath.getText().isBlank()){
                    LogUtils.getLogger().debug("Logo: -" + this.lblPAFileLogoPath.getText() + "-");
                    playBookController.addLogoFromFile(this.lblPAFileLogoPath.getText(), "");
                    playBookController.setLogo(this.lblPAFileLogoPath.getText());
                    playBookController.setLogoDataFromFile(playBookController.getLogo());
                }

                this.tabPA.setText(l.getProp(playbookUtils.getLanguage(), "tabPA") + " - " + this.txtPAObiettivo.getText());
            } catch(Exception e){
                LogUtils.getLogger().error("Error: " + e.getMessage(), e);

                LogUtils.getAlertErrorBox("applyPATitolo", "impossibile completare la richiesta."
                    , e);    
            }
          freeMem();
          }
        }
    }


    /**
     * Steps the plan zoom down by 0.05 and turns off fit-to-width and height so the scroll bars
     * follow the scaled page; zoomPAReset turns them back on.
     */
    @FXML
    private void zoomPAOut(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        this.pnlWorkAreaPA.getTransforms().removeAll(scalePA);
        this.scaleFactorPA = this.scaleFactorPA - 0.05;

        scalePA = new Scale();
        scalePA.setPivotX(0);
        scalePA.setPivotY(0);
        scalePA.setX(this.scaleFactorPA);
        scalePA.setY(this.scaleFactorPA);
        this.pnlWorkAreaPA.getTransforms().add(scalePA);

        this.pnlWorkAreaPA.autosize();

        this.pnlScrollWorkAreaPA.setFitToWidth(false);      
        this.pnlScrollWorkAreaPA.setFitToHeight(false); 
        btnPAZoomReset.setText(Math.round(this.scaleFactorPA*100) + "%");
        freeMem();
    }

    /**
     * Back to 25 % with fit-to-width and height on, so the scroll pane sizes the page to its
     * viewport again.
     */
    @FXML
    private void zoomPAReset(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        this.pnlWorkAreaPA.getTransforms().removeAll(scalePA);
        this.scaleFactorPA = 0.25;

        scalePA = new Scale();
        scalePA.setPivotX(0);
        scalePA.setPivotY(0);
        scalePA.setX(this.scaleFactorPA);
        scalePA.setY(this.scaleFactorPA);
        this.pnlWorkAreaPA.getTransforms().add(scalePA);

       
        
        this.pnlScrollWorkAreaPA.setFitToWidth(true);      
        this.pnlScrollWorkAreaPA.setFitToHeight(true); 

        this.pnlWorkAreaPA.autosize();
        
        btnPAZoomReset.setText(Math.round(this.scaleFactorPA*100) + "%");
        freeMem();
    }

    @FXML
    private void zoomPAIn(ActionEvent event) {
        // Steps the plan zoom up by 0.05, 0.25 to 0.30 shown as "30%", with fitting off as in
        // zoomPAOut.
        LogUtils.getLogger().debug("Start");
        this.pnlWorkAreaPA.getTransforms().removeAll(scalePA);
        this.scaleFactorPA = this.scaleFactorPA + 0.05;

        scalePA = new Scale();
        scalePA.setPivotX(0);
        scalePA.setPivotY(0);
        scalePA.setX(this.scaleFactorPA);
        scalePA.setY(this.scaleFactorPA);
        this.pnlWorkAreaPA.getTransforms().add(scalePA);

       
        
        this.pnlScrollWorkAreaPA.setFitToWidth(false);      
        this.pnlScrollWorkAreaPA.setFitToHeight(false); 
        
        this.pnlWorkAreaPA.autosize();
        btnPAZoomReset.setText(Math.round(this.scaleFactorPA*100) + "%");
        freeMem();
    }



    /**
     * Asks before replacing the plan, then loads a chosen file only when it is a plan; a diagram
     * file gets an error saying it is a diagram.
     */
    @FXML
    private void loadPianoAllenamenti(ActionEvent event) {
        
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.carica"));
        alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.save_lose"));

        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == ButtonType.OK){
          // ... user chose OK
            try {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle("Carica step");
                fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
                fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionPlaybook());

                File file = fileChooser.showOpenDialog(pnlWorkArea.getScene().getWindow());
                if (file != null) {
                    playbookUtils.setBaseDirWork(file.getParent());
                    StepHelper stepPA = readStep(file);

                    if(stepPA.getTipo().equals("pa")){
                        loadPianoAllenamento(stepPA);
                        // Set after loading, because PAInizialize inside loadPianoAllenamento
                        // clears the path.
                        playbookUtils.setCurrentPAFileWork(file.toString());
                    } else {
                        Alert alert2 = new Alert(Alert.AlertType.ERROR);
                        alert2.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.errore"));

                        // An empty or "diagramma" type means a diagram file; any other type gets
                        // the generic error text in the body.
                        if(stepPA.getTipo().isEmpty() || stepPA.getTipo().equals("diagramma")){
                            alert2.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoDiagramma"));
                            alert2.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoDiagramma"));
                        }else{
                            alert2.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoDiagramma"));
                            alert2.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoError"));
                        }

                        alert2.show();
                    }
                }
                
            } catch (Exception e) {
                LogUtils.getLogger().error("Error: " + e.getMessage(), e);

                Alert alert2 = new Alert(Alert.AlertType.ERROR);
                
                alert2.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.errore"));
                alert2.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoError"));
                alert2.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoError"));
                alert2.show();
            }
          
        }

    
    }


    /**
     * Rebuilds the plan page from a saved plan: template, header, steps and logo.
     */
    private void loadPianoAllenamento(StepHelper stepPA) {
        LogUtils.getLogger().debug("Start PA - Step input size: " + stepPA.nodeListHelper.paStepList.size() + " template size: " + this.cmbPAStepNumero.getItems().size());
        try {
            // Initialised twice: first to clear the page, then again after the saved template is
            // selected, so the step labels match that template.
            PAInizialize(this.cmbPATemplatePDF.getValue());

            for(int i=0; i < this.cmbPATemplatePDF.getItems().size(); i++){
                if(this.cmbPATemplatePDF.getItems().get(i).getId().equals(stepPA.getPAFormatoPDF())){
                    this.cmbPATemplatePDF.setValue(this.cmbPATemplatePDF.getItems().get(i));
                }    
            }

            PAInizialize(this.cmbPATemplatePDF.getValue());

            
            DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // Parsed with the yyyy-MM-dd pattern the date picker writes; another pattern throws
            // and ends in the error alert.
            this.dpPAData.setValue( LocalDate.parse(stepPA.getPAData(), dateFormatter));

            this.txtPAObiettivo.setText(stepPA.getPAObiettivo());
            this.txtPAOrario.setText(stepPA.getPAOrario());
            this.playBookController.addData(this.dpPAData.getValue().toString());
                    this.playBookController.addObiettivo(this.txtPAObiettivo.getText());
                    this.playBookController.addOrario(this.txtPAOrario.getText());
        
            
            this.lblPAFileLogoPath.setText(stepPA.getPALogo());
            

            
            for(int i = 0; i < stepPA.nodeListHelper.paStepList.size(); i++){
                // Steps beyond the template's count are dropped: nine saved steps in a three-step
                // template load only the first three.
                if(i < this.cmbPAStepNumero.getItems().size()){

                    // Steps are keyed by the same "# n" labels the step combo holds.
                    this.playBookController.addTableDescrizione("# " + (i+1), stepPA.nodeListHelper.paStepList.get(i).getDescrizione());
                   
                    // Minutes are written only for steps that have a description.
                    if(!stepPA.nodeListHelper.paStepList.get(i).getDescrizione().isEmpty()){
                        this.playBookController.addTableMinuti("# " + (i+1), stepPA.nodeListHelper.paStepList.get(i).getMinuti());
                    }
                    
                    // A step without an image still gets an empty image entry, keeping the
                    // controller's per-step lists aligned.
                    if(!stepPA.nodeListHelper.paStepList.get(i).getImmagine().isEmpty()){
                        this.playBookController.addStepImage(stepPA.nodeListHelper.paStepList.get(i).getImmagine(), 
                        stepPA.nodeListHelper.paStepList.get(i).getImageData(), "# " + (i+1));
                    } else
                        playBookController.addStepImage("", "", "# " + (i+1));
                }
            }

            // Fills the step editors for the selected step, the first after PAInizialize.
            loadPANumeroStep(null);

            if(!stepPA.getPALogo().isEmpty()){
                playBookController.addLogoFromFile(stepPA.getPALogo(), stepPA.getPALogoData());    
            }
            playBookController.setLogo(stepPA.getPALogo());
            playBookController.setLogoData(stepPA.getPALogoData());

            
        } catch (Exception e) {
            LogUtils.getLogger().error("Error: " + e.getMessage(), e);

            LogUtils.getAlertErrorBox("loadPianoAllenamento", "impossibile completare la richiesta.", e);
        }
        freeMem();
    }


    @FXML
    private void paSave(ActionEvent event){
        // Saves to the current plan file; with none, paSave(String) falls through to Save As.
        paSave(playbookUtils.getCurrentPAFileWork());
    }


    @FXML
    private void paSaveAs(ActionEvent event) {
        
        
        // Validates, asks for a file and saves there through paSave(String).
        LogUtils.getLogger().debug("Start");
        
        try {

            if(validatePianoAllenamento()){

                    FileChooser fileChooser = new FileChooser();
                    fileChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.PASave"));
                    fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
                
                    // Suggested name: "PianoAllenamento_", objective, "_", plan date and ".pbx".
                    fileChooser.setInitialFileName("PianoAllenamento_" + this.txtPAObiettivo.getText() + 
                                        "_" + this.dpPAData.getValue().toString() + ".pbx");
                                
                    File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
                    if (file != null) {
                        playbookUtils.setBaseDirWork(file.getParent());
                        paSave(file.toString());
                    }

            }
        
      
        
      } catch (Exception e) {
        LogUtils.getLogger().error("Error: " + e.getMessage(), e);

        LogUtils.getAlertErrorBox("Piano allenamento", "Errore durante il salvataggio del piano di allenamento.", e);
      }
      freeMem();
    }


   
    
    
    /**
     * Writes the plan as StepHelper XML with tipo "pa", the mark loadFile and loadPianoAllenamenti
     * use to recognise a plan.
     */
    private void paSave(String paFile) {
        LogUtils.getLogger().debug("Start");
        
        try {
            if(validatePianoAllenamento()){
                // No current file: Save As picks one and comes back here with its path.
                if (paFile.isEmpty()) {
                    paSaveAs(null);
                }else{
                    boolean checkFileName = true;
                    // Saving over the open file asks to overwrite; a different path from Save As
                    // is written without this question.
                    if (!playbookUtils.getCurrentPAFileWork().isEmpty() && playbookUtils.getCurrentPAFileWork().equals(paFile) ) {
                        checkFileName = LogUtils.getDialogOKCancel(l.getProp(playbookUtils.getLanguage(), "msg.PASave"), l.getProp(playbookUtils.getLanguage(), "msg.file_sovrascrivi") + "\n" + playbookUtils.getCurrentPAFileWork());
                    }
                
                    if (checkFileName) {

                            playbookUtils.setCurrentPAFileWork(paFile);

                        StepHelper stepPA = new StepHelper();
                            
                            stepPA.nodeListHelper.setNodeList(pnlWorkAreaPA.getChildren());
                            stepPA.setTipo("pa");
                            stepPA.setPAFormatoPDF(cmbPATemplatePDF.getValue().getId());
                            stepPA.setPAObiettivo(txtPAObiettivo.getText());
                            stepPA.setPAOrario(txtPAOrario.getText());
                            stepPA.setPAData(dpPAData.getValue().toString());
                            stepPA.setPALogo(playBookController.getLogo());
                            stepPA.setPALogoData(playBookController.getLogoData());
                            
                            // Steps are rebuilt from the controller's four parallel lists,
                            // numbered from 1, so those lists must have the same length.
                            stepPA.nodeListHelper.paStepList.clear();
                            for (int i = 0; i < playBookController.getListDescrizioni().size(); i++) {
                               
                               StepPAHelper pa = new StepPAHelper(i+1,playBookController.getListDescrizioni().get(i),playBookController.getListMinuti().get(i),
                                                            playBookController.getListImmaginiStep().get(i),playBookController.getListImageDataStep().get(i));
                               stepPA.nodeListHelper.paStepList.add(pa);
                           }
                           
                        JAXBContext context = JAXBContext.newInstance(StepHelper.class);
                        Marshaller m = context.createMarshaller();
                        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

                        // The path was just made current, so this is the target file.
                        File file = new File(playbookUtils.getCurrentPAFileWork());
                        playbookUtils.setBaseDirWork(file.getParent());
                        m.marshal(stepPA, file);
                        
                        // Refreshes the file tree so a new file appears.
                        createListaDiagrammi();
                        
                        Alert alert = new Alert(Alert.AlertType.INFORMATION);
                        alert.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.PASave"));
                        alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "tabPA") );
                        alert.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.PASaveFile") + " " + file.getName());
                        alert.show();
                    }
                }
            }

        }catch (Exception e) {
                    LogUtils.getLogger().error("Error: "+e.getMessage(), e);
                    LogUtils.getAlertErrorBox("Piano allenamento","Errore durante il salvataggio del piano di allenamento.",e);
            }
        freeMem();
    }
	
  
	
    @FXML
    private void exportDiagrammaPDF(ActionEvent event) {
        // Exports the validated diagram as a one-page PDF: snapshot at zoom 1 into a temporary PNG
        // in the target folder, restore the zoom, place the image on the page with iText, delete
        // the PNG.
        if(validateDiagramma()) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Esporta Diagramma in PDF");
        fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
        
        diagramma = txtStepNomeEsercizio.getText();
        StepHelper step = new StepHelper();
        step.nodeListHelper.setNodeList(pnlWorkArea.getChildren());
        step.setDescrizioneBreve(txtStepDescrShort.getText());
        step.setDescrizioneEstesa(txtStepDescLong.getText());
        step.setTitoloStep(txtStepNomeEsercizio.getText());
        step.setSport(playbookUtils.getSportType().getId());
        try {
        	// Step number is the selected index plus one; with no selection the index is -1 and
        	// the number 0.
        	step.setNumeroStep(cmbStepNumber.getSelectionModel().getSelectedIndex()+1);
        }catch(Exception e ) {
       		LogUtils.getLogger().error("Error: "+e.getMessage(), e);
       		step.setNumeroStep(0);
        }
        String nStep = ""+step.getNumeroStep();
        // Padded to two digits: step 3 gives "_step03.pdf", no selection "_step00.pdf".
        if(step.getNumeroStep()<10) {
        	nStep = "0"+nStep;
        }
        fileChooser.setInitialFileName(diagramma+"_step"+nStep+".pdf");
        File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
        
        if (file != null) {
            playbookUtils.setBaseDirWork(file.getParent());
            pnlWorkArea.getScene().setCursor(Cursor.WAIT);
						
	// salvo lo scaleFactor corrente e imposto uno scale 1x
            double lastScaleFactor = scaleFactor;
            // At zoom 1 the snapshot size equals the field's own width and height.
            zoomOFF(1);
            
	// faccio lo snapshot dell' image
            WritableImage writableImage = new WritableImage( (int) Math.rint( fieldController.getFieldView().getWidth()), 
                                                    (int) Math.rint( fieldController.getFieldView().getHeight()) );
            SnapshotParameters spa = new SnapshotParameters();
            pnlWorkArea.snapshot(spa, writableImage);
						
	// salvo un png temporaneo nella directory di destinazione
            File filePNG = new File(file.getParent() +"/tmpexport.png");
            // The temporary file is always named tmpexport.png in the destination folder, so a
            // file of that name there is overwritten and then deleted.
            try {
                ImageIO.write(SwingFXUtils.fromFXImage(writableImage, null), "png", filePNG);
            } catch (IOException e) {
                // A failed PNG write is only logged; the PDF step below then works with whatever
                // file is there.
                LogUtils.getLogger().error("Error: "+e.getMessage(), e);
            }
						
	// ripristino lo scale factor corrente
            zoomDiagrammiApply(lastScaleFactor);
						
        // Ora creo il documento PDF tramite iText e aggiungo l'immagine e chiudo il file
            try {
                Document document =  new Document();
                PdfWriter.getInstance(document, new FileOutputStream(file));
                document.open();
                    Image img = Image.getInstance(filePNG.getAbsolutePath());
                    // scaleToFit keeps the aspect ratio, and (0, 0) is the page's bottom-left
                    // corner in PDF coordinates.
                    img.scaleToFit(document.getPageSize());
                    img.setAbsolutePosition(0, 0);
                    document.add(img);
                        
                    document.close();
                // elimino il fle png temporaneo
                    filePNG.delete();
                    
                    pnlWorkArea.getScene().setCursor(Cursor.DEFAULT);
                    
                    fileChooser = null;
                    writableImage = null;
                    spa = null;
                    filePNG = null;
                    document = null;
                    img = null;
                    alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle("Export Diagramma");
                    alert.setHeaderText("Generazione del file "+file.getName()+" completata.");
                    alert.show();
            } catch (Exception e) {
                LogUtils.getLogger().error("Error: "+e.getMessage(), e);
                pnlWorkArea.getScene().setCursor(Cursor.DEFAULT);
                LogUtils.getAlertErrorBox("Export Diagramma", "Generazione del file "+file.getName()+" non riuscita.", e);
            }
            file  = null;
        }
	
        }else {
        	// Reached only when validation failed.
        	LogUtils.getLogger().error("Error: Diagramma non validato.");
       		LogUtils.getAlertErrorBox("Esercizio","Diagramma non validato",null);
        }
        
        freeMem();
       
    }

    @FXML
    private void exportPianoAllenamentiPDF(ActionEvent event) {
        // Same PDF path as exportDiagrammaPDF for the plan page, without validation; the zoom goes
        // back to 25 % right after the snapshot.
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Esporta Piano allenamenti in PDF");
        fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
        fileChooser.setInitialFileName("PianoAllenamento_" +txtPAObiettivo.getText()+"_"+ dpPAData.getValue().toString()+ ".pdf");
        File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
        if (file != null) {
            playbookUtils.setBaseDirWork(file.getParent());
            pnlWorkAreaPA.getScene().setCursor(Cursor.WAIT);
            zoomOFFPA(1);
            WritableImage writableImage = new WritableImage( (int) Math.rint( playBookController.getPlayBookView().getWidth()), 
                                                    (int) Math.rint( playBookController.getPlayBookView().getHeight()) );
            SnapshotParameters spa = new SnapshotParameters();
            pnlWorkAreaPA.snapshot(spa, writableImage);
            
            File filePNG = new File(file.getParent() +"/tmpexport.png");
            try {
                ImageIO.write(SwingFXUtils.fromFXImage(writableImage, null), "png", filePNG);
            } catch (IOException e) {
                LogUtils.getLogger().error("Error: "+e.getMessage(), e);
            }
            zoomPAReset(null);
            // ora creo il documento PDF tramite iText e aggiungo l'immagine e chiudo il file
            try {
                Document document =  new Document();
                PdfWriter.getInstance(document, new FileOutputStream(file));
                document.open();
                Image img = Image.getInstance(filePNG.getAbsolutePath());
                img.scaleToFit(document.getPageSize());
                img.setAbsolutePosition(0, 0);
                document.add(img);
                document.close();
                // elimino il fle png temporaneo
                filePNG.delete();
                pnlWorkAreaPA.getScene().setCursor(Cursor.DEFAULT);
                fileChooser = null;
                writableImage = null;
                spa = null;
                filePNG = null;
                document = null;
                img = null;
                alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("Export Piano Allenamenti");
                alert.setHeaderText("Generazione del file " + file.getName() + " completata.");
                alert.show();
            } catch (Exception e) {
                LogUtils.getLogger().error("Error: "+e.getMessage(), e);
                pnlWorkAreaPA.getScene().setCursor(Cursor.DEFAULT);
                LogUtils.getAlertErrorBox("Export Piano Allenamenti", "Generazione del file " + file.getName() + " non riuscita.", e);
            }
            file = null;
            
        }
        freeMem();
        
    }
	@FXML
	protected void updateMenu() {
		// Enables only the menu of the selected tab; the null check covers calls before both tabs
		// are injected.
		if(tabPA!= null && tabEsercizio!=null ) {
			menuEsercizi.setDisable(!tabEsercizio.isSelected());
		        menuPA.setDisable(!tabPA.isSelected());
                        
		}
	}

	/**
	 * Reads a single player saved as PlayerViewHelper XML and builds its view; on failure it shows
	 * an alert and returns null.
	 */
	public PlayerView loadGiocatoreFromFile(File file) {
		
		PlayerView playerView;
		try {
			JAXBContext context = JAXBContext.newInstance(PlayerViewHelper.class);
			Unmarshaller um = context.createUnmarshaller();

			PlayerViewHelper playerViewHelper = (PlayerViewHelper) um.unmarshal(file);
			
			playerView = playerViewHelper.buildPlayerView();
			
		} catch (Exception e) {
            LogUtils.getLogger().error("Error: "+e.getMessage(), e);
			LogUtils.getAlertErrorBox("Load Player","Errore durante il caricamewnto del giocatore.",e);
			return null;
		}
		return playerView;
	}
        
    @FXML private void newPianoAllenamenti() throws Exception {
 
    	// After a warning, asks for an objective and starts an empty plan for the current
    	// template, dated today, with the preference logo; cancelling either dialog leaves the
    	// plan as it was.
    	LogUtils.getLogger().debug("Start");
        Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
        alert.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.PANew"));
        alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.save_lose_warning"));
        alert.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.continuare"));
        Optional<ButtonType> result = alert.showAndWait();
        if (result.get() == ButtonType.OK){
        	
        
        	TextInputDialog dialog = new TextInputDialog(l.getProp(playbookUtils.getLanguage(), "msg.PANew"));
        	dialog.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.PANew"));
        	dialog.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.PANewDiagramma"));
        	dialog.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.PAObiettivoIns"));

        	Optional<String> resultNew = dialog.showAndWait();
        	if (resultNew.isPresent()){
           
                        PAInizialize(cmbPATemplatePDF.getValue());
                        dpPAData.setValue(LocalDate.now());
                        txtPAObiettivo.setText(resultNew.get());
                        txtPAOrario.setText("");
                        lblPAFileLogoPath.setText(playbookUtils.getPreference().getPALogo());
                        // Writes the new header onto the page.
                        applyPATitolo(null);	
            }
        }
        freeMem();
    }
    
    @FXML private void loadEsercizio(ActionEvent event) {
    	
    
	    // Menu load: after confirmation the chosen file goes through loadFile, so a plan file
	    // picked here opens in the plan tab.
	    Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
	    alert.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.carica"));
	    alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.save_lose"));
		Optional<ButtonType> result = alert.showAndWait();
	    if (result.get() == ButtonType.OK ){
    	

                    try {
                    	FileChooser fileChooser = new FileChooser();
            	    	fileChooser.setTitle("Carica step");
                        fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
            	    	fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionPlaybook());           
            	    	File file = fileChooser.showOpenDialog(pnlWorkArea.getScene().getWindow());
                   
            	        if (file != null) {
                              loadFile(file);
            	        }
                    }catch (Exception e) {
                        LogUtils.getLogger().error("Error: "+e.getMessage(), e);
            	        Alert alert2 = new Alert(Alert.AlertType.ERROR);
            	        alert2.setResizable(true);
    	    			alert2.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.errore"));
    	                alert2.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.FileSelezionatoError"));
    	    			// The exception message is looked up as a language key and the Java
    	    			// version is appended.
    	    			alert2.setContentText(l.getProp(playbookUtils.getLanguage(), e.getMessage()) + System.getProperty("java.version"));
    	    			alert2.show();
	    		
            	       }
     }
    	
    }
    


	@FXML
	private void deleteMovement(javafx.event.ActionEvent event) {
		try {
			// Deletes the movements selected in the list from both the id list and the work area.
			LogUtils.getLogger().debug("Start deleteMovement");
			// This local hides the field mov, so the current movement is not changed here.
			Movement mov = null;
			String movID = null;

			try {
				for (String id : listViewMovimenti.getSelectionModel().getSelectedItems()) {
					movID = id;
					LogUtils.getLogger().debug("deleteMovement movID:" + movID);
					String[] vId = movID.split("#");
					// Normalised to its first two parts, as getMovementGrouByID expects.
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
			// Any other failure, such as an id with no node, is logged and the deselect step above
			// is skipped.
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
		}
	}

	@FXML
	private void deselezionaMovements(javafx.event.ActionEvent event) {
		// Returns the movement panel to its idle state: add and clear on; apply, delete and
		// apply-curve off; type and list unlocked; every movement unmarked. The field mov keeps
		// its value.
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
		AbstractBasketView stuff;
		ObservableList<String> selectedStuff = listViewStuff.getSelectionModel().getSelectedItems();
		for (String objID : selectedStuff) {
			stuff = stuffController.getStuffModel().getStuffViewByID(objID);
			if (stuff != null) {
				stuff.ruota(-10);
			}
		}
	}

	@FXML
	private void ruotaStuffDX(javafx.event.ActionEvent event) {
		AbstractBasketView stuff;
		ObservableList<String> selectedStuff = listViewStuff.getSelectionModel().getSelectedItems();
		for (String objID : selectedStuff) {
			stuff = stuffController.getStuffModel().getStuffViewByID(objID);
			if (stuff != null) {
				stuff.ruota(10);
			}
		}
	}

	/**
	 * A diagram needs a title and a short description under 360 characters: 359 passes, 360 fails.
	 * On failure it shows a message, focuses the title and returns false.
	 */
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

	/**
	 * A plan needs an objective; without one an error is shown, focus goes to the field and false
	 * is returned.
	 */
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

	/**
	 * Saves the diagram as StepHelper XML to the given path, or through Save As when the path is
	 * empty.
	 */
	private void diagrammaSave(String diagrammaFile) {
		LogUtils.getLogger().debug("Start:" + playbookUtils.getSportType().getId());
		try {
			if (validateDiagramma()) {
				if (!diagrammaFile.isEmpty()) {
					boolean checkFileName = true;
					// Only saving over the file already open asks to overwrite.
					if (!playbookUtils.getCurrentDiagrammaFileWork().isEmpty()) {
						if (playbookUtils.getCurrentDiagrammaFileWork().equals(diagrammaFile)) {
							checkFileName = LogUtils.getDialogOKCancel(
									l.getProp(playbookUtils.getLanguage(), "msg.save_diagramma"),
									l.getProp(playbookUtils.getLanguage(), "msg.file_sovrascrivi") + "\n"
											+ playbookUtils.getCurrentDiagrammaFileWork());
						}
					}
					if (checkFileName) {
						// The target becomes the current diagram file, so later plain saves write
						// here.
						playbookUtils.setCurrentDiagrammaFileWork(diagrammaFile);
						diagramma = txtStepNomeEsercizio.getText();
						StepHelper step = new StepHelper();
						// All work-area nodes, field included, are handed to the helper for
						// writing.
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
						// The tab title shows title and unpadded step number.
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

						// The marshaller creates or replaces the file.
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
					// Save As validates again and calls back here with the chosen path.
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
		// The suggested name is title, an underscore and the step label, such as "Name_Step
		// 2.pbx".
		LogUtils.getLogger().debug("Start:" + playbookUtils.getSportType().getId());
		try {

			if (validateDiagramma()) {
				FileChooser fileChooser = new FileChooser();
				fileChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.save_diagramma"));

				LogUtils.getLogger().debug("getBaseDirWork:" + playbookUtils.getBaseDirWork());
				// An empty working directory falls back to the current one for the chooser.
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
		// Version and info texts both come from the language properties.
		Alert alert = new Alert(Alert.AlertType.INFORMATION);
		alert.setTitle(l.getProp(playbookUtils.getLanguage(), "version"));
		alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "version"));
		alert.setContentText(l.getProp(playbookUtils.getLanguage(), "info"));
		alert.show();
	}

	/**
	 * Replaces the whole diagram with a saved one: sport, field, movements, texts, stuff, players,
	 * step and descriptions. Errors show an alert and leave whatever was already rebuilt.
	 */
	private void loadEsercizio(StepHelper stepHelper) throws Exception {
		try {

			LogUtils.getLogger().debug("Start sport:" + stepHelper.getSport());
			// A file without a sport is read as basket.
			if (stepHelper.getSport() == null || stepHelper.getSport().isEmpty()) {
				stepHelper.setSport("basket");
			}
			LogUtils.getLogger().debug("Sport:" + stepHelper.getSport());
			// Sport, title and sport labels are switched before the items are rebuilt.
			playbookUtils.setSportType(stepHelper.getSport());
			playbookUtils.setPlaybookTitle();
			playbookUtils.setPlaybookSport(this);

			teamController.getTeamModel().getPlayersViewIDList().clear();
			teamController.getTeamModel().getPlayersViewList().clear();
			stuffController.getStuffModel().getStuffViewList().clear();
			stuffController.getStuffModel().getStuffViewIDList().clear();
			stuffController.getStuffModel().getStuffViewTEXTIDList().clear();
			stuffController.getStuffModel().getStuffViewIDList().clear();

			// The player id list is already empty here, so this only strips free movement nodes
			// and clears the movement ids.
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
			// Index 0 puts the field under every other child.
			pnlWorkArea.getChildren().add(0, fieldController.getFieldView());

			for (int i = 0; i < cmbCampiTipo.getItems().size(); i++) {
				// The field type is found by the view id, which is the prefix plus either the
				// type's id or its tipo.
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
			// Reverse order, as addMovimentoFree keeps it.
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
			// The static stuff counter restarts at 0 before the saved stuff is rebuilt.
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

			// Player and stuff ids are sorted in reverse order like the movement ids.
			FXCollections.sort(teamController.getTeamModel().getPlayersViewIDList(), Comparator.reverseOrder());
			FXCollections.sort(stuffController.getStuffModel().getStuffViewIDList(), Comparator.reverseOrder());

			// A diagram saved with no step selected holds step 0, which leaves none selected.
			cmbStepNumber.getSelectionModel().select(stepHelper.getNumeroStep() - 1);
			txtStepDescrShort.setText(stepHelper.getDescrizioneBreve());
			txtStepDescLong.setText(stepHelper.getDescrizioneEstesa());
			txtStepNomeEsercizio.setText(stepHelper.getTitoloStep());
			tabEsercizio.setText(l.getProp(playbookUtils.getLanguage(), "tabEsercizio") + " - "
					+ stepHelper.getTitoloStep() + " " + Integer.toString(stepHelper.getNumeroStep()));

			deselezionaMovements(null);
			deselezionaPlayers(null);
			deselezionaPlayersText(null);
			deselezionaStuff();
			// Restores the stacking order after all nodes were added.
			layoutItemsViews();

		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
			LogUtils.getAlertErrorBox("Load Esercizio", "Errore caricamento esercizio.", e);
		}
		freeMem();
	}


    /**
     * Shows the preferences dialog and, when saved, stores the chosen values
     * and applies the language and sport change.
     */
    @FXML
    private void showPreference(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        // Create the custom dialog.
        Dialog<ButtonType> dialog = new Dialog<>();
        // Modal: the main window is blocked until the dialog closes.
        dialog.initModality(Modality.APPLICATION_MODAL);
        dialog.setTitle(l.getProp(playbookUtils.getLanguage(), "mnu_preference"));
        dialog.setHeaderText(l.getProp(playbookUtils.getLanguage(), "mnu_preference"));

        // Set the button types.
        ButtonType saveButtonType = new ButtonType(l.getProp(playbookUtils.getLanguage(), "btn_save"), ButtonBar.ButtonData.OK_DONE);
        dialog.getDialogPane().getButtonTypes().addAll(saveButtonType, ButtonType.CANCEL);

        // Create the preference labels and fields.
        GridPane grid = new GridPane();
        grid.setHgap(10);
        grid.setVgap(10);
        grid.setPadding(new Insets(10, 10, 10, 10));

        Label lblLanguage = new Label();
        lblLanguage.setText(l.getProp(playbookUtils.getLanguage(), "lblLanguage"));

        ObservableList<LanguageType> listLanguage = FXCollections.observableArrayList();
        // Available languages are a comma-separated list under the key "language", read with no
        // language; each entry is shown by its translated name.
        String[] language = l.getProp("", "language").split(","); //language
        for (int i = 0; i < language.length; i++) {
            listLanguage.add(i, new LanguageType(language[i], l.getProp(playbookUtils.getLanguage(), language[i])));
        }
        ComboBox<LanguageType> cmbLanguage = new ComboBox<>(listLanguage);
        cmbLanguage.setValue(new LanguageType(playbookUtils.getLanguage(), l.getProp(playbookUtils.getLanguage(), playbookUtils.getLanguage())));

        // index is the grid row; each row's last add advances it.
        int index = 0;

        grid.add(lblLanguage, 0, index);
        grid.add(cmbLanguage, 1, index++);

        Label lblThemes = new Label();
        lblThemes.setText(l.getProp(playbookUtils.getLanguage(), "lblThemes"));
        ObservableList<String> themes = FXCollections.observableArrayList();
        themes.add("Classic");
        themes.add("Dark");
        ComboBox<String> cmbThemes = new ComboBox<>(themes);
        cmbThemes.setValue(playbookUtils.getPreference().getThemes());
        grid.add(lblThemes, 0, index);
        grid.add(cmbThemes, 1, index++);

        Label lblSport = new Label();
        lblSport.setText(l.getProp(playbookUtils.getLanguage(), "lblSport"));
        String[] sport = l.getProp("", "sport").split(",");
        ObservableList<SportType> listSport = FXCollections.observableArrayList();
        // j counts only the sports kept, so the list has no gaps: with "a,karate,b" and debug off,
        // a is at 0 and b at 1.
        int j=0;
        for (int i = 0; i < sport.length; i++) {
            /* karate solo in modalità debug */
            if ((!sport[i].equals("karate")) || playbookUtils.getDebug()) {
                listSport.add(j++, new SportType(sport[i], l.getProp(playbookUtils.getLanguage(), sport[i])));
            }
        }
        ComboBox<SportType> cmbSport = new ComboBox<>(listSport);
        cmbSport.setValue(playbookUtils.getSportType());

        grid.add(lblSport, 0, index);
        grid.add(cmbSport, 1, index++);

        Label lblSaveBaseDirDiagrammi = new Label();
        lblSaveBaseDirDiagrammi.setText(l.getProp(playbookUtils.getLanguage(), "lblSaveBaseDirDiagrammi"));
        TextField txtBaseDirDiagrammi = new TextField();
        txtBaseDirDiagrammi.setText(playbookUtils.getBaseDirDiagrammi());

        Button btnDirDiagrammi = new Button();
        btnDirDiagrammi.setText("...");
        // The folder button only fills the text field; nothing is stored until Save.
        btnDirDiagrammi.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                DirectoryChooser directoryChooser = new DirectoryChooser();
                directoryChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "directoryChooser"));
                directoryChooser.setInitialDirectory(new File(playbookUtils.getBaseDirDiagrammi()));

                File selectedFile = directoryChooser.showDialog(pnlWorkArea.getScene().getWindow());
                if (selectedFile != null) {
                    txtBaseDirDiagrammi.setText(selectedFile.getAbsolutePath());
                }
            }
        });
        grid.add(lblSaveBaseDirDiagrammi, 0, index);
        grid.add(txtBaseDirDiagrammi, 1, index);
        grid.add(btnDirDiagrammi, 2, index++);

        Label lblPALogo = new Label();
        lblPALogo.setText(l.getProp(playbookUtils.getLanguage(), "lblPALogo"));
        TextField txtPALogo = new TextField();
        txtPALogo.setText(playbookUtils.getPreference().getPALogo());
        Button btnPALogo = new Button();
        btnPALogo.setText("...");
        // Likewise the logo button only fills its text field.
        btnPALogo.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "directoryChooser"));
                fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirDiagrammi()));                 
                fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionImage());
                File selectedFile = fileChooser.showOpenDialog(pnlWorkArea.getScene().getWindow());
                
                if (selectedFile != null) {
                    txtPALogo.setText(selectedFile.getAbsolutePath());
                }
            }
        });
        grid.add(lblPALogo, 0, index);
        grid.add(txtPALogo, 1, index);
        grid.add(btnPALogo, 2, index++);

        Label lblFieldBackgroundColor = new Label();
        lblFieldBackgroundColor.setText(l.getProp(playbookUtils.getLanguage(), "lblFieldBackgroundColor.preference"));        
        ColorPicker cmbFieldBackgroundColor = new ColorPicker();
        cmbFieldBackgroundColor.setValue(Color.web(playbookUtils.getPreference().getFieldBackgroundColor()));
         grid.add(lblFieldBackgroundColor, 0, index);
        grid.add(cmbFieldBackgroundColor, 1, index++);
        
        Label lblPlayerTextColor = new Label();
        lblPlayerTextColor.setText(l.getProp(playbookUtils.getLanguage(), "lblPlayerTextColor.preference"));        
        ColorPicker cmbPlayerTextColor = new ColorPicker();
        cmbPlayerTextColor.setValue(Color.web(playbookUtils.getPreference().getPlayerTextColor()));
        grid.add(lblPlayerTextColor, 0, index);
        grid.add(cmbPlayerTextColor, 1, index++);
        
        Label lblPlayerTextBackgroundColor = new Label();
        lblPlayerTextBackgroundColor.setText(l.getProp(playbookUtils.getLanguage(), "lblPlayerTextBackgroundColor.preference"));        
        ColorPicker cmbPlayerTextBackgroundColor = new ColorPicker();
        cmbPlayerTextBackgroundColor.setValue(Color.web(playbookUtils.getPreference().getPlayerTextBackgroundColor()));
        grid.add(lblPlayerTextBackgroundColor, 0, index);
        grid.add(cmbPlayerTextBackgroundColor, 1, index++);
        
        Label lblPlayerTextBorderColor = new Label();
        lblPlayerTextBorderColor.setText(l.getProp(playbookUtils.getLanguage(), "lblPlayerTextBorderColor.preference"));        
        ColorPicker cmbPlayerTextBorderColor = new ColorPicker();
        cmbPlayerTextBorderColor.setValue(Color.web(playbookUtils.getPreference().getPlayerTextBorderColor()));
        grid.add(lblPlayerTextBorderColor, 0, index);
        grid.add(cmbPlayerTextBorderColor, 1, index++);
        
        Label lblTeamColorA = new Label();
        lblTeamColorA.setText(l.getProp(playbookUtils.getLanguage(), "lblTeamColorA.preference"));
        Label lblTeamColorB = new Label();
        lblTeamColorB.setText(l.getProp(playbookUtils.getLanguage(), "lblTeamColorB.preference"));
        // Header row: an empty first cell, then team A and team B above the two colour columns.
        grid.add(new Label(), 0, index);
        grid.add(lblTeamColorA, 1, index);
        grid.add(lblTeamColorB, 2, index++);
        Label lblColor1 = new Label();
        lblColor1.setText(l.getProp(playbookUtils.getLanguage(), "lblColor1.preference"));
        Label lblColor2 = new Label();
        lblColor2.setText(l.getProp(playbookUtils.getLanguage(), "lblColor2.preference"));
        Label lblColor3 = new Label();
        lblColor3.setText(l.getProp(playbookUtils.getLanguage(), "lblColor3.preference"));
        Label lblColor4 = new Label();
        lblColor4.setText(l.getProp(playbookUtils.getLanguage(), "lblColor4.preference"));
        Label lblColor5 = new Label();
        lblColor5.setText(l.getProp(playbookUtils.getLanguage(), "lblColor5.preference"));
        Label lblColor6 = new Label();
        lblColor6.setText(l.getProp(playbookUtils.getLanguage(), "lblColor6.preference"));
        Label lblColor7 = new Label();
        lblColor7.setText(l.getProp(playbookUtils.getLanguage(), "lblColor7.preference"));
        Label lblColor8 = new Label();
        lblColor8.setText(l.getProp(playbookUtils.getLanguage(), "lblColor8.preference"));
        Label lblColor9 = new Label();
        lblColor9.setText(l.getProp(playbookUtils.getLanguage(), "lblColor9.preference"));

        ColorPicker cmbGiocatoriColorA1Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA2Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA3Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA4Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA5Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA6Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA7Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA8Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorA9Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB1Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB2Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB3Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB4Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB5Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB6Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB7Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB8Chooser = new ColorPicker();
        ColorPicker cmbGiocatoriColorB9Chooser = new ColorPicker();

        cmbGiocatoriColorA1Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA1()));
        cmbGiocatoriColorA2Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA2()));
        cmbGiocatoriColorA3Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA3()));
        cmbGiocatoriColorA4Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA4()));
        cmbGiocatoriColorA5Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA5()));
        cmbGiocatoriColorA6Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA6()));
        cmbGiocatoriColorA7Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA7()));
        cmbGiocatoriColorA8Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA8()));
        cmbGiocatoriColorA9Chooser.setValue(Color.web(playbookUtils.getPreference().getColorA9()));
        cmbGiocatoriColorB1Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB1()));
        cmbGiocatoriColorB2Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB2()));
        cmbGiocatoriColorB3Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB3()));
        cmbGiocatoriColorB4Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB4()));
        cmbGiocatoriColorB5Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB5()));
        cmbGiocatoriColorB6Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB6()));
        cmbGiocatoriColorB7Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB7()));
        cmbGiocatoriColorB8Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB8()));
        cmbGiocatoriColorB9Chooser.setValue(Color.web(playbookUtils.getPreference().getColorB9()));

        grid.add(lblColor1, 0, index);
        grid.add(cmbGiocatoriColorA1Chooser, 1, index);
        grid.add(cmbGiocatoriColorB1Chooser, 2, index++);

        grid.add(lblColor2, 0, index);
        grid.add(cmbGiocatoriColorA2Chooser, 1, index);
        grid.add(cmbGiocatoriColorB2Chooser, 2, index++);

        grid.add(lblColor3, 0, index);
        grid.add(cmbGiocatoriColorA3Chooser, 1, index);
        grid.add(cmbGiocatoriColorB3Chooser, 2, index++);

        grid.add(lblColor4, 0, index);
        grid.add(cmbGiocatoriColorA4Chooser, 1, index);
        grid.add(cmbGiocatoriColorB4Chooser, 2, index++);

        grid.add(lblColor5, 0, index);
        grid.add(cmbGiocatoriColorA5Chooser, 1, index);
        grid.add(cmbGiocatoriColorB5Chooser, 2, index++);

        grid.add(lblColor6, 0, index);
        grid.add(cmbGiocatoriColorA6Chooser, 1, index);
        grid.add(cmbGiocatoriColorB6Chooser, 2, index++);

        grid.add(lblColor7, 0, index);
        grid.add(cmbGiocatoriColorA7Chooser, 1, index);
        grid.add(cmbGiocatoriColorB7Chooser, 2, index++);

        grid.add(lblColor8, 0, index);
        grid.add(cmbGiocatoriColorA8Chooser, 1, index);
        grid.add(cmbGiocatoriColorB8Chooser, 2, index++);

        grid.add(lblColor9, 0, index);
        grid.add(cmbGiocatoriColorA9Chooser, 1, index);
        grid.add(cmbGiocatoriColorB9Chooser, 2, index++);

        Label lblEmailLicenza = new Label();
        lblEmailLicenza.setText(l.getProp(playbookUtils.getLanguage(), "lblEmailLicenza"));
        TextField txtEmailLicenza = new TextField();
        txtEmailLicenza.setText(playbookUtils.getLh().getEmail());
        txtEmailLicenza.setDisable(true);

        Button btnLicenzaCheck = new Button();
        btnLicenzaCheck.setText(l.getProp(playbookUtils.getLanguage(), "btnLicenzaCheck"));
        // Rechecks the licence for the stored e-mail and shows the returned message; this takes
        // effect at once, not on Save.
        btnLicenzaCheck.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                LicenceValidator lv = new LicenceValidator();
                playbookUtils.setLh(lv.verifica(playbookUtils.getLh().getEmail(), true));
                LogUtils.getDialogInfoBox("License", playbookUtils.getLh().getMessage(), playbookUtils.getLh().getUrl());
            }
        });

        grid.add(lblEmailLicenza, 0, index);
        grid.add(txtEmailLicenza, 1, index);
        grid.add(btnLicenzaCheck, 2, index++);

        Label lblDataCheckLicenza = new Label();
        lblDataCheckLicenza.setText(l.getProp(playbookUtils.getLanguage(), "lblDataCheckLicenza"));
        TextField txtDataCheckLicenza = new TextField();
        txtDataCheckLicenza.setText(playbookUtils.getLh().getExpirationDate());
        txtDataCheckLicenza.setDisable(true);

        grid.add(lblDataCheckLicenza, 0, index);
        grid.add(txtDataCheckLicenza, 1, index++);

        // The closing note spans two columns.
        grid.add(new Label(l.getProp(playbookUtils.getLanguage(), "mnu_preference.msg")), 0, index, 2, 1);

        // The grid sits in a 400-pixel-high scroll pane so the long form fits.
        ScrollPane sp = new ScrollPane();
        sp.setFitToWidth(true);
        sp.setPrefHeight(400);
        sp.setContent(grid);

        dialog.getDialogPane().setContent(sp);

        Optional<ButtonType> result = dialog.showAndWait();
        // Only the Save button stores anything; Cancel or closing the dialog leaves the
        // preferences as they were.
        if (result.isPresent() && (result.get().getButtonData() == ButtonBar.ButtonData.OK_DONE)) {

            LogUtils.getLogger().debug("Select language: " + cmbLanguage.getValue().getLanguage() + " code: " + cmbLanguage.getValue().getId() + " l:" + l.getProp(playbookUtils.getLanguage(), cmbLanguage.getValue().getId()));
            LogUtils.getLogger().debug("Select sport: " + cmbSport.getValue().getSport() + " code: " + cmbSport.getValue().getId() + " l: " + l.getProp(playbookUtils.getLanguage(), cmbSport.getValue().getId()));

            // Nothing is stored without a language id.
            if (cmbLanguage.getValue() != null && !cmbLanguage.getValue().getId().isEmpty()) {
                playbookUtils.getPreference().setLanguage(cmbLanguage.getValue().getId());
                playbookUtils.getPreference().setSport(cmbSport.getValue().getId());
                playbookUtils.getPreference().setBaseDirDiagrammi(txtBaseDirDiagrammi.getText());
                playbookUtils.getPreference().setThemes(cmbThemes.getValue().toString());
                // Colours are stored as Color.toString text, which Color.web reads back when the
                // pickers are filled.
                playbookUtils.getPreference().setColorA1(cmbGiocatoriColorA1Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA2(cmbGiocatoriColorA2Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA3(cmbGiocatoriColorA3Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA4(cmbGiocatoriColorA4Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA5(cmbGiocatoriColorA5Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA6(cmbGiocatoriColorA6Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA7(cmbGiocatoriColorA7Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA8(cmbGiocatoriColorA8Chooser.getValue().toString());
                playbookUtils.getPreference().setColorA9(cmbGiocatoriColorA9Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB1(cmbGiocatoriColorB1Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB2(cmbGiocatoriColorB2Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB3(cmbGiocatoriColorB3Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB4(cmbGiocatoriColorB4Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB5(cmbGiocatoriColorB5Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB6(cmbGiocatoriColorB6Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB7(cmbGiocatoriColorB7Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB8(cmbGiocatoriColorB8Chooser.getValue().toString());
                playbookUtils.getPreference().setColorB9(cmbGiocatoriColorB9Chooser.getValue().toString());
                playbookUtils.getPreference().setFieldBackgroundColor(cmbFieldBackgroundColor.getValue().toString());
                playbookUtils.getPreference().setPlayerTextColor(cmbPlayerTextColor.getValue().toString());
                playbookUtils.getPreference().setPlayerTextBackgroundColor(cmbPlayerTextBackgroundColor.getValue().toString());
                playbookUtils.getPreference().setPlayerTextBorderColor(cmbPlayerTextBorderColor.getValue().toString());
                playbookUtils.getPreference().setPALogo(txtPALogo.getText());
                
                // Preferences are written before the live changes, so a failure while applying
                // them does not lose the saved values.
                playbookUtils.savePreference();

                try {
                    playbookUtils.setLanguage(cmbLanguage.getValue().getId());
                    playbookUtils.setSportType(cmbSport.getValue().getId());
                    playbookUtils.setPlaybookTitle();
                    // getInstance is this controller; sport labels are applied before setLanguage,
                    // as in initialize.
                    playbookUtils.setPlaybookSport(getInstance());
                    getInstance().setLanguage();
                } catch (Exception e) {
                    LogUtils.getLogger().error("Error: " + e, e);
                    LogUtils.getAlertErrorBox("Error inizialize", "Errore nell'applicazione nell'impostazione delle preferenze.", e);
                }
            }
        }
    }


	
	
	/**
	 * Shows the minutes, description and image path of the selected plan step; with no selection
	 * it shows step 1. The controller lists must hold an entry for every step label.
	 */
	@FXML private void loadPANumeroStep(ActionEvent event) {
		LogUtils.getLogger().debug("Start");
		
		int indice=cmbPAStepNumero.getSelectionModel().getSelectedIndex();
		if (indice<0){
			indice=0;
		}
		
		txtPAMinuti.setText(playBookController.getListMinuti().get(indice));
		txtPADescrizione.setText(playBookController.getListDescrizioni().get(indice));
		lblPAFilePath.setText(playBookController.getListImmaginiStep().get(indice));
	}

	/**
	 * Empties the plan and lays out the page for a template: clears the current plan path, the
	 * header fields and all page content, rebuilds the per-step lists and table, and sets the step
	 * labels.
	 */
	private void PAInizialize(PianoAllenamentoType paType) throws Exception {
		LogUtils.getLogger().debug("Start");
		
		// A reset plan has no file, so the next Save goes to Save As; the loaders set the path
		// after calling this.
		playbookUtils.setCurrentPAFileWork("");
		playBookController.getPlayBookView().setTipo(paType);
		txtPAObiettivo.setText("");
		txtPAOrario.setText("");
		
		playBookController.removeData();
		playBookController.removeObiettivo();
		playBookController.removeMinuti();
		playBookController.removeDescrizioni();
		playBookController.removeLogo();
		// Content is removed before the lists and table are rebuilt.
		playBookController.removeAll();
		
		playBookController.inizializzaListaImmaginiStep();
		playBookController.inizializzaListaDescrizioni();
		playBookController.inizializzaListaMinuti();
		playBookController.addTitleDescrizione();
		playBookController.addTitleMin();
		
		playBookController.inizializzaTable();

		// Step counts by template: FORMATO LIBRO 1 (date off), PA3G 3, PA CAMPO INTERO and PA6P 6,
		// PA FIBA and PA9P 9, PA META CAMPO 12. META CAMPO, CAMPO INTERO and FIBA call
		// updateNumeriStep(0); the other four remove the table header. An id not listed keeps the
		// previous labels.
		switch (paType.getId()) {
			case "FORMATO LIBRO": cmbPAStepNumero.setItems(FXCollections.observableArrayList("# 1")); 
								dpPAData.setDisable(true);
								playBookController.removeTableHeader();
								break;
			case "PA META CAMPO":cmbPAStepNumero.setItems(FXCollections.observableArrayList(
						"# 1","# 2","# 3","# 4","# 5","# 6","# 7","# 8","# 9","# 10","# 11","# 12")); 
						dpPAData.setDisable(false);
						playBookController.updateNumeriStep(0);
						break;
			case "PA CAMPO INTERO": cmbPAStepNumero.setItems(FXCollections.observableArrayList(
						"# 1","# 2","# 3","# 4","# 5","# 6")); 
						dpPAData.setDisable(false);
						playBookController.updateNumeriStep(0);
						break;
			case "PA FIBA": cmbPAStepNumero.setItems(FXCollections.observableArrayList(
						"# 1","# 2","# 3","# 4","# 5","# 6","# 7","# 8","# 9")); 
						dpPAData.setDisable(false);
						playBookController.updateNumeriStep(0);
						break;
			case "PA3G": cmbPAStepNumero.setItems(FXCollections.observableArrayList("# 1","# 2","# 3")); 
			 			dpPAData.setDisable(false);
			 			playBookController.removeTableHeader();
			 			break;
			case "PA6P": cmbPAStepNumero.setItems(FXCollections.observableArrayList("# 1","# 2","# 3","# 4","# 5","# 6")); 
			 			dpPAData.setDisable(false);
			 			playBookController.removeTableHeader();
			 			break;
			case "PA9P": cmbPAStepNumero.setItems(FXCollections.observableArrayList(
			 					"# 1","# 2","# 3","# 4","# 5","# 6","# 7","# 8","# 9")); 
			 			dpPAData.setDisable(false);
			 			playBookController.removeTableHeader();
			 			break;
		}
		cmbPAStepNumero.getSelectionModel().selectFirst();

	}

	/**
	 * After a warning, rebuilds the plan for the template chosen in the combo. PAInizialize has
	 * just emptied objective and time, so applyPATitolo writes the header with those empty, plus
	 * the date and logo still in the controls.
	 */
	@FXML private void applyPAFormato(ActionEvent event) throws Exception  {
		LogUtils.getLogger().debug("Start");
		
		// carica un nuovo template di allenamento PDF
		Alert alert = new Alert(Alert.AlertType.CONFIRMATION);
		alert.setTitle("Cambio formato");
		alert.setHeaderText(l.getProp(playbookUtils.getLanguage(), "msg.save_lose_warning"));
		alert.setContentText(l.getProp(playbookUtils.getLanguage(), "msg.continuare"));
		Optional<ButtonType> result = alert.showAndWait();
		if (result.get() == ButtonType.OK) {
			PAInizialize(cmbPATemplatePDF.getValue());
			applyPATitolo(null);
		}
	}

	/**
	 * Applies the step editors to the selected step label: the image, read and Base64-encoded by
	 * convertImageFileToBase64, only when a path is set; description and minutes always.
	 */
	@FXML private void applyPAStep(ActionEvent event) {
		try {
			LogUtils.getLogger().debug("Start - lblPAFilePath: -"+lblPAFilePath.getText()+"-");

			// carica un file immagine per lo step in corso 
			if (!lblPAFilePath.getText().isEmpty()) {
				playBookController.addStepImage(lblPAFilePath.getText(), playbookUtils.convertImageFileToBase64(lblPAFilePath.getText()), cmbPAStepNumero.getSelectionModel().getSelectedItem());
			}
		    playBookController.addTableDescrizione(cmbPAStepNumero.getSelectionModel().getSelectedItem(), txtPADescrizione.getText());
		    playBookController.addTableMinuti(cmbPAStepNumero.getSelectionModel().getSelectedItem(), txtPAMinuti.getText());
	
		} catch (Exception e) {
			LogUtils.getLogger().error("error:" + e, e);
			LogUtils.getAlertErrorBox("applyPAStep", "impossibile completare la richiesta.", e);
	    }
	}

	/**
	 * Only puts the chosen path in the label; applyPAStep loads the image.
	 */
	@FXML private void addPAStepFromFile(ActionEvent event) {
		LogUtils.getLogger().debug("Start");
		
		// carica un file immagine per lo step in corso 
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Carica immagine");
		fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
		fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionImage());
		File selectedFile = fileChooser.showOpenDialog(pnlWorkAreaPA.getScene().getWindow());
		if (selectedFile != null) {
			playbookUtils.setBaseDirWork(selectedFile.getParent());
			lblPAFilePath.setText(selectedFile.getAbsolutePath());
		}
		freeMem();
	}

	/**
	 * Removes the selected step's image from the page and clears its path.
	 */
	@FXML private void removePAStepFromFile(ActionEvent event) {
		LogUtils.getLogger().debug("Start"); 
		playBookController.removeStuffStep(cmbPAStepNumero.getSelectionModel().getSelectedItem());
		lblPAFilePath.setText("");
	}

	/**
	 * Copies the short description of a saved diagram into the step description; read errors are
	 * only logged.
	 */
	@FXML private void addPAStepDescFromFile(ActionEvent event) {
		LogUtils.getLogger().debug("Start");
		
		// carica un file con descrizione per lo step in corso 
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Carica descrizione");
		fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
		fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionPlaybook());
		File selectedFile = fileChooser.showOpenDialog(pnlWorkAreaPA.getScene().getWindow());
		if (selectedFile != null) {
			try {
				playbookUtils.setBaseDirWork(selectedFile.getParent());	// save last dir
				JAXBContext context = JAXBContext.newInstance(StepHelper.class);
				Unmarshaller um = context.createUnmarshaller();
				// Unmarshalled straight from the file with a new JAXB context.
				StepHelper stepHelper = (StepHelper) um.unmarshal(selectedFile);
				txtPADescrizione.setText(stepHelper.getDescrizioneBreve());
			} catch (JAXBException e) {
				LogUtils.getLogger().error("Error: "+e.getMessage(), e);
			}catch (Exception e) {
				LogUtils.getLogger().error("Error: "+e.getMessage(), e);
			}			
		}
		freeMem();
	}

	/**
	 * Clears the logo from the page and from the path, data and label, so paSave writes no logo.
	 */
	@FXML private void removePATitoloLogoFromFile(ActionEvent event) {

		LogUtils.getLogger().debug("Start"); 
		lblPAFileLogoPath.setText("");
		playBookController.removeLogo();
		playBookController.setLogo("");
		playBookController.setLogoData("");
	}

	/**
	 * Only sets the path label; applyPATitolo loads the image.
	 */
	@FXML private void addPATitoloLogoFromFile(ActionEvent event) {
		LogUtils.getLogger().debug("Start");
		
		// carica un file immagine per il logo
		FileChooser fileChooser = new FileChooser();
		fileChooser.setTitle("Carica immagine LOGO");
		fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
		fileChooser.getExtensionFilters().addAll(playbookUtils.getExtensionImage());
		File selectedFile = fileChooser.showOpenDialog(pnlWorkAreaPA.getScene().getWindow());
		if (selectedFile != null) {
			playbookUtils.setBaseDirWork(selectedFile.getParent());
			lblPAFileLogoPath.setText(selectedFile.getAbsolutePath());
		}
		
		freeMem();
	}

    /**
     * Clears both diagram descriptions, so a new step starts with empty text.
     */
    protected @FXML void changeStepAndUpdateDesc() {
    	LogUtils.getLogger().debug("Start"); 
		txtStepDescLong.setText("");
		txtStepDescrShort.setText("");
    }
  
	/**
	 * Deletes the selected texts, then returns the text panel to add mode.
	 */
	@FXML private void deleteTestoLibero(ActionEvent event) {
		LogUtils.getLogger().debug("Start");
		stuffController.deletePlayerTextStuff(listViewPlayersText.getSelectionModel().getSelectedItems());
		deselezionaPlayersText(null);
	}

	  /**
	   * Attaches an auto-hiding tooltip with the given text to a control.
	   */
	  private void addTooltip(Control elemento, String testo) {
		  Tooltip customTooltip = new Tooltip();
		  customTooltip.setText(testo);
		  elemento.setTooltip(customTooltip);
		  customTooltip.setAutoHide(true);
	  }
	
}
