/*
 * Abstract base class that holds the single model reference shared by each controller subclass.
 */
package it.alratec.playbook.controllers;

import it.alratec.playbook.models.AbstractBasketModel;

public abstract class AbstractBasketController {

	/**
	 * Each subclass constructor assigns its own model here, and its getter casts it back to that
	 * model type.
	 */
	protected AbstractBasketModel model;

}
