package nl.obbetix.icq;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {
	final QuestionnaireView questionnaire;

	InfoClickListener(QuestionnaireView questionnaire) {
		this.questionnaire = questionnaire;
	}

	@Override
	public final void onClick(View v) {
		// unansweredNumbers is null here until the result button has been pressed.
		IcqInfoDialog info = new IcqInfoDialog(QuestionnaireView.obbeTix,
				questionnaire.unansweredNumbers);
		info.show();
	}
}
