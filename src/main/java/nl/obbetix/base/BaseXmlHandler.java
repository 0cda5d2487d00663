/*
 * Adds nothing to ContentHandler; it passes its four constructor values straight through to it.
 */
package nl.obbetix.base;

/**
 * The unit parser base under the name that the custom parsers use.
 */
public abstract class BaseXmlHandler extends ContentHandler {
	public BaseXmlHandler(final int id, final int menuId, final String name, final String type) {
		super(id, menuId, name, type);
	}
}
