package it.alratec.playbook.views;

import javafx.scene.control.SkinBase;

/**
 * Minimal skin. Children are added directly by the control, so the skin adds no nodes of its own.
 * Mouse events are not consumed, so a press on the court reaches the pane's handlers, such as a
 * player's movement mode.
 */
public class AbstractBasketViewSkin extends SkinBase<AbstractBasketView> {
    protected AbstractBasketViewSkin(AbstractBasketView control) {
        super(control);
        consumeMouseEvents(false);
    }

}
