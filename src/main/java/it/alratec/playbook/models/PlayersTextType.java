package it.alratec.playbook.models;

/**
 * Shape of a text label: its id and the label shown in the list.
 */
public class PlayersTextType {

	private String id;
	private String label;

	public PlayersTextType(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	/**
	 * The shape the view draws: the id, never the translated label.
	 */
	public String getTipo() {
		return id;
	}

	@Override
	public String toString() {
		// Lists show the translated label while getTipo still hands the view the id.
		return label;
	}
}
