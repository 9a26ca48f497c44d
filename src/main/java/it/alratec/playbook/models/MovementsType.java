/*
 * Plain holder for one movement option: an id, a display label and an image path, each settable
 * after construction. toString returns the label, so list controls show it.
 */
package it.alratec.playbook.models;

/**
Singolo movimento
 **/
public  class MovementsType {

	private String	id;
	private String tipo;
	private String image;

	public MovementsType(String id, String tipo, String image) {
		super();
		this.id = id;
		this.tipo = tipo;
		this.image = image;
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

	public void setId(String id) {
		this.id = id;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String toString(){
		return tipo;
	}
} //@movements
