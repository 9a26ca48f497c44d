/*
 * Empty class with no fields or methods; it holds no state.
 */
package it.alratec.playbook.views;

public class MovementSkin {
}
