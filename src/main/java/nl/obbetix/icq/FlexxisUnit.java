/*
 * Hosts an AppointmentView in a full-size, unpadded layout. createMainView creates both but
 * returns only the empty layout. attachView adds the view after prepare() and then starts it on
 * its locations screen.
 */
package nl.obbetix.icq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.booking.AppointmentView;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Unit that shows the salon appointment flow, an AppointmentView named after the unit; it has no
 * top view.
 */
public final class FlexxisUnit
        extends UnitBase {

    private AppointmentView content;
    private LinearLayout layout;

    public FlexxisUnit(
            ObbeTix app,
            int id) {

        super(app, id, "content");

        setInsets(0, 0, 0, 0);
    }

    @Override
    protected final View createTopView() {
        return null;
    }

    @Override
    protected final View createMainView() {
        layout = new LinearLayout(obbeTix);
        layout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        layout.setPadding(0, 0, 0, 0);
        // The view is named after the unit's content name and must exist before attachView, which
        // uses it.
        content = new AppointmentView(obbeTix, getContentHandler().getName());
        return layout;
    }

    @Override
    protected final void attachView() {
        prepare();

        layout.addView(content);

        // Called after addView, so the locations screen is built inside a view that is already
        // attached.
        content.showLocations();
    }
}
