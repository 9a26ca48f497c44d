package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.itextpdf.text.pdf.PdfReader;

import it.alratec.playbook.controllers.PlayBookController;
import it.alratec.utils.PlaybookUtils;
import javafx.event.ActionEvent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.Test;

class TrainingPlanTest {

    @Test
    void aPlanIsSavedAndReopenedWithItsStepsAndLogo() throws Exception {
        Path dir = Files.createTempDirectory("plan");
        File image = dir.resolve("step.png").toFile(), logo = dir.resolve("logo.png").toFile();
        Files.copy(Path.of("src/main/resources/it/alratec/images/demo/campo.png"), image.toPath());
        Files.copy(Path.of("src/main/resources/it/alratec/images/attrezzi/palla.png"), logo.toPath());
        PlaybookMainController c = newPlan("Difesa");
        Fx.runChoosing(logo, () -> invoke(c, "addPATitoloLogoFromFile", ActionEvent.class, null));
        Fx.run(() -> invoke(c, "applyPATitolo", ActionEvent.class, null));
        for (int i = 0; i < 2; i++) {
            int step = i;
            Fx.run(() -> {
                TrainingPlanTest.<ComboBox<?>>get(c, "cmbPAStepNumero").getSelectionModel().select(step);
                return null;
            });
            Fx.runChoosing(image, () -> invoke(c, "addPAStepFromFile", ActionEvent.class, null));
            Fx.run(() -> {
                TrainingPlanTest.<TextInputControl>get(c, "txtPAMinuti").setText((step + 1) * 10 + "'");
                TrainingPlanTest.<TextInputControl>get(c, "txtPADescrizione").setText("Esercizio " + step);
                return invoke(c, "applyPAStep", ActionEvent.class, null);
            });
        }
        File plan = dir.resolve("plan.pbx").toFile();
        Fx.run(() -> invoke(c, "paSave", String.class, plan.toString()));
        List<List<String>> saved = steps(get(c, "playBookController"));
        Files.delete(image.toPath());
        Files.delete(logo.toPath());

        // reopened where its image files are gone: the plan carries its images
        PlaybookMainController r = Fx.openMain("basket", "it");
        Fx.runChoosing(plan, () -> invoke(r, "loadPianoAllenamenti", ActionEvent.class, null), "");

        assertEquals(saved, steps(get(r, "playBookController")));
        assertEquals(List.of("10'", "20'"), saved.get(0).subList(0, 2));
        assertEquals(plan.toString(), PlaybookUtils.getInstance().getCurrentPAFileWork());
    }

    @Test
    void aPlanIsExportedToAOnePagePdf() throws Exception {
        PlaybookMainController c = newPlan("Attacco");
        File pdf = Files.createTempDirectory("plan").resolve("plan.pdf").toFile();
        Fx.runChoosing(pdf, () -> invoke(c, "exportPianoAllenamentiPDF", ActionEvent.class, null));
        assertEquals(1, new PdfReader(pdf.getPath()).getNumberOfPages());
    }

    static PlaybookMainController newPlan(String objective) throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");
        Fx.run(() -> invoke(c, "newPianoAllenamenti", null, null), "", objective);
        return c;
    }

    static List<List<String>> steps(PlayBookController p) {
        return List.of(List.copyOf(p.getListMinuti()), List.copyOf(p.getListDescrizioni()),
                List.copyOf(p.getListImmaginiStep()), List.copyOf(p.getListImageDataStep()), List.of(p.getLogoData()));
    }

    static Object invoke(Object c, String name, Class<?> type, Object arg) throws Exception {
        Method m = type == null ? PlaybookMainController.class.getDeclaredMethod(name)
                : PlaybookMainController.class.getDeclaredMethod(name, type);
        m.setAccessible(true);
        return type == null ? m.invoke(c) : m.invoke(c, arg);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object c, String field) throws Exception {
        Field f = PlaybookMainController.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(c);
    }
}
