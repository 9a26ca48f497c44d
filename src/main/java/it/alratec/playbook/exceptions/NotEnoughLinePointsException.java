package it.alratec.playbook.exceptions;

/**
Exception NotEnoughLinePointsException: la linea non ha abbastanza punti per poter essere costruita
 **/
public class NotEnoughLinePointsException extends Exception {

	private static final long serialVersionUID = -3257321918920547681L;
	/**
	 * Checked exception, so every caller that can raise it must catch or declare it; the message
	 * is the only detail carried.
	 */
	public NotEnoughLinePointsException(String message) {
		super(message);
	}

}
