/*
 * Feeds the questionnaire list. Each row shows one QuestionItem from the shared vector together
 * with the answer text the QuestionnaireView keeps at the same position. Taps on the title or
 * score go to the questionnaire's picker. Rows are recycled, so every text, tag and listener is
 * set anew on each bind.
 */
package nl.obbetix.icq;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;

import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

/**
 * Rows of the question list: number, text and the score given so far (" - " when none). A tap on
 * the text or the score opens the score picker for that question.
 */
final class QuestionAdapter extends BaseAdapter implements View.OnClickListener {
	final QuestionnaireView questionnaire;
	private final ObbeTix app;
	/**
	 * Raw Vector of QuestionItem; its indexes must line up with questionnaire.selectedAnswers.
	 */
	private final Vector questions;

	QuestionAdapter(QuestionnaireView questionnaire, ObbeTix app, Vector questions) {
		this.questionnaire = questionnaire;
		this.app = app;
		this.questions = questions;
	}

	@Override
	public final int getCount() {
		return questions.size();
	}

	@Override
	public final Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; inflating with attachToRoot false leaves adding
		// the row to the ListView.
		View row = convertView != null ? convertView : questionnaire.inflater.inflate(R.layout.vragenlisjtlistitem, parent, false);
		QuestionItem question = (QuestionItem) questions.get(position);
		((TextView) row.findViewById(R.id.tv_inbox_number)).setText(question.number);
		TextView title = (TextView) row.findViewById(R.id.tv_inbox_Title);
		title.setText(question.text);
		TextView score = (TextView) row.findViewById(R.id.etOpt);
		// selectedAnswers holds display text per position and must be at least as long as the
		// vector, or this throws ArrayIndexOutOfBoundsException.
		score.setText(questionnaire.selectedAnswers[position]);
		for (TextView view : new TextView[] { title, score }) {
			// The position tag tells the picker which question was tapped; it is set again because
			// a recycled row may still carry an older position.
			view.setTag(position);
			view.setOnClickListener(this);
		}
		return row;
	}

	@Override
	public final void onClick(View v) {
		// Only the title and score TextViews get this listener, so the cast holds.
		QuestionnaireView.showPicker(questionnaire, (TextView) v);
	}
}
