/*
 * Tests player movement lines on the basket court: three players are added and two get lines drawn
 * by simulated clicks. It then checks the movement heads, the animation to each line's end and the
 * undo back to the start positions. The whole scenario runs in one Fx.run action, so every call
 * and assertion happens on the FX thread.
 */
package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.alratec.playbook.views.Head;
import it.alratec.playbook.views.PlayerView;
import java.util.List;

import javafx.event.Event;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.Test;

class PlayerMovementTest {

    private static PlayerView addPlayer(PlaybookMainController c) throws Exception {
        Fx.call(c, "addTeamPlayer");
        var ids = c.getListViewPlayers().getItems();
        // The new player is taken as the one with the largest id in the list after addTeamPlayer.
        return c.teamController.getTeamModel().getPlayerViewByID(java.util.Collections.max(ids));
    }

    private static void press(Node node, Point2D scene, MouseButton button) {
        // A synthetic press with click count 1 whose primary or secondary button-down flag matches
        // the button, so handlers that test either the button or the flags see it.
        Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_PRESSED, scene.getX(), scene.getY(), 0, 0, button, 1,
                false, false, false, false, button == MouseButton.PRIMARY, false, button == MouseButton.SECONDARY,
                false, false, false, null));
    }

    /**
     * Turns the player's movement mode on through its context menu, presses the points on the court
     * (pane coordinates), then turns it off with a right-click on the player and its menu.
     */
    private static void drawLine(PlayerView p, Pane pane, Node court, double... xy) {
        // The first context menu item switches movement mode on; each later court press adds one
        // point.
        p.getContextMenu().getItems().get(0).fire();
        for (int i = 0; i < xy.length; i += 2) {
            press(court, pane.localToScene(xy[i], xy[i + 1]), MouseButton.PRIMARY);
        }
        press(p, p.localToScene(5, 5), MouseButton.SECONDARY);
        p.getContextMenu().getItems().get(0).fire();
    }

    @Test
    void playersMoveToTheirLineEndsAndBack() throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");
        Fx.run(() -> {
            PlayerView a = addPlayer(c);
            PlayerView b = addPlayer(c);
            PlayerView still = addPlayer(c);
            Node court = c.fieldController.getFieldView();
            drawLine(a, c.pnlWorkArea, court, 300, 300, 500, 400);
            drawLine(b, c.pnlWorkArea, court, 700, 200, 800, 250, 900, 600);
            // Two presses give the pressed coordinates as values 2 to 5, after the line's first
            // pair; b's three presses give 2 + 6 = 8 values.
            assertEquals(List.of(300.0, 300.0, 500.0, 400.0), a.getMov().getLinea().getPoints().subList(2, 6));
            assertEquals(8, b.getMov().getLinea().getPoints().size());
            assertTrue(c.pnlWorkArea.getChildren().contains(b.getMov().getMovementGroup()));

            Fx.call(c, "disegnaPunta");
            // The selection by id decides which player the following disegnaPunta or disegnaBlocco
            // call acts on.
            c.getListViewPlayers().getSelectionModel().clearAndSelect(c.getListViewPlayers().getItems().indexOf(a.getId()));
            Fx.call(c, "disegnaPunta");
            c.getListViewPlayers().getSelectionModel().clearAndSelect(c.getListViewPlayers().getItems().indexOf(b.getId()));
            Fx.call(c, "disegnaBlocco");
            assertNotNull(a.getMov().getPunta());
            assertTrue(b.getMov().getPunta() instanceof Head);

            double ax = a.getLayoutX(), bx = b.getLayoutX(), sx = still.getLayoutX();
            Fx.call(c, "animatePlayers");
            var pa = a.getMov().getLinea().getPoints();
            var pb = b.getMov().getLinea().getPoints();
            // After animatePlayers each moved player's centre sits on its line's last point
            // (indices 4 and 5 for a, index 6 for b's x), while still, with no line, keeps its x.
            assertEquals(pa.get(4), a.getLayoutX() + a.getWidth() / 2, 0.01);
            assertEquals(pa.get(5), a.getLayoutY() + a.getHeight() / 2, 0.01);
            assertEquals(pb.get(6), b.getLayoutX() + b.getWidth() / 2, 0.01);
            assertEquals(sx, still.getLayoutX());
            Fx.call(c, "undoAnimatePlayers");
            assertEquals(ax, a.getLayoutX());
            assertEquals(bx, b.getLayoutX());
            return null;
        });
    }
}

