/*
 * Checks that diagrams survive being saved, reopened from the file tree, loaded from a bad or
 * bare-named file, and exported. The draw helper builds a small diagram through the main window's
 * handlers. The items helper reduces the work area to one sorted string, so two drawings compare
 * as equal text. The click helper fires press, release and click at a point given in the target's
 * own coordinates.
 */
package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import it.alratec.language.Language;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.utils.PlaybookUtils;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.Test;

class DiagramFilesTest {

    @Test
    void aSavedDiagramOpensAgainFromTheTreeWithTheSameItems() throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");
        // The file is put in the diagram base folder, which the tree lists, so that the
        // double-click step below can find it.
        File file = new File(PlaybookUtils.getInstance().getBaseDirDiagrammi(), "drill.pbx");
        String drawn = Fx.run(() -> {
            draw(c);
            Fx.call(c, "diagrammaSave", file.toString());
            Fx.closeDialogs();
            return items(c);
        });
        Fx.run(() -> Fx.call(c, "nuovoEsercizio"), "Other");
        // After a new exercise, only the field must remain: one item whose id is "field#" followed
        // by word characters, at 0.0,0.0.
        assertTrue(Fx.run(() -> items(c)).matches("\\[field#\\w+@0\\.0,0\\.0\\]"));

        Fx.run(() -> {
            TreeView<?> tree = (TreeView<?>) Fx.get(c, "treeViewDiagramFiles");
            // Laying out the tree creates its cells; lookupAll finds only cells that exist.
            tree.layout();
            for (Node n : tree.lookupAll(".tree-cell")) {
                if (file.equals(((TreeCell<?>) n).getItem())) {
                    // A click count of 2 acts as a double click on the cell showing the saved
                    // file.
                    click(n, 5, 5, 2, false);
                }
            }
            return null;
        }, "OK");
        assertEquals(drawn, Fx.run(() -> items(c)));
        // Opening from the tree also makes that file the current working file.
        assertEquals(file.toString(), PlaybookUtils.getInstance().getCurrentDiagrammaFileWork());

        // a file that is not a diagram: error dialog, drawing untouched
        File bad = Files.writeString(Files.createTempFile("bad", ".pbx"), "not a diagram").toFile();
        List<String> shown = Fx.run(() -> {
            // Loading a file that is not a diagram must show the Italian text of
            // msg.FileSelezionatoError and leave the drawing as it was.
            Fx.call(c, "loadFile", bad);
            return Fx.closeDialogs();
        });
        assertTrue(shown.contains(Language.getInstance().getProp("it", "msg.FileSelezionatoError")));
        assertEquals(drawn, Fx.run(() -> items(c)));

