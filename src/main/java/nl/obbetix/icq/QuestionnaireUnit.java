/*
 * Builds a QuestionnaireView on first start and routes key events to it on each activation; it has
 * no header and keeps the base class's default padding.
 */
package nl.obbetix.icq;

import android.view.View;

import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Unit that shows the questionnaire (content unit "vragenlijst") in the page's RelativeLayout,
 * with the 24 px insets that the score picker clears and restores.
 */
public final class QuestionnaireUnit
        extends UnitBase {

    private QuestionnaireView content;

    public QuestionnaireUnit(
            ObbeTix app,
            int id) {

        super(app, id, "content");
    }

    @Override
    protected final View createTopView() {
        return null;
    }

    @Override
    protected final View createMainView() {
        content = new QuestionnaireView(obbeTix);
        return content;
    }

    @Override
    public final void activate() {
        // The view itself must be a key listener; start has just cleared the previous page's
        // listener.
        obbeTix.setKeyListener(content);
    }
}
