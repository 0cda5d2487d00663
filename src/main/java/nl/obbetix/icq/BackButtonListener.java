/*
 * Returns from the result screen to the questions by calling showQuestions on the screen's
 * navigator when clicked.
 */
package nl.obbetix.icq;

import android.view.View;

final class BackButtonListener implements View.OnClickListener {
    final IcqResultView screen;

    BackButtonListener(IcqResultView instance) {
        screen = instance;
    }

    @Override
    public final void onClick(View v) {
        screen.navigator.showQuestions();
    }
}
