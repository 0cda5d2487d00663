/*
 * Implemented by whatever OptionAdapter should tell; it receives the chosen row's text.
 */
package nl.obbetix.custom.datepicker;

/**
 * Told which service the user chose in the option list.
 */
interface ServiceListener {
    void onServiceChosen(String service);
}
