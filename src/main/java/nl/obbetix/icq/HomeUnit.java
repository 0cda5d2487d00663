/*
 * Home unit whose main view is a DealView built from the unit's image text and enabled flag, the
 * configuration URL, the application URL and the app name. The unit's content handler must be an
 * ImageXmlHandler, or the constructor's cast throws.
 */
package nl.obbetix.icq;

import android.view.View;

import nl.obbetix.base.AppConfig;
import nl.obbetix.custom.deal.DealView;
import nl.obbetix.custom.deal.ImageXmlHandler;
import nl.obbetix.res.StringIds;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Unit of a "home" definition: the home image, at configUrl + its image text, and the current
 * deal of the deal service at configUrl, in a DealView; it has no top view.
 */
public final class HomeUnit extends UnitBase {
	private final ImageXmlHandler model;
	private final String configUrl;

	public HomeUnit(final ObbeTix app, final int id, final String configUrl) {
		super(app, id, "home");
		model = (ImageXmlHandler) getContentHandler();
		this.configUrl = configUrl;
		setInsets(0, 0, 0, 0);
	}

	@Override
	protected final View createTopView() {
		return null;
	}

	@Override
	protected final View createMainView() {
		return new DealView(obbeTix, unitId, configUrl, model.getText(), configUrl, AppConfig.applicationUrl,
				obbeTix.getString(StringIds.appName), model.getText(), model.getEnabled());
	}
}
