/*
 * Wraps a CardHolder for the card unit. The holder is both the unit's main view and what activate
 * shows each time the unit becomes active.
 */
package nl.obbetix.icq;

import android.view.View;

import nl.obbetix.custom.card.CardHolder;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Unit of a "card" definition: the loyalty card page, whose card service is at url.
 */
public final class CardUnit extends UnitBase {
	private final CardHolder holder;

	/**
	 * The card is made at once, so that the deal's page and the camera's result find it before
	 * the page is first shown.
	 */
	public CardUnit(final ObbeTix app, final int id, final String url) {
		super(app, id, "card");
		holder = new CardHolder(app, id, url);
	}

	@Override
	protected final View createTopView() {
		return null;
	}

	@Override
	protected final View createMainView() {
		return holder;
	}

	@Override
	public final void activate() {
		holder.show();
	}
}
