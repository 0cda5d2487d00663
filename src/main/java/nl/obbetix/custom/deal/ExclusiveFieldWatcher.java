/*
 * Keeps the code entry and the personal details exclusive. After each edit, it disables first
 * name, last name, phone and email whenever the code field has text, and enables all four once the
 * code field is empty. For example, typing one character into the code field disables the four
 * fields, and deleting it enables them again.
 */
package nl.obbetix.custom.deal;

import android.text.Editable;
import android.text.TextWatcher;

final class ExclusiveFieldWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable text) {
        if (DealView.codeField.getText().length() > 0) {
            DealView.firstNameField.setEnabled(false);
            DealView.lastNameField.setEnabled(false);
            DealView.phoneField.setEnabled(false);
            DealView.emailField.setEnabled(false);
        } else {
            DealView.firstNameField.setEnabled(true);
            DealView.lastNameField.setEnabled(true);
            DealView.phoneField.setEnabled(true);
            DealView.emailField.setEnabled(true);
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
