package it.alratec.playbook.controllers;

import it.alratec.playbook.models.FieldModel;
import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.views.FieldView;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/**
 * Controller del campo
 */
public class FieldController extends AbstractBasketController {
	
	private FieldView fieldView;
	
	/**
	 * Costruisce un controller del campo
	 * 
	 * @throws Exception
	 */
	public FieldController() throws Exception {
		super();
		this.model = new FieldModel();
		// The view starts with five empty strings and a fixed orange colour; it is not built from
		// the model created just above.
		this.fieldView = new FieldView("", "", "", "", "", Color.web("#E74f13"));
	}

	/**
	 * Restituisce il fieldView
	 * 
	 * @return il fieldView
	 */
	public FieldView getFieldView() {
		return fieldView;
	}

	/**
	 * Imposta il fieldView
	 * 
	 * @param fieldView il fieldView da impostare
	 */
	public void setFieldView(FieldView fieldView) {
		this.fieldView = fieldView;
	}

	/**
	 * Restituisce il fieldModel
	 * 
	 * @return il fieldModel
	 */
	public FieldModel getFieldModel() {
		// The cast fails with ClassCastException if a different model type was stored in the
		// shared field.
		return (FieldModel) model;
	}

	/**
	 * Imposta il fieldModel
	 * 
	 * @param fieldModel il fieldModel da impostare
	 */
	public void setFieldModel(FieldModel fieldModel) {
		this.model = fieldModel;
	}

	/**
	 * Imposta il tipo del campo ({@link it.alratec.playbook.models.FieldType}). 
	 * 
	 * @param type il tipo del campo da impostare
	 * @throws Exception
	 */
	public void setFieldType(FieldType type) throws Exception {
		// Only the view changes; the model created in the constructor is not told about the field
		// type.
		this.fieldView.setFieldType(type);
	}

	/**
	 * Imposta il colore di sfondo del campo
	 * 
	 * @param color il colore da impostare
	 */
	public void setBackgroundColor(Paint color) {
		// The colour is applied to the view only, so the model keeps no record of it.
		this.fieldView.setBackgroundColor(color);
	}

}
