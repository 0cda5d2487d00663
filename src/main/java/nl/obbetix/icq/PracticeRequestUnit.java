package nl.obbetix.icq;

import android.view.View;

import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Unit that shows the practice request form (content unit "aanvraag").
 */
public final class PracticeRequestUnit
        extends UnitBase {

    private PracticeRequestForm content;

    public PracticeRequestUnit(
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
        content = new PracticeRequestForm(obbeTix);
        return content;
    }

    @Override
    public final void activate() {
        obbeTix.setKeyListener(content);
    }
}
