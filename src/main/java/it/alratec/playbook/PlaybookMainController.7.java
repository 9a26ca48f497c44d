package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.FieldController;
import it.alratec.playbook.controllers.PlayBookController;
import it.alratec.playbook.controllers.TeamController;
import it.alratec.playbook.models.PianoAllenamentoType;
import it.alratec.playbook.views.FreeText;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.helpers.StepHelper;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Iterator;
import java.util.Optional;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.scene.transform.Scale;
import javafx.scene.transform.Transform;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class PlaybookMainController implements Initializable{

	static Language l = Language.getInstance();

	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	

    @FXML
    public Pane                     pnlWorkArea;
    

    

    
    @FXML
    private ListView<String>        listViewPlayers;


    @FXML
    private DatePicker              dpPAData;
    @FXML
    private TextField               txtPAObiettivo;
    @FXML
    private TextField               txtPAOrario;
    @FXML
    private Button                  btnPAZoomReset;
    @FXML
    private ScrollPane              pnlScrollWorkAreaPA;
    @FXML
    private Pane                    pnlWorkAreaPA;
    @FXML
    private Tab                     tabPA;
    
    
    
    
    @FXML
    private TextField               txtStepNomeEsercizio;
    
    
    @FXML
    private ComboBox<PianoAllenamentoType>  cmbPATemplatePDF;
    @FXML
    private ComboBox<String>        cmbPAStepNumero;
    @FXML
    private Label                   lblPAFileLogoPath;

    


    public FieldController          fieldController;
    public TeamController           teamController;
    private PlayBookController      playBookController;
    
    public  double                  scaleFactor = playbookUtils.getFieldScaleDefault(playbookUtils.getSportType());
    
    private double                  scaleFactorPA = 0.25;

    private Scale                   scalePA = new Scale();

    private String                  diagramma = "Diagramma";
    private Alert                   alert;
    
    
    @FXML
    private ComboBox<String>               cmbStepNumber;
    
    
    private void PAImageExport(double zoomImage, String type){

        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Image export");
        fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));

        fileChooser.setInitialFileName("PianoAllenamento_" + this.txtPAObiettivo.getText() + 
        "_" + this.dpPAData.getValue().toString() + ".png");

        File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
        if (file != null) {
            playbookUtils.setBaseDirWork(file.getParent());
            pnlWorkAreaPA.getScene().setCursor(Cursor.WAIT);
            zoomOFFPA(zoomImage);
           
            WritableImage writableImage = new WritableImage((int) Math.rint(  this.playBookController.getPlayBookView().getBoundsInParent().getWidth() * zoomImage), 
                            (int) Math.rint( this.playBookController.getPlayBookView().getBoundsInParent().getHeight() * zoomImage));
            SnapshotParameters spa = new SnapshotParameters();

            pnlWorkAreaPA.snapshot(spa, writableImage);

            try {
                ImageIO.write(SwingFXUtils.fromFXImage(writableImage, null), "png", file);

                // add extension
                if (!file.getName().endsWith(".png"))
                    file.renameTo(new File(file.getAbsolutePath() + ".png"));
            } catch (Exception e1) {
                LogUtils.getLogger().error("Error: " + e1.getMessage(), e1);
            }
            zoomPAReset(null);
            pnlWorkAreaPA.getScene().setCursor(Cursor.DEFAULT);
            Alert alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle("Export in formato PNG");

            alert.setHeaderText("Generazione del file " + file.getName()
            + " completata.");
            alert.show();
        }
       freeMem();
    }   
    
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
                playersToFront();
                double lastScaleFactor = scaleFactor;
                zoomOFF(zoomImage);
            
                WritableImage writableImage = new WritableImage((int) Math.rint(  this.fieldController.getFieldView().getBoundsInParent().getWidth() * zoomImage), 
                                (int) Math.rint( this.fieldController.getFieldView().getBoundsInParent().getHeight() * zoomImage));
                SnapshotParameters spa = new SnapshotParameters();

                pnlWorkArea.snapshot(spa, writableImage);

                try {
                    ImageIO.write(SwingFXUtils.fromFXImage(writableImage, null), "png", file);

                    // add extension
                    if (!file.getName().endsWith(".png"))
                        file.renameTo(new File(file.getAbsolutePath() + ".png"));
                } catch (Exception e1) {
                    LogUtils.getLogger().error("Error: " + e1.getMessage(), e1);
                }
                zoomDiagrammiApply(lastScaleFactor);
                pnlWorkAreaPA.getScene().setCursor(Cursor.DEFAULT);
                Alert alert = new Alert(Alert.AlertType.INFORMATION);
                alert.setTitle("Export in formato PNG");

                alert.setHeaderText("Generazione del file " + file.getName()
                + " completata.");
                alert.show();
            }
        }
        freeMem();
    }

    @FXML
    private void exportHQ(ActionEvent event) {
        diagrammaImageExport(1.00, "HQ");
    }

    
    @FXML
    private void exportWEB(ActionEvent event) {
        diagrammaImageExport(0.40, "PA");
    }

    
    
    // Stacking order above the field: movements, then texts, then stuff, then players.
    @FXML
    private void layoutItemsViews() {
        LogUtils.getLogger().debug("Start");
        this.fieldController.getFieldView().toBack();
    
        Iterator<Node> nodeIterator;
        Node item; 
        
        ObservableList<Node> toModMov = FXCollections.observableArrayList();
        ObservableList<Node> toModTesti = FXCollections.observableArrayList();
        ObservableList<Node> toModStuff = FXCollections.observableArrayList();
        
        
        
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
            (item.getId().startsWith("text#") || 
                item.getId().startsWith(FreeText.ID_PREFIX)) &&
                item != null)
                toModTesti.add(item);
        }

        nodeIterator = this.pnlWorkArea.getChildren().iterator();
        while(nodeIterator.hasNext()) {
            item = nodeIterator.next();
            if(item.getId() != null && item.getId().startsWith("stuff#") && item != null)
                toModStuff.add(item);
        }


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

    public String dateTime(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd");
        String formattedDate = sdf.format(date);
        return formattedDate;
    }


   
    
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


    @FXML
    private void zoomPAOut(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        this.pnlWorkAreaPA.getTransforms().removeAll(new Transform[]{scalePA});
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

    @FXML
    private void zoomPAReset(ActionEvent event) {
        LogUtils.getLogger().debug("Start");
        this.pnlWorkAreaPA.getTransforms().removeAll(new Transform[]{scalePA});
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
        LogUtils.getLogger().debug("Start");
        this.pnlWorkAreaPA.getTransforms().removeAll(new Transform[]{scalePA});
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
                    JAXBContext context = JAXBContext.newInstance(StepHelper.class);
                    Unmarshaller um = context.createUnmarshaller();
                    
                    // Reading XML from the file and unmarshalling, without DTDs or external entities.
                    XMLInputFactory xif = XMLInputFactory.newFactory();
                    xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                    xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    StepHelper stepPA;
                    try (FileInputStream in = new FileInputStream(file)) {
                        XMLStreamReader xsr = xif.createXMLStreamReader(in);
                        stepPA = (StepHelper) um.unmarshal(xsr);
                    }

                    if(stepPA.getTipo().equals("pa")){
                        loadPianoAllenamento(stepPA);
                    } else {
                        Alert alert2 = new Alert(Alert.AlertType.ERROR);
                        alert2.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.errore"));

                        if(stepPA.getTipo().isEmpty() || stepPA.getTipo().equals("diagrammi")){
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


    private void loadPianoAllenamento(StepHelper stepPA) {
        LogUtils.getLogger().debug("Start PA - Step input size: " + stepPA.nodeListHelper.paStepList.size() + " template size: " + this.cmbPAStepNumero.getItems().size());
        try {
            PAInizialize(this.cmbPATemplatePDF.getValue());

            for(int i=0; i < this.cmbPATemplatePDF.getItems().size(); i++){
                if(this.cmbPATemplatePDF.getItems().get(i).getId().equals(stepPA.getPAFormatoPDF())){
                    this.cmbPATemplatePDF.setValue(this.cmbPATemplatePDF.getItems().get(i));
                }    
            }

            PAInizialize(this.cmbPATemplatePDF.getValue());

            
            DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            this.dpPAData.setValue( LocalDate.parse(stepPA.getPAData(), dateFormatter));

            this.txtPAObiettivo.setText(stepPA.getPAObiettivo());
            this.txtPAOrario.setText(stepPA.getPAOrario());
            this.playBookController.addData(this.dpPAData.getValue().toString());
                    this.playBookController.addObiettivo(this.txtPAObiettivo.getText());
                    this.playBookController.addOrario(this.txtPAOrario.getText());
        
            
            this.lblPAFileLogoPath.setText(stepPA.getPALogo());
            

            
            for(int i = 0; i < stepPA.nodeListHelper.paStepList.size(); i++){
                if(i < this.cmbPAStepNumero.getItems().size()){

                    this.playBookController.addTableDescrizione("# " + (i+1), stepPA.nodeListHelper.paStepList.get(i).getDescrizione());
                   
                    if(!stepPA.nodeListHelper.paStepList.get(i).getDescrizione().isEmpty()){
                        this.playBookController.addTableMinuti("# " + (i+1), stepPA.nodeListHelper.paStepList.get(i).getMinuti());
                    }
                    
                    if(!stepPA.nodeListHelper.paStepList.get(i).getImmagine().isEmpty()){
                        this.playBookController.addStepImage(stepPA.nodeListHelper.paStepList.get(i).getImmagine(), 
                        stepPA.nodeListHelper.paStepList.get(i).getImageData(), "# " + (i+1));
                    } else
                        playBookController.addStepImage("", "", "# " + (i+1));
                }
            }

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
        paSave(playbookUtils.getCurrentPAFileWork());
    }


    @FXML
    private void paSaveAs(ActionEvent event) {
        
        
        LogUtils.getLogger().debug("Start");
        
        try {

            if(validatePianoAllenamento()){

                    FileChooser fileChooser = new FileChooser();
                    fileChooser.setTitle(l.getProp(playbookUtils.getLanguage(), "msg.PASave"));
                    fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
                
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

}
