package it.alratec.utils;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

import org.apache.log4j.Logger;

/**
 * Shared log4j logger and the message boxes shown to the user.
 */
public class LogUtils {

	private static final Logger logger = Logger.getLogger("playbook");

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Logs the error and shows it in an error box; the exception may be null.
	 */
	public static void getAlertErrorBox(String title, String text, Exception e) {
		// A null exception logs only the title and message.
		logger.error(title + ": " + text, e);
		Alert alert = new Alert(AlertType.ERROR);
		alert.setTitle(title);
		alert.setHeaderText(text);
		if (e != null) {
			alert.setContentText(e.toString());
		}
		// showAndWait blocks until the box is closed and must run on the JavaFX application
		// thread.
		alert.showAndWait();
	}

	/**
	 * Shows an information box; a non-empty url is shown under the message.
	 */
	public static void getDialogInfoBox(String title, String message, String url) {
		Alert alert = new Alert(AlertType.INFORMATION);
		alert.setTitle(title);
		alert.setHeaderText(null);
		// A null or empty url leaves the message alone; otherwise the url goes on its own line
		// below it.
		alert.setContentText(url == null || url.isEmpty() ? message : message + "\n" + url);
		alert.showAndWait();
	}

	/**
	 * Asks for confirmation; true only when the user chooses OK.
	 */
	public static boolean getDialogOKCancel(String title, String message) {
		Alert alert = new Alert(AlertType.CONFIRMATION);
		alert.setTitle(title);
		alert.setHeaderText(null);
		alert.setContentText(message);
		Optional<ButtonType> result = alert.showAndWait();
		// Closing the box without choosing gives false, the same as Cancel.
		return result.isPresent() && result.get() == ButtonType.OK;
	}
}
