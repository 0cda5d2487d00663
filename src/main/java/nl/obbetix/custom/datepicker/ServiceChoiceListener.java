/*
 * Records the service chosen on the option screen, replacing the first-name default set in
 * showScreenThree.
 */
package nl.obbetix.custom.datepicker;

final class ServiceChoiceListener implements ServiceListener {
    final BookingFlowView flowView;

    ServiceChoiceListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onServiceChosen(final String service) {
        BookingFlowView.booking.setService(service);
    }
}
