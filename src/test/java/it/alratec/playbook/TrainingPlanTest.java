/*
 * Tests training plans built through the controller's own actions with Fx. A plan with a logo and
 * two steps is saved, its source images are deleted, and the reopened plan must have equal step
 * data. Another plan is exported to a one-page PDF, and an export into a missing folder must leave
 * no dialog open and the default cursor. FileChooser answers come from runChoosing.
 */
package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.itextpdf.text.pdf.PdfReader;

import it.alratec.playbook.controllers.PlayBookController;
import it.alratec.utils.PlaybookUtils;
import javafx.scene.Cursor;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.Test;

class TrainingPlanTest {

    @Test
    void aPlanIsSavedAndReopenedWithItsStepsAndLogo() throws Exception {
        Path dir = Files.createTempDirectory("plan");
        // Both pictures are copies of program resources, so they can be deleted later without
        // touching the sources.
        File image = dir.resolve("step.png").toFile(), logo = dir.resolve("logo.png").toFile();
        Files.copy(Path.of("src/main/resources/it/alratec/images/demo/campo.png"), image.toPath());
        Files.copy(Path.of("src/main/resources/it/alratec/images/attrezzi/palla.png"), logo.toPath());
        PlaybookMainController c = newPlan("Difesa");
        Fx.runChoosing(logo, () -> Fx.call(c, "addPATitoloLogoFromFile"));
        Fx.run(() -> Fx.call(c, "applyPATitolo"));
        for (int i = 0; i < 2; i++) {
            int step = i;
            Fx.run(() -> {
                Fx.<ComboBox<?>>get(c, "cmbPAStepNumero").getSelectionModel().select(step);
                return null;
            });
            Fx.runChoosing(image, () -> Fx.call(c, "addPAStepFromFile"));
            Fx.run(() -> {
                // Step 0 gets 10' and step 1 gets 20', the values the minutes list is checked
                // against.
                Fx.<TextInputControl>get(c, "txtPAMinuti").setText((step + 1) * 10 + "'");
                Fx.<TextInputControl>get(c, "txtPADescrizione").setText("Esercizio " + step);
                return Fx.call(c, "applyPAStep");
            });
        }
        File plan = dir.resolve("plan.pbx").toFile();
        // paSave is matched by name and a String first argument, the plan path.
        Fx.run(() -> Fx.call(c, "paSave", plan.toString()));
        List<List<String>> saved = steps(Fx.get(c, "playBookController"));
        // The images are deleted after the snapshot, so the reopened plan can only match through
        // the image data it carries.
        Files.delete(image.toPath());
        Files.delete(logo.toPath());

        // reopened where its image files are gone: the plan carries its images
        PlaybookMainController r = Fx.openMain("basket", "it");
        // The empty answer clears the text field of the dialog that opens, then presses OK.
        Fx.runChoosing(plan, () -> Fx.call(r, "loadPianoAllenamenti"), "");

        assertEquals(saved, steps(Fx.get(r, "playBookController")));
        assertEquals(List.of("10'", "20'"), saved.get(0).subList(0, 2));
        assertEquals(plan.toString(), PlaybookUtils.getInstance().getCurrentPAFileWork());
    }

    @Test
    void aPlanIsExportedToAOnePagePdf() throws Exception {
        PlaybookMainController c = newPlan("Attacco");
        File pdf = Files.createTempDirectory("plan").resolve("plan.pdf").toFile();
        Fx.runChoosing(pdf, () -> Fx.call(c, "exportPianoAllenamentiPDF"));
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());

        // into a folder that is not there: an error box, no success message, the cursor back
        List<String> shown = new ArrayList<>();
        Fx.runChoosing(new File(pdf.getParentFile(), "gone/plan.pdf"), () -> {
            // Dialogs left from earlier actions are closed first, so the headers gathered after
            // the export are only those it left open; the list must be empty.
            Fx.closeDialogs();
            Fx.call(c, "exportPianoAllenamentiPDF");
            return shown.addAll(Fx.closeDialogs());
        });
        assertEquals(List.of(), shown);
        assertEquals(Cursor.DEFAULT, c.pnlWorkArea.getScene().getCursor());
    }

    static PlaybookMainController newPlan(String objective) throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");
        // The first dialog's field is cleared, and the second gets the objective.
        Fx.run(() -> Fx.call(c, "newPianoAllenamenti"), "", objective);
        return c;
    }

    /**
     * The copies freeze the lists, so a later change in the controller cannot alter a snapshot.
     */
    static List<List<String>> steps(PlayBookController p) {
        return List.of(List.copyOf(p.getListMinuti()), List.copyOf(p.getListDescrizioni()),
                List.copyOf(p.getListImmaginiStep()), List.copyOf(p.getListImageDataStep()), List.of(p.getLogoData()));
    }
}
