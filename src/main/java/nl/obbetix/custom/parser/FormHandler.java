package nl.obbetix.custom.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import nl.obbetix.custom.model.FormData;

/**
 * SAX handler that collects the action and input values of a form
 */
public final class FormHandler extends DefaultHandler {
	
	// is inside form element
	private boolean inForm = false;
	
	// FormData object reference
	private FormData form = null;
	
	/**
	 * Return FormData discovered during parsing
	 */
	public final FormData getForm() {
		// Null until a form start tag is seen. Each form that starts outside another form replaces
		// the previous one, so after parsing this holds the last top-level form.
		return this.form;
	}
	
	/**
	 * Listener for text character stream, not used
	 */
	@Override
    public final void characters(char ch[], int start, int length) {
		new String(ch, start, length);
    }
	
	/**
	 * Listener for document end, not used
	 */
	@Override
    public final void endDocument() throws SAXException {
		super.endDocument();
    }
	
    /**
     * Listener for element end
     * If end form tag is found stop looking for input elements
     */
    @Override
    public final void endElement(String namespaceURI, String localName,
                              String qName) {
    	// Compares localName, which SAX fills only when namespace processing is on. An empty
    	// localName never matches.
    	if (localName.equals("form")) {
    		this.inForm = false;
    	}
    }
    
	/**
	 * Listener for document start, not used
	 */
    @Override
    public final void startDocument() throws SAXException {
    		super.startDocument();
    }

    /**
     * Listener for element start
     * If start form tag is found begin looking for input elements
     * Store form action of the form
     * Store all input name/value pairs for all input elements contained by the form
     */
    @Override
    public final void startElement(String namespaceURI, String localName,
                              String qName, Attributes atts) {
    	// A form start inside a form is ignored, so the first closing form tag ends input
    	// collection, even inside an outer form.
    	if (!this.inForm && localName.equals("form")) {
    		this.inForm = true;
    		this.form = new FormData();
    		String action = atts.getValue("action");
    		this.form.setAction(action);
    	} else if (this.inForm && localName.equals("input")) {
    		String name = atts.getValue("name");
    		String value = atts.getValue("value");
    		// Inputs lacking a name or value attribute are skipped. A repeated name overwrites the
    		// earlier value in FormData.
    		if (name != null && value != null) {
    			this.form.addInput(name, value);
    		}
    	}
    }
}
