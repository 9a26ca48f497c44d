/*
 * Plain holder for one player option with an id, a label and an image path. Its text form is
 * translated when the label is still a raw key.
 */
package it.alratec.playbook.models;

import it.alratec.language.Language;
import it.alratec.utils.PlaybookUtils;

/**
Singolo player
 **/
public class PlayersType {
	
	static Language l = Language.getInstance();
	static PlaybookUtils playbookUtils = PlaybookUtils.getInstance();
	
	private String id;
	private String tipo;
	private String image;

	public PlayersType(String id, String tipo, String image) {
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

	/**
	 * When id and label are equal, the label is used as a language key and translated for the
	 * current language and sport. Otherwise it is returned as is.
	 */
	@Override
	public String toString(){
		if (id.equals(tipo))
				return l.getProp(playbookUtils.getLanguage(),tipo,playbookUtils.getSportType());
			else
				return tipo;
	}
} // @player
