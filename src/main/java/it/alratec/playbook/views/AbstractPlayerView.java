/*
 * Player element that adds a movement mode to the basket view: a menu item toggles it, installing
 * one handler on the parent pane for press, drag and release. While the mode is on, each primary
 * press on the parent extends a Movement line that starts at the player's centre and adds a
 * draggable point. The Tiro item passes the shot action to the current Movement.
 */
package it.alratec.playbook.views;

import it.alratec.utils.LogUtils;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;

public class AbstractPlayerView extends AbstractBasketView {

    protected int x = 100;
    protected int y = 100;

    EventHandler<MouseEvent> movimentoMouseHandler;

    /**
     * Leaves the base class's menu in place; only the menuON constructor below replaces it with
     * the player menu.
     */
    public AbstractPlayerView(boolean draggable, String imgPath, boolean selezionato, boolean menuON) {
        super(draggable,selezionato,imgPath,menuON);

        // This handler is attached to the parent pane only while movement mode is on. A double
        // press deselects the element, the first press creates the Movement lazily, and only
        // left-button presses add points.
        movimentoMouseHandler = new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent mouseEvent) {
                LogUtils.getLogger().debug("Start");
                if (mouseEvent.getEventType() == MouseEvent.MOUSE_PRESSED) {
                    // A double press deselects the player but is still handled below, so in
                    // movement mode it also adds a point.
                    if (mouseEvent.getClickCount() == 2) {
                        setSelezionato( false);
                    }
                    // Created on the first press the parent receives while the handler is
                    // installed, before the button check, so a non-primary press also creates it.
                    if (mov == null) {
                        mov = new Movement();
                    }
                    if (movimentoMode && mouseEvent.isPrimaryButtonDown()) {
                        // The line starts at the player's centre; each press adds a point there
                        // and the anchors are rebuilt so every point can be dragged. The player
                        // stays above its line, so a right-click still opens its menu.
                        if (mov.getLinea().getPoints().isEmpty()) {
                            // Runs once per line: the first point is the player's centre in parent
                            // coordinates, and the movement group is added to the parent a single
                            // time.
                            mov.getLinea().getPoints().addAll(getLayoutX() + getWidth() / 2, getLayoutY() + getHeight() / 2);
                            ((Pane) getParent()).getChildren().add(mov.getMovementGroup());
                            toFront();
                        }
                        // The handler sits on the parent, so the event coordinates are already in
                        // the parent's space, matching the first point.
                        mov.getLinea().getPoints().addAll(mouseEvent.getX(), mouseEvent.getY());
                        try {
                            // A failure adding the draggable point is only logged; the line point
                            // has already been added.
                            mov.addMovFreePoint(mouseEvent.getX(), mouseEvent.getY());
                        } catch (Exception e) {
                            LogUtils.getLogger().error("Error: " + e.getMessage(), e);
                        }
                    }
                } else if (mouseEvent.getEventType() == MouseEvent.MOUSE_RELEASED) {
                    if (movimentoMode) {
                    }
                }

            }
        };
    }

    public AbstractPlayerView(boolean menuON) {
        this(true,null,false,menuON);

        if (menuON) {
            // Replaces the menu the base constructor built, so a player shows only these two
            // items.
            contextMenu = new ContextMenu();
            MenuItem muovi = new MenuItem("Movimento mode ON");
            MenuItem tiro  = new MenuItem("Tiro");
            contextMenu.getItems().addAll( muovi, tiro  );
            setContextMenu( contextMenu );

            muovi.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    LogUtils.getLogger().debug("Start");

                    // The same item toggles both ways, and its label always names the state the
                    // next click will switch to.
                    movimentoMode = !movimentoMode;

                    // Needs the control to be in a scene and its parent to be a Pane, because the
                    // cursor and the three parent handlers are set directly.
                    if (movimentoMode) {
                        setEffect( new DropShadow( 40D, Color.web("#E74f13")));
                        muovi.setText("Movimento mode OFF");
                        getScene().setCursor( Cursor.CROSSHAIR ) ;
                        ((Pane)getParent()).setOnMouseDragged(movimentoMouseHandler);
                        ((Pane)getParent()).setOnMousePressed(movimentoMouseHandler);
                        ((Pane)getParent()).setOnMouseReleased(movimentoMouseHandler);

                    } else {
                        // Setting the three parent handlers to null also removes any other
                        // handlers the parent had on those properties.
                        muovi.setText("Movimento mode ON");
                        setEffect( null );
                        getScene().setCursor( Cursor.DEFAULT );
                        ((Pane)getParent()).setOnMouseDragged(null);
                        ((Pane)getParent()).setOnMousePressed(null);
                        ((Pane)getParent()).setOnMouseReleased(null);
                    }
                }
            });

            tiro.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // Does nothing until a Movement exists, that is, until the parent has received
                    // a press with movement mode on.
                    if (mov != null) {
                        mov.setTiro();
                    }
                }
            });

        }

    }



    public AbstractPlayerView() {
        this(true);
    }
}
