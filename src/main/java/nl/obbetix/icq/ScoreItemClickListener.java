/*
 * Bound to one question's score TextView, it records a picked row both in the questionnaire's
 * shared state and on that TextView.
 */
package nl.obbetix.icq;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * A tap on a row of the score picker makes its score the chosen one.
 */
final class ScoreItemClickListener implements AdapterView.OnItemClickListener {
	final QuestionnaireView questionnaire;
	private final TextView scoreView;

	ScoreItemClickListener(QuestionnaireView questionnaire, TextView scoreView) {
		this.questionnaire = questionnaire;
		this.scoreView = scoreView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is the score itself: the fourth row (position 3) gives score 3 and the
		// text " 3 ".
		questionnaire.selectedScore = position;
		questionnaire.answerAdapter.setSelectedIndex(position);
		scoreView.setText(" " + position + " ");
	}
}
