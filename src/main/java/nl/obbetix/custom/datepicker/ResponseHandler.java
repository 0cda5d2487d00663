/*
 * Runs on the main looper, so the background loads can post their results to it and have
 * BookingFlowView's shared static views updated on the UI thread. Each message replaces the
 * matching static field, even with null. In every case the calendar container is then made visible
 * and the progress indicator hidden.
 */
package nl.obbetix.custom.datepicker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import nl.obbetix.custom.datepicker.calendar.DayXmlHandler;
import nl.obbetix.custom.datepicker.service.LocationXmlHandler;

/**
 * Takes the answers of the background loads on the UI thread: what 1 is the service data
 * (a LocationXmlHandler, or null when it failed), which fills the type spinner; what 2 the month's
 * availability (a DayXmlHandler, or null), which the calendar is redrawn with.
 */
final class ResponseHandler extends Handler {

    ResponseHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 1) {
            BookingFlowView.locationHandler = (LocationXmlHandler) msg.obj;
            // On null the spinner keeps its old adapter; TypeSpinnerTouchListener loads again when
            // the spinner is empty.
            if (BookingFlowView.locationHandler != null) {
                ArrayAdapter<BookingData.Location> adapter = new ArrayAdapter<BookingData.Location>(BookingFlowView.context,
                        android.R.layout.simple_spinner_item, BookingFlowView.locationHandler.getLocations());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                BookingFlowView.typeSpinner.setAdapter(adapter);
            }
        } else if (msg.what == 2) {
            BookingFlowView.dayHandler = (DayXmlHandler) msg.obj;
            // Null availability clears the calendar settings rather than keeping the previous
            // month's.
            BookingFlowView.calendarSettings = BookingFlowView.dayHandler == null ? null
                    : BookingFlowView.dayHandler.getSettings();
            BookingFlowView.calendar.setCalendarSettings(BookingFlowView.calendarSettings);
            BookingFlowView.calendar.refresh();
        }
        BookingFlowView.calendarContainer.setVisibility(View.VISIBLE);
        BookingFlowView.setProgressVisible(false);
    }
}
