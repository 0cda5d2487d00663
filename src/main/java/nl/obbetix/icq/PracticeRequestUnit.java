/*
 * Shows the practice request form as a full page with the default padding and no header, and on
 * every activation hands key events to the form.
 */
package nl.obbetix.icq;

import android.view.View;
import android.widget.LinearLayout;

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
        // The form adds its layout without parameters, which its LinearLayout takes as wrap_content.
        content.getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return content;
    }

    @Override
    public final void activate() {
        // The form itself is passed as the key listener, so PracticeRequestForm must implement it;
        // start has just cleared the previous page's listener.
        obbeTix.setKeyListener(content);
    }
}
