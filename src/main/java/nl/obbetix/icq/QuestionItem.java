/*
 * Holds one question's number label and text along with the questionnaire it belongs to;
 * QuestionAdapter reads the two strings to fill a row.
 */
package nl.obbetix.icq;

/**
 * One question of the questionnaire: its number ("1.") and its text.
 */
final class QuestionItem {
	final QuestionnaireView questionnaire;
	final String number;
	final String text;

	QuestionItem(QuestionnaireView questionnaire, String number, String text) {
		this.questionnaire = questionnaire;
		this.number = number;
		this.text = text;
	}
}
