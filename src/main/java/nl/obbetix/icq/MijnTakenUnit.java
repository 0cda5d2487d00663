/*
 * Hosts a TaskView in a full-size layout and handles the back key while the unit is active.
 * activate registers the unit as the key listener, and onKeyDown turns back into a tap on the
 * dismiss button of whichever task screen is showing.
 */
package nl.obbetix.icq;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.session.TaskView;
import nl.obbetix.res.ViewIds;
import nl.obbetix.takeda.KeyDownListener;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.unit.UnitBase;

/**
 * Content unit "mijnTaken": shows a TaskView (log-in, the task list, a task's details and its
 * confirmation); it has no top view.
 */
public final class MijnTakenUnit
        extends UnitBase
        implements KeyDownListener {

    private TaskView content;
    private LinearLayout layout;

    public MijnTakenUnit(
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
        // The task view is created here but only added to the layout in attachView. Its dialogs
        // need the activity as context; the package name also names the PDF folder.
        content = new TaskView(obbeTix, obbeTix.getPackageName());
        return layout;
    }

    @Override
    protected final void attachView() {
        prepare();

        layout.addView(content);
    }

    @Override
    public final void activate() {
        // Registered on every activation, so back reaches onKeyDown only after this unit has been
        // activated.
        obbeTix.setKeyListener(this);
    }

    /**
     * Back on a task's details or its confirmation takes that screen's own back button; elsewhere
     * it is left to the app, which returns to the first page.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent msg) {
        // The confirmation screen is checked first, so if both screens are showing, back dismisses
        // the confirmation.
        for (String screen : new String[] { "mijnTakenDetailsConfirm", "mijnTakenDetails" }) {
            View shown = content.findViewWithTag(screen);
            if (keyCode == KeyEvent.KEYCODE_BACK && shown != null && shown.isShown()) {
                // performClick returns true only when the button has a click listener, so a button
                // without one lets back pass to the app.
                return shown.findViewById(ViewIds.dismiss_button).performClick();
            }
        }
        // Any other key, or back with neither screen showing, is left to the app.
        return false;
    }
}
