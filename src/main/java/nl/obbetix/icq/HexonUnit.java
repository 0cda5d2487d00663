/*
 * A content unit that fills its area with a VehicleListView whose feed URL comes from the unit's
 * content handler. createMainView returns an empty, padding-free layout carrying the unit id and
 * builds the list view without adding it. attachView later finds that layout inside the content
 * holder, adds the list and starts loading the feed, so it relies on createMainView having set
 * content first. activate registers the unit as the app's key listener.
 */
package nl.obbetix.icq;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.feedback.VehicleListView;
import nl.obbetix.custom.feedback.parser.ContentXmlHandler;
import nl.obbetix.takeda.KeyDownListener;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.unit.UnitBase;

public final class HexonUnit
        extends UnitBase
        implements KeyDownListener {

    private VehicleListView content;
    private String feedUrl;
    private ContentXmlHandler model;

    public HexonUnit(
            ObbeTix app,
            int id) {

        super(app, id, "hexon");

        // The cast assumes the base class built a ContentXmlHandler for this unit; createMainView
        // reads the feed URL from it.
        model = (ContentXmlHandler) getContentHandler();

        setInsets(0, 0, 0, 0);
    }

    @Override
    protected final View createTopView() {
        return null;
    }

    @Override
    protected final View createMainView() {
        LinearLayout layout = new LinearLayout(obbeTix);
        layout.setId(unitId);
        layout.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        layout.setPadding(0, 0, 0, 0);
        feedUrl = model.getContent();
        content =  new VehicleListView(obbeTix, feedUrl);
        return layout;
    }

    @Override
    protected final void attachView() {
        prepare();

        ((LinearLayout) obbeTix.findViewById(R.id.contentholder).findViewById(unitId))
                .addView(content);

        content.loadFeed();
    }

    @Override
    public final void activate() {
        obbeTix.setKeyListener(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent msg) {
        return false;
    }
}
