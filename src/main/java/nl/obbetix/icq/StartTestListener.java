/*
 * Opens the question list from the start page by having the questionnaire rebuild it on click.
 */
package nl.obbetix.icq;

import android.view.View;

final class StartTestListener implements View.OnClickListener {
	final QuestionnaireView questionnaire;

	StartTestListener(QuestionnaireView questionnaire) {
		this.questionnaire = questionnaire;
	}

	@Override
	public final void onClick(View v) {
		questionnaire.showQuestions();
	}
}
