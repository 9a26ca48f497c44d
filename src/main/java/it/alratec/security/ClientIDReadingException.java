/*
 * Checked exception with no state of its own beyond a fixed serialization id.
 */
package it.alratec.security;

public class ClientIDReadingException extends Exception {

	private static final long serialVersionUID = 6773385190855982550L;

}
