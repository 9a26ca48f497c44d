package it.alratec.security;

/**
 * The user logged in to Playbook.
 */
public class User {
}
