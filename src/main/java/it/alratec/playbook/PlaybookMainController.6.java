package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.FieldController;
import it.alratec.playbook.controllers.StuffController;
import it.alratec.playbook.controllers.TeamController;
import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.models.MovementsType;
import it.alratec.playbook.models.PlayersTextType;
import it.alratec.playbook.views.AbstractBasketView;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.helpers.MovementHelper;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Optional;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;

public class PlaybookMainController implements Initializable {
	
	 static Language l = Language.getInstance();
	 static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
 
    @FXML
    private ScrollPane pnlScrollWorkArea;
    @FXML
     public Pane pnlWorkArea;
    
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
    public ColorPicker cmbCampiColore;
    @FXML
    private ListView<String> listViewPlayers;

    @FXML
    private Button btnAdd;
    
    @FXML
    private Button btnApplyPlayer;
    
    @FXML
    private Button btnApplyPlayerText;

    @FXML
    private ComboBox<MovementsType> cmbMovementType;

    @FXML
    private Button btnMovimentiApplica;

    @FXML
    private ListView<String> listViewStuff;

    @FXML
    private CheckBox chkCampoInvisibile;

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
    private ToggleButton btnMovimentoFreeAdd;

    @FXML
    private Button btnApplyCurvaFree;

    @FXML
    private ListView<String> listViewMovimenti;

    @FXML
    private Button btnMovimentoDelete;
    
    @FXML
    private Button btnMovementsDeseleziona;
    
    @FXML
    private Button btnRuotaPlayersSX;

    @FXML
    private Button btnRuotaPlayersDX;
    
	public FieldController fieldController;
	public TeamController teamController;
	public StuffController stuffController;
	
	private 		Movement mov = new Movement();
	private ObservableList<String> listMovimentiID = FXCollections.observableArrayList();

	// scale
	public double scaleFactor = playbookUtils.getFieldScaleDefault(playbookUtils.getSportType());
	
    private Alert alert;

    @FXML
    private ListView<String> listViewPlayersText;

    @FXML
    private Button btnTestoDelete;

    
    @FXML
    private Button btnRuotaPlayersTEXTSX;

    @FXML
    private Button btnRuotaPlayersTEXTDX;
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
    private void showStuffID(ActionEvent event) {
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

    
	@FXML
	private void removeAllMovements() {
		PlayerView obj = null;
		ArrayList<Node> toDelete = new ArrayList<Node>();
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
		        	if (txtTestoLibero.getText().length() > 1) {
		    			txtTestoLiberoPedice.setText("");
		        	}
			   		stuffController.addText(cmbPlayerTextType.getValue(),txtTestoLibero.getText(), txtTestoLiberoPedice.getText(),cmbPlayerTextType.getValue().getId(),cmbPlayerTextColor.getValue(),cmbPlayerTextBackgroundColor.getValue(),cmbPlayerTextBorderColor.getValue(),PlayerViewText.zoomDefault);
		    		txtTestoLibero.setText("");
		    		txtTestoLiberoPedice.setText("");
		    	}
        	}
		} catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(), e);
		}
		layoutItemsViews();
		freeMem();
    }
    
    @FXML
    private void applyMovimentiApplica(ActionEvent event) {
        try {
		   	mov.setColor(cmbMovimentoColor.getValue());
		   	mov.setStroke(Double.valueOf(cbMovimentoLineaStroke.getValue().toString()));
		   	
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
        try {
	        if (btnMovimentoFreeAdd.isSelected()) {
	            pnlWorkArea.getScene().setCursor(Cursor.CROSSHAIR);
	            fieldController.getFieldView().setOnMouseReleased(null);
	            fieldController.getFieldView().setOnMouseDragged(null);
	            fieldController.getFieldView().setOnMousePressed(null);
	            fieldController.getFieldView().setOnMouseClicked(null);
	        	
	        	mov = new Movement("EDIT");
	        	mov.setId(findMovimentoId(listMovimentiID,cmbMovementType.getValue().getTipo()));
	        	pnlWorkArea.getChildren().addAll(mov);
	        	mov.getMovementGroup().setVisible(true);
	        	fieldController.getFieldView().setOnMouseClicked(movimentoFreeMouseHandler);
	        	listMovimentiID.add(mov.getId());
	        	FXCollections.sort(listMovimentiID,Comparator.<String>reverseOrder());
	        	cmbMovementType.setDisable(true);
	        	btnMovimentoDelete.setDisable(true);
	        	btnMovementClearAll.setDisable(true);
	        	btnMovementsDeseleziona.setDisable(true);
	        	btnMovimentiApplica.setDisable(true);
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
    		
    		if (i<=9) {
    			minimo=Movement.ID_FREEMOV + "0" + Integer.toString(i);
    		} else {
    			minimo=Movement.ID_FREEMOV + Integer.toString(i);
    		}

    		obj = getMovementGrouByID(minimo);
    		
    		if (obj == null) {
    			return minimo + "#" + tipo;
    		}
    	}
    	return minimo + "#" + tipo;	
    }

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
	   	mov.getCurva().setEditingModeON(false);
	   	
	   	mov.setSelezionato(false);
	   	deselezionaMovements(null);
    }

    @FXML
    private void PAImageExport(ActionEvent event) {
    	PAImageExport(0.6,"WEB");
    }

}
