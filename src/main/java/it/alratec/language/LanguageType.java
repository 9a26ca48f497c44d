package it.alratec.language;

/**
 * A language offered in the preferences: its code and the label shown in the list.
 */
public class LanguageType {

	private String id;
	private String language;

	/**
	 * The code is the id; the label is what the preferences list shows, because toString returns
	 * it.
	 */
	public LanguageType(String id, String language) {
		this.id = id;
		this.language = language;
	}

	public String getId() {
		return id;
	}

	public String getLanguage() {
		return language;
	}

	@Override
	public String toString() {
		// Lists and combo boxes show this text, so it must stay the readable label and not the id.
		return language;
	}
}
