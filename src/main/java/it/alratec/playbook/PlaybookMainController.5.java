package it.alratec.playbook;
import it.alratec.playbook.controllers.StuffController;
import it.alratec.playbook.controllers.TeamController;
import it.alratec.playbook.models.MovementsType;
import it.alratec.playbook.models.PlayersType;
import it.alratec.playbook.models.StuffsType;
import it.alratec.playbook.views.AbstractBasketView;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.StuffView;
import it.alratec.utils.LogUtils;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Point2D;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;
import javafx.scene.transform.Scale;

public class PlaybookMainController implements Initializable {

    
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
    private ColorPicker cmbMovimentoColor;

    @FXML
    private ChoiceBox<String> cbMovimentoLineaStroke;
    
   @FXML
    private Button btnGiocatoriDelete;

    @FXML
    public ComboBox<PlayersType> cmbPlayersType;
    
    @FXML
    private ListView<String> listViewPlayers;

    @FXML
    private Button btnAdd;

    @FXML
    private Button btnApplyPlayer;

    @FXML
    private Button btnCampoZoomReset;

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
    private Button btnStuffFromFile;    

    @FXML
    private ToggleButton btnMovimentoFreeAdd;
    
    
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
    private Pane pnlWorkAreaPA;

    @FXML
    private Button btnMovimentoDelete;
    
    @FXML
    private Button btnMovementsDeseleziona;
    
    @FXML
    private Button btnRuotaPlayersSX;

    @FXML
    private Button btnRuotaPlayersDX;    

    
    public TeamController teamController;
    public StuffController stuffController;
    private Movement mov = new Movement(); // movimenti
    //zoom       
    public double scaleFactor=playbookUtils.getFieldScaleDefault(playbookUtils.getSportType());    
    private double scaleFactorPA=0.25; //zoom diagrammi di partenza        
    private Scale scale = new Scale();
    private Scale scalePA = new Scale(); //zoom diagrammi di partenza
    
        
    
    @FXML
    private ListView<String> listViewPlayersText;    
    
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
    public Button btnPlayerTextZoomReset;
    
    @FXML
    private CheckBox cbRiflettiX;
    
    @FXML
    private CheckBox cbRiflettiY;

    @FXML
    private Button btnStuffZoomOut;

    @FXML    
    public Button btnStuffZoomReset;

    @FXML
    private Button btnStuffZoomIn;

    

     /**
     * aggiorno il movimento
     */
    private void changeMovement(Movement movement){
        LogUtils.getLogger().debug("Start");
        mov = movement;
        
            //imposto le stesse impostazioni del movimento
        for(int i=0;i<cmbMovementType.getItems().size();i++){
            if(cmbMovementType.getItems().get(i).getId().equals(movement.getTipo())){
                cmbMovementType.setValue(cmbMovementType.getItems().get(i));
            }                
        }      
        //lo stile grafico, tipo linea, colore...
        cmbMovimentoColor.setValue(movement.getColor());
        cbMovimentoLineaStroke.setValue(""+Math.round(movement.getStroke()));
        //dopo devo attivare il tasto applica lasciando impostare il movimento che vogliamo cambiare
        btnMovimentiApplica.setDisable(false);
        btnMovementsDeseleziona.setDisable(false);
        btnMovimentoFreeAdd.setDisable(true);
        btnMovimentoDelete.setDisable(false);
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
            pt.setTipo(pt.getId());
            
            teamController.playerModify(selectedPlayers, pt,selectedRadioButton.getId() ,
                    cmbGiocatoriColor1Chooser.getValue(), cmbGiocatoriColor3Chooser.getValue(),cmbGiocatoriColor4Chooser.getValue(),
                    cmbGiocatoriColor2Chooser.getValue(), cmbGiocatoriColor5Chooser.getValue(),cmbGiocatoriColor6Chooser.getValue(),
                    cmbGiocatoriColor7Chooser.getValue(), cmbGiocatoriColor8Chooser.getValue(),cmbGiocatoriColor9Chooser.getValue());  
           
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
        ObservableList<String> selectedPlayers = listViewStuff.getSelectionModel().getSelectedItems();
        
        for(String stuffID:selectedPlayers){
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
        ObservableList<String> selectedPlayers = listViewStuff.getSelectionModel().getSelectedItems();
        
        for(String stuffID:selectedPlayers){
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
        ObservableList<String> selectedPlayers = listViewStuff.getSelectionModel().getSelectedItems();
        
        for(String stuffID:selectedPlayers){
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
        
    }

    @FXML
    private void undoAnimatePlayers(ActionEvent event) {
        
    }
    
    /**
     * disegna una punta per i giocatori selezionati
     */
    @FXML
    private void disegnaPunta(ActionEvent event) throws Exception{        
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
        stuffController.deleteStuff(listViewStuff.getSelectionModel().getSelectedItems());
        deselezionaStuff();
    }
    
      /**
     * applico l'add stuff
     */
    @FXML
    private void addStuff(ActionEvent event) throws Exception{        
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
                player.setTooltip(customTooltip);
                customTooltip.setAutoHide(true);
                //faccio apparire il tooltip convertendo le coordinate
                customTooltip.show(player,
                        p.getX() + player.getScene().getX() + player.getScene().getWindow().getX(),
                        p.getY() + player.getScene().getY() + player.getScene().getWindow().getY());
            }
        }        
        freeMem();       
    }
    
}
