/*
 * Attached to the score list, it runs on every touch before the list handles it.
 */
package nl.obbetix.icq;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a drag over the score picker in the picker's list: no parent takes it over as a page
 * swipe.
 */
final class ScoreListTouchListener implements View.OnTouchListener {
	final QuestionnaireView questionnaire;

	ScoreListTouchListener(QuestionnaireView questionnaire) {
		this.questionnaire = questionnaire;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The disallow request holds for the current gesture. Returning false still leaves the
		// event to the list, so its scrolling and taps work as usual.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
