/*
 * Plain holder for one training-equipment option, as built by StuffModel.getStuffTypeList. There
 * the id is the image file name without extension, tipo is the translated label, image is the
 * resource path and image data is an empty string. toString returns the label for list display.
 */
package it.alratec.playbook.models;

/**
Singolo strumento
 **/
public  class StuffsType {

	private String	id;
	private String tipo;
	private String image;
	private String image_data;

	public StuffsType(String id, String tipo, String image, String image_data) {
		super();
		this.id = id;
		this.tipo = tipo;
		this.image = image;
		this.image_data = image_data;
	}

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

	@Override
	public String toString(){
		return tipo;
	}
} //@strumenti
