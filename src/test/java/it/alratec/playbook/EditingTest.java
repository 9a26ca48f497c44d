/*
 * Drives the main window's editing handlers for the field, players, text labels, equipment,
 * movements and steps, then checks the nodes in the work area and the lists that name them. Each
 * test opens the main window anew and keeps its controller in the shared field, which call and
 * drawn read. List entries are ids shaped like kind#NN#type, as the assertions show, and several
 * lists put the newest entry first.
 */
package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.alratec.playbook.models.FieldType;
import it.alratec.playbook.models.MovementsType;
import it.alratec.playbook.views.Head;
import it.alratec.playbook.views.Movement;
import it.alratec.playbook.views.PlayerView;
import it.alratec.playbook.views.PlayerViewText;
import it.alratec.playbook.views.StuffView;
import it.alratec.utils.PlaybookUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javafx.collections.ListChangeListener;
import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.ListView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.shape.Polygon;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/** Jobs J4-J8 and J10 run through the main window's handlers, checking what is drawn. */
class EditingTest {

    /**
     * Set at the start of each test; call and drawn fail while it is still null.
     */
    private PlaybookMainController c;

    /** Runs the named handlers in turn, as their buttons would. */
    private void call(String... names) throws Exception {
        // Handlers run in the order given. An exception from one stops the ones after it.
        for (String name : names) {
            Fx.call(c, name);
        }
    }

