package it.alratec.playbook;

import it.alratec.playbook.controllers.FieldController;
import it.alratec.playbook.models.MovementsType;
import it.alratec.playbook.models.PianoAllenamentoType;
import it.alratec.playbook.views.Movement;
import it.alratec.utils.LogUtils;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class PlaybookMainController implements Initializable {

	private static PlaybookMainController instance;
	
    @FXML
    public Pane 				pnlWorkArea;

    @FXML
    private ListView<String> 	listViewPlayers;
    @FXML
    private ComboBox<MovementsType> cmbMovementType;
        
    @FXML
    private ToggleButton		btnMovimentoFreeAdd;
    @FXML
    private Button				btnApplyCurvaFree;
    
    
	public FieldController	    fieldController;

	private Movement 	mov = new Movement();

	public PlaybookMainController() {
		instance = this;
	}
	
	public static PlaybookMainController getInstance() {
        return instance;
	}


	public ListView<String> getListViewPlayers() {
		return listViewPlayers;
	}

	
	
EventHandler<MouseEvent> movimentoFreeMouseHandler = new EventHandler<MouseEvent>() {

    @Override
    public void handle(MouseEvent mouseEvent) {
      try {
	        if (mouseEvent.getEventType() == MouseEvent.MOUSE_RELEASED) {
	        } else if (mouseEvent.getEventType() == MouseEvent.MOUSE_CLICKED) {
	    		if (mouseEvent.isControlDown()) {
	    			// Ctrl+click ends the free movement drawing
	    			pnlWorkArea.getScene().setCursor(Cursor.DEFAULT);
	    			mov.rimuoviAncore();
			     	setMovimentoTipo(cmbMovementType.getValue().getId(), false);
		     	    fieldController.getFieldView().setOnMousePressed(null);
		     	    fieldController.getFieldView().setOnMouseClicked(null);
		     	    fieldController.getFieldView().setOnMouseReleased(null);
		     	    btnMovimentoFreeAdd.setSelected(false);
	    		}
		        else {
		        	if (btnApplyCurvaFree.isDisable()) {
			        	mov.getLinea().getPoints().addAll(new Double[] { mouseEvent.getX(), mouseEvent.getY()	});
			        	mov.addMovFreePoint(mouseEvent.getX(), mouseEvent.getY());
		        	}
	        	}
	        } 
	      	
	    } catch (Exception e) {
			LogUtils.getLogger().error("Error: " + e.getMessage(),e);
	    } 	
    	
  }};

	public class ComboBoxMovementTypeListCell extends ListCell<MovementsType> {
		private ImageView imageView = new ImageView();

		@Override
		public void updateItem(MovementsType tipo, boolean empty) {
			super.updateItem(tipo, empty);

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

}
