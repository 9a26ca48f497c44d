/*
 * Checks the login window against an email without an at sign. The login form is built through Fx
 * on the FX thread, the address is typed and the login button fired. The first Text of the error
 * flow must then hold the localized code 33 message in red, and the stage title must be the
 * localized version string.
 */
package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertEquals;

import it.alratec.language.Language;
import it.alratec.utils.PlaybookUtils;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class LoginTest {

    @Test
    void loginWithAnEmailWithoutAtShowsCode33InRed() throws Exception {
        Fx.start();
        PlaybookUtils u = PlaybookUtils.getInstance();
        Text message = Fx.run(() -> {
            u.setStage(new Stage());
            Fx.call(new PlaybookMain(), "showLogin");
            Parent root = u.getStage().getScene().getRoot();
            ((TextField) root.lookup("#txtUserId")).setText("coach.example.org");
            ((Button) root.lookup("#LOGIN")).fire();
            return (Text) ((TextFlow) root.lookup("#errorMessage")).getChildren().get(0);
        });

        assertEquals(Language.getInstance().getProp(u.getLanguage(), "COD_33_EMAIL_ERROR"), message.getText());
        assertEquals(Color.RED, message.getFill());
        assertEquals(Language.getInstance().getProp(u.getLanguage(), "version"), u.getStage().getTitle());
    }
}
