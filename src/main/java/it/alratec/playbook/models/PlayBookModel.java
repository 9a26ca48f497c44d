/*
 * Keeps the state and the on-screen nodes of one training-plan sheet. A PlayBookView draws the
 * sheet, and its type string picks the layout: how many steps there are, where each step image and
 * number goes, and whether descriptions go in the table or as free text. Every visual node lives
 * in stuffList. The second constructor shares that list with the caller, and each node is found
 * again by its id string, so most add methods first remove any node with the same id. Parallel
 * string lists keep minutes, descriptions, image paths and image data, indexed by step number
 * minus one. The type must be set before the inizializza* methods size the lists and table, and
 * before texts and images are added.
 */
package it.alratec.playbook.models;

import it.alratec.language.Language;
import it.alratec.playbook.views.FreeText;
import it.alratec.playbook.views.PlayBookView;
import it.alratec.playbook.views.StuffView;
import it.alratec.prop.PropLoad;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * Each layout switch below compares getTipo() with the ids in playBookTypesList ("PA FIBA", "PA
 * META CAMPO", "PA CAMPO INTERO", "FORMATO LIBRO", "PA3G", "PA6P", "PA9P"). Any other value
 * matches no case, or falls to the default branch where a switch has one.
 */
public class PlayBookModel extends AbstractBasketModel{

	/**
	 * These three singletons are fetched once, when the class loads, and every instance shares
	 * them. propLoad supplies every pa_* coordinate and size key read in updateNumeriStep,
	 * posizionaStuffView and addTableDescrizione.
	 */
	static Language 	l  	= Language.getInstance();
	static PlaybookUtils 	playbookUtils = PlaybookUtils.getInstance();
	static PropLoad 	propLoad  = PropLoad.getInstance();
	
	/**
	 * Offered sheet types. The first constructor argument of each entry is the id string that the
	 * layout switches test.
	 */
	private ObservableList<PianoAllenamentoType> playBookTypesList;
	
	// coordinate dei testi nella cartella
	public final static int dataX=600, dataY=190;
	/**
	 * The date, objective and time texts share y 190, so they sit on one header row, left to right
	 * at x 600, 1120 and 2050.
	 */
	public final static int obiettivoX=1120, obiettivoY=190;
	public final static int orarioX=2050, orarioY=190;
	/**
	 * Default position of the table. updateTesti and inizializzaTable return to it for the grid
	 * layouts; the one-column layouts move the table to x 925 instead.
	 */
	public final static int tableMinutiX=189;
	public final static int tableMinutiY=405;
	/**
	 * Position of the minutes column title, at y 315. That is 90 pixels above the table's top edge
	 * at tableMinutiY 405, so the title sits just over the first row.
	 */
	public final static int minutiX=170;
	public final static int minutiY=315;
	/**
	 * Footer text position, near the bottom of the sheet at y 3402.
	 */
	public final static int footerX=1000;
	public final static int footerY=3402;
	
	/**
	 * Id shared by the date, objective and time texts, so removeStuff(ID_PREFIX_PA_TITLE) would
	 * take away all three at once.
	 */
	public final static String ID_PREFIX_PA_TITLE="PA_TITLE";
	
    // campo meta´
    public final static int WIDTH_METACAMPO=528;
    /**
     * Size of a half-court slot. Most step images are fitted to 528 by 497.
     */
    public final static int HEIGHT_METACAMPO=497;
    
    // campo intero
    public final static int WIDTH_CAMPO=528;
    /**
     * A full-court slot keeps the half-court width of 528 and is 901 tall. It is used by PA CAMPO
     * INTERO, PA3G and steps 7 to 9 of PA FIBA.
     */
    public final static int HEIGHT_CAMPO=901;
    
    /**
     * Number overlays use this prefix plus "_NUMERO_" plus the step string. For example, step "#
     * 3" has its image id ID_PREFIX_PA_STEP_IMG# 3 and its number id
     * ID_PREFIX_PA_STEP_IMG_NUMERO_# 3.
     */
    public final static String ID_PREFIX_PA_STEP_IMG = "ID_PREFIX_PA_STEP_IMG"; // seguito da --> "# 1","# 2" ecc
    /**
     * addLogoFromFile keeps at most one node with this id in stuffList.
     */
    public final static String ID_PREFIX_PA_LOGO = "ID_PREFIX_PA_LOGO";
    /**
     * Default logo resource. addLogoFromFile compares the given file with this exact string to
     * choose the StuffView flags.
     */
    public final static String PA_LOGO_IMG = "it/alratec/images/pannello_controllo/logo_pianoallenamento.jpg";
    /**
     * Box for the logo. posizionaLogoView fits the image inside 360 by 143 at (134,134), keeping
     * its aspect ratio.
     */
    public final static int PA_LOGO_IMG_X = 134;
    public final static int PA_LOGO_IMG_Y = 134;
    public final static int PA_LOGO_IMG_WIDTH = 360;
    public final static int PA_LOGO_IMG_HEIGHT = 143;
    /**
     * Set in the constructor. The description width is used both as the column width and as the
     * wrap width in TableViewCellRendererDesc, so the two stay equal.
     */
    private int DESCRIZIONI_PREF_WIDTH;
    private int MINUTI_PREF_WIDTH;
  
	/**
	 * Sheet background view. It is created only by the second constructor or passed through
	 * setPlayBookView, and getTipo reads the type from it, so every type-dependent method needs it
	 * set first.
	 */
	private PlayBookView playBookView;
	/**
	 * The add/remove text methods replace these views with new instances instead of changing their
	 * text. Any outside reference to an old view stops showing what is on screen.
	 */
	private FreeText dataView;
	private FreeText obiettivoView;
	private FreeText orarioView;
	private FreeText titleMinView;
	private FreeText titleDescrizioneView;	
	/**
	 * Labels that removeMinuti and removeDescrizioni blank and re-append to stuffList.
	 */
	private Label minutiView;	
	private Label descrizioniView;
	
	/**
	 * Two-column table of minutes and descriptions for the grid layouts. The one-column layouts
	 * hide the minutes column.
	 */
	private TableView<Step> table;
	private TableColumn<Step, String> columnMinuti;
	private TableColumn<Step, String> columnDescrizione;
    /**
     * Always holds exactly 12 rows, built once in the constructor and never resized. The row for
     * step n is data.get(n-1), so a step number above 12 throws IndexOutOfBoundsException.
     */
    private final ObservableList<Step> data;
	
	private FreeText footerView;
	
	/**
	 * Node list that holds every drawn element. After the second constructor it is the caller's
	 * list, so each add and remove here changes it directly.
	 */
	private ObservableList<Node> stuffList;
	
	// lista dei file immagine per step
	private ArrayList<String> listImmaginiStep;
	/**
	 * Parallel to listImmaginiStep: entry n-1 holds the image data for step n, and both are set
	 * together in addStepImage and cleared together in removeStuffStep.
	 */
	private ArrayList<String> listImageDataStep;

	/**
	 * Entry n-1 holds the raw text for step n. listDescrizioni stores the text without the "DIAGR.
	 * n: " prefix that addTableDescrizione puts on screen.
	 */
	private ArrayList<String> listMinuti;
	private ArrayList<String> listDescrizioni;
	/**
	 * Stored and returned only; nothing in this class draws from these two strings.
	 */
	private String logo = ""; // logo del cliente
	private String logoData = ""; // dati del logo del cliente
	
	// tabella
    public static class Step {
        /**
         * Row model for the table, with one observable string per column plus the step image path.
         */
        private final SimpleStringProperty descrizione;
        private final SimpleStringProperty immaginePath;
        private final SimpleStringProperty minuti;
        /**
         * Private, so only PlayBookModel can create rows, which keeps the 12-row set fixed.
         */
        private Step(String minuti, String descrizione, String immaginePath) {
        	this.minuti = new SimpleStringProperty(minuti);
            this.descrizione = new SimpleStringProperty(descrizione);
            this.immaginePath = new SimpleStringProperty(immaginePath);
        }
        /**
         * PropertyValueFactory("minuti") reaches this getter by reflection because Step has no
         * minutiProperty() method. The cell value it builds then does not follow later changes,
         * which is why every setter call here is followed by table.refresh().
         */
        public String getMinuti() {
            return minuti.get();
        }
        public void setMinuti(String min) {
        	minuti.set(min);
        }
        public String getDescrizione() {
            return descrizione.get();
        }
        public void setDescrizione(String desc) {
        	descrizione.set(desc);
        }
        public String getImmaginePath() {
            return immaginePath.get();
        }
        public void setImmaginePath(String path) {
        	immaginePath.set(path);
        }
    }
	
    /**
     * Non-static inner class, so it can read the instance field DESCRIZIONI_PREF_WIDTH.
     */
    public class TableViewCellRendererDesc extends TableCell<Step, String> {
		
        /**
         * Cells are reused as the table scrolls, so each call must fully reset the graphic;
         * otherwise text from an earlier row would remain visible.
         */
        @Override 
        public void updateItem(String tipo, boolean empty) {
            super.updateItem(tipo, empty);

            // An empty cell clears both text and graphic, so rows with no item show nothing.
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
            	 // The text goes into a Text node with a wrapping width rather than into setText.
            	 // Long descriptions then break over several lines at 1450 pixels instead of being
            	 // cut off with an ellipsis.
            	 Text text = new Text(tipo);
            	 text.setWrappingWidth(DESCRIZIONI_PREF_WIDTH);
		         setGraphic(text);
            }
        }
   }	
    
	/**
	 * Builds every view and list but puts nothing on a shared list: stuffList starts as a new
	 * empty list and playBookView stays null, so type-dependent methods cannot run until a
	 * PlayBookView is set.
	 */
	public PlayBookModel(){
		LogUtils.getLogger().debug("Start");
		// 1450 for descriptions plus 100 for minutes gives 1550, which fits inside the 1600 pixels
		// the second constructor gives the table.
		this.DESCRIZIONI_PREF_WIDTH = 1450;
		this.MINUTI_PREF_WIDTH = 100;
		
		// testi eseritici nella cartella
		dataView = new FreeText(Color.BLACK,dataX,dataY,"");
		obiettivoView = new FreeText(Color.BLACK,obiettivoX,obiettivoY,"");
		orarioView = new FreeText(Color.BLACK,orarioX,orarioY,"");
		// A placeholder at the objective coordinates. addTitleDescrizione later replaces it with a
		// view at x 310, y minutiY.
		titleDescrizioneView = new FreeText(Color.BLACK,obiettivoX,obiettivoY,"");
		titleMinView = new FreeText(Color.BLACK,minutiX,minutiY,"");		
		minutiView = new Label("");		
		descrizioniView = new Label("");
		table = new TableView<Step>();
		columnMinuti= new TableColumn<Step, String>("");
		columnDescrizione = new TableColumn<Step, String>("");
	    // Twelve empty rows, the largest step count of any type (PA META CAMPO). Later updates
	    // only change cells and never add or remove rows.
	    data = FXCollections.observableArrayList(
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""),
	    		new Step("","",""));
		// The footer text is looked up once, here, with the language current at construction time,
		// and given the fixed id "pa_footer".
		footerView = new FreeText(Color.BLACK,footerX,footerY,l.getProp(playbookUtils.getLanguage(), "pa_footer"));
		footerView.setId("pa_footer");

		// Replaced by the caller's list in the second constructor.
		stuffList = FXCollections.observableArrayList();
		
		// inizializzo la lista delle immagini step
		listImmaginiStep = new ArrayList<String>() {
			private static final long serialVersionUID = -3634347427881385127L;
			{
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			}
		};
		
		// Same twelve empty slots as listImmaginiStep. No inizializza* method resizes this list,
		// so it stays at 12 entries.
		listImageDataStep = new ArrayList<String>() {
			private static final long serialVersionUID = -3634347427881385127L;
			{
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			}
		};		

		// Twelve empty slots. inizializzaListaMinuti later resizes this list to the step count of
		// the type.
		listMinuti = new ArrayList<String>() {
			private static final long serialVersionUID = 1L;
			{
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			}
		};
		
		// Twelve empty slots. inizializzaListaDescrizioni later resizes this list to the step
		// count of the type.
		listDescrizioni = new ArrayList<String>() {
			private static final long serialVersionUID = 3101068706685371015L;
			{
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			add("");
			}
		};
		
		// The first argument of each entry is the type id the switches compare. The second is a
		// localized label; the two strings after it are the sheet image and its thumbnail
		// resource.
		this.playBookTypesList = FXCollections.observableArrayList(
				 new PianoAllenamentoType("PA FIBA",l.getProp(playbookUtils.getLanguage(), "TIPO_PIANO_ALLENAMENTO_6p3g"),"it/alratec/images/modelli/playbook_6p3g.png","it/alratec/images/modelli/playbook_6p3g_thumb.jpg"),
				 new PianoAllenamentoType("PA CAMPO INTERO",l.getProp(playbookUtils.getLanguage(), "TIPO_PIANO_ALLENAMENTO_6g"),"it/alratec/images/modelli/playbook_6g.png","it/alratec/images/modelli/playbook_6g_thumb.jpg"),
				 new PianoAllenamentoType("PA META CAMPO",l.getProp(playbookUtils.getLanguage(), "TIPO_PIANO_ALLENAMENTO_12p"),"it/alratec/images/modelli/playbook_12p.png","it/alratec/images/modelli/playbook_12p_thumb.jpg"),
				 new PianoAllenamentoType("FORMATO LIBRO",l.getProp(playbookUtils.getLanguage(), "TIPO_FORMATO_LIBRO"),"it/alratec/images/modelli/formato_libro.png","it/alratec/images/modelli/formato_libro_thumb.jpg"),
				 new PianoAllenamentoType("PA3G",l.getProp(playbookUtils.getLanguage(), "TIPO_PIANO_ALLENAMENTO_3g"),"it/alratec/images/modelli/playbook_3g.png","it/alratec/images/modelli/playbook_3g_thumb.jpg"),
				 new PianoAllenamentoType("PA6P",l.getProp(playbookUtils.getLanguage(), "TIPO_PIANO_ALLENAMENTO_6p"),"it/alratec/images/modelli/playbook_6p.png","it/alratec/images/modelli/playbook_6p_thumb.jpg"),
				 new PianoAllenamentoType("PA9P",l.getProp(playbookUtils.getLanguage(), "TIPO_PIANO_ALLENAMENTO_9p"),"it/alratec/images/modelli/playbook_9p.png","it/alratec/images/modelli/playbook_9p_thumb.jpg")
				 );
	
	}
	
	/**
	 * Full setup for drawing. It runs the plain constructor first, then attaches everything to the
	 * caller's node list.
	 */
	public PlayBookModel(ObservableList<Node> nodeList) throws Exception{
		
		// Must come first: every field used below (table, columns, data, views) is created by the
		// no-arg constructor.
		this();
		
		LogUtils.getLogger().debug("Start");
		
		// From here on, all adds and removes change the caller's list, not the empty one the
		// no-arg constructor made.
		stuffList = nodeList;
		
		// The sheet starts as type "PA FIBA" on a DEEPSKYBLUE background; setTipo switches it
		// later.
		PianoAllenamentoType pat = new PianoAllenamentoType("PA FIBA","PA FIBA","it/alratec/images/modelli/playbook_6p3g.png","it/alratec/images/modelli/playbook_6p3g_thumb.jpg");
		playBookView = new PlayBookView(pat,Color.DEEPSKYBLUE);

		// Read-only display: no editing and a null selection model, so clicking a row selects
		// nothing.
		table.setEditable(false);
		table.setSelectionModel(null);
		table.setPrefWidth(1600); // per la cartella
		table.setPrefHeight(2000);
		// The "noheader" style class is used to hide the header row; the column titles are drawn
		// separately by addTitleMin and addTitleDescrizione.
		table.getStyleClass().add("noheader"); // utilizzo questa classe per nascondere l'heading della tabella stesa
		
		columnMinuti.setPrefWidth(MINUTI_PREF_WIDTH);
		columnMinuti.setResizable(false); // vincolo ridimensionamento
		
		// The same width TableViewCellRendererDesc wraps the text to.
		columnDescrizione.setPrefWidth(DESCRIZIONI_PREF_WIDTH); // larghezza della colonna descrizioni
		columnDescrizione.setResizable(false); // vincolo ridimensionamento
		
		// The strings "minuti" and "descrizione" must match the Step getter names (getMinuti,
		// getDescrizione), or the cells stay empty.
		columnMinuti.setCellValueFactory(new PropertyValueFactory<Step, String>("minuti"));
		columnDescrizione.setCellValueFactory(new PropertyValueFactory<Step, String>("descrizione"));
		// Only the description column gets the wrapping renderer; minutes use the default cell,
		// which shows plain text.
		columnDescrizione.setCellFactory(c-> new TableViewCellRendererDesc()); // cell factory
		
		// The table shows the data list itself, so setMinuti and setDescrizione on a row change
		// what is shown once refresh runs.
		table.setItems(data);
		
		// aggiungo le colonne piene alla table
		table.getColumns().add(columnMinuti);
		table.getColumns().add(columnDescrizione);

		// posizionamento tabella
		table.setLayoutX(tableMinutiX);
		table.setLayoutY(tableMinutiY);
		
		table.refresh();
		// Only these five nodes are added now. The time view and the column titles join stuffList
		// later, through addOrario, addTitleMin and addTitleDescrizione.
		stuffList.addAll(playBookView,dataView,obiettivoView,table,footerView);
		
		// Step 0 is passed because the grid layouts draw every number and ignore the step. For
		// PA3G, PA6P or PA9P it would look up a key ending in "_0".
		updateNumeriStep(0);
	}

	/**
	 * Sets header visibility and table placement for the current type. The one-column layouts hide
	 * the date and the minutes column and move the table to (925, 406).
	 */
	public void updateTesti(){
		LogUtils.getLogger().debug("Start");
		switch (this.getTipo()) {
		case "FORMATO LIBRO":
			dataView.setVisible(false); // nascondo la data
			columnMinuti.setVisible(false); // nascondo colonna dei minuti
			table.setLayoutX(925); // sposto la tabella
			table.setLayoutY(406);
			break;
		case "PA3G":
			dataView.setVisible(false); // nascondo la data
			columnMinuti.setVisible(false); // nascondo colonna dei minuti
			table.setLayoutX(925); // sposto la tabella
			table.setLayoutY(406);
			break;
		case "PA6P":
		case "PA9P":
			dataView.setVisible(false); // nascondo la data
			columnMinuti.setVisible(false); // nascondo colonna dei minuti
			table.setLayoutX(925); // sposto la tabella
			table.setLayoutY(406);
			break;			
		// Grid layouts show the date and put the table back at its default position. The minutes
		// column is not made visible here; inizializzaTable does that.
		default:
			dataView.setVisible(true); // mostro la data
			table.setLayoutX(tableMinutiX); // ripristino tabella
			table.setLayoutY(tableMinutiY);
			break;
		}
	}
	
	// aggiorna i numeri dello step in sovraimpressione all'immagine
	public void updateNumeriStep(int step){
		// Draws the step numbers over the sheet image. The grid layouts draw every number at once,
		// with ids equal to FreeText.ID_PREFIX; PA3G, PA6P and PA9P draw only the number of the
		// given step, with the "_NUMERO_" id. FORMATO LIBRO draws none.
		LogUtils.getLogger().debug("Start - step:"+step);
		// Removes the numbers an earlier call drew: the grid numbers, whose id is FreeText.ID_PREFIX,
		// and this step's own number, in the prefix + "_NUMERO_# n" form.
		removeStuff(FreeText.ID_PREFIX);
		// Only the number of this step is removed, so in PA3G, PA6P and PA9P the numbers already
		// drawn for other steps stay on screen.
		removeStuff(ID_PREFIX_PA_STEP_IMG+"_NUMERO_# "+step);
		FreeText ft;
		// reload is called on playbook.properties before any pa_numero_* key is read, so the size,
		// colour and font used below come from the values read after it.
		this.propLoad.reload("playbook.properties");
		double width;
		double height;
		Color color;
		Color background;
		String font;
		double fontSize;
		FontWeight fontBold;
		
		// Each of these keys must hold text that Double.valueOf or Color.web can parse; if not,
		// the call throws and no number is drawn.
		width = Double.valueOf(propLoad.getProp("pa_numero_width"));
		height = Double.valueOf(propLoad.getProp("pa_numero_height"));
		color = Color.web(this.propLoad.getProp("pa_numero_color"));
		background = Color.web(this.propLoad.getProp("pa_numero_background"));
		font = this.propLoad.getProp("pa_numero_font");
		fontBold = FontWeight.NORMAL;
		// Only the exact, case-sensitive string "true" gives bold; any other value leaves
		// FontWeight.NORMAL.
		if (this.propLoad.getProp("pa_numero_font_bold").equals("true")) {
			fontBold = FontWeight.BOLD;
		}
		fontSize = Double.valueOf(this.propLoad.getProp("pa_numero_font_size"));
	
		// Each coordinate key holds "x,y". For example, "pa_6p3g_4" set to "700,1200" puts number
		// 4 at x 700, y 1200 after split(",") and Double.valueOf.
		switch (this.getTipo()){
		case "PA FIBA":
			// PA FIBA has nine numbered slots, matching nine image slots in posizionaStuffView.
			for (int i=1;i<=9;i++){
				String[] coordinate = this.propLoad.getProp("pa_6p3g_"+i).split(",");
				ft = new FreeText(color,Double.valueOf(coordinate[0]),Double.valueOf(coordinate[1]),""+i,font,fontBold,fontSize,0);
				ft.setBackgroundColor(background);
				ft.setPrefWidth(width);
				ft.setPrefHeight(height);
				addImageNumber(FreeText.ID_PREFIX,ft);
			}
			break;
		// PA META CAMPO has twelve slots, one for each row of data.
		case "PA META CAMPO":
			for (int i=1;i<=12;i++){
				String[] coordinate = this.propLoad.getProp("pa_12p_"+i).split(",");
				ft = new FreeText(color,Double.valueOf(coordinate[0]),Double.valueOf(coordinate[1]),""+i,font,fontBold,fontSize,0);
				ft.setBackgroundColor(background);
				ft.setPrefWidth(width);
				ft.setPrefHeight(height);		
				addImageNumber(FreeText.ID_PREFIX,ft);
			}
			break;
		// PA CAMPO INTERO has six full-court slots.
		case "PA CAMPO INTERO":
			for (int i=1;i<=6;i++){
				String[] coordinate = this.propLoad.getProp("pa_6g_"+i).split(",");
				ft = new FreeText(color,Double.valueOf(coordinate[0]),Double.valueOf(coordinate[1]),""+i,font,fontBold,fontSize,0);
				ft.setBackgroundColor(background);
				ft.setPrefWidth(width);
				ft.setPrefHeight(height);
				addImageNumber(FreeText.ID_PREFIX,ft);
			}	
			break;
		case "FORMATO LIBRO":
			break;
		case "PA3G":
			// The key is built from the step itself, so step 2 reads "pa_3g_2". The same key is
			// used in addTableDescrizione to place that step's description.
			String[] coordinate = this.propLoad.getProp("pa_3g_"+step).split(",");
			ft = new FreeText(color,Double.valueOf(coordinate[0]),Double.valueOf(coordinate[1]),""+step,font,fontBold,fontSize,0);
			ft.setBackgroundColor(background);
			ft.setPrefWidth(width);
			ft.setPrefHeight(height);
			addImageNumber(ID_PREFIX_PA_STEP_IMG+"_NUMERO_# "+step,ft);
			break;
		case "PA6P":
			coordinate = this.propLoad.getProp("pa_6p_"+step).split(",");
			ft = new FreeText(color,Double.valueOf(coordinate[0]),Double.valueOf(coordinate[1]),""+step,font,fontBold,fontSize,0);
			ft.setBackgroundColor(background);
			ft.setPrefWidth(width);
			ft.setPrefHeight(height);
			addImageNumber(ID_PREFIX_PA_STEP_IMG+"_NUMERO_# "+step,ft);
			break;
		case "PA9P":
			coordinate = this.propLoad.getProp("pa_9p_"+step).split(",");
			ft = new FreeText(color,Double.valueOf(coordinate[0]),Double.valueOf(coordinate[1]),""+step,font,fontBold,fontSize,0);
			ft.setBackgroundColor(background);
			ft.setPrefWidth(width);
			ft.setPrefHeight(height);
			addImageNumber(ID_PREFIX_PA_STEP_IMG+"_NUMERO_# "+step,ft);
			break;			
		}		
	}

	/**
	 * Returns the live list, so changes by the caller show in any control bound to it.
	 */
	public ObservableList<PianoAllenamentoType> getPlayBookTypesList() {
		return playBookTypesList;
	}

	public void setPlayBookTypesList(
			ObservableList<PianoAllenamentoType> playBookTypesList) {
		this.playBookTypesList = playBookTypesList;
	}

	/**
	 * Appends the view and brings it to the front, so it is drawn above nodes added earlier.
	 */
	public void addStuff(StuffView stuffView){
		LogUtils.getLogger().debug("Start");
		this.stuffList.addAll(stuffView);
		stuffView.toFront();
	}	
	
	/**
	 * Sets the id before adding, so removeStuff(id) and removeAll can find the number again.
	 */
	public void addImageNumber(String id, FreeText freeText){
		LogUtils.getLogger().debug("Start");
		freeText.setId(id);
		this.stuffList.addAll(freeText);
		freeText.toFront();
	}	
	
	/**
	 * Removes this exact node instance; a null argument is ignored.
	 */
	public void removeStuff(StuffView stuffView){
		LogUtils.getLogger().debug("Start");
		if (stuffView!=null){
			this.stuffList.remove(stuffView);
		}
	}

	/**
	 * Returns the live list, not a copy; callers that change it change the model's state too.
	 */
	public ArrayList<String> getListMinuti() {
		return listMinuti;
	}

	public ArrayList<String> getListDescrizioni() {
		return listDescrizioni;
	}

	/**
	 * Clears the image path list and refills it with one empty slot per step of the type, from 1
	 * for FORMATO LIBRO up to 12 for PA META CAMPO. An unknown type leaves the list empty, and
	 * addStepImage would then throw on set.
	 */
	public void inizializzaListaImmaginiStep(){
		LogUtils.getLogger().debug("Start");
		this.listImmaginiStep.clear();
		switch (this.getTipo()){
		case "PA META CAMPO":
			for (int i=0;i<12;i++){
				this.listImmaginiStep.add("");
			}
			break;
		case "PA CAMPO INTERO":
			for (int i=0;i<6;i++){
				this.listImmaginiStep.add("");
			}			
			break;
		case "PA FIBA":
			for (int i=0;i<9;i++){
				this.listImmaginiStep.add("");
			}			
			break;
		case "PA6P":
			for (int i=0;i<6;i++){
				this.listImmaginiStep.add("");
			}			
			break;			
		case "PA9P":
			for (int i=0;i<9;i++){
				this.listImmaginiStep.add("");
			}			
			break;	
		case "PA3G":
			for (int i=0;i<3;i++){
				this.listImmaginiStep.add("");
			}			
			break;				
		case "FORMATO LIBRO":
			for (int i=0;i<1;i++){
				this.listImmaginiStep.add("");
			}			
			break;
		}
		
	}
	
	/**
	 * Resizes the minutes list to the step count of the type, with "5'" in each slot; PA9P gets
	 * empty strings instead. The table rows are not touched here.
	 */
	public void inizializzaListaMinuti(){
		LogUtils.getLogger().debug("Start");
		this.listMinuti.clear();
		switch (this.getTipo()){
		case "PA META CAMPO":
			for (int i=0;i<12;i++){
				this.listMinuti.add("5'");
			}
			break;
		case "PA CAMPO INTERO":
			for (int i=0;i<6;i++){
				this.listMinuti.add("5'");
			}			
			break;
		case "PA FIBA":
			for (int i=0;i<9;i++){
				this.listMinuti.add("5'");
			}			
			break;
		case "PA6P":
			for (int i=0;i<6;i++){
				this.listMinuti.add("5'");
			}			
			break;			
		case "PA9P":
			for (int i=0;i<9;i++){
				this.listMinuti.add("");
			}			
			break;	
		case "PA3G":
			for (int i=0;i<3;i++){
				this.listMinuti.add("5'");
			}			
			break;			
		case "FORMATO LIBRO":
			for (int i=0;i<1;i++){
				this.listMinuti.add("5'");
			}			
			break;
		}
		
	}	
	
	/**
	 * Shows the minutes column and resets the table to its default position, then sets the height
	 * for the type. The grid heights are 2450, 2550 and 2400; every other type takes the default
	 * branch.
	 */
	public void inizializzaTable(){
		LogUtils.getLogger().debug("Start");
		this.columnMinuti.setVisible(true); // mostro colonna minuti
		table.setLayoutX(tableMinutiX);  // re imposto posizionamento
		table.setLayoutY(tableMinutiY);
		switch (this.getTipo()){
		case "PA FIBA":
			this.table.setPrefHeight(2450);
			break;
		case "PA META CAMPO":
			this.table.setPrefHeight(2550);
			break;
		case "PA CAMPO INTERO":
			this.table.setPrefHeight(2400);
			break;
		// Only x moves to 925 here; y stays at tableMinutiY (405), unlike updateTesti, which uses
		// 406.
		default: // formato libro, 3 grafici, ...
			this.columnMinuti.setVisible(false); // nascondo colonna minuti
			table.setLayoutX(925); // sposto la tabella
			this.table.setPrefHeight(3000);
			break;
		}
		// layout() applies the new size and position now, and refresh() redraws cells whose
		// backing values changed.
		table.layout();
		table.refresh();
	}
	
	/**
	 * Sets max to the step count of the type (0 for an unknown type), then empties that many
	 * descriptions, table descriptions and table minutes. Rows of data past max keep their earlier
	 * content.
	 */
	public void inizializzaListaDescrizioni(){
		LogUtils.getLogger().debug("Start");
		this.listDescrizioni.clear();
		int max = 0;
		switch (this.getTipo()){
		case "PA META CAMPO":
			max = 12;
			break;
		case "PA CAMPO INTERO":
			max = 6;			
			break;
		case "PA FIBA":
			max = 9;			
			break;
		case "FORMATO LIBRO":
			max = 1;			
			break;
		case "PA3G":
			max = 3;			
			break;
		case "PA6P":
			max = 6;			
			break;			
		case "PA9P":
			max = 9;			
			break;
		}		
		// The step strings here have no space: for "1", indexOf(" ") gives -1, so substring(0)
		// parses the whole "1", just as "# 1" parses to 1.
		for (int i=0;i<max;i++){
			this.listDescrizioni.add("");
			// With empty text no "DIAGR." prefix is added. In PA3G, PA6P and PA9P this places an
			// empty free-text node at the step's position, replacing any previous one.
			addTableDescrizione(""+(i+1),"");
			// This also writes "" into listMinuti, so in PA9P the minutes list read later is all
			// empty.
			addTableMinuti(""+(i+1),"");
		}		
	}
	
	public PlayBookView getPlayBookView() {
		return playBookView;
	}

	public void setPlayBookView(PlayBookView playBookView) {
		this.playBookView = playBookView;
	}

	/**
	 * Only forwards to the view; the lists and table stay as they are until the inizializza*
	 * methods run.
	 */
	public void setTipo(PianoAllenamentoType type) throws Exception{
		playBookView.setTipo(type);
	}
	
	/**
	 * Every layout decision in this class reads the type here, so it requires playBookView to be
	 * set.
	 */
	public String getTipo(){
		return playBookView.getTipo();
	}
	
	public void setLogo(String logo){
		this.logo = logo;
	}
	
	public String getLogo(){
		return this.logo;
	}

	public void setLogoData(String logoData){
		this.logoData = logoData;
	}
	
	public String getLogoData(){
		return this.logoData;
	}
	
	/**
	 * Colours the sheet view itself; the nodes in stuffList keep their own colours.
	 */
	public void setBackgroundColor(Paint color){
		playBookView.setBackgroundColor(color);
	}
	
	/**
	 * Replaces the sheet logo: it builds a StuffView, drops every node that carries the logo id,
	 * sizes the new one in the logo box and adds it on top.
	 */
	public void addLogoFromFile(String file, String image_data) throws Exception{
		LogUtils.getLogger().debug("Start");

		StuffView stuffView = null;
		// Only the exact default path gets false as the fourth StuffView argument; every other
		// file gets true.
		if (file.equals(PA_LOGO_IMG)) {
			stuffView = new StuffView(0, file, image_data, false,false,false,false, false);
		} else {
			stuffView = new StuffView(0, file, image_data, true,false,false,false,false);
		}
		// The id must be set before the scan below, because the scan compares against
		// stuffView.getId().
		stuffView.setId(ID_PREFIX_PA_LOGO);
		// prima di aggiungere - devo eliminare l'immagine precedentemente aggiunta
		ArrayList<Node> toDelete = new ArrayList<Node>();
		// The matches are collected first and removed afterwards, because removing from stuffList
		// while its iterator is running would throw ConcurrentModificationException.
		Iterator<Node> iterator = this.stuffList.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	if (stuffView.getId().equals(item.getId())){
	    		toDelete.add(item);
	    	}	    
	    }
	    iterator = toDelete.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	this.stuffList.remove(item);
	    }		
		// Position and size are set before the view is added, so it appears already in the logo
		// box.
		posizionaLogoView(stuffView);
		this.addStuff(stuffView);	
				
	}
	/**
	 * metodo per aggiungere un'immagine per lo step selezionato
	 * @param file - file dell'immagine
	 * @param image_data - dati dell'immagine
	 * @param stepNumero - numero step nel formato "# 1", "# 2" ...
	 * @throws Exception
	 */
	public void addStepImage(String file, String image_data, String stepNumero) throws Exception{
		// An empty file name does nothing except log. Otherwise the step string "# n" gives index
		// n-1 in both image lists, and the image is drawn at slot n with its number redrawn on
		// top.
		LogUtils.getLogger().debug("Start - file:"+file);
		if (!file.isEmpty()){
			// The index is the text after the first space: "# 10" gives indexOf 1, substring from
			// 2, so "10" and index 10, stored at position 9. The list must already hold that slot,
			// or set throws IndexOutOfBoundsException.
			int indice = Integer.parseInt(stepNumero.substring(stepNumero.indexOf(" ")+1,stepNumero.length()));
			this.listImmaginiStep.set(indice-1, file);
			this.listImageDataStep.set(indice-1, image_data);

			// The step number goes into the StuffView as its first argument. For example, "# 3"
			// becomes 3.
			StuffView stuffView = new StuffView(indice,file,image_data, true,false,false,false,false);
			stuffView.setId(this.ID_PREFIX_PA_STEP_IMG + stepNumero);	
			
			// prima di aggiungere - devo eliminare l'immagine precedentemente aggiunta
			ArrayList<Node> toDelete = new ArrayList<Node>();
			// Removes any earlier image of the same step, so each step keeps at most one image
			// node.
			Iterator<Node> iterator = this.stuffList.iterator();
		    while(iterator.hasNext()){
		    	Node item = iterator.next();
		    	if (stuffView.getId().equals(item.getId())){
		    		toDelete.add(item);
		    	}	    
		    }
		    iterator = toDelete.iterator();
		    while(iterator.hasNext()){
		    	Node item = iterator.next();
		    	this.stuffList.remove(item);
		    }			
			
			// Placing comes before addStuff, and updateNumeriStep runs after it, so the number is
			// added after the image and is drawn above it.
			posizionaStuffView(stuffView,stepNumero);
			this.addStuff(stuffView);
			// aggiorno relativo numero
			updateNumeriStep(indice);
		} else {
			LogUtils.getLogger().debug("File vuoto.");
		}
		
	}	
			
	/**
	 * rimuove gli stuff view con id che contiene ID_PREFIX_PA_STEP_IMG e FreeText.ID_PREFIX
	 */
	public void removeAll(){
		// Matches with contains instead of equals, so it takes away step images, their "_NUMERO_"
		// numbers, the grid numbers and the "#3g#", "#6p#" and "#9p#" descriptions in one pass.
		// Nodes with a null id are skipped.
		LogUtils.getLogger().debug("Start");
		ArrayList<Node> toDelete = new ArrayList<Node>();
		
		Iterator<Node> iterator = this.stuffList.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	LogUtils.getLogger().debug("id: "+item.getId());
	    	if ((item.getId()!=null)&&
	    		(item.getId().contains(ID_PREFIX_PA_STEP_IMG)||
	    		(item.getId().contains(FreeText.ID_PREFIX)))){
	    		toDelete.add(item);
	    	}
	    }
	    
	    iterator = toDelete.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	this.stuffList.remove(item);
	    }	    
	}
	
	/**
	 * rimuove gli elementi con id uguale a id_prefix
	 * @param id_prefix
	 */
	public void removeStuff(String id_prefix){
		// Unlike removeAll, this needs an exact id match. For example,
		// removeStuff(FreeText.ID_PREFIX) removes the grid numbers but leaves the ids that only
		// start with that prefix.
		LogUtils.getLogger().debug("Start - id_prefix: "+id_prefix);
		ArrayList<Node> toDelete = new ArrayList<Node>();
		Iterator<Node> iterator = this.stuffList.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	if ((item.getId() != null) && (item.getId().equals(id_prefix))) {
	    		toDelete.add(item);
	    		LogUtils.getLogger().debug("id: "+item.getId()+ " " + item.toString());
	    	}
	    }
	    iterator = toDelete.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	this.stuffList.remove(item);
	    }
		
	}
		
	/**
	 * Removes both the image and the number of one step, then blanks that step's path in data and
	 * in both image lists. The step string must be in the "# n" form, as the number id is built
	 * from it.
	 */
	public void removeStuffStep(String stepNumero){
		LogUtils.getLogger().debug("Start - n: "+stepNumero);
		ArrayList<Node> toDelete = new ArrayList<Node>();
		Iterator<Node> iterator = this.stuffList.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	// Two exact ids are checked. For "# 2": ID_PREFIX_PA_STEP_IMG# 2 for the image and
	    	// ID_PREFIX_PA_STEP_IMG_NUMERO_# 2 for the number.
	    	if ((item.getId()!=null)&&
					(item.getId().equals(this.ID_PREFIX_PA_STEP_IMG + stepNumero)||
							(item.getId().equals(this.ID_PREFIX_PA_STEP_IMG + "_NUMERO_" + stepNumero )))){
					toDelete.add(item);
				}				
	    }
	    iterator = toDelete.iterator();
	    while(iterator.hasNext()){
	    	Node item = iterator.next();
	    	this.stuffList.remove(item);
	    }
		// Parsed the same way as in addStepImage. A step above 12 throws on data.get, since data
		// always has 12 rows.
		int indice = Integer.parseInt(stepNumero.substring(stepNumero.indexOf(" ")+1,stepNumero.length()));
		this.data.get(indice-1).setImmaginePath("");
		this.listImageDataStep.set(indice-1,"");
		this.listImmaginiStep.set(indice-1, "");
	}

	/**
	 * Removing and then adding again moves the blanked label to the end of stuffList, so it is
	 * drawn above the rest.
	 */
	public void removeMinuti(){
		LogUtils.getLogger().debug("Start");
		this.stuffList.remove(minutiView);
		minutiView.setText("");
		this.stuffList.add(minutiView);
	}
	
	/**
	 * Same remove, blank and re-add steps as removeMinuti, applied to the description label.
	 */
	public void removeDescrizioni(){
		LogUtils.getLogger().debug("Start");
		this.stuffList.remove(this.descrizioniView);
		descrizioniView.setText("");
		this.stuffList.add(descrizioniView);		
	}
	
	// schema posizionamento
	private void posizionaStuffView(StuffView stuffView, String esercizioNumero){
		// Each type is checked in its own if block, and within it the step string chooses a
		// properties key "pa_<layout>_image_<n>" that holds "x,y" for the image. A step string
		// with no case, such as "#1" without the space, leaves the image where StuffView put it.
		LogUtils.getLogger().debug("Start - stuffView:"+stuffView.getId()+" n:"+esercizioNumero);
		if (this.getTipo().equals("FORMATO LIBRO")){
			stuffView.getImageView().setLayoutX(138);
			stuffView.getImageView().setLayoutY(291);		
			// A landscape image (height less than width) gets a fit height of 697; a portrait or
			// square one gets 1281. The fit width is always 741.
			if (stuffView.getImage().getHeight()<stuffView.getImage().getWidth()){ // se l'immagine è in orizz
				stuffView.getImageView().setFitHeight(697);				
			} else {
				stuffView.getImageView().setFitHeight(1281);
			}
			stuffView.getImageView().setFitWidth(741);
		}
		
		// Steps 1 to 6 use the half-court slot of 528 by 497; steps 7 to 9 use the full-court
		// height below.
		if (this.getTipo().equals("PA FIBA")) {
			switch (esercizioNumero) {
			case "# 1":
				String[] coordinate = this.propLoad.getProp("pa_6p3g_image_1").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);		
			break;
			case "# 2":
				coordinate = this.propLoad.getProp("pa_6p3g_image_2").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 3":
				coordinate = this.propLoad.getProp("pa_6p3g_image_3").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 4":
				coordinate = this.propLoad.getProp("pa_6p3g_image_4").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 5":
				coordinate = this.propLoad.getProp("pa_6p3g_image_5").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 6":
				coordinate = this.propLoad.getProp("pa_6p3g_image_6").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;
			case "# 7":
				coordinate = this.propLoad.getProp("pa_6p3g_image_7").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				// Steps 7 to 9 of PA FIBA are full-court slots: they use the full height HEIGHT_CAMPO
				// instead of HEIGHT_METACAMPO.
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;		
			case "# 8":
				coordinate = this.propLoad.getProp("pa_6p3g_image_8").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;	
			case "# 9":
				coordinate = this.propLoad.getProp("pa_6p3g_image_9").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;				
			}
		}

		// All six slots are full-court size: 528 by 901.
		if (this.getTipo().equals("PA CAMPO INTERO")) {
			switch (esercizioNumero) {
			case "# 1":
				String[] coordinate = this.propLoad.getProp("pa_6g_image_1").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);		
			break;
			case "# 2":
				coordinate = this.propLoad.getProp("pa_6g_image_2").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;
			case "# 3":
				coordinate = this.propLoad.getProp("pa_6g_image_3").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;
			case "# 4":
				coordinate = this.propLoad.getProp("pa_6g_image_4").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;
			case "# 5":
				coordinate = this.propLoad.getProp("pa_6g_image_5").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;
			case "# 6":
				coordinate = this.propLoad.getProp("pa_6g_image_6").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);				
			break;
			}
		}		
		
		// Six half-court slots of 528 by 497, read from the pa_6p_image_n keys.
		if (this.getTipo().equals("PA6P")) {
			switch (esercizioNumero) {
			case "# 1":
				String[] coordinate = this.propLoad.getProp("pa_6p_image_1").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);		
			break;
			case "# 2":
				coordinate = this.propLoad.getProp("pa_6p_image_2").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 3":
				coordinate = this.propLoad.getProp("pa_6p_image_3").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 4":
				coordinate = this.propLoad.getProp("pa_6p_image_4").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 5":
				coordinate = this.propLoad.getProp("pa_6p_image_5").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 6":
				coordinate = this.propLoad.getProp("pa_6p_image_6").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;
			}
		}

		// Unlike the other types, PA9P takes its slot size from the pa_9p_width and pa_9p_height
		// properties rather than from the constants. The same two keys place the PA9P descriptions
		// in addTableDescrizione.
		if (this.getTipo().equals("PA9P")) {
			switch (esercizioNumero) {
			case "# 1":
				String[] coordinate = this.propLoad.getProp("pa_9p_image_1").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));		
			break;
			case "# 2":
				coordinate = this.propLoad.getProp("pa_9p_image_2").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			case "# 3":
				coordinate = this.propLoad.getProp("pa_9p_image_3").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			case "# 4":
				coordinate = this.propLoad.getProp("pa_9p_image_4").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			case "# 5":
				coordinate = this.propLoad.getProp("pa_9p_image_5").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			case "# 6":
				coordinate = this.propLoad.getProp("pa_9p_image_6").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			case "# 7":
				coordinate = this.propLoad.getProp("pa_9p_image_7").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			case "# 8":
				coordinate = this.propLoad.getProp("pa_9p_image_8").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			case "# 9":
				coordinate = this.propLoad.getProp("pa_9p_image_9").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				stuffView.getImageView().setFitHeight(Double.valueOf(this.propLoad.getProp("pa_9p_height")));
			break;
			}
		}
		
		// Three full-court slots of 528 by 901.
		if (this.getTipo().equals("PA3G")) {
			switch (esercizioNumero) {
			case "# 1":
				String[] coordinate = this.propLoad.getProp("pa_3g_image_1").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);		
			break;
			case "# 2":
				coordinate = this.propLoad.getProp("pa_3g_image_2").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;
			case "# 3":
				coordinate = this.propLoad.getProp("pa_3g_image_3").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_CAMPO);
			break;
			}
		}		
		
		// Twelve half-court slots, one for each row of data.
		if (this.getTipo().equals("PA META CAMPO")) {
			switch (esercizioNumero) {
			case "# 1":
				String[] coordinate = this.propLoad.getProp("pa_12p_image_1").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);		
			break;
			case "# 2":
				coordinate = this.propLoad.getProp("pa_12p_image_2").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 3":
				coordinate = this.propLoad.getProp("pa_12p_image_3").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;
			case "# 4":
				coordinate = this.propLoad.getProp("pa_12p_image_4").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;
			case "# 5":
				coordinate = this.propLoad.getProp("pa_12p_image_5").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);
			break;
			case "# 6":
				coordinate = this.propLoad.getProp("pa_12p_image_6").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;
			case "# 7":
				coordinate = this.propLoad.getProp("pa_12p_image_7").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;		
			case "# 8":
				coordinate = this.propLoad.getProp("pa_12p_image_8").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;	
			case "# 9":
				coordinate = this.propLoad.getProp("pa_12p_image_9").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;			
			case "# 10":
				coordinate = this.propLoad.getProp("pa_12p_image_10").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;
			case "# 11":
				coordinate = this.propLoad.getProp("pa_12p_image_11").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;		
			case "# 12":
				coordinate = this.propLoad.getProp("pa_12p_image_12").split(",");
				stuffView.getImageView().setLayoutX(Double.valueOf(coordinate[0]));
				stuffView.getImageView().setLayoutY(Double.valueOf(coordinate[1]));
				stuffView.getImageView().setFitWidth(WIDTH_METACAMPO);
				stuffView.getImageView().setFitHeight(HEIGHT_METACAMPO);				
			break;
			}
		}		
	
	}
	
	/**
	 * Places the logo at (134,134) and fits it inside the 360 by 143 box.
	 */
	private void posizionaLogoView(StuffView stuffView){
		LogUtils.getLogger().debug("Start");
		stuffView.getImageView().setLayoutX(this.PA_LOGO_IMG_X);
		stuffView.getImageView().setLayoutY(this.PA_LOGO_IMG_Y);
		// With preserveRatio set, the image is scaled by the smaller of the two ratios. For a 720
		// by 143 logo, 360/720 = 0.5 and 143/143 = 1, so it is drawn at 360 by 71.5.
		stuffView.getImageView().setPreserveRatio(true);
		stuffView.getImageView().setFitWidth(PA_LOGO_IMG_WIDTH);
		stuffView.getImageView().setFitHeight(PA_LOGO_IMG_HEIGHT);
	}

	/**
	 * Returns the same label instance that removeMinuti blanks and re-adds.
	 */
	public Label getMinutiView() {
		return minutiView;
	}

	public Label getDescrizioniView() {
		return descrizioniView;
	}

	/**
	 * Writes the minutes into table row n and into listMinuti, then refreshes. Any failure, such
	 * as a step that does not parse or is out of range, is logged and ignored, so both stores may
	 * stay unchanged.
	 */
	public void addTableMinuti(String esercizioNumero, String testo){
		LogUtils.getLogger().debug("Start - Step: "+esercizioNumero);
		try{
			// "# 4" and "4" both parse to 4, since the text after the first space, or the whole
			// string when there is no space, is used.
			int indice = Integer.parseInt(esercizioNumero.substring(esercizioNumero.indexOf(" ")+1,esercizioNumero.length()));
			this.data.get(indice-1).setMinuti(testo);
			this.listMinuti.set(indice-1, testo);
			table.refresh();
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}	
	
	/**
	 * The raw text is stored first. Then, with a "DIAGR. n: " prefix when not empty, it is shown
	 * as free text beside the step for PA3G, PA6P and PA9P, or in table row n for every other
	 * type. For example, "# 2" and "pick and roll" show "DIAGR. 2: pick and roll". Errors are
	 * logged and ignored.
	 */
	public void addTableDescrizione(String step, String testo){
		LogUtils.getLogger().debug("Start - Step: "+step+"-"+testo);
		try{
			int indice = Integer.parseInt(step.substring(step.indexOf(" ")+1,step.length()));
			this.listDescrizioni.set(indice-1, testo);
			// Empty text gets no prefix, so clearing a description leaves no leftover "DIAGR. n:"
			// label.
			if (!testo.isEmpty()) {
				testo = "DIAGR. "+indice+": "+testo;
			}
			// The removeStuff call in each free-text case uses the exact id the new node gets, so
			// each step keeps at most one description node.
			switch(this.getTipo()){
			case "PA3G":
				this.removeStuff(FreeText.ID_PREFIX+"#3g#"+indice);
				String[] coordinate = this.propLoad.getProp("pa_3g_"+indice).split(",");
				// The description starts 80 pixels right of the step number, at its y, and its
				// last argument is 1560.
				FreeText ftDescrizione = new FreeText(Color.BLACK,Double.valueOf(coordinate[0])+80,Double.valueOf(coordinate[1]),testo,"Arial",FontWeight.NORMAL,38,1560);
				ftDescrizione.setMaxWidth(1500);
				ftDescrizione.setMaxHeight(600);
				ftDescrizione.setId(FreeText.ID_PREFIX+"#3g#"+indice);
				this.stuffList.add(ftDescrizione);
				break;
			case "PA6P":
				this.removeStuff(FreeText.ID_PREFIX+"#6p#"+indice);
				coordinate = this.propLoad.getProp("pa_6p_"+indice).split(",");
				ftDescrizione = new FreeText(Color.BLACK,Double.valueOf(coordinate[0])+80,Double.valueOf(coordinate[1]),testo,"Arial",FontWeight.NORMAL,38,1560);
				ftDescrizione.setId(FreeText.ID_PREFIX+"#6p#"+indice);
				this.stuffList.add(ftDescrizione);
				break;					
			case "PA9P":
				this.removeStuff(FreeText.ID_PREFIX+"#9p#"+indice);
				coordinate = this.propLoad.getProp("pa_9p_"+indice).split(",");
				// PA9P puts the text below the image instead: y is the number's y plus
				// pa_9p_height, and the width argument is pa_9p_width.
				ftDescrizione = new FreeText(Color.BLACK,Double.valueOf(coordinate[0]),Double.valueOf(coordinate[1])+Double.valueOf(this.propLoad.getProp("pa_9p_height")),testo,"Arial",FontWeight.NORMAL,38,Double.valueOf(this.propLoad.getProp("pa_9p_width")));
				ftDescrizione.setId(FreeText.ID_PREFIX+"#9p#"+indice);
				this.stuffList.add(ftDescrizione);
				break;										
			// The table path: this covers every type not listed above, including FORMATO LIBRO and
			// the grid layouts, and refresh is needed because Step values are not observed by the
			// cells.
			default:
				this.data.get(indice-1).setDescrizione(testo);
				table.refresh();
				break;
			}		
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}

	}	
	
	/**
	 * Replaces the date view with a new bold 38-point Arial text at (dataX, dataY). The text is a
	 * localized label, a space and the given value.
	 */
	public void addData(String testo){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(dataView);
			testo = l.getProp(playbookUtils.getLanguage(),"PAData")+" "+ testo;
			dataView = new FreeText(Color.BLACK,dataX,dataY,testo,"Arial",FontWeight.BOLD,38,0);			
			// The date, objective and time all use ID_PREFIX_PA_TITLE, so ids alone cannot tell
			// these three apart.
			dataView.setId(ID_PREFIX_PA_TITLE);			
			stuffList.add(dataView);			
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}	
	
	/**
	 * Replaces the minutes column title with a bold localized label at (minutiX, minutiY),
	 * carrying the id "MIN".
	 */
	public void addTitleMin(){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(titleMinView);
			String testo = l.getProp(playbookUtils.getLanguage(),"PAMinuti");
			titleMinView = new FreeText(Color.BLACK,minutiX,minutiY,testo,"Arial",FontWeight.BOLD,38,0);			
			dataView.setId(ID_PREFIX_PA_TITLE);
			titleMinView.setId("MIN");
			stuffList.add(titleMinView);			
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}		
	
	/**
	 * Replaces the description column title with a bold localized label at x 310, y minutiY,
	 * carrying the id "DESC".
	 */
	public void addTitleDescrizione(){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(titleDescrizioneView);
			String testo = l.getProp(playbookUtils.getLanguage(),"PADescrizione");
			titleDescrizioneView = new FreeText(Color.BLACK,310,minutiY,testo,"Arial",FontWeight.BOLD,38,0);
	
			// The layout position is set to the same (310, minutiY) that was passed to the
			// constructor.
			titleDescrizioneView.setLayoutX(310);
			titleDescrizioneView.setLayoutY(minutiY);
			
			titleDescrizioneView.setId("DESC");
			stuffList.add(titleDescrizioneView);	
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}		
	
	/**
	 * Takes away both column titles. The views stay in their fields, so addTitleMin and
	 * addTitleDescrizione can add new ones later.
	 */
	public void removeTableHeader(){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(titleDescrizioneView);
			stuffList.remove(titleMinView);
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Swaps in an empty date view with no id, so a later removeStuff(ID_PREFIX_PA_TITLE) will not
	 * find it.
	 */
	public void removeData(){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(dataView);			
			dataView = new FreeText(Color.BLACK,dataX,dataY,"");			
			stuffList.add(dataView);
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}		
	
	/**
	 * Replaces the objective view. FORMATO LIBRO shows the text as given; every other type puts a
	 * localized label and a space in front.
	 */
	public void addObiettivo(String testo){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(obiettivoView);
			if (this.getPlayBookView().getTipo().equals("FORMATO LIBRO")) {
				obiettivoView = new FreeText(Color.BLACK,obiettivoX,obiettivoY,testo,"Arial",FontWeight.BOLD,38,0);
			} else {	
				testo = l.getProp(playbookUtils.getLanguage(),"PAObiettivo") + " "+ testo;
				obiettivoView = new FreeText(Color.BLACK,obiettivoX,obiettivoY,testo,"Arial",FontWeight.BOLD,38,0);
			}
			obiettivoView.setId(ID_PREFIX_PA_TITLE);
			stuffList.add(obiettivoView);
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}
	
	/**
	 * Replaces the time view using the same rule as addObiettivo: raw text for FORMATO LIBRO, a
	 * label in front for every other type.
	 */
	public void addOrario(String testo){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(orarioView);
			if (this.getPlayBookView().getTipo().equals("FORMATO LIBRO")) {
				orarioView = new FreeText(Color.BLACK,orarioX,orarioY,testo,"Arial",FontWeight.BOLD,38,0);
			} else {	
				testo = l.getProp(playbookUtils.getLanguage(),"PAOrario") + " "+ testo;
				orarioView = new FreeText(Color.BLACK,orarioX,orarioY,testo,"Arial",FontWeight.BOLD,38,0);
			}
			orarioView.setId(ID_PREFIX_PA_TITLE);
			stuffList.add(orarioView);
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}	
	
	/**
	 * Resets the objective and the time together, each to an empty view with no id at its fixed
	 * header position.
	 */
	public void removeObiettivo(){
		LogUtils.getLogger().debug("Start");
		try{
			stuffList.remove(obiettivoView);
			obiettivoView = new FreeText(Color.BLACK,obiettivoX,obiettivoY,"");
			obiettivoView.setLayoutX(obiettivoX);
			obiettivoView.setLayoutY(obiettivoY);
			stuffList.add(obiettivoView);
			// The time view is reset here too; no other method in this class clears it on its own.
			stuffList.remove(orarioView);
			orarioView = new FreeText(Color.BLACK,orarioX,orarioY,"");
			orarioView.setLayoutX(orarioX);
			orarioView.setLayoutY(orarioY);
			stuffList.add(orarioView);
		} catch (Exception e){
			LogUtils.getLogger().error("Error: "+e.getMessage(),e);
		}
	}	
	
	public ArrayList<String> getListImmaginiStep() {
		return listImmaginiStep;
	}

	/**
	 * Replaces the list reference. Index n-1 must still hold step n, and addStepImage needs the
	 * list to have a slot for every step it is given.
	 */
	public void setListImmaginiStep(ArrayList<String> listImmaginiStep) {
		this.listImmaginiStep = listImmaginiStep;
	}

	
	public ArrayList<String> getListImageDataStep() {
		return listImageDataStep;
	}

	public void setListImageDataStep(ArrayList<String> listImageDataStep) {
		this.listImageDataStep = listImageDataStep;
	}

	/**
	 * Returns the current instance, which addObiettivo and removeObiettivo replace, so a reference
	 * kept from an earlier call may no longer be the one on screen.
	 */
	public FreeText getObiettivoView() {
		return obiettivoView;
	}
}
