/*
 * Confirms the score picker. It rebuilds the question list, records the picked score for one
 * question and scrolls to the following one.
 */
package nl.obbetix.icq;

import android.view.View;
import android.widget.RelativeLayout;

final class ScoreSelectListener implements View.OnClickListener {
	final QuestionnaireView questionnaire;
	private final int questionIndex;
	private final RelativeLayout container;

	ScoreSelectListener(QuestionnaireView questionnaire, int questionIndex, RelativeLayout container) {
		this.questionnaire = questionnaire;
		this.questionIndex = questionIndex;
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		questionnaire.pickerView.setVisibility(View.GONE);
		questionnaire.showQuestions();
		// selectedAnswers keeps the bare score for the missing check. answers keeps "text = score"
		// for the results.
		questionnaire.selectedAnswers[questionIndex] = questionnaire.selectedScore + "";
		questionnaire.answers[questionIndex] = questionnaire.questionTexts[questionIndex] + " = " + questionnaire.selectedScore;
		// This must follow showQuestions, which replaced questionList. Position questionIndex + 1
		// is the next question, so confirming index 3 (question 4) scrolls to question 5.
		questionnaire.questionList.setSelection(questionIndex + 1);
		questionnaire.updateResultButton();
		container.setPadding(24, 24, 24, 24);
	}
}
