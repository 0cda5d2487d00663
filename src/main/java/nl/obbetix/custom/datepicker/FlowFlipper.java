package nl.obbetix.custom.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The flipper of the booking screens. Turning it while it is still empty does nothing, as on
 * Android; the host that runs the app here (Robolectric) would divide by its child count.
 */
public final class FlowFlipper extends ViewFlipper {

    public FlowFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showNext() {
        if (getChildCount() > 0) {
            super.showNext();
        }
    }
}
