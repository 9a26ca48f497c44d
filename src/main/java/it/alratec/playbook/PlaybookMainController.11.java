package it.alratec.playbook;

import it.alratec.language.Language;
import it.alratec.playbook.controllers.PlayBookController;
import it.alratec.playbook.controllers.StuffController;
import it.alratec.playbook.models.PianoAllenamentoType;
import it.alratec.playbook.views.helpers.StepHelper;
import it.alratec.utils.LogUtils;
import it.alratec.utils.PlaybookUtils;
import java.io.File;
import java.util.Optional;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class PlaybookMainController implements Initializable {
	
	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	
	@FXML private DatePicker dpPAData;
	@FXML private TextField txtPAObiettivo;
	@FXML private TextField txtPAOrario;
	@FXML private Label lblPAFilePath;
	@FXML private TextArea txtPADescrizione;
	@FXML private Pane pnlWorkAreaPA;
	@FXML private TextField txtPAMinuti;
	@FXML private TextArea txtStepDescrShort;
	@FXML private TextArea txtStepDescLong;
	@FXML private ComboBox<PianoAllenamentoType> cmbPATemplatePDF;
	@FXML private ComboBox<String> cmbPAStepNumero;
	@FXML private Label lblPAFileLogoPath;
	
	public StuffController stuffController;
	private PlayBookController playBookController;
	
	@FXML private ListView<String> listViewPlayersText;
	
	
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

	private void PAInizialize(PianoAllenamentoType paType) throws Exception {
		LogUtils.getLogger().debug("Start");
		
		playbookUtils.setCurrentPAFileWork("");
		playBookController.getPlayBookView().setTipo(paType);
		txtPAObiettivo.setText("");
		txtPAOrario.setText("");
		
		playBookController.removeData();
		playBookController.removeObiettivo();
		playBookController.removeMinuti();
		playBookController.removeDescrizioni();
		playBookController.removeLogo();
		playBookController.removeAll();
		
		playBookController.inizializzaListaImmaginiStep();
		playBookController.inizializzaListaDescrizioni();
		playBookController.inizializzaListaMinuti();
		playBookController.addTitleDescrizione();
		playBookController.addTitleMin();
		
		playBookController.inizializzaTable();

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

	@FXML private void removePAStepFromFile(ActionEvent event) {
		LogUtils.getLogger().debug("Start"); 
		playBookController.removeStuffStep(cmbPAStepNumero.getSelectionModel().getSelectedItem());
		lblPAFilePath.setText("");
	}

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

	@FXML private void removePATitoloLogoFromFile(ActionEvent event) {

		LogUtils.getLogger().debug("Start"); 
		lblPAFileLogoPath.setText("");
		playBookController.removeLogo();
		playBookController.setLogo("");
		playBookController.setLogoData("");
	}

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

	// STUFF CONTROLLER
    protected @FXML void changeStepAndUpdateDesc() {
    	LogUtils.getLogger().debug("Start"); 
		txtStepDescLong.setText("");
		txtStepDescrShort.setText("");
    }
  
	@FXML private void deleteTestoLibero(ActionEvent event) {
		LogUtils.getLogger().debug("Start");
		stuffController.deletePlayerTextStuff(listViewPlayersText.getSelectionModel().getSelectedItems());
		deselezionaPlayersText(null);
	}

	  private void addTooltip(Control elemento, String testo) {
		  Tooltip customTooltip = new Tooltip();
		  customTooltip.setText(testo);
		  elemento.setTooltip(customTooltip);
		  customTooltip.setAutoHide(true);
	  }
	
}
