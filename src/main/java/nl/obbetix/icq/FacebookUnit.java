/*
 * Builds a scroll view holding a FacebookWall for the trimmed content string, then posts itself to
 * the app handler once attached. run stores the shared Graph API in the static graphApi field that
 * the wall's like clicks use. It then either loads posts with a restored session or asks for an
 * app token.
 */
package nl.obbetix.icq;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.facebook.graphapi.FacebookGraphApi;
import nl.obbetix.facebook.graphapi.FacebookHelper;
import nl.obbetix.facebook.graphapi.RelativeTimeFormatter;
import nl.obbetix.facebook.graphapi.SessionStorage;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;
import nl.obbetix.takeda.xml.unit.ContentUnit;

/**
 * The "facebook" content page: the wall of the Facebook object that the unit's content names
 * (its posts and their comments, with like buttons) under a share button, on the unit's
 * background colour. It reads with the kept session, or else with an app token.
 */
public final class FacebookUnit extends UnitBase implements Runnable {
    /**
     * Static so that FacebookWall.onClick can reach it; it is null until run has executed.
     */
    static FacebookGraphApi graphApi;
    FacebookWall wall;
    private final ContentUnit model;

    public FacebookUnit(final ObbeTix app, final int id) {
        super(app, id, "content");
        model = (ContentUnit) getContentHandler();
    }

    @Override
    protected final View createTopView() {
        return new FacebookButton(obbeTix);
    }

    @Override
    protected final View createMainView() {
        final ScrollView scroll = new ScrollView(obbeTix);
        // An empty colour leaves the default background. A non-empty one must be a colour that
        // Color.parseColor accepts, or it throws.
        if (model.getBgcolor().length() > 0) {
            scroll.setBackgroundColor(Color.parseColor(model.getBgcolor()));
        }
        wall = new FacebookWall(obbeTix, model.getContent().trim());
        scroll.addView(wall);
        return scroll;
    }

    /**
     * The Graph API is made after the units are started, so the wall loads from the handler.
     */
    @Override
    protected final void attachView() {
        super.attachView();
        obbeTix.handler.post(this);
    }

    @Override
    public final void run() {
        graphApi = FacebookHelper.getGraphApi();
        // Called for its effect before any row is built, since the wall's rows format their times
        // through RelativeTimeFormatter; the returned instance is not kept.
        RelativeTimeFormatter.getInstance(obbeTix);
        // restore writes the stored token into the shared session. A valid session lets the wall
        // load at once with no parameters, replacing any rows.
        if (SessionStorage.restore(FacebookGraphApi.getSession(), obbeTix)) {
            graphApi.exchangeToken();
            wall.loadPosts(new Bundle(), false);
        } else {
            // Without a valid session the wall is not loaded here; SuccessHandler is given this
            // unit.
            graphApi.requestAppToken(new SuccessHandler(this));
        }
    }
}
