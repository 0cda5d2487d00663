/*
 * Checks on click whether all fifteen questions have a score. If so, it replaces the
 * questionnaire's content with the result view built from answers. Otherwise it collects the
 * missing 1-based question numbers in unansweredNumbers and shows them in a dialog.
 */
package nl.obbetix.icq;

import android.view.View;

import java.util.ArrayList;

final class ResultClickListener implements View.OnClickListener {
	final QuestionnaireView questionnaire;

	ResultClickListener(QuestionnaireView questionnaire) {
		this.questionnaire = questionnaire;
	}

	@Override
	public final void onClick(View v) {
		// Cleared on each click so that numbers from an earlier check do not pile up.
		questionnaire.unansweredNumbers = "";
		ArrayList missingQuestions = new ArrayList();

		for (int ix = 0; ix < questionnaire.selectedAnswers.length; ix++) {
			if (questionnaire.selectedAnswers[ix].equalsIgnoreCase(" - ")) {
				missingQuestions.add("" + (ix + 1));
			}
		}

		if (missingQuestions.size() > 0) {
			for (int ix = 0; ix < missingQuestions.size(); ix++) {
				if (missingQuestions.get(ix) != null) {
					if (ix == 0) {
						questionnaire.unansweredNumbers += missingQuestions.get(ix);
					} else {
						// Numbers are joined with " | ", so unanswered questions 2 and 5 give "2 |
						// 5".
						questionnaire.unansweredNumbers += " | " + missingQuestions.get(ix);
					}
				}
			}
		} else {
			questionnaire.removeAllViews();
			IcqResultView resultView = new IcqResultView(
					QuestionnaireView.obbeTix, questionnaire);
			questionnaire.addView(resultView.buildView(questionnaire.answers));
		}

		// This runs only in the missing-answers case, because the branch above leaves
		// unansweredNumbers empty.
		if (!questionnaire.unansweredNumbers.equalsIgnoreCase("")) {
			IcqResultDialog result = new IcqResultDialog(QuestionnaireView.obbeTix, questionnaire.unansweredNumbers);
			result.show();
		}

	}
}
