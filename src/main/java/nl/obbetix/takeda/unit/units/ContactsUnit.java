/*
 * Builds a scrolling list from a ContactUnit: the general text first, then one padded block per
 * contact with its non-empty text fields and action buttons. Every button carries its contact as
 * tag and its action as view id. onClick dispatches on that id: it dials, composes a mail, or
 * moves the activity's single map view under the block and centres it on the contact.
 */
package nl.obbetix.takeda.unit.units;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.takeda.xml.unit.ContactUnit;
import nl.obbetix.takeda.xml.unit.data.Contact;

/**
 * The contact text and each contact's name, address lines, telephone and e-mail, with buttons
 * to call, to mail and, when it has coordinates, to show its place on the map below it.
 */
public final class ContactsUnit extends UnitBase implements View.OnClickListener {
	private final ContactUnit model;

	public ContactsUnit(final ObbeTix app, final int id) {
		super(app, id, "contacts");
		model = (ContactUnit) getContentHandler();
	}

	@Override
	protected final View createTopView() {
		return null;
	}

	@Override
	protected final View createMainView() {
		ScrollView scroll = new ScrollView(obbeTix);
		LinearLayout list = new LinearLayout(obbeTix);
		list.setOrientation(LinearLayout.VERTICAL);
		addLine(list, model.getText());
		// getContacts yields untyped items, each cast to Contact.
		for (Object item : model.getContacts()) {
			Contact contact = (Contact) item;
			LinearLayout block = new LinearLayout(obbeTix);
			block.setOrientation(LinearLayout.VERTICAL);
			block.setPadding(0, 24, 0, 0);
			// addLine returns a TextView even when the name is blank; in that case the bold style
			// goes to a view that is never shown.
			addLine(block, contact.getName()).setTypeface(Typeface.DEFAULT_BOLD);
			addLine(block, contact.getAddress1());
			addLine(block, contact.getAddress2());
			addLine(block, contact.getLine1());
			addLine(block, contact.getLine2());
			if (contact.getTelephone() != null) {
				// The telephone is trimmed for the label and again when dialling, since the parsed
				// value may carry surrounding whitespace.
				addButton(block, contact, R.id.contacts_call, obbeTix.getString(R.string.contacts_call, contact.getTelephone().trim()));
			}
			if (contact.getEmail() != null) {
				addButton(block, contact, R.id.contacts_mail, obbeTix.getString(R.string.contacts_mail, contact.getEmail().trim()));
			}
			// 0.0 stands for a missing coordinate
			if (contact.getLat() != 0 || contact.getLng() != 0) {
				addButton(block, contact, R.id.contacts_map, obbeTix.getString(R.string.contacts_map));
			}
			list.addView(block);
		}
		scroll.addView(list);
		return scroll;
	}

	/**
	 * The parsed texts keep the whitespace before them; a field that is absent shows no line.
	 */
	private TextView addLine(final LinearLayout block, final String text) {
		TextView line = new TextView(obbeTix);
		if (text != null && text.trim().length() > 0) {
			line.setText(text.trim());
			block.addView(line);
		}
		// Returned whether it was added or not, so callers can style it without a null check.
		return line;
	}

	private void addButton(final LinearLayout block, final Contact contact, final int id, final String text) {
		Button button = new Button(obbeTix);
		// Buttons of different contacts share the same id; the tag, not the id, tells their
		// contacts apart.
		button.setId(id);
		button.setText(text);
		button.setTag(contact);
		button.setOnClickListener(this);
		block.addView(button);
	}

	@Override
	public final void onClick(final View view) {
		Contact contact = (Contact) view.getTag();
		if (view.getId() == R.id.contacts_call) {
			obbeTix.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getTelephone().trim())));
		} else if (view.getId() == R.id.contacts_mail) {
			Intent mail = new Intent(Intent.ACTION_SEND);
			mail.setType("message/rfc822");
			mail.putExtra(Intent.EXTRA_EMAIL, new String[] { contact.getEmail().trim() });
			obbeTix.startActivity(mail);
		} else {
			// one map view serves the activity: it moves below the contact that is asked for
			MapView map = obbeTix.getMapView();
			// A view can have only one parent, so the map is first taken out of the block it was
			// last shown under.
			if (map.getParent() != null) {
				((ViewGroup) map.getParent()).removeView(map);
			}
			// GeoPoint takes microdegrees: a latitude of 52.37 becomes 52370000, and the int cast
			// drops any further decimals.
			map.getController().setCenter(new GeoPoint((int) (contact.getLat() * 1E6), (int) (contact.getLng() * 1E6)));
			// view.getParent() is the tapped button's contact block, so the map becomes that
			// block's last child, with a height of 200 dp converted to px.
			map.getController().setZoom(15);
			((ViewGroup) view.getParent()).addView(map, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					obbeTix.getMenuController().dpToPx(200)));
		}
	}
}
