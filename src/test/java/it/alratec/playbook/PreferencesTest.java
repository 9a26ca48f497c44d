/*
 * Tests the preferences dialog driven through Fx. A saved language, sport, theme and plan logo are
 * stored, come back when the preference file is reloaded and reach a new training plan, and saving
 * relabels the open window at once. Cancel leaves the file byte for byte and keeps the window. The
 * dialog's GridPane is changed by a listener as its window appears, then the dialog is answered.
 */
package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.Consumer;

import it.alratec.language.LanguageType;
import it.alratec.playbook.views.helpers.PreferenceHelper;
import it.alratec.sport.SportType;
import it.alratec.utils.PlaybookUtils;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreferencesTest {

    private final PlaybookUtils u = PlaybookUtils.getInstance();

    /**
     * Tests share the PlaybookUtils singleton and its base folder, so each one ends by saving a
     * fresh PreferenceHelper for the next.
     */
    @AfterEach
    void defaults() {
        u.setPreference(new PreferenceHelper());
        u.savePreference();
    }

    @Test
    void savedPreferencesComeBackAtTheNextStartAndANewPlanUsesTheLogo() throws Exception {
        // The plan logo was shown and changeable in the dialog but never stored.
        PlaybookMainController c = Fx.openMain("basket", "it");
        // The second TextField of the grid receives the logo path; pick sets en, football and Dark
        // in whichever combo boxes hold them.
        preferences(c, g -> {
            pick(g, "en", "football", "Dark");
            ((TextField) g.getChildren().stream().filter(n -> n instanceof TextField).skip(1).findFirst().get())
                    .setText("it/alratec/images/pannello_controllo/logo.png");
        }, "OK");

        // In-memory state is put back to basket and Italian, so only loadPreference reading the
        // saved file, and the static checkPreference called through the class, can bring en and
        // football back.
        u.setPreference(new PreferenceHelper());
        u.setLanguage("it");
        u.setSportType("basket");
        u.loadPreference();
        Fx.call(PlaybookMain.class, "checkPreference");
        assertEquals("en", u.getLanguage());
        assertEquals("football", u.getSportType().getId());
        PlaybookMainController again = Fx.openMain(u.getSportType().getId(), u.getLanguage());
        assertTrue(u.getStage().getScene().getStylesheets().get(0).endsWith("PlaybookMainDark.css"));

        // The first dialog of a new plan is confirmed as it is; the second gets Goal typed in.
        Fx.run(() -> Fx.call(again, "newPianoAllenamenti"), "OK", "Goal");
        Object pb = Fx.get(again, "playBookController");
        assertEquals("it/alratec/images/pannello_controllo/logo.png", pb.getClass().getMethod("getLogo").invoke(pb));
    }

    @Test
    void savingAnotherLanguageAndSportRelabelsTheWindowAtOnce() throws Exception {
        // The title kept the sport name of the old language.
        PlaybookMainController c = Fx.openMain("basket", "it");
        preferences(c, g -> pick(g, "en", "football"), "OK");

        assertEquals("Preferences", ((MenuItem) Fx.get(c, "menuPreference")).getText());
        assertTrue(u.getStage().getTitle().contains(" - Football - English"));
        assertTrue(c.cmbCampiTipo.getValue().getImage().startsWith(SportType.FOOTBALL_IMG_CAMPO));
    }

    @Test
    void cancelKeepsPreferencesAndTheWindow() throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");
        File xml = new File(u.getBaseDir(), "Preference.xml");
        byte[] before = Files.readAllBytes(xml.toPath());
        // The file is compared as raw bytes before and after, so Cancel must not rewrite it at
        // all.
        preferences(c, g -> pick(g, "en", "Dark"), "CANCEL");
        assertArrayEquals(before, Files.readAllBytes(xml.toPath()));

        // Both the exit action and a window close request are answered with Cancel; the stage must
        // still be showing afterwards.
        Fx.run(() -> Fx.call(c, "exit"), "CANCEL");
        Fx.run(() -> u.getStage().fireEvent(new WindowEvent(u.getStage(), WindowEvent.WINDOW_CLOSE_REQUEST)), "CANCEL");
        assertTrue(u.getStage().isShowing());
    }

    /** Opens the preferences, changes the dialog's controls as it shows, then answers it. */
    private static void preferences(PlaybookMainController c, Consumer<GridPane> change, String answer) throws Exception {
        // Sees each window added while showPreference runs, before Fx's polling answers it; the
        // cast chain fails unless the dialog's content is a ScrollPane holding a GridPane.
        ListChangeListener<Window> shown = ch -> {
            while (ch.next()) {
                for (Window w : ch.getAddedSubList()) {
                    if (w.getScene().getRoot() instanceof DialogPane) {
                        change.accept((GridPane) ((ScrollPane) ((DialogPane) w.getScene().getRoot()).getContent()).getContent());
                    }
                }
            }
        };
        Fx.run(() -> {
            Window.getWindows().addListener(shown);
            Fx.call(c, "showPreference");
            Window.getWindows().removeListener(shown);
            return null;
        }, answer);
    }

    @SuppressWarnings("unchecked")
    private static void pick(GridPane g, String... ids) {
        for (Node n : g.getChildren()) {
            // In each ComboBox every item whose id, or the item itself for plain values, is among
            // ids becomes the value, so a later match replaces an earlier one; pick(g, "en",
            // "Dark") sets both boxes holding them.
            if (n instanceof ComboBox) {
                for (Object item : ((ComboBox<?>) n).getItems()) {
                    Object id = item instanceof LanguageType ? ((LanguageType) item).getId()
                            : item instanceof SportType ? ((SportType) item).getId() : item;
                    if (Arrays.asList(ids).contains(id)) {
                        ((ComboBox<Object>) n).setValue(item);
                    }
                }
            }
        }
    }
}
