package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.FieldController;
import it.alratec.playbook.controllers.StuffController;
import it.alratec.playbook.controllers.TeamController;
import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.models.PlayersTextType;
import it.alratec.playbook.models.PlayersType;
import it.alratec.playbook.models.StuffsType;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.SimpleFileTreeItem;
import it.alratec.playbook.views.StuffView;
import it.alratec.playbook.views.helpers.NodeListHelper;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Optional;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.util.Callback;

public class PlaybookMainController implements Initializable {
	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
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
	public ColorPicker cmbPlayerTextColor;
	@FXML
	public ColorPicker cmbPlayerTextBackgroundColor;
	@FXML
	public ColorPicker cmbPlayerTextBorderColor;
	
	@FXML
	public ComboBox<FieldType> cmbCampiTipo;
	@FXML
	public ColorPicker cmbCampiColore ;

	@FXML
	public ComboBox<PlayersType> cmbPlayersType;
	@FXML
	private ListView<String> listViewPlayers;
	@FXML
	private Button btnApplyPlayerText;
	@FXML
	private Button btnDeleteStuff;
	@FXML
	private Button btnAddStuff;
	@FXML
	public ComboBox<StuffsType> cmbStuffType;
	@FXML
	private CheckBox chkCampoInvisibile;
	@FXML
	private TextField txtTestoLibero;
	@FXML
	private TextField txtTestoLiberoPedice;
	@FXML
	private Button btnTestoLibero;	
	@FXML
	public ComboBox<PlayersTextType> cmbPlayerTextType;
	@FXML
	private Button btnStuffFromFile;
	@FXML
	private ToggleGroup tgTipoMaglia;
	@FXML
	private Tab tabEsercizio;
	@FXML
	private TextArea txtStepDescrShort;
	@FXML
	private TextArea txtStepDescLong;
	@FXML
	private TextField txtStepNomeEsercizio;
	@FXML
	private TreeView<File> treeViewDiagramFiles;
	
	public FieldController fieldController;
	public TeamController  teamController;
	public StuffController stuffController;

	private ObservableList<String> listMovimentiID = FXCollections.observableArrayList();

	public double scaleFactor = playbookUtils.getFieldScaleDefault(playbookUtils.getSportType());

	private final ImageView imgRootFile = new ImageView("it/alratec/images/pannello_controllo/editNodo.png");

	private Alert alert;
	ObservableList<String> listStepNumber = FXCollections.observableArrayList("Step 1","Step 2","Step 3","Step 4","Step 5","Step 6","Step 7","Step 8","Step 9","Step 10","Step 11","Step 12");
	@FXML
	private ComboBox<String> cmbStepNumber;
	@FXML
	private ListView<String> listViewPlayersText;
	@FXML
	private Button btnTestoDelete;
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
	private Button btnPlayerTextZoomOut;
	@FXML
	public Button btnPlayerTextZoomReset;
	@FXML
	private Button btnPlayerTextZoomIn;
	@FXML
	private Button btnStuffZoomOut;
	@FXML
	public Button btnStuffZoomReset;
	@FXML
	private Button btnStuffZoomIn;

	private void freeMem(){
		System.gc();
		LogUtils.getLogger().debug("T:"+Runtime.getRuntime().totalMemory()/1024/1024+"Mb "+
				"U:"+(Runtime.getRuntime().totalMemory()- Runtime.getRuntime().freeMemory())/1024/1024+"Mb "+
				Thread.currentThread().getStackTrace()[2].getMethodName());
	}

	private void createListaDiagrammi(){
		SimpleFileTreeItem root = new SimpleFileTreeItem(new File(playbookUtils.getBaseDirDiagrammi()));
		treeViewDiagramFiles.setRoot(root);
		treeViewDiagramFiles.setCellFactory(new Callback<TreeView<File>, TreeCell<File>>(){
			public TreeCell<File> call(TreeView<File> treeView){
				final TreeCell<File> cell = new TreeCell<File>(){
					@Override
					protected void updateItem(File item, boolean empty){
						super.updateItem(item, empty);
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
				cell.setContextMenu(createListaDiagrammiContextMenu(cell));
				cell.setOnMouseClicked(new EventHandler<MouseEvent>() {
					
					@Override
					public void handle(MouseEvent mouseEvent) {
						if ((mouseEvent.getButton()).equals( MouseButton.PRIMARY ) ){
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
							if (file.isFile()){
								file.delete();
								treeViewDiagramFiles.refresh();
								TreeItem<File> c = (TreeItem<File>) treeViewDiagramFiles.getSelectionModel().getSelectedItem();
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

	public Movement getMovementGrouByID(String movID){
		if(movID!=null){
			String[] vId = movID.split("#");
			if(listMovimentiID!=null && vId.length>1){
				movID=vId[0]+"#"+vId[1];
				Iterator<Node> nodeIterator  = pnlWorkArea.getChildren().iterator();
				while (nodeIterator.hasNext()) {
					Node item = nodeIterator.next();
					vId = item.getId()!=null ? item.getId().split("#") : new String[0];
					if(item.getId()!=null && vId.length>1){
						String id = vId[0]+"#"+vId[1];
						LogUtils.getLogger().debug("getMovementGrouByID movID:"+movID+" " + item.getId());
						if(id.equals(movID)){
							LogUtils.getLogger().debug("getMovementGrouByID found.");
							return (Movement) item;
						}
					}
				}
			}
		}
		return null;
	}

	@FXML
	private void nuovoEsercizio(){
		try{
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
		fieldController.getFieldView().setVisible(!chkCampoInvisibile.isSelected());
		// Pulizia memoria
		freeMem();
	}

	@FXML
	private void addTeamPlayer(ActionEvent event) throws Exception{
		try{
			LogUtils.getLogger().debug("Start - "+cmbPlayersType.getSelectionModel().getSelectedItem());
			RadioButton selectedRadioButton = (RadioButton) tgTipoMaglia.getSelectedToggle();
			PlayersType pt = cmbPlayersType.getSelectionModel().getSelectedItem();
			pt.setTipo(pt.getId());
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
			listViewPlayers.getSelectionModel().select(player.getId());
			deselezionaPlayers(null);		
			layoutItemsViews();
		}catch(Exception ex){
			LogUtils.getLogger().error("Error: "+ex.getMessage(),ex);
				
			LogUtils.getAlertErrorBox("Error player", "Errore nell'applicazione impossibile aggiungere il giocatore.", ex);
		}
		freeMem();
	}

	@FXML
	private void deleteTeamPlayer(ActionEvent event){
		teamController.playerDelete(listViewPlayers.getSelectionModel().getSelectedItems());
		freeMem();
	}
	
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
				obj.applyScale(obj.getZoom());
				cmbPlayerTextType.setValue(obj.getPlayersTextType());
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


}
