package it.alratec.playbook.models;

/**
 * Template of a training plan sheet: its image and the thumbnail shown in the list.
 */
public class PianoAllenamentoType {

	private String id;
	private String tipo;
	private String image;
	private String imageThumb;

	/**
	 * The id picks the template, image is the full sheet and imageThumb the small picture shown in
	 * the list.
	 */
	public PianoAllenamentoType(String id, String tipo, String image, String imageThumb) {
		this.id = id;
		this.tipo = tipo;
		this.image = image;
		this.imageThumb = imageThumb;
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

	public String getImageThumb() {
		return imageThumb;
	}

	@Override
	public String toString() {
		// The list shows the type name, so changing this changes what the user sees.
		return tipo;
	}
}
