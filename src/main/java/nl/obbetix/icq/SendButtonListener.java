/*
 * Forwards a click on the form's send button to PracticeRequestForm.submit, which validates and
 * posts the form.
 */
package nl.obbetix.icq;

import android.view.View;

final class SendButtonListener implements View.OnClickListener {
    final PracticeRequestForm form;

    SendButtonListener(PracticeRequestForm instance) {
        form = instance;
    }

    @Override
    public final void onClick(View v) {
        form.submit();
    }
}
