/*
 * Copies the checked extra services into the shared booking when the extra-services screen is
 * confirmed, then moves on to the maintenance screen. The listener builds that screen on the first
 * pass and only flips forward to the screen that already exists on later passes.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

import java.util.ArrayList;

final class ExtraServicesConfirmListener implements View.OnClickListener {
    final BookingFlowView flowView;
    private final CharSequence[] choices;
    private final ExtraServiceAdapter adapter;

    ExtraServicesConfirmListener(final BookingFlowView view, final CharSequence[] choices,
            final ExtraServiceAdapter adapter) {
        this.flowView = view;
        this.choices = choices;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {

        // Starting from a new list makes each confirm replace the earlier picks instead of adding
        // to them; the contains check also drops duplicate titles.
        BookingFlowView.booking.setExtraServices(new ArrayList<String>());

        for (int i = 0; i < choices.length; i++) {
            if (adapter.getSelections().get(i)) {
                //Add the selected service to the booking
                String service = choices[i].toString();
                if (!BookingFlowView.booking.getExtraServices().contains(service)) {
                    BookingFlowView.booking.getExtraServices().add(service);
                }
            }
        }

        //Create 'contact details' view

        if (flowView.screen4Shown) {
            flowView.flipper.showNext();
        } else {
            BookingFlowView.showScreenFour(flowView);
        }
    }
}
