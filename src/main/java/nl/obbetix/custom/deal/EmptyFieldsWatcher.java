/*
 * Enables the code field only while all five fields, the code field included, are empty; text in
 * any one of them disables it. Only afterTextChanged acts, so the check runs after each edit.
 */
package nl.obbetix.custom.deal;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyFieldsWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable text) {
        if (DealView.firstNameField.getText().length() > 0 || DealView.lastNameField.length() > 0
                || DealView.phoneField.length() > 0 || DealView.emailField.length() > 0 || DealView.codeField.length() > 0) {
            DealView.codeField.setEnabled(false);
        } else {
            DealView.codeField.setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int before, int count) {
        //Nothing to do
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
        //Nothing to do
    }
}
