package nl.obbetix.custom.model;

/**
 * Model object of a header field
 */
public final class HeaderField {

	/** Field name */
	private String name;
	
	/** Field value */
	private String value;
	
	/**
	 * Get name
	 */
	public final String getName() {
		// Name and value are null when the Header JSON lacked them.
		return this.name;
	}
	
	/**
	 * Set name
	 */
	public final void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Get value
	 */
	public final String getValue() {
		return this.value;
	}
	
	/**
	 * Set value
	 */
	public final void setValue(String value) {
		this.value = value;
	}
}
