package it.alratec.playbook.views;

import javafx.scene.control.SkinBase;

/**
 * Minimal skin. Children are added directly by the control, so the skin adds no nodes of its own.
 */
public class AbstractBasketViewSkin extends SkinBase<AbstractBasketView> {
    protected AbstractBasketViewSkin(AbstractBasketView control) {
        super(control);
    }

}
