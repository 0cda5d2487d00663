/*
 * Shows a news feed as a full page: the constructor takes the unit's ContentUnit definition and
 * clears the default padding, the first start builds the NewsView and shows its list, and each
 * activation makes this unit the key listener so that back presses reach the view.
 */
package nl.obbetix.icq;

import android.view.KeyEvent;
import android.view.View;

import nl.obbetix.R;
import nl.obbetix.custom.news.NewsView;
import nl.obbetix.takeda.KeyDownListener;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.takeda.xml.unit.ContentUnit;

/**
 * Unit that shows a NewsView of the feed at its content handler's content string; it has no top
 * view. The back key goes back from an article or a linked page to the list.
 */
public final class NewsUnit
        extends UnitBase
        implements KeyDownListener {

    private NewsView content;
    private ContentUnit model;

    public NewsUnit(
            ObbeTix app,
            int id) {

        super(app, id, "content");

        // The cast holds only when the definition at this unit's index was parsed as a
        // ContentUnit; otherwise it throws ClassCastException.
        model = (ContentUnit) getContentHandler();

        // No padding, so the news view fills the whole page instead of keeping the 24 px default.
        setInsets(0, 0, 0, 0);
    }

    @Override
    protected final View createTopView() {
        return null;
    }

    @Override
    protected final View createMainView() {
        // The web views keep their own id: unitId is the id of this unit's menu icon.
        content = new NewsView(obbeTix, R.id.web_view, model.getContent());
        return content;
    }

    @Override
    protected final void attachView() {
        prepare();

        content.showNewsList();
    }

    @Override
    public final void activate() {
        obbeTix.setKeyListener(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Consumes back only when the view had a step to go back to; in every other case it
        // returns false and leaves the key unhandled here.
        return keyCode == KeyEvent.KEYCODE_BACK && content.goBack();
    }
}
