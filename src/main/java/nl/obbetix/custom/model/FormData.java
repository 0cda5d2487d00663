package nl.obbetix.custom.model;

import java.util.HashMap;

/**
 * Model object containing form action and associated value pairs
 */
public final class FormData {

	/** Action */
	private String action;
	
	/** Map of name/value parameter pairs */
	private HashMap inputs;
	
	/** Form submitted state */
	private boolean submitted;
		
	/**
	 * Initialize form data object with default parameters
	 */
	public FormData() {
		// Inputs start empty, so getInputs never returns null. The action stays null until
		// setAction.
		this.inputs = new HashMap();
		this.submitted = false;
	}
	
	/**
	 * Get form action
	 */
	public final String getAction() {
		return this.action;
	}
	
	/**
	 * Set form action
	 */
	public final void setAction(String action) {
		this.action = action;
	}
	
	/**
	 * Add a new key/value input pair
	 */
	public final void addInput(String key, String value) {
		// A repeated key replaces the earlier value, and HashMap keeps no insertion order.
		if (key != null && value != null) {
			this.inputs.put(key, value);
		}
	}
	
	/**
	 * Returns all currently stored key/value pairs
	 */
	public final HashMap getInputs() {
		// Returns the live map, so changes made by the caller show up here.
		return this.inputs;
	}
}