        // a bare file name, as the program's argument gives it, of a diagram saved with no step
        // selected: opened with none selected, then saved back into it
        File bare = new File("drill-" + System.nanoTime() + ".pbx");
        bare.deleteOnExit();
        // The copy differs from the saved file only in its step number, 0 instead of 1, as if it
        // had been saved with no step selected.
        Files.writeString(bare.toPath(), Files.readString(file.toPath()).replace("<numeroStep>1<", "<numeroStep>0<"));
        Fx.run(() -> {
            Fx.call(c, "loadFile", bare);
            assertTrue(Fx.<ComboBox<?>>get(c, "cmbStepNumber").getSelectionModel().isEmpty());
            ((TextInputControl) Fx.get(c, "txtStepDescrShort")).setText("saved again");
            Fx.call(c, "diagrammaSave", PlaybookUtils.getInstance().getCurrentDiagrammaFileWork());
            return Fx.closeDialogs();
        }, "OK");
        // Saving to the current working file wrote into the bare-named file, so a name relative to
        // the working folder was kept as given.
        assertTrue(Files.readString(bare.toPath()).contains("saved again"));
    }

    @Test
    void theWebExportIsAPictureOfTheFieldAtItsZoom() throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");
        File png = Files.createTempFile("drill", ".png").toFile();
        double[] size = Fx.run(() -> {
            draw(c);
            Node field = c.getFieldController().getFieldView();
            // The bounds in the parent include the field's zoom, which the export must follow.
            return new double[] {field.getBoundsInParent().getWidth(), field.getBoundsInParent().getHeight()};
        });
        Fx.runChoosing(png, () -> {
            Fx.call(c, "exportWEB");
            return Fx.closeDialogs();
        });
        BufferedImage image = ImageIO.read(png);
        // The picture is 0.4 times the zoomed field, rounded. A field of 1000 by 600 gives 400 by
        // 240 pixels.
        assertEquals(Math.rint(size[0] * 0.4), image.getWidth());
        assertEquals(Math.rint(size[1] * 0.4), image.getHeight());

        // a PDF into a folder that is not there: an error box, no success message, the cursor back
        List<String> shown = new ArrayList<>();
        Fx.runChoosing(new File(png.getParentFile(), "gone-" + System.nanoTime() + "/drill.pdf"), () -> {
            Fx.call(c, "exportDiagrammaPDF");
            return shown.addAll(Fx.closeDialogs());
        });
        // No dialog is left to close after the failed PDF export, and the cursor is back to the
        // default.
        assertEquals(List.of(), shown);
        assertEquals(Cursor.DEFAULT, c.pnlWorkArea.getScene().getCursor());
    }

    @Test
    void aSavedShotOfTwoCurvedSegmentsIsRebuiltAsItWasSaved() throws Exception {
        Fx.openMain("basket", "it");
        // Sixteen numbers are eight x,y pairs.
        List<Double> points = List.of(100.0, 400.0, 200.0, 300.0, 400.0, 400.0, 300.0, 500.0, 400.0, 400.0, 500.0, 300.0, 700.0, 200.0, 600.0, 100.0);
        Movement shot = Fx.run(() -> new Movement("movfree#1", Movement.TIRO, FXCollections.observableArrayList(points), Color.BLACK, 6));
        // The points come back in the same order they were given.
        assertEquals(points, shot.getCurvePointList());
        Fx.run(shot::clearAll);
        // Clearing empties the curve's group of nodes.
        assertTrue(shot.getCurva().getChildren().isEmpty());
    }

    /** A field, two players, a text label, an equipment item and a movement, as a user adds them. */
    private static void draw(PlaybookMainController c) throws Exception {
        // The first field type is applied so that the field view exists before anything is placed
        // on it.
        c.cmbCampiTipo.setValue(c.cmbCampiTipo.getItems().get(0));
        c.fieldApply(null);
        Fx.call(c, "addTeamPlayer", (Object) null);
        Fx.call(c, "addTeamPlayer", (Object) null);
        ((TextField) Fx.get(c, "txtTestoLibero")).setText("A");
        Fx.call(c, "addTestoLibero", (Object) null);
        c.cmbStuffType.setValue(c.cmbStuffType.getItems().get(0));
        Fx.call(c, "addStuff", (Object) null);
        // Non-field nodes go on a diagonal: k=0 gives 300,250, then 500,350, then 700,450. The y
        // value reads k before it is incremented. Distinct places make a node reloaded in the
        // wrong spot visible.
        int k = 0;
        for (Node n : c.pnlWorkArea.getChildren()) {
            // Every child of the work area needs an id, or this test fails with a
            // NullPointerException.
            if (!n.getId().startsWith("field")) {
                n.relocate(300 + 200 * k, 250 + 100 * k++);
            }
        }
        ((ToggleButton) Fx.get(c, "btnMovimentoFreeAdd")).setSelected(true);
        // With the add button selected, clicks on the field add points: 400,500 and 900,700, then
        // a Ctrl-click at the same place ends the movement.
        Fx.call(c, "addMovimentoFree", (Object) null);
        Node field = c.getFieldController().getFieldView();
        click(field, 400, 500, 1, false);
        click(field, 900, 700, 1, false);
        click(field, 900, 700, 1, true);
        ((TextField) Fx.get(c, "txtStepNomeEsercizio")).setText("Drill");
    }

    private static String items(PlaybookMainController c) {
        // A sorted set makes the result independent of the children's order. Two children with the
        // same text collapse into one entry.
        TreeSet<String> items = new TreeSet<>();
        for (Node n : c.pnlWorkArea.getChildren()) {
            // Movements also add their line points, and text labels their background colour, so
            // changes in either show in the comparison.
            items.add(n.getId() + "@" + n.getLayoutX() + "," + n.getLayoutY()
                    + (n instanceof Movement ? " " + ((Movement) n).getLinea().getPoints() : "")
                    + (n instanceof PlayerViewText ? " " + ((PlayerViewText) n).getBackgroundColor() : ""));
        }
        return items.toString();
    }

    private static void click(Node target, double x, double y, int count, boolean ctrl) {
        Point2D p = target.localToScene(x, y);
        for (var type : List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED)) {
            // Each event is synthesized with the primary button down and "still since press" set,
            // so it reads as a click and not a drag. The ctrl argument sets the Control key.
            Event.fireEvent(target, new MouseEvent(type, p.getX(), p.getY(), p.getX(), p.getY(), MouseButton.PRIMARY,
                    count, false, ctrl, false, false, true, false, false, true, false, true, null));
        }
    }
}
