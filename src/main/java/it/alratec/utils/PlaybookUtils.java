/*
 * Holds application-wide state for a JavaFX playbook editor as one lazily created instance:
 * working directories, the chosen sport and language, the window stage, and the license and
 * preference helpers. Preferences are saved and loaded as formatted XML through JAXB in a fixed
 * file under the base directory, so setBaseDir must run before loadPreference or savePreference.
 * setPlaybookSport rebuilds the main controller's field, player and stuff combo boxes for the
 * current sport, installs the image-and-text cells defined here, then calls cmbPlayersTypeSet to
 * relabel the color pickers and jersey buttons and hide unused ones. Per-sport default scales,
 * file-chooser filters, Base64 image helpers and a color-to-hex formatter complete it.
 */
package it.alratec.utils;

import it.alratec.language.Language;
import it.alratec.playbook.PlaybookMainController;
import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.models.PlayersType;
import it.alratec.playbook.models.StuffsType;
import it.alratec.playbook.views.FieldView;
import it.alratec.playbook.views.helpers.LicenseHelper;
import it.alratec.playbook.views.helpers.PreferenceHelper;
import it.alratec.sport.SportType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Base64;
import java.util.Vector;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.control.ListCell;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class PlaybookUtils {
	/**
	 * Shared translation lookup used by every getProp call; static, so the inner cell classes and
	 * the combo action handler reach it as well.
	 */
	static Language						lang = Language.getInstance();
	private Stage	   	  				stage;
	private Parent	   	  				parent;
	/**
	 * Volatile so the double-checked locking in getInstance gives other threads a fully
	 * constructed object, not a half-initialised one.
	 */
	private static volatile PlaybookUtils 		_instance = null;
	/**
	 * The lock is the class object itself, so any other code that synchronizes on
	 * PlaybookUtils.class contends with getInstance.
	 */
	private static final Object 		classLock = PlaybookUtils.class;    
	/**
	 * Default sport. setSportType(String) changes this object in place instead of replacing it, so
	 * every reference returned earlier by getSportType sees the new id and name.
	 */
	private SportType					sport = new SportType("basket", "Basket");
	private boolean						debug = false;
	private boolean						commandLine = false;
	/**
	 * Language code passed to each lang.getProp lookup; setPlaybookTitle also uses it as a key to
	 * fetch the language's display name.
	 */
	private String						language = "it";
	/**
	 * Paths start as empty strings rather than null, so string concatenation and equals calls on
	 * them don't fail before they are set.
	 */
	private String						baseDirDiagrammi = "";
	private String						baseDirWork = "";
	private String						baseDir = "";
	private String						baseDirLicenzaFile = "";
	private String						currentDiagrammaFileWork = "";
	private String						currentPAFileWork = "";
	private String						inputFileWork = "";
	private String						applicationPath = "";
	/**
	 * Created together with the instance; setLh can replace it, and setPlaybookTitle reads the
	 * product type and email from whichever helper is current.
	 */
	private LicenseHelper 				lh = new LicenseHelper();
	/**
	 * Holds the defaults from PreferenceHelper's constructor until loadPreference swaps in the
	 * object read from disk. References taken earlier through getPreference keep pointing at the
	 * old object.
	 */
	private PreferenceHelper 			preferenceHelper = new PreferenceHelper();
	/**
	 * Only stored and returned here; callers decide when it is set.
	 */
	private boolean						isFirstTime = false;
	
	/**
	 * Slash-separated resource folder path with no leading slash, exposed for other code to build
	 * control-panel image paths.
	 */
	public static final String FOLDER_CONTROL_PANEL = "it/alratec/images/pannello_controllo";		
	
	public boolean getIsFirstTime() {
		return isFirstTime;
	}
	public void setIsFirstTime(boolean isFirstTime) {
		this.isFirstTime = isFirstTime;
	}
	
	public String getBaseDir() {
		return baseDir;
	}
	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}	
	public String getApplicationPath() {
		return applicationPath;
	}
	public void setApplicationPath(String applicationPath) {
		this.applicationPath = applicationPath;
	}
	public void setBaseDirWork(String baseDirWork) {
		this.baseDirWork = baseDirWork;
	}	
	public String getBaseDirDiagrammi() {
		return baseDirDiagrammi;
	}
	public String getBaseDirWork() {
		return baseDirWork;
	}
	public void setBaseDirDiagrammi(String baseDirDiagrammi) {
		this.baseDirDiagrammi = baseDirDiagrammi;
	}	
	public String getBaseDirLicenzaFile() {
		return baseDirLicenzaFile;
	}
	public void setBaseDirLicenzaFile(String baseDirLicenzaFile) {
		this.baseDirLicenzaFile = baseDirLicenzaFile;
	}
	public LicenseHelper getLh() {
		return lh;
	}
	public void setLh(LicenseHelper lh) {
		this.lh = lh;
	}
	public PreferenceHelper getPreference() {
		return preferenceHelper;
	}
	public void setPreference(PreferenceHelper preferenceHelper) {
		this.preferenceHelper = preferenceHelper;
	}	
	/**
	 * Writes preferenceHelper to Preference.xml in baseDir, overwriting any existing file. A
	 * JAXBException is logged and swallowed, so the caller can't tell that the save failed. With
	 * baseDir still "" and '/' as the separator, the path becomes "/Preference.xml", the
	 * filesystem root.
	 */
	public void savePreference() {
		try {
	        LogUtils.getLogger().debug("preferenceHelper: " + preferenceHelper.toString());
			JAXBContext jaxbContext = JAXBContext.newInstance(PreferenceHelper.class);
		
			Marshaller marshaller = jaxbContext.createMarshaller();
			// Formatted output makes the saved file line-broken and indented, so it can be read
			// and edited by hand.
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

			marshaller.marshal(preferenceHelper, new File(getBaseDir() + File.separatorChar + "Preference" + ".xml"));
        } catch (JAXBException ex) {
            LogUtils.getLogger().error("Error: "  + ex.getMessage(), ex);
        }	
	}
	/**
	 * Reads Preference.xml from baseDir into preferenceHelper. When the file is missing, it writes
	 * the current defaults instead, so the first run creates the file. Any exception, including
	 * malformed XML, is logged and leaves preferenceHelper as it was.
	 */
	public void loadPreference() {
        try {
        	// The unmarshaller is built before the existence check, so a JAXB setup failure is
        	// caught and logged here even when there is no file to read.
        	Unmarshaller um = JAXBContext.newInstance(PreferenceHelper.class).createUnmarshaller();
        	File file = new File(getBaseDir() + File.separatorChar + "Preference" + ".xml");
			if (file.exists()) {
		        preferenceHelper = (PreferenceHelper) um.unmarshal(file);
			} else
				savePreference();
        } catch (Exception e) {
            LogUtils.getLogger().error("Error: "  + e.getMessage(), e);
        }
	}
	
  /**
   * Private so the only instance comes from getInstance.
   */
  private PlaybookUtils() {
  }
  /**
   * The unsynchronized first test keeps later calls free of locking. The second test inside the
   * lock stops two threads that both saw null from each creating an instance.
   */
  public static PlaybookUtils getInstance() {
      if (_instance == null) {
          synchronized (classLock) {
              if (_instance == null) {
                  _instance = new PlaybookUtils();
              }
          }
      }
      return _instance;
  }
  public boolean getDebug() {
      return debug;
  }
  public void setDebug(boolean d) {
      debug = d;
  }
  public SportType getSportType() {
      return sport;
  }
  public void setSportType(SportType sport) {
      this.sport = sport;
  }
  /**
   * Overwrites the id of the existing SportType and sets its display name to the translation of
   * that id in the current language; "tennis", for example, is looked up as the key "tennis". The
   * language is read at this moment, so call setLanguage first if both change. A later language
   * change doesn't refresh this name.
   */
  public void setSportType(String sport) {
      this.sport.setId(sport);
      this.sport.setSport(lang.getProp(language, sport));
  }
  public String getLanguage() {
      return language;
  }
  public void setLanguage(String language) {
      this.language = language;
  }
  public boolean getCommandLine() {
      return commandLine;
  }
  public void setCommandLine(boolean commandLine) {
      this.commandLine = commandLine;
  }  
  public String getCurrentDiagrammaFileWork() {
      return currentDiagrammaFileWork;
  }
  public String getCurrentPAFileWork() {
	   return currentPAFileWork;
  }  
  public String getInputFileWork() {
	return inputFileWork;
  }
  public void setCurrentDiagrammaFileWork(String currentDiagrammaFileWork) {
	  this.currentDiagrammaFileWork = currentDiagrammaFileWork;
  }
  public void setCurrentPAFileWork(String currentPAFileWork) {
	  this.currentPAFileWork = currentPAFileWork;
  }  
  public void setInputFileWork(String inputFileWork) {		
	  this.inputFileWork = inputFileWork;
  }  
  public Stage getStage() {
	    return stage;
  }
  public void setStage(Stage stage) {
	   this.stage = stage;
  }  
  public Parent getParent() {
	    return parent;
  }
  public void setParent(Parent parent) {
	   this.parent = parent;
  }
  /**
   * Maps a sport id to its field scale constant in SportType. Matching is exact and
   * case-sensitive, so "Basket" or any unlisted id falls through to 0.25. Neither sport nor its id
   * may be null, because a switch on a null string throws NullPointerException.
   */
  public double getFieldScaleDefault(SportType sport) {
	  double scale = 0.25;
		switch (sport.getId())
		{
			case "basket":
				scale = SportType.BASKET_FIELD_SCALE_DEFAULT;
				break;
			case "football":
				scale = SportType.FOOTBALL_FIELD_SCALE_DEFAULT;
				break;
			case "karate":
				scale = SportType.KARATE_FIELD_SCALE_DEFAULT;
				break;
			case "pallavolo":
				scale = SportType.PALLAVOLO_FIELD_SCALE_DEFAULT;
				break;
			case "pallamano":
				scale = SportType.PALLAMANO_FIELD_SCALE_DEFAULT;
				break;
			case "pallanuoto":
				scale = SportType.PALLANUOTO_FIELD_SCALE_DEFAULT;
				break;
			case "tennis":
				scale = SportType.TENNIS_FIELD_SCALE_DEFAULT;
				break;
			case "rugby":
				scale = SportType.RUGBY_FIELD_SCALE_DEFAULT;
				break;
			case "american_football":
				scale = SportType.AMERICAN_FOOTBALL_FIELD_SCALE_DEFAULT;
				break;				
			default:
				break;
		}		
	  return scale;
  }
  /**
   * Same nine ids as the field-scale lookup, with 1.0 for any other id. Adding a sport means
   * adding a case to each of the four default-scale methods, or it silently gets the fallback.
   */
  public double getPlayerScaleDefault(SportType sport) {
	  double scale = 1.0;
		switch (sport.getId())
		{
			case "basket":
				scale = SportType.BASKET_PLAYER_SCALE_DEFAULT;
				break;
			case "football":
				scale = SportType.FOOTBALL_PLAYER_SCALE_DEFAULT;
				break;
			case "karate":
				scale = SportType.KARATE_PLAYER_SCALE_DEFAULT;
				break;
			case "pallavolo":
				scale = SportType.PALLAVOLO_PLAYER_SCALE_DEFAULT;
				break;
			case "pallamano":
				scale = SportType.PALLAMANO_PLAYER_SCALE_DEFAULT;
				break;
			case "pallanuoto":
				scale = SportType.PALLANUOTO_PLAYER_SCALE_DEFAULT;
				break;
			case "tennis":
				scale = SportType.TENNIS_PLAYER_SCALE_DEFAULT;
				break;
			case "rugby":
				scale = SportType.RUGBY_PLAYER_SCALE_DEFAULT;
				break;
			case "american_football":
				scale = SportType.AMERICAN_FOOTBALL_PLAYER_SCALE_DEFAULT;
				break;				
			default:
				break;
		}		
	  return scale;
  }
  /**
   * Player label text scale per sport; any id not listed keeps 6.0.
   */
  public double getPlayerTextScaleDefault(SportType sport) {
	  double scale = 6.0;
		switch (sport.getId())
		{
			case "basket":
				scale = SportType.BASKET_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "football":
				scale = SportType.FOOTBALL_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "karate":
				scale = SportType.KARATE_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "pallavolo":
				scale = SportType.PALLAVOLO_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "pallamano":
				scale = SportType.PALLAMANO_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "pallanuoto":
				scale = SportType.PALLANUOTO_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "tennis":
				scale = SportType.TENNIS_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "rugby":
				scale = SportType.RUGBY_PLAYER_TEXT_SCALE_DEFAULT;
				break;
			case "american_football":
				scale = SportType.AMERICAN_FOOTBALL_PLAYER_TEXT_SCALE_DEFAULT;
				break;				
			default:
				break;
		}		
	  return scale;
  }  
  /**
   * Scale for stuff items per sport; any id not listed keeps 1.0.
   */
  public double getStuffScaleDefault(SportType sport) {
	  double scale = 1.0;
		switch (sport.getId())
		{
			case "basket":
				scale = SportType.BASKET_STUFF_SCALE_DEFAULT;
				break;
			case "football":
				scale = SportType.FOOTBALL_STUFF_SCALE_DEFAULT;
				break;
			case "karate":
				scale = SportType.KARATE_STUFF_SCALE_DEFAULT;
				break;
			case "pallavolo":
				scale = SportType.PALLAVOLO_STUFF_SCALE_DEFAULT;
				break;
			case "pallamano":
				scale = SportType.PALLAMANO_STUFF_SCALE_DEFAULT;
				break;
			case "pallanuoto":
				scale = SportType.PALLANUOTO_STUFF_SCALE_DEFAULT;
				break;
			case "tennis":
				scale = SportType.TENNIS_STUFF_SCALE_DEFAULT;
				break;
			case "rugby":
				scale = SportType.RUGBY_STUFF_SCALE_DEFAULT;
				break;
			case "american_football":
				scale = SportType.AMERICAN_FOOTBALL_STUFF_SCALE_DEFAULT;
				break;				
			default:
				break;
		}		
	  return scale;
  }  
  /**
   * Sets the window title to "label - sport name - language name - email". The label comes from
   * the "version_demo" key only when the license product type equals "DEMO" exactly; otherwise it
   * comes from "version". setStage must have run first, and the product type must not be null.
   */
  public void setPlaybookTitle()
  {
	  
	  if (this.getLh().getProductType().equals("DEMO"))
		  stage.setTitle(lang.getProp(this.getLanguage(), "version_demo")  + " - " + this.getSportType().getSport() +  " - " + lang.getProp(this.getLanguage(), this.getLanguage()) + " - " + this.getLh().getEmail());
	  else
		  stage.setTitle(lang.getProp(this.getLanguage(), "version") + " - " + this.getSportType().getSport() + " - " + lang.getProp(this.getLanguage(), this.getLanguage()) + " - " + this.getLh().getEmail());
  }  
  /*
   * ===============================================================================
   * Componenti generali
   * ===============================================================================
   */
  public class ComboBoxFieldListCell extends ListCell<FieldType>
  {
      /**
       * Cell used by the field-type combo: shows the type name with its thumbnail scaled to 70 px
       * high. Each non-empty update replaces this ImageView, so the field only keeps the latest
       * graphic.
       */
      private ImageView imageView = new ImageView();

      /**
       * super.updateItem runs first to keep the cell's item and empty state current. Empty cells
       * clear both text and graphic, so a reused cell doesn't keep showing a previous item.
       */
      @Override
      public void updateItem(FieldType tipo, boolean empty)
      {
          super.updateItem(tipo, empty);
          if (empty) {
              setText(null);
              setGraphic(null);
          }
          else {
          	  // The text is set before the image is built. If loading the thumbnail throws, the
          	  // new name shows beside the previous graphic, and the failure is only logged.
          	  try {
	              setText(tipo.getTipo());
	              imageView = new ImageView(tipo.getThumb());
	              imageView.setPreserveRatio(true);
	              // With the aspect ratio kept, a 140x100 thumbnail is drawn at 98x70.
	              imageView.setFitHeight(70);
	              setGraphic(imageView);
          	  }
          	  catch (Exception e)
          	  {
                LogUtils.getLogger().error("Error: updateItemupdateItemupdateItem - tipo.getThumb = " + tipo.getThumb());
                LogUtils.getLogger().error("Error: updateItemupdateItemupdateItem - error = " + e.getMessage());
          	  }
          }
      }
  }
  /**
   * Cell for the player-type combo: a possibly translated name beside an image scaled to 50 px
   * high.
   */
  public class ComboBoxPlayerTypeListCell extends ListCell<PlayersType>
  {
      private ImageView imageView = new ImageView();

      @Override
      public void updateItem(PlayersType tipo, boolean empty)
      {
          super.updateItem(tipo, empty);
          if (empty) {
              setText(null);
              setGraphic(null);
          }
          else {
              // When id and tipo are equal, the text is treated as a translation key and looked up
              // for the current language and sport. Otherwise tipo is shown as it is.
              if (tipo.getId().equals(tipo.getTipo()))
            	  setText(lang.getProp(getLanguage(), tipo.getTipo(), getSportType()));
              else
            	  setText(tipo.getTipo());
              imageView = new ImageView(tipo.getImage());
              imageView.setPreserveRatio(true);
              imageView.setFitHeight(50);
              setGraphic(imageView);
          }
      }
  }
  /**
   * Cell for the stuff combo. The image is fitted into a 50x50 box with its ratio kept, so a
   * 100x50 image shows at 50x25.
   */
  public class ComboBoxStuffTypeListCell extends ListCell<StuffsType>
  {
      private ImageView imageView = new ImageView();

      @Override
      public void updateItem(StuffsType tipo, boolean empty)
      {
          super.updateItem(tipo, empty);
          if (empty) {
              setText(null);
              setGraphic(null);
          }
          else {
        	try {
              // The ImageView is built before setText. When the image fails, neither text nor
              // graphic change, so the cell keeps the previous item's content and the id and image
              // are logged.
              imageView = new ImageView(tipo.getImage());
              setText(tipo.getTipo());
              imageView.setPreserveRatio(true);
              imageView.setFitHeight(50);
              imageView.setFitWidth(50);
              setGraphic(imageView);
        	}
        	catch (Exception e)
        	{
                LogUtils.getLogger().error("id: " + tipo.getId());
                LogUtils.getLogger().error("Image: " + tipo.getImage());
                LogUtils.getLogger().error("Error: " + e, e);
        	}
          }
      }
  }  
  /**
   * Rebuilds the main controller's controls for the current sport, in this order: field combo and
   * a new FieldView, removal of older field views, field color, player types with their action
   * handler, stuff combo, nine team colors and three label colors from preferences, then default
   * labels. The sport needs at least 2 field types and 8 player types, since indexes 1 and 7 are
   * read directly; otherwise IndexOutOfBoundsException propagates. It touches live scene nodes, so
   * it belongs on the JavaFX application thread.
   */
  public void setPlaybookSport(final PlaybookMainController playbookMainController) throws Exception 
  {
	  LogUtils.getLogger().debug("Start");	
	  
	  // The field view being replaced is pushed behind its siblings before the new one is
	  // inserted.
	  playbookMainController.fieldController.getFieldView().toBack();
	  playbookMainController.cmbCampiTipo.setItems(playbookMainController.fieldController.getFieldModel().getFieldsTypesList(this.getSportType()));
	  playbookMainController.cmbCampiTipo.setVisibleRowCount(6);
	  playbookMainController.cmbCampiTipo.setButtonCell(new ComboBoxFieldListCell());
	  // The second entry, index 1, is the default field for every sport.
	  playbookMainController.cmbCampiTipo.setValue(playbookMainController.cmbCampiTipo.itemsProperty().get().get(1));	    			  
	  // The new view copies that entry's data. Its background is parsed from the preference
	  // string, and Color.web throws IllegalArgumentException when that string can't be parsed.
	  FieldView fieldView =   new FieldView(playbookMainController.cmbCampiTipo.itemsProperty().get().get(1).getId(), 
				        			playbookMainController.cmbCampiTipo.itemsProperty().get().get(1).getTipo(),
				        			playbookMainController.cmbCampiTipo.itemsProperty().get().get(1).getImage(),
				        			playbookMainController.cmbCampiTipo.itemsProperty().get().get(1).getImageData(),
				        			playbookMainController.cmbCampiTipo.itemsProperty().get().get(1).getThumb(),
				        			Color.web(this.getPreference().getFieldBackgroundColor()));
		playbookMainController.fieldController.setFieldView(fieldView);
	   	// Inserting at index 0 draws the field under every other child of the work area. The
	   	// cleanup below relies on this position to tell the new view apart.
	   	playbookMainController.pnlWorkArea.getChildren().add(0, playbookMainController.fieldController.getFieldView());	   	 
	   	// drop every older field view, keeping only the one just inserted at index 0
	   	Vector<FieldView> fv = new Vector<FieldView>();
	   	// Matches are collected first and removed in a second pass, because removing children
	   	// while walking them by index would shift later nodes and skip some. Any child at index 1
	   	// or later whose id starts with FieldView.ID_PREFIX is cast to FieldView, so only
	   	// FieldView nodes may use that prefix.
	   	for (int i=0; i<playbookMainController.pnlWorkArea.getChildren().size(); i++)
	   	{
	   		if (i > 0 && playbookMainController.pnlWorkArea.getChildren().get(i).getId() != null &&
	   			playbookMainController.pnlWorkArea.getChildren().get(i).getId().startsWith(FieldView.ID_PREFIX))
	   		{
	            LogUtils.getLogger().debug("pnlWorkArea getChildren: " + i + " - " +
	            		playbookMainController.pnlWorkArea.getChildren().get(i).getId());
	   			fv.add((FieldView)playbookMainController.pnlWorkArea.getChildren().get(i));
	   		}
	   	}	  
	   	for (int i=0; i<fv.size(); i++)
	   	{
            LogUtils.getLogger().debug("pnlWorkArea remove: " + i + " - " + fv.get(i).getId());
	   		// Removal is by object, not index, so the shifting left by earlier removals doesn't
	   		// matter.
	   		playbookMainController.pnlWorkArea.getChildren().remove(fv.get(i));	
	   	}
		
	  // The color picker shows the same preference color the new field view was built with.
	  playbookMainController.cmbCampiColore.setValue(Color.web(this.getPreference().getFieldBackgroundColor()));
	  playbookMainController.cmbPlayersType.setItems(playbookMainController.teamController.getTeamModel().getPlayersTypeList(this.getSportType()));
	  playbookMainController.cmbPlayersType.setVisibleRowCount(6);
	  playbookMainController.cmbPlayersType.setButtonCell(new ComboBoxPlayerTypeListCell());
	  // The eighth entry, index 7, is the default player type.
	  playbookMainController.cmbPlayersType.setValue(playbookMainController.cmbPlayersType.itemsProperty().get().get(7));
	  // On each action, every item whose id equals the selected item's id triggers
	  // cmbPlayersTypeSet. Duplicate ids call it more than once with the same outcome, since only
	  // the id decides the labels. A null selection, as after clearing the combo, is only logged.
	  EventHandler<ActionEvent> cmbPlayersTypeAction = new EventHandler<ActionEvent>() {
          
          @Override
          public void handle(final ActionEvent e) {
	            LogUtils.getLogger().debug("cmbPlayersTypeAction - Start");	            
	        	if (playbookMainController.cmbPlayersType.getValue() != null) {
		            LogUtils.getLogger().debug("id: " + playbookMainController.cmbPlayersType.getValue().getId() + " tipo: " + playbookMainController.cmbPlayersType.getValue().getTipo() + " - event: " + e.getEventType());
	        	
	            	int i;
				    try {
		        	   for (i=0; i<playbookMainController.cmbPlayersType.getItems().size(); i++)
		        		   if (playbookMainController.cmbPlayersType.getItems().get(i).getId().equals(playbookMainController.cmbPlayersType.getValue().getId()))
		        		   {
		        			   cmbPlayersTypeSet(playbookMainController, playbookMainController.cmbPlayersType.getItems().get(i));
		        		   }
 					}catch (Exception ex) {
     		            LogUtils.getLogger().error("Error: " + ex, ex);			         				         
  			        }
	        	}
	        	else
					    		            LogUtils.getLogger().debug("id: null");	            	
        }
	  };
      // setOnAction replaces the previous handler, so calling setPlaybookSport again doesn't pile
      // up handlers.
      playbookMainController.cmbPlayersType.setOnAction(cmbPlayersTypeAction);
	  playbookMainController.cmbStuffType.setItems(playbookMainController.stuffController.getStuffModel().getStuffTypeList(this.getSportType()));
	  playbookMainController.cmbStuffType.setVisibleRowCount(6);
	  playbookMainController.cmbStuffType.setButtonCell(new ComboBoxStuffTypeListCell());
	  // The loop doesn't stop at the first match: with several "palla" items the last one is
	  // selected, and with none the combo's value is left unchanged.
	  for (int i=0; i<playbookMainController.cmbStuffType.getItems().size(); i++)
	  {
	     if (playbookMainController.cmbStuffType.getItems().get(i).getId().equals("palla"))
	    	 playbookMainController.cmbStuffType.setValue(playbookMainController.cmbStuffType.itemsProperty().get().get(i));
	  }
	  // Each picker takes its color from the matching preference string through Color.web, which
	  // throws on a value it can't parse.
	  playbookMainController.cmbGiocatoriColor1Chooser.setValue(Color.web(this.getPreference().getColorA1()));
	  playbookMainController.cmbGiocatoriColor2Chooser.setValue(Color.web(this.getPreference().getColorA2()));
	  playbookMainController.cmbGiocatoriColor3Chooser.setValue(Color.web(this.getPreference().getColorA3()));
	  playbookMainController.cmbGiocatoriColor4Chooser.setValue(Color.web(this.getPreference().getColorA4()));
	  playbookMainController.cmbGiocatoriColor5Chooser.setValue(Color.web(this.getPreference().getColorA5()));
	  playbookMainController.cmbGiocatoriColor6Chooser.setValue(Color.web(this.getPreference().getColorA6()));
	  playbookMainController.cmbGiocatoriColor7Chooser.setValue(Color.web(this.getPreference().getColorA7()));
	  playbookMainController.cmbGiocatoriColor8Chooser.setValue(Color.web(this.getPreference().getColorA8()));
	  playbookMainController.cmbGiocatoriColor9Chooser.setValue(Color.web(this.getPreference().getColorA9()));
	  playbookMainController.cmbPlayerTextColor.setValue(Color.web(this.getPreference().getPlayerTextColor()));
	  playbookMainController.cmbPlayerTextBorderColor.setValue(Color.web(this.getPreference().getPlayerTextBorderColor()));
	  playbookMainController.cmbPlayerTextBackgroundColor.setValue(Color.web(this.getPreference().getPlayerTextBackgroundColor()));
	 
	  // Passing null always picks the sport-specific labels, even if the default player type's id
	  // contains "standard".
	  cmbPlayersTypeSet(playbookMainController, null);	  
  }
  /**
   * Chooses translation keys for the nine color labels and five jersey buttons. A null type, or an
   * id without "standard", uses sport-specific keys. Otherwise the ".standard" keys are used
   * without the sport, so an id such as "maglia_standard" gives "lblColor1.standard". Each slot is
   * then shown or hidden by its label text.
   */
  public void cmbPlayersTypeSet(PlaybookMainController playbookMainController, PlayersType playersType)
  {
	  LogUtils.getLogger().debug("Start");	
	  if (playersType == null || playersType.getId().indexOf("standard") == -1)
	  {
		  playbookMainController.lblColor1.setText(lang.getProp(this.getLanguage(), "lblColor1", this.getSportType()));  
		  playbookMainController.lblColor2.setText(lang.getProp(this.getLanguage(), "lblColor2", this.getSportType()));  
		  playbookMainController.lblColor3.setText(lang.getProp(this.getLanguage(), "lblColor3", this.getSportType()));  
		  playbookMainController.lblColor4.setText(lang.getProp(this.getLanguage(), "lblColor4", this.getSportType()));  
		  playbookMainController.lblColor5.setText(lang.getProp(this.getLanguage(), "lblColor5", this.getSportType()));  
		  playbookMainController.lblColor6.setText(lang.getProp(this.getLanguage(), "lblColor6", this.getSportType()));  
		  playbookMainController.lblColor7.setText(lang.getProp(this.getLanguage(), "lblColor7", this.getSportType()));  
		  playbookMainController.lblColor8.setText(lang.getProp(this.getLanguage(), "lblColor8", this.getSportType()));  
		  playbookMainController.lblColor9.setText(lang.getProp(this.getLanguage(), "lblColor9", this.getSportType()));
		  playbookMainController.rbtTipoMaglia1.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia1", this.getSportType()));
		  playbookMainController.rbtTipoMaglia2.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia2", this.getSportType()));
		  playbookMainController.rbtTipoMaglia3.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia3", this.getSportType()));
		  playbookMainController.rbtTipoMaglia4.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia4", this.getSportType()));
		  playbookMainController.rbtTipoMaglia5.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia5", this.getSportType()));
	  }
	  else
	  {
		  playbookMainController.lblColor1.setText(lang.getProp(this.getLanguage(), "lblColor1.standard"));  
		  playbookMainController.lblColor2.setText(lang.getProp(this.getLanguage(), "lblColor2.standard"));  
		  playbookMainController.lblColor3.setText(lang.getProp(this.getLanguage(), "lblColor3.standard"));  
		  playbookMainController.lblColor4.setText(lang.getProp(this.getLanguage(), "lblColor4.standard"));  
		  playbookMainController.lblColor5.setText(lang.getProp(this.getLanguage(), "lblColor5.standard"));  
		  playbookMainController.lblColor6.setText(lang.getProp(this.getLanguage(), "lblColor6.standard"));  
		  playbookMainController.lblColor7.setText(lang.getProp(this.getLanguage(), "lblColor7.standard"));  
		  playbookMainController.lblColor8.setText(lang.getProp(this.getLanguage(), "lblColor8.standard"));  
		  playbookMainController.lblColor9.setText(lang.getProp(this.getLanguage(), "lblColor9.standard"));
		  playbookMainController.rbtTipoMaglia1.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia1.standard"));
		  playbookMainController.rbtTipoMaglia2.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia2.standard"));
		  playbookMainController.rbtTipoMaglia3.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia3.standard"));
		  playbookMainController.rbtTipoMaglia4.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia4.standard"));
		  playbookMainController.rbtTipoMaglia5.setText(lang.getProp(this.getLanguage(), "rbtTipoMaglia5.standard"));
	  }

	  // "N.D." marks a slot the current sport does not use: hide it and drop it from layout
	  if (playbookMainController.lblColor1.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor1.setVisible(false);
		  // Binding managed to visible makes a hidden slot take no layout space. Binding again to
		  // the same visible property leaves the single existing binding in place, so repeated
		  // calls don't stack bindings.
		  playbookMainController.hbGiocatoriColor1.managedProperty().bind(playbookMainController.hbGiocatoriColor1.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor1.setVisible(true);
		  playbookMainController.hbGiocatoriColor1.managedProperty().bind(playbookMainController.hbGiocatoriColor1.visibleProperty());
	  }  
	  if (playbookMainController.lblColor2.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor2.setVisible(false);
		  playbookMainController.hbGiocatoriColor2.managedProperty().bind(playbookMainController.hbGiocatoriColor2.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor2.setVisible(true);
		  playbookMainController.hbGiocatoriColor2.managedProperty().bind(playbookMainController.hbGiocatoriColor2.visibleProperty());
	  }
	  if (playbookMainController.lblColor3.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor3.setVisible(false);
		  playbookMainController.hbGiocatoriColor3.managedProperty().bind(playbookMainController.hbGiocatoriColor3.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor3.setVisible(true);
		  playbookMainController.hbGiocatoriColor3.managedProperty().bind(playbookMainController.hbGiocatoriColor3.visibleProperty());
	  }
	  if (playbookMainController.lblColor4.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor4.setVisible(false);
		  playbookMainController.hbGiocatoriColor4.managedProperty().bind(playbookMainController.hbGiocatoriColor4.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor4.setVisible(true);
		  playbookMainController.hbGiocatoriColor4.managedProperty().bind(playbookMainController.hbGiocatoriColor4.visibleProperty());
	  }
	  if (playbookMainController.lblColor5.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor5.setVisible(false);
		  playbookMainController.hbGiocatoriColor5.managedProperty().bind(playbookMainController.hbGiocatoriColor5.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor5.setVisible(true);
		  playbookMainController.hbGiocatoriColor5.managedProperty().bind(playbookMainController.hbGiocatoriColor5.visibleProperty());
	  }
	  if (playbookMainController.lblColor6.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor6.setVisible(false);
		  playbookMainController.hbGiocatoriColor6.managedProperty().bind(playbookMainController.hbGiocatoriColor6.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor6.setVisible(true);
		  playbookMainController.hbGiocatoriColor6.managedProperty().bind(playbookMainController.hbGiocatoriColor6.visibleProperty());
	  }
	  if (playbookMainController.lblColor7.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor7.setVisible(false);
		  playbookMainController.hbGiocatoriColor7.managedProperty().bind(playbookMainController.hbGiocatoriColor7.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor7.setVisible(true);
		  playbookMainController.hbGiocatoriColor7.managedProperty().bind(playbookMainController.hbGiocatoriColor7.visibleProperty());
	  }
	  if (playbookMainController.lblColor8.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor8.setVisible(false);
		  playbookMainController.hbGiocatoriColor8.managedProperty().bind(playbookMainController.hbGiocatoriColor8.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor8.setVisible(true);
		  playbookMainController.hbGiocatoriColor8.managedProperty().bind(playbookMainController.hbGiocatoriColor8.visibleProperty());
	  }

	  if (playbookMainController.lblColor9.getText().equals("N.D."))
	  {
		  playbookMainController.hbGiocatoriColor9.setVisible(false);
		  playbookMainController.hbGiocatoriColor9.managedProperty().bind(playbookMainController.hbGiocatoriColor9.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.hbGiocatoriColor9.setVisible(true);
		  playbookMainController.hbGiocatoriColor9.managedProperty().bind(playbookMainController.hbGiocatoriColor9.visibleProperty());
	  }	  
	  
	  // The same rule applies to the jersey radio buttons, which are hidden directly because they
	  // have no surrounding box.
	  if (playbookMainController.rbtTipoMaglia1.getText().equals("N.D."))
	  {
		  playbookMainController.rbtTipoMaglia1.setVisible(false);
		  playbookMainController.rbtTipoMaglia1.managedProperty().bind(playbookMainController.rbtTipoMaglia1.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.rbtTipoMaglia1.setVisible(true);
		  playbookMainController.rbtTipoMaglia1.managedProperty().bind(playbookMainController.rbtTipoMaglia1.visibleProperty());
	  }
	  if (playbookMainController.rbtTipoMaglia2.getText().equals("N.D."))
	  {
		  playbookMainController.rbtTipoMaglia2.setVisible(false);
		  playbookMainController.rbtTipoMaglia2.managedProperty().bind(playbookMainController.rbtTipoMaglia2.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.rbtTipoMaglia2.setVisible(true);
		  playbookMainController.rbtTipoMaglia2.managedProperty().bind(playbookMainController.rbtTipoMaglia2.visibleProperty());
	  }
	  if (playbookMainController.rbtTipoMaglia3.getText().equals("N.D."))
	  {
		  playbookMainController.rbtTipoMaglia3.setVisible(false);
		  playbookMainController.rbtTipoMaglia3.managedProperty().bind(playbookMainController.rbtTipoMaglia3.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.rbtTipoMaglia3.setVisible(true);
		  playbookMainController.rbtTipoMaglia3.managedProperty().bind(playbookMainController.rbtTipoMaglia3.visibleProperty());
	  }
	  if (playbookMainController.rbtTipoMaglia4.getText().equals("N.D."))
	  {
		  playbookMainController.rbtTipoMaglia4.setVisible(false);
		  playbookMainController.rbtTipoMaglia4.managedProperty().bind(playbookMainController.rbtTipoMaglia4.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.rbtTipoMaglia4.setVisible(true);
		  playbookMainController.rbtTipoMaglia4.managedProperty().bind(playbookMainController.rbtTipoMaglia4.visibleProperty());
	  }  
	  if (playbookMainController.rbtTipoMaglia5.getText().equals("N.D."))
	  {
		  playbookMainController.rbtTipoMaglia5.setVisible(false);
		  playbookMainController.rbtTipoMaglia5.managedProperty().bind(playbookMainController.rbtTipoMaglia5.visibleProperty());
	  }
	  else
	  {
		  playbookMainController.rbtTipoMaglia5.setVisible(true);
		  playbookMainController.rbtTipoMaglia5.managedProperty().bind(playbookMainController.rbtTipoMaglia5.visibleProperty());
	  }
  }
  /**
   * A single filter lets the chooser show both the .pb5 and the .pbx playbook extensions.
   */
  public FileChooser.ExtensionFilter[] getExtensionPlaybook()
  {
	    return new FileChooser.ExtensionFilter[] { 
	                new FileChooser.ExtensionFilter("Playbook", "*.pb5", "*.pbx")
	            };  
  }
  /**
   * The filter description is translated for the current language, so it follows a language change
   * only when this is called again.
   */
  public FileChooser.ExtensionFilter[] getExtensionImage()
  {
	    return new FileChooser.ExtensionFilter[] { 
	                new FileChooser.ExtensionFilter(lang.getProp(this.getLanguage(), "immagine"), "*.png", "*.jpg")
	            };  
  }
  /**
   * Reads the whole file into a byte array sized from its length and returns it as standard
   * Base64. Three bytes become four characters, and four bytes become eight, ending in "==".
   * Returns null when opening or reading fails; the error is logged.
   */
  private String encodeFileToBase64Binary(File file) {
      String encodedfile = null;
      try (FileInputStream fileInputStreamReader = new FileInputStream(file)) {
          byte[] bytes = new byte[(int) file.length()];
          // A single read call fills the buffer; the stream is closed whether or not it succeeds.
          fileInputStreamReader.read(bytes);
          encodedfile = Base64.getEncoder().encodeToString(bytes);
      } catch (FileNotFoundException e) {
          LogUtils.getLogger().error("Error: "  + e.getMessage(), e);
      } catch (IOException e) {
          LogUtils.getLogger().error("Error: "  + e.getMessage(), e);
      }
      return encodedfile;
  }

  /**
   * Returns "" when the path doesn't exist, null when encoding fails, and the Base64 text
   * otherwise, so callers must handle both empty and null.
   */
  public String convertImageFileToBase64(String imgFilePath) {
      String img_data = "";
      File f = new File(imgFilePath);
      if (f.exists())
    	  img_data = encodeFileToBase64Binary(f);
      
      return img_data;
  }

  /**
   * Decodes standard Base64 into an in-memory stream; nothing is written to disk. Invalid Base64
   * throws IllegalArgumentException, and a null argument fails as well.
   */
  public ByteArrayInputStream convertImageBase64ToFile(String image_data) {
      byte[] bytes = Base64.getDecoder().decode(image_data);
      return new ByteArrayInputStream(bytes);
  }
  /**
   * Each channel, stored from 0 to 1, is scaled by 255 and truncated, so red 0.5 becomes 127,
   * written "7F", and pure red gives "#FF0000". Opacity is left out of the result.
   */
  public String toRGBCode(Color color) {
	    return String.format("#%02X%02X%02X",
	        (int)( color.getRed() * 255 ),
	        (int)( color.getGreen() * 255 ),
	        (int)( color.getBlue() * 255 ) );
  }  
}