    private <T extends Node> List<T> drawn(Class<T> type) {
        // Only direct children of the work area are counted, matched by runtime class, so
        // subclasses count too.
        return c.pnlWorkArea.getChildren().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    @Test
    void fieldTypeColourUserImageAndZoom() throws Exception {
        c = Fx.openMain("basket", "it");
        // An equipment image is used as the picture of a free-form field.
        String image = new File("src/main/resources/it/alratec/images/attrezzi/cono.png").getAbsolutePath();
        Labeled zoom = Fx.get(c, "btnCampoZoomReset");
        Fx.run(() -> {
            c.cmbCampiTipo.getSelectionModel().select(0);
            c.cmbCampiColore.setValue(Color.LIGHTBLUE);
            c.fieldApply(null);
            assertEquals("field#" + c.cmbCampiTipo.getValue().getId(), c.fieldController.getFieldView().getId());
            assertEquals(Color.LIGHTBLUE, c.fieldController.getFieldView().getColore());
            // The work area takes the field's preferred width.
            assertEquals(c.fieldController.getFieldView().getPrefWidth(), c.pnlWorkArea.getPrefWidth());
            // Starting from 25%, two zooms in and one out give 30%, so each step is 5 points; the
            // reset brings it back to 25%.
            call("zoomCampoIn", "zoomCampoIn", "zoomCampoOut");
            assertEquals("30%", zoom.getText());
            call("zoomCampoReset");
            assertEquals("25%", zoom.getText());
            // The field is rebuilt with the new type's id and stays the first child of the work
            // area.
            c.fieldController.setFieldType(new FieldType("FREE", "FREE", image, "", image));
            return null;
        });
        assertEquals("field#FREE", c.pnlWorkArea.getChildren().get(0).getId());
        assertEquals(image, c.fieldController.getFieldView().getImgPath());
    }

    @Test
    void playersAddedEditedTurnedMirroredAndDeleted() throws Exception {
        c = Fx.openMain("basket", "it");
        ListView<String> list = Fx.get(c, "listViewPlayers");
        Fx.run(() -> {
            c.cmbPlayersType.getSelectionModel().select(0);
            c.cmbGiocatoriColor1Chooser.setValue(Color.RED);
            call("addTeamPlayer");
            // The second player gets the third type, the second jersey and team colour B.
            c.cmbPlayersType.getSelectionModel().select(2);
            c.rbtTipoMaglia2.setSelected(true);
            c.rbtTeamColorB.setSelected(true);
            call("addTeamPlayer");
            // Selecting a player in the list loads its type into the combo, so editing starts from
            // the player's own values.
            list.getSelectionModel().select("player#01#" + c.cmbPlayersType.getItems().get(0));
            assertEquals(c.cmbPlayersType.getItems().get(0), c.cmbPlayersType.getValue());
            c.cmbPlayersType.getSelectionModel().select(3);
            c.cmbGiocatoriColor1Chooser.setValue(Color.GREEN);
            // Applying changes the selected player. The number 01 is kept and the type part of the
            // id changes, as the next selection shows.
            call("applyTeamPlayer");
            list.getSelectionModel().select("player#01#" + c.cmbPlayersType.getItems().get(3));
            // Two left turns and one right turn leave -10 degrees. Zooming in makes the scale
            // above 1, mirroring makes scaleX negative, and showing ids sets the tooltip to the
            // id.
            call("ruotaPlayersSX", "ruotaPlayersSX", "ruotaPlayersDX", "zoomPlayerIn", "cbRiflettiX", "showPlayersID");
            return null;
        });
        PlayerView first = c.teamController.getTeamModel().getPlayerViewByID("player#01");
        PlayerView second = c.teamController.getTeamModel().getPlayerViewByID("player#02");
        assertEquals("player#01#" + c.cmbPlayersType.getItems().get(3), first.getId());
        assertTrue(first.isSelezionato());
        assertEquals(Color.GREEN, first.getColor1());
        // A team B player takes its colour from the B1 preference, not from the red in the
        // chooser.
        assertEquals(Color.web(PlaybookUtils.getInstance().getPreference().getColorB1()), second.getColor1());
        assertEquals("rbtTipoMaglia2", second.getTipoMaglia());
        assertEquals(-10, first.getPane().getRotate());
        assertTrue(first.getScaleX() < 0 && first.getScaleY() > 1);
        assertEquals(first.getId(), first.getTooltip().getText());

        Fx.run(() -> {
            call("deselezionaPlayers");
            call("deleteTeamPlayer"); // nothing selected: an error box, nothing removed
            assertEquals(2, list.getItems().size());
            list.getSelectionModel().select(first.getId());
            // The new player takes the freed number 01 and is listed after player 02.
            call("deleteTeamPlayer", "addTeamPlayer");
            return null;
        });
        assertEquals(2, drawn(PlayerView.class).size());
        assertEquals(List.of("player#02#", "player#01#"), list.getItems().stream().map(s -> s.substring(0, 10)).collect(Collectors.toList()));
    }

    @Test
    void textLabelsOfEachShapeEditedAndCleared() throws Exception {
        c = Fx.openMain("basket", "it");
        ListView<String> list = Fx.get(c, "listViewPlayersText");
        TextInputControl text = Fx.get(c, "txtTestoLibero");
        Fx.run(() -> {
            // One label for each of the first four shapes, with texts A to D.
            for (int i = 0; i < 4; i++) {
                c.cmbPlayerTextType.getSelectionModel().select(i);
                text.setText("" + (char) ('A' + i));
                c.cmbPlayerTextBackgroundColor.setValue(Color.YELLOW);
                c.cmbPlayerTextBorderColor.setValue(Color.BLUE);
                call("addTestoLibero");
            }
            call("addTestoLibero"); // empty text: a warning, nothing added
            // Label ids end with a space after the text.
            list.getSelectionModel().select("text#01#A ");
            c.cmbPlayerTextType.getSelectionModel().select(2);
            text.setText("Z");
            // The shape becomes index 2 and the text Z, but the id keeps "A ", as the later lookup
            // shows.
            call("applyPlayerText");
            list.getSelectionModel().select("text#01#A ");
            call("ruotaPlayersTEXTDX", "zoomPlayerTextIn", "showStuffTEXTID");
            return null;
        });
        assertEquals(4, list.getItems().size());
        PlayerViewText circle = c.stuffController.getStuffModel().getStuffPlayerTextViewByID("text#02#B ");
        // The second shape draws a Circle filled with the background colour.
        assertEquals(Color.YELLOW, ((Circle) circle.getPane().getChildren().filtered(n -> n instanceof Circle).get(0)).getFill());
        PlayerViewText changed = c.stuffController.getStuffModel().getStuffPlayerTextViewByID("text#01#A ");
        assertEquals("Z", changed.getTesto());
        // The third shape draws a Polygon.
        assertTrue(changed.getPane().getChildren().stream().anyMatch(n -> n instanceof Polygon));
        assertEquals(c.cmbPlayerTextType.getItems().get(2), c.cmbPlayerTextType.getValue());
        assertEquals(10, changed.getPane().getRotate());
        // A label built with a null subscript must still copy the text from another label.
        PlayerViewText noSubscript = Fx.run(() -> new PlayerViewText(changed.getPlayersTextType(), "B", null, 0, 0, Color.BLACK, Color.WHITE, 1, Color.BLACK));
        Fx.run(() -> noSubscript.setPlayerViewText(changed));
        assertEquals("Z", noSubscript.getTesto());

        Fx.run(() -> {
            call("deleteTestoLibero", "removeAllPalyerText");
            // The single delete took the list from four labels to three.
            assertEquals(3, list.getItems().size());
            call("removeAllPalyerText");
            return null;
        }, "CANCEL");
        assertTrue(list.getItems().isEmpty());
        assertTrue(drawn(PlayerViewText.class).isEmpty());
    }

    @Test
    void equipmentFromTheListAndFromAFile() throws Exception {
        c = Fx.openMain("basket", "it");
        ListView<String> list = Fx.get(c, "listViewStuff");
        String image = new File("src/main/resources/it/alratec/images/attrezzi/palla.png").getAbsolutePath();
        // equipment built without a menu, as a file that cannot be read is: a right press shows no error
        StuffView noMenu = Fx.run(() -> new StuffView(0, StuffView.ICON_X_FILOVERDE, "", true, true, false, false, true));
        List<String> shown = new ArrayList<>();
        // Records the header text of each dialog window that appears while the listener is
        // attached, including error boxes.
        ListChangeListener<Window> windows = w -> w.getList().forEach(d -> {
            if (d.getScene() != null && d.getScene().getRoot() instanceof DialogPane) {
                shown.add(((DialogPane) d.getScene().getRoot()).getHeaderText());
            }
        });
        Window.getWindows().addListener(windows);
        Fx.run(() -> {
            c.pnlWorkArea.getChildren().add(noMenu);
            Point2D p = noMenu.localToScene(5, 5);
            Event.fireEvent(noMenu, new MouseEvent(MouseEvent.MOUSE_PRESSED, p.getX(), p.getY(), p.getX(), p.getY(),
                    MouseButton.SECONDARY, 1, false, false, false, false, false, false, true, true, false, false, null));
            // Removed again so that the list and work-area checks below do not see it.
            c.pnlWorkArea.getChildren().remove(noMenu);
            return null;
        });
        // Detached before asserting, so later windows are not recorded.
        Window.getWindows().removeListener(windows);
        assertFalse(shown.contains("setOnMousePressed"), shown.toString());

        Fx.run(() -> {
            c.cmbStuffType.getSelectionModel().select(0);
            call("addStuff");
            c.cmbStuffType.getSelectionModel().select(1);
            call("addStuff");
            // Equipment read from a file gets FROM_FILE as its type part and keeps the image path.
            c.stuffController.addStuffFromFile(image, "");
            call("deleteStuff"); // nothing selected: an error box, nothing removed
            // Index 2 is stuff#01 because the list puts the newest first. Selecting it loads its
            // type and locks the type combo.
            list.getSelectionModel().select(2);
            assertEquals(c.cmbStuffType.getItems().get(0), c.cmbStuffType.getValue());
            assertTrue(c.cmbStuffType.isDisabled());
            // One left turn gives -10 degrees, and one zoom in gives 1.1.
            call("ruotaStuffSX", "zoomInStuff", "showStuffID");
            return null;
        });
        assertEquals(List.of("stuff#03#FROM_FILE", "stuff#02#" + c.cmbStuffType.getItems().get(1), "stuff#01#" + c.cmbStuffType.getItems().get(0)), list.getItems());
        StuffView first = (StuffView) c.stuffController.getStuffModel().getStuffViewByID("stuff#01");
        assertEquals(-10, first.getPane().getRotate());
        assertEquals(1.1, first.getZoom(), 1e-9);
        assertEquals(image, c.stuffController.getStuffModel().getStuffViewByID("stuff#03").getImgPath());

        Fx.run(() -> {
            call("deleteStuff");
            // Deleting the selected item unlocks the type combo again.
            assertFalse(c.cmbStuffType.isDisabled());
            call("removeAllStuffView");
            return null;
        });
        assertTrue(list.getItems().isEmpty());
        assertTrue(drawn(StuffView.class).isEmpty());
    }

    @Test
    void movementsOfEachTypeDrawnByMouseEditedAndCleared() throws Exception {
        c = Fx.openMain("basket", "it");
        ListView<String> list = Fx.get(c, "listViewMovimenti");
        ComboBox<MovementsType> type = Fx.get(c, "cmbMovementType");
        ColorPicker colour = Fx.get(c, "cmbMovimentoColor");
        ChoiceBox<String> width = Fx.get(c, "cbMovimentoLineaStroke");
        ToggleButton add = Fx.get(c, "btnMovimentoFreeAdd");
        Node curveDone = Fx.get(c, "btnApplyCurvaFree");
        Node field = c.fieldController.getFieldView();
        Fx.run(() -> {
            // One movement is drawn for each movement type.
            for (int i = 0; i < type.getItems().size(); i++) {
                type.getSelectionModel().select(i);
                colour.setValue(Color.BLUE);
                width.setValue("10");
                add.setSelected(true);
                call("addMovimentoFree");
                // Three clicks at x = 200, 600 and 1000, with y = 100·i + x/4. For i = 1 that is
                // 150, 250 and 350.
                for (int x = 200; x <= 1000; x += 400) {
                    Point2D p = field.localToScene(x, 100 * i + x / 4);
                    // Movements with an even index end on a Ctrl-click. Those with an odd index
                    // end when the add button is unselected and the handler is called again.
                    boolean end = x == 1000 && i % 2 == 0; // Ctrl+click ends, or the button again
                    Event.fireEvent(field, new MouseEvent(MouseEvent.MOUSE_CLICKED, p.getX(), p.getY(), p.getX(), p.getY(),
                            MouseButton.PRIMARY, 1, false, end, false, false, true, false, false, true, false, false, null));
                }
                if (i % 2 == 1) {
                    add.setSelected(false);
                    call("addMovimentoFree");
                }
                // The curve is applied only where its button was enabled after drawing.
                if (!curveDone.isDisabled()) {
                    call("applyCurvaFree");
                }
                // The type combo and the list must be enabled again once each movement is
                // finished.
                assertFalse(type.isDisabled() || list.isDisabled());
            }
            return null;
        });
        assertEquals(type.getItems().size(), list.getItems().size());
        for (Movement m : drawn(Movement.class)) {
            assertEquals(Color.BLUE, m.getColor());
            assertEquals(10, m.getStroke());
            // A hidden line is allowed; any visible line must carry the stroke of 10.
            assertTrue(!m.getLinea().isVisible() || m.getLinea().getStrokeWidth() == 10, m.getId());
            // The x values 200 and 600 show that the field-local clicks became line points.
            assertTrue(m.getLinePoints().containsAll(List.of(200.0, 600.0)), m.getId());
        }

        Fx.run(() -> {
            list.getSelectionModel().select(0);
            colour.setValue(Color.RED);
            call("applyMovimentiApplica");
            // A movement is looked up by the text of its list entry.
            assertEquals(Color.RED, c.getMovementGrouByID(list.getItems().get(0)).getColor());
            list.getSelectionModel().select(1);
            call("deleteMovement");
            assertEquals(type.getItems().size() - 1, list.getItems().size());
            list.getSelectionModel().select(0);
            call("deselezionaMovements");
            assertTrue(list.getSelectionModel().isEmpty());
            // Called directly with a null event.
            c.removeAllMovements(null);
            return null;
        });
        assertTrue(list.getItems().isEmpty());
        assertTrue(drawn(Movement.class).isEmpty());
    }

    @Test
    void aMovementTurnedToAnotherTypeKeepsThatTypesHeadWhenAnAnchorIsMoved() throws Exception {
        c = Fx.openMain("basket", "it");
        Fx.run(() -> {
            // A block turned into a plain movement must not get the block head back when an anchor
            // moves and the shape is redrawn.
            Movement block = new Movement(Movement.BLOCCO);
            block.setMovementType(Movement.SPOSTAMENTO);
            block.getAncore().get(0).setCenterX(300);
            assertEquals(Movement.SPOSTAMENTO, block.getTipo());
            assertFalse(block.getPunta().isBlocco());

            Movement divider = new Movement(Movement.SPOSTAMENTO);
            divider.setMovementType(Movement.DIVISORIO);
            divider.getAncore().get(0).setCenterX(300);
            // A divider must have no Head node after the redraw.
            assertTrue(divider.getMovementGroup().getChildren().stream().noneMatch(n -> n instanceof Head));
            return null;
        });
    }

    @Test
    void aNewStepKeepsTheExerciseNameAndIsSavedWithItsNumber() throws Exception {
        c = Fx.openMain("basket", "it");
        File file = new File(Files.createTempDirectory("steps").toFile(), "esercizio.pbx");
        TextInputControl name = Fx.get(c, "txtStepNomeEsercizio");
        TextInputControl shortText = Fx.get(c, "txtStepDescrShort");
        ComboBox<String> step = Fx.get(c, "cmbStepNumber");
        Fx.run(() -> {
            name.setText("Pick and roll");
            shortText.setText("primo passo");
            // Choosing another step keeps the exercise name and clears the short description.
            // Index 2 is saved as step number 3.
            step.getSelectionModel().select(2);
            assertEquals("Pick and roll", name.getText());
            assertEquals("", shortText.getText());
            shortText.setText("terzo passo");
            Fx.call(c, "diagrammaSave", file.getPath());
            return null;
        });
        String xml = Files.readString(file.toPath());
        // The XML is passed as the failure message so that a failed check shows what was written.
        assertTrue(xml.contains("<numeroStep>3</numeroStep>") && xml.contains("terzo passo") && xml.contains("Pick and roll"), xml);
    }
}
