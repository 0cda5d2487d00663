package nl.obbetix.custom.model;

import java.util.ArrayList;

/**
 * Model object containing name and list of fields
 */
public final class Block {

	/** Name of the field block */
	private String name;
	/** List of fields belonging to the block */
	private ArrayList rows;
	
	/**
	 * Instantiate block object, init rows
	 */
	public Block() {
		// Rows start empty, so getRows never returns null. The name may stay null.
		this.rows = new ArrayList();
	}
	
	/**
	 * Get name of block
	 */
	public final String getName() {
		return this.name;
	}
	
	/**
	 * Set block name
	 */
	public final void setName(String n) {
		this.name = n;
	}
	
	/**
	 * Add field row
	 */
	public final void addRow(SignedField r) {
		// Rows keep insertion order.
		this.rows.add(r);
	}
	
	/**
	 * Get list of rows
	 */
	public final ArrayList getRows() {
		return this.rows;
	}
}
