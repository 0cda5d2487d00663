/*
 * Retries the service data load when a finger lifts off an empty type spinner, but only once the
 * previous load has finished, so no retry starts while that load still runs. It returns false, so
 * the spinner still handles the touch itself.
 */
package nl.obbetix.custom.datepicker;

import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the type spinner while it is empty, because the service data could not be loaded,
 * loads it again.
 */
final class TypeSpinnerTouchListener implements View.OnTouchListener {
    final BookingFlowView flowView;

    TypeSpinnerTouchListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && BookingFlowView.typeSpinner.getCount() == 0
                && BookingFlowView.loadTask.getStatus() == AsyncTask.Status.FINISHED) {
            flowView.loadServiceData();
        }
        return false;
    }
}
