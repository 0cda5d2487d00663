/*
 * Cancels the score picker. It restores the 24-pixel padding that showPicker cleared on the
 * container, hides the picker and rebuilds the question list without recording a score.
 */
package nl.obbetix.icq;

import android.view.View;
import android.widget.RelativeLayout;

final class PickerCloseListener implements View.OnClickListener {
	final QuestionnaireView questionnaire;
	private final RelativeLayout container;

	PickerCloseListener(QuestionnaireView questionnaire, RelativeLayout container) {
		this.questionnaire = questionnaire;
		this.container = container;
	}

	@Override
	public final void onClick(View v) {
		container.setPadding(24, 24, 24, 24);
		questionnaire.pickerView.setVisibility(View.GONE);
		questionnaire.showQuestions();
	}
}
