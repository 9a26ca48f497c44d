/*
 * Opens the main window for basket in Italian and checks that cmbCampiTipo, cmbPlayersType and
 * cmbStuffType were filled and that the first child of pnlWorkArea is a FieldView.
 */
package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.alratec.playbook.views.FieldView;

import org.junit.jupiter.api.Test;

class MainWindowTest {

    @Test
    void theMainWindowOpensWithItsListsFilled() throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");

        assertFalse(c.cmbCampiTipo.getItems().isEmpty());
        assertFalse(c.cmbPlayersType.getItems().isEmpty());
        assertFalse(c.cmbStuffType.getItems().isEmpty());
        assertTrue(c.pnlWorkArea.getChildren().get(0) instanceof FieldView);
    }
}
