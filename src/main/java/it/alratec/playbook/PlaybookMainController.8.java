package it.alratec.playbook;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.PlayBookController;
import it.alratec.playbook.models.PianoAllenamentoType;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.helpers.PlayerViewHelper;
import it.alratec.playbook.views.helpers.StepHelper;
import it.alratec.playbook.views.helpers.StepPAHelper;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Optional;
import javafx.embed.swing.SwingFXUtils;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.image.WritableImage;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class PlaybookMainController implements Initializable  {
	
	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
        
	@FXML
	public Pane pnlWorkArea;
	
	@FXML private DatePicker dpPAData;
    @FXML private TextField txtPAObiettivo;
    @FXML private TextField txtPAOrario;
        
	@FXML	private Pane pnlWorkAreaPA;
	@FXML	private Tab tabPA;
	@FXML	private Menu menuEsercizi;
	@FXML	private Menu menuPA;
        @FXML   private Tab tabEsercizio;
        @FXML  private TextArea txtStepDescrShort, txtStepDescLong;
   @FXML
   private TextField txtStepNomeEsercizio;
   @FXML private ComboBox<PianoAllenamentoType> cmbPATemplatePDF;
   @FXML 
   private    Label lblPAFileLogoPath;
   

	private PlayBookController playBookController;
	public double scaleFactor  =  playbookUtils.getFieldScaleDefault(playbookUtils.getSportType());
	private String diagramma  = "Diagramma";

        private Alert alert;
	
	@FXML
    private ComboBox <String>  cmbStepNumber;
   
    
    
    private void paSave(String paFile) {
        LogUtils.getLogger().debug("Start");
        
        try {
            if(validatePianoAllenamento()){
                if (paFile.isEmpty()) {
                    paSaveAs(null);
                }else{
                    boolean checkFileName = true;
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
                            
                            stepPA.nodeListHelper.paStepList.clear();
                            for (int i = 0; i < playBookController.getListDescrizioni().size(); i++) {
                               
                               StepPAHelper pa = new StepPAHelper(i+1,(String) playBookController.getListDescrizioni().get(i),(String) playBookController.getListMinuti().get(i),
                                                            (String) playBookController.getListImmaginiStep().get(i),(String) playBookController.getListImageDataStep().get(i));
                               stepPA.nodeListHelper.paStepList.add(pa);
                           }
                           
                        JAXBContext context = JAXBContext.newInstance(StepHelper.class);
                        Marshaller m = context.createMarshaller();
                        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

                        File file = new File(playbookUtils.getCurrentPAFileWork());
                        playbookUtils.setBaseDirWork(file.getParent());
                        m.marshal(stepPA, file);
                        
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
        	step.setNumeroStep(cmbStepNumber.getSelectionModel().getSelectedIndex()+1);
        }catch(Exception e ) {
       		LogUtils.getLogger().error("Error: "+e.getMessage(), e);
       		step.setNumeroStep(0);
        }
        String nStep = ""+step.getNumeroStep();
        if(step.getNumeroStep()<10) {
        	nStep = "0"+nStep;
        }
        fileChooser.setInitialFileName(diagramma+"_step"+nStep+".pdf");
        File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
        
        if (file != null) {
            playbookUtils.setBaseDirWork(file.getParent());;
            pnlWorkArea.getScene().setCursor(Cursor.WAIT);
						
	// salvo lo scaleFactor corrente e imposto uno scale 1x
            double lastScaleFactor = scaleFactor;
            zoomOFF(1);
            
	// faccio lo snapshot dell' image
            WritableImage writableImage = new WritableImage( (int) Math.rint( playBookController.getPlayBookView().getWidth()), 
                                                    (int) Math.rint( playBookController.getPlayBookView().getHeight()) );
            SnapshotParameters spa = new SnapshotParameters();
            pnlWorkArea.snapshot(spa, writableImage);
						
	// salvo un png temporaneo nella directory di destinazione
            File filePNG = new File(file.getParent() +"/tmpexport.png");
            try {
                ImageIO.write(SwingFXUtils.fromFXImage(writableImage, (BufferedImage) null), "png", filePNG);
            } catch (IOException e) {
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
            } catch (Exception e) {
                LogUtils.getLogger().error("Error: "+e.getMessage(), e);
            }
            alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle("Export Diagramma");
            alert.setHeaderText("Generazione del file "+file.getName()+" completata.");
            alert.show();
            file  = null;
        }
	
        }else {
        	LogUtils.getLogger().error("Error: Diagramma non validato.");
       		LogUtils.getAlertErrorBox("Esercizio","Diagramma non validato",null);
        }
        
        freeMem();
       
    }

    @FXML
    private void exportPianoAllenamentiPDF(ActionEvent event) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Esporta Piano allenamenti in PDF");
        fileChooser.setInitialDirectory(new File(playbookUtils.getBaseDirWork()));
        fileChooser.setInitialFileName("PianoAllenamento_" +txtPAObiettivo.getText()+"_"+ dpPAData.getValue().toString()+ ".pdf");
        File file = fileChooser.showSaveDialog(pnlWorkArea.getScene().getWindow());
        if (file != null) {
            playbookUtils.setBaseDirWork(file.getParent());;
            pnlWorkAreaPA.getScene().setCursor(Cursor.WAIT);
            zoomOFFPA(1);
            WritableImage writableImage = new WritableImage( (int) Math.rint( playBookController.getPlayBookView().getWidth()), 
                                                    (int) Math.rint( playBookController.getPlayBookView().getHeight()) );
            SnapshotParameters spa = new SnapshotParameters();
            pnlWorkAreaPA.snapshot(spa, writableImage);
            
            File filePNG = new File(file.getParent() +"/tmpexport.png");
            try {
                ImageIO.write(SwingFXUtils.fromFXImage(writableImage, (BufferedImage) null), "png", filePNG);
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
            } catch (Exception e) {
                LogUtils.getLogger().error("Error: "+e.getMessage(), e);
            }
            alert = new Alert(Alert.AlertType.INFORMATION);
            alert.setTitle("Export Piano Allenamenti");
            alert.setHeaderText("Generazione del file " + file.getName() + " completata.");
            alert.show();
            file = null;
            
        }
        freeMem();
        
    }
	@FXML
	protected void updateMenu() {
 		if(LogUtils.getLogger() != null) {
                }
		if(tabPA!= null && tabEsercizio!=null ) {
			menuEsercizi.setDisable(!tabEsercizio.isSelected());
		        menuPA.setDisable(!tabPA.isSelected());
                        
		}
	}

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
                        applyPATitolo(null);	
            }
        }
        freeMem();
    }
    
    @FXML private void loadEsercizio(ActionEvent event) {
    	
    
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
    	    			alert2.setContentText(l.getProp(playbookUtils.getLanguage(), e.getMessage()) + System.getProperty("java.version"));
    	    			alert2.show();
	    		
            	       }
     }
    	
    }
    
}
