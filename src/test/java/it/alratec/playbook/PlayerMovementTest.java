package it.alratec.playbook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.alratec.playbook.views.Head;
import it.alratec.playbook.views.PlayerView;
import javafx.event.Event;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

import org.junit.jupiter.api.Test;

class PlayerMovementTest {

    private static PlayerView addPlayer(PlaybookMainController c) throws Exception {
        Fx.call(c, "addTeamPlayer");
        var ids = c.getListViewPlayers().getItems();
        return c.teamController.getTeamModel().getPlayerViewByID(java.util.Collections.max(ids));
    }

    /** Turns the player's movement mode on through its context menu, presses the points, turns it off. */
    private static void drawLine(PlayerView p, Pane pane, double... xy) {
        p.getContextMenu().getItems().get(0).fire();
        for (int i = 0; i < xy.length; i += 2) {
            Event.fireEvent(pane, new MouseEvent(MouseEvent.MOUSE_PRESSED, xy[i], xy[i + 1], 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
        }
        p.getContextMenu().getItems().get(0).fire();
    }

    @Test
    void playersMoveToTheirLineEndsAndBack() throws Exception {
        PlaybookMainController c = Fx.openMain("basket", "it");
        Fx.run(() -> {
            PlayerView a = addPlayer(c);
            PlayerView b = addPlayer(c);
            PlayerView still = addPlayer(c);
            drawLine(a, c.pnlWorkArea, 300, 300, 500, 400);
            drawLine(b, c.pnlWorkArea, 700, 200, 800, 250, 900, 600);
            assertEquals(6, a.getMov().getLinea().getPoints().size());
            assertEquals(8, b.getMov().getLinea().getPoints().size());
            assertTrue(c.pnlWorkArea.getChildren().contains(b.getMov().getMovementGroup()));

            Fx.call(c, "disegnaPunta");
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

