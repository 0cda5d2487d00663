/*
 * Hosts the booking flow. The view gets two addresses joined onto base_url: the service data
 * source from the unit's content, and a RequestSender for planit_send_path. On first start the
 * view shows its first screen and then loads the service data.
 */
package nl.obbetix.icq;

import android.view.View;

import nl.obbetix.custom.datepicker.BookingFlowView;
import nl.obbetix.custom.datepicker.RequestSender;
import nl.obbetix.custom.datepicker.parser.PlanitPlanUnitParser;
import nl.obbetix.res.StringIds;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Unit that shows the workshop booking flow. The service data address is the unit's content and
 * the request goes to planit_send_path, both under base_url.
 */
public final class PlanitplanUnit extends UnitBase {

	private final PlanitPlanUnitParser model;
	private BookingFlowView content;

	public PlanitplanUnit(final ObbeTix app, final int id) {
		super(app, id, "planitplan");
		model = (PlanitPlanUnitParser) getContentHandler();
	}

	@Override
	protected final View createTopView() {
		return null;
	}

	@Override
	protected final View createMainView() {
		String base = obbeTix.getString(R.string.base_url);
		// Plain concatenation, so base_url and the content must agree on the slash between them.
		content = new BookingFlowView(obbeTix, base + model.getContent(),
				new RequestSender(base + obbeTix.getString(StringIds.planitSendPath)));
		return content;
	}

	@Override
	protected final void attachView() {
		// prepare must come first, because it calls createMainView, which sets content.
		prepare();
		content.showFirstScreen();
		content.loadServiceData();
	}
}
