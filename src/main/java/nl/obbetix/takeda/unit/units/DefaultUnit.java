/*
 * Shows a unit's content element as HTML text in a scroll view, tinted by the unit's bgcolor. This
 * page has no top view, so createTopView returns null and only createMainView builds anything.
 */
package nl.obbetix.takeda.unit.units;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.takeda.xml.unit.ContentUnit;

/**
 * Content page: the HTML of the unit's content element on its background colour.
 */
public final class DefaultUnit extends UnitBase {
	private final ContentUnit model;

	public DefaultUnit(final ObbeTix app, final int id) {
		super(app, id, "content");
		// The cast needs getContentHandler to return a ContentUnit for this id; any other type
		// throws ClassCastException here.
		model = (ContentUnit) getContentHandler();
	}

	@Override
	protected final View createTopView() {
		return null;
	}

	@Override
	protected final View createMainView() {
		ScrollView scroll = new ScrollView(obbeTix);
		// An empty bgcolor keeps the window background.
		if (model.getBgcolor().length() > 0) {
			// parseColor accepts forms such as #RRGGBB or a colour name; any other text throws
			// IllegalArgumentException.
			scroll.setBackgroundColor(Color.parseColor(model.getBgcolor()));
		}
		TextView text = new TextView(obbeTix);
		text.setText(Html.fromHtml(model.getContent()));
		// LinkMovementMethod makes the links inside the HTML respond to taps.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		scroll.addView(text);
		return scroll;
	}
}
