/*
 * Empty abstract base that FieldModel and StuffModel extend; holds no state.
 */
package it.alratec.playbook.models;

/**
Modello generale
 **/
public abstract class AbstractBasketModel {


	public AbstractBasketModel() {

	}

}
