/*
 * Shared by the yes and no radio buttons. Each tap overwrites the cost estimate with the tapped
 * button's visible text, so it is stored as shown.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;
import android.widget.RadioButton;

/**
 * The yes/no radio buttons: the text of the one tapped is the cost estimate choice.
 */
final class CostEstimateListener implements View.OnClickListener {

    @Override
    public final void onClick(final View v) {
        BookingFlowView.booking.getMaintenance().setCostEstimate(((RadioButton) v).getText().toString());
    }
}
