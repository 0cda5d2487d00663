/*
 * Collects the contacts of a "contacts" unit, plus three unit-level values: the contact text, a
 * contact email and whether comments are allowed. Each "contact" element becomes a Contact whose
 * fields are filled from its child elements as they close. Text is gathered in one shared buffer
 * that every end tag empties, so each value is the text received since the previous end tag.
 */
package nl.obbetix.takeda.xml.unit;

import java.util.ArrayList;

import nl.obbetix.base.ContentHandler;
import nl.obbetix.takeda.xml.unit.data.Contact;

import org.xml.sax.Attributes;

public final class ContactUnit extends ContentHandler {
    private ArrayList contacts;
    /**
     * Shared text buffer. It only grows while one of the in* flags is set.
     */
    private String buffer;
    private boolean inContactEmail;
    private boolean inContactText;
    private boolean inCommentAllowed;
    private boolean inContact;

    public ContactUnit(int id, int menu_id, String name) {
        super(id, menu_id, name, "contacts");
        contacts = new ArrayList();
        buffer = "";
    }

    private Boolean commentAllowed = false;
    private String contactText;
    private String contactEmail;
    private Contact currentContact;

    @Override
    public final void endElement(String localName) {
        if (localName.equals("contact_email")) {
            inContactEmail = false;
            contactEmail = buffer;
        }
        if (localName.equals("contact_text")) {
            inContactText = false;
            contactText = buffer;
        }
        if (localName.equals("comment_allowed")) {
            inCommentAllowed = false;
            // Comments are allowed only when the text is exactly "1". Any other text, including
            // "1" with surrounding whitespace, gives false.
            if (buffer.equals("1"))
                commentAllowed = true;
            else
                commentAllowed = false;
        }
        // The contact end tag is handled before the field checks, so inContact is already false
        // when they run.
        if (localName.equals("contact")) {
            inContact = false;
            contacts.add(currentContact);
            currentContact = null;
        }
        // Field names only count inside a contact, so a name element elsewhere is ignored. Text
        // between sibling elements also lands in the buffer, so a value such as "\n  Main St"
        // keeps the whitespace that came before its element.
        if (inContact) {
            if (localName.equals("name"))
                currentContact.setName(buffer);
            if (localName.equals("address1"))
                currentContact.setAddress1(buffer);
            if (localName.equals("address2"))
                currentContact.setAddress2(buffer);
            if (localName.equals("line1"))
                currentContact.setLine1(buffer);
            if (localName.equals("telephone"))
                currentContact.setTelephone(buffer);
            if (localName.equals("email"))
                currentContact.setEmail(buffer);
            if (localName.equals("line2"))
                currentContact.setLine2(buffer);
            // lat and lng are trimmed because of that whitespace. Text that is not a number makes
            // Double.parseDouble throw NumberFormatException.
            if (localName.equals("lat"))
                currentContact.setLat(Double.parseDouble(buffer.trim()));
            if (localName.equals("lng"))
                currentContact.setLng(Double.parseDouble(buffer.trim()));
        }
        // Emptied after every end tag, including tags of no interest, so text from a closed
        // element never carries into the next value.
        buffer = "";
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        if (localName.equals("contact_email"))
            inContactEmail = true;
        if (localName.equals("contact_text"))
            inContactText = true;
        if (localName.equals("comment_allowed"))
            inCommentAllowed = true;
        if (localName.equals("contact")) {
            inContact = true;
            // The id attribute must parse as an integer.
            currentContact = new Contact(Integer.parseInt(attributes.getValue("id")));
        }
    }

    @Override
    public final void characters(char ch[], int start, int length) {
        if (inContactEmail || inContactText || inCommentAllowed || inContact) {
            buffer += new String(ch, start, length);
        }
    }

    public final String getText() {
        return contactText;
    }

    public final boolean isCommentAllowed() {
        return commentAllowed;
    }

    public final ArrayList getContacts() {
        return contacts;
    }
}
