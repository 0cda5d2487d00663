/*
 * Returns the questionnaire to its start page when clicked, and leaves the recorded answers
 * untouched.
 */
package nl.obbetix.icq;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final QuestionnaireView questionnaire;

	BackClickListener(QuestionnaireView questionnaire) {
		this.questionnaire = questionnaire;
	}

	@Override
	public final void onClick(View v) {
		questionnaire.showStartPage();
	}
}
