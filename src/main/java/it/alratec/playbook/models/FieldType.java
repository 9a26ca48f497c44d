/*
 * Holds one field (court) option: an id, a display label, an image path, image data and a
 * thumbnail path. toString returns the label, so list controls show it directly. The first
 * constructor stores its arguments as given. The second constructor starts from the passed values,
 * then overwrites image, image data and thumbnail with those of a matching entry in the list that
 * FieldModel builds from the current sport's field image folder.
 */
package it.alratec.playbook.models;

import it.alratec.language.Language;
import it.alratec.playbook.views.FieldView;
import it.alratec.sport.SportType;
import it.alratec.utils.PlaybookUtils;

import javafx.collections.ObservableList;

/**
Singolo campo, principalmente usato per completare i dati di FieldView
 **/
public  class FieldType {

	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	private String	id;
	private String tipo;
	private String image;
	private String image_data;
	private String thumb;

	public FieldType(String id, String tipo, String image, String image_data, String thumb) {
		super();
		this.id = id;
		this.tipo = tipo;
		this.image = image;
		this.image_data = image_data;
		this.thumb=thumb;
	}


	public FieldType(SportType sport, FieldModel fm, String id, String tipo, String image, String image_data, String thumb) {

		// An empty id is replaced by FieldView.ID_PREFIX plus the label, so a label of FREE yields
		// the free-field id tested below.
		if (id.isEmpty())
			this.id=FieldView.ID_PREFIX+tipo;
		else
			this.id = id;
		this.tipo = tipo;

		// Valori passati come default, se non si trova una corrispondenza nel Model
		this.image = image;
		this.image_data = image_data;
		this.thumb=thumb;

		// The free field keeps the passed image values and does no lookup in the model.
		if (this.id.equals(FieldView.ID_PREFIX+"FREE")) {
			//id_free non ha altre info tipo immagine, ecc...
			//Io le ho dai miei dati passati
			this.image = image;
			this.image_data = image_data;
			this.thumb=thumb;
		} else {
			// With a null model the passed values stay. Otherwise every entry is checked with no
			// early exit, matching the id argument or else the label, so the last matching entry
			// in the alphabetically sorted list wins.
			if (fm!=null) {
				ObservableList<FieldType> ft = fm.getFieldsTypesList(playbookUtils.getSportType());
				for (int i = 0; i < ft.size(); i++) {
					if (ft.get(i).getId().equals(id)){
						this.image = ft.get(i).getImage();
						this.image_data = ft.get(i).getImageData();
						this.thumb=ft.get(i).getThumb();
					} else if(ft.get(i).getTipo().equals(tipo)){
						this.image = ft.get(i).getImage();
						this.image_data = ft.get(i).getImageData();
						this.thumb=ft.get(i).getThumb();
					}
				}//end for
			}//fm
		} //gestione campi "standard"

	} // costruttore

	public String getId() {
		return id;
	}

	public String getTipo() {
		return tipo;
	}

	public String getImage() {
		return image;
	}

	public String getImageData() {
		return image_data;
	}

	public String getThumb() {
		return thumb;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageData(String image_data) {
		this.image_data = image_data;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	@Override
	public String toString(){
		return tipo;
	}
} // @FieldType
