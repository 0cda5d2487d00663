/*
 * Drives the questionnaire and practice request pages of the loaded activity. page shows a named
 * page and returns the content holder's current view, and answer fills questions through the score
 * picker. The tests cover the dialog naming unanswered questions, the list of high-scoring items,
 * saving and mailing the result, the wrapping of result text, and the request form, whose field
 * checks run in a fixed order and whose accepted submissions are read back from
 * PracticeRequestHandler.REQUESTS.
 */
package nl.obbetix.icq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import nl.obbetix.start.Host;
import nl.obbetix.stub.PracticeRequestHandler;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The vragenlijst and aanvraag pages of the stand-in application.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {
	private StubServer server;
	private ObbeTix app;

	@Before
	public void launch() throws Exception {
		server = Host.startServer();
		app = Host.load(Host.create());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private View page(final String name) {
		Host.showPage(app, name);
		return ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
	}

	/**
	 * Gives each question in turn the score of the same index with the picker; null leaves it
	 * unanswered.
	 */
	private void answer(final View page, final Integer... scores) {
		// Index i is both the question's position and the zero-based form of its printed number.
		for (int i = 0; i < scores.length; i++) {
			if (scores[i] != null) {
				ListView questions = (ListView) page.findViewById(R.id.listview_vragen);
				// The row is built through the adapter instead of taken from the list's children,
				// so questions beyond the laid-out rows can be reached; clicking its title opens
				// the picker.
				questions.getAdapter().getView(i, null, questions).findViewById(R.id.tv_inbox_Title).performClick();
				ListView picker = (ListView) page.findViewById(R.id.list);
				// The picker row for score n sits at position n, so the score is passed as both
				// position and id, with no row view.
				picker.performItemClick(null, scores[i], scores[i]);
				page.findViewById(R.id.btn_close).performClick();
			}
		}
	}

	@Test
	public void theResultListsTheItemsScoredThreeOrMoreAfterNamingTheUnanswered() throws Exception {
		View page = page("vragenlijst");
		page.findViewById(R.id.btnInfo).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.webViewInfo).isShown());
		ShadowDialog.getLatestDialog().findViewById(R.id.btnX).performClick();

		page.findViewById(R.id.btn_start_test).performClick();
		// Fifteen entries with nulls at positions 2 and 9, so questions 3 and 10 stay unanswered,
		// which the dialog below reports as "3 | 10".
		answer(page, 0, 3, null, 1, 6, 2, 0, 0, 0, null, 0, 4, 0, 0, 0);
		page.findViewById(R.id.btn_result).performClick();
		Dialog missing = ShadowDialog.getLatestDialog();
		// Unanswered questions are named by their one-based numbers joined with " | ".
		assertEquals("3 | 10", ((TextView) missing.findViewById(R.id.tv_number_not_answered)).getText().toString());
		missing.findViewById(R.id.btnX).performClick();

		// Only questions 3 (score 5) and 10 (score 1) are filled now; null skips the rest, so the
		// first pass's answers are kept.
		answer(page, null, null, 5, null, null, null, null, null, null, 1);
		page.findViewById(R.id.btn_result).performClick();
		Host.settle();
		List<String> texts = Host.texts(page);
		assertTrue(texts.contains(app.getString(R.string.icq_high_scores)));
		// Scores of three or more after both passes are question 2 (3), 3 (5), 5 (6) and 12 (4),
		// in question order; texts after the heading get a space appended and only those starting
		// with a number, a dot and a space are kept.
		assertEquals(Arrays.asList("2. Dat u uw keel moet schrapen ", "3. Jeuk achterin uw keel ", "5. Een vieze smaak in uw mond ",
				"12. Zweten "), texts.subList(texts.indexOf(app.getString(R.string.icq_high_scores)) + 1, texts.size()).stream()
				.map(t -> t + " ").filter(t -> t.matches("\\d+\\. .*")).toList());

		// back goes to the start page with the answers kept, and on the start page to the app
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// The first back leaves the result and shows the start button again.
		assertTrue(page.findViewById(R.id.btn_start_test).isShown());
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		// The second back is handled by the app and selects page 0.
		assertEquals(0, app.getMenuController().getSelectedIndex());
	}

	@Test
	public void noItemScoredThreeOrMoreSaysSoAndTheResultIsSavedAndMailed() throws Exception {
		View page = page("vragenlijst");
		page.findViewById(R.id.btn_start_test).performClick();
		// Scores cycle 0, 1, 2, so none reaches three; question 15 at index 14 gets 2, which is
		// the last line of the mail text checked below.
		answer(page, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2);
		page.findViewById(R.id.btn_result).performClick();
		assertTrue(page.findViewById(R.id.text_no_high_scores).isShown());
		assertFalse(page.findViewById(R.id.text_high_scores).isShown());

		// The check for exactly one file after saving assumes the pictures directory holds nothing
		// else.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		page.findViewById(R.id.button_save_icq).performClick();
		assertEquals("Succesvol opgeslagen!", ShadowToast.getTextOfLatestToast());
		File[] saved = pictures.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].length() > 0);

		page.findViewById(R.id.button_email_icq).performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("image/png", mail.getType());
		// The mail carries the result as text, ending with the last question's line, and as a
		// stream Uri of the PNG.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n15. Droge ogen = 2"));
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
	}

	@Test
	public void aWordTooLongForALineIsCutWhenTheResultIsWrapped() {
		ArrayList<String> lines = new ArrayList<String>();
		// The word is 60 characters; the first line takes 49 of them, four repeats plus "B", and
		// the remaining 11 carry on a second line behind the prefix shown in the expected value.
		IcqResultView.wrapLines("Bijwerkingen".repeat(5) + " = 3", lines);
		assertEquals(Arrays.asList("Bijwerkingen".repeat(4) + "B", "%   ijwerkingen = 3"), lines);
	}

	@Test
	public void thePracticeRequestNamesEachEmptyFieldThenIsSentAndKept() throws Exception {
		View page = page("aanvraag");
		// Parallel arrays: each field, the message shown while it is the first empty one, and the
		// value then typed into it.
		int[] fields = { R.id.namePractice, R.id.nameHealth, R.id.address, R.id.postcode };
		String[] messages = { "Vul praktijknaam in", "Vul naam zorgverlener in", "Vul adres in", "Vul postcode in" };
		String[] values = { "Praktijk De Linde", "J. de Vries", "Lindelaan 4", "1234 AB" };
		// REQUESTS is static and outlives a single test, so this test counts only from the size it
		// finds here.
		int before = PracticeRequestHandler.REQUESTS.size();
		for (int i = 0; i < fields.length; i++) {
			page.findViewById(R.id.sendButton).performClick();
			// Each click with field i still empty names field i, so the fields are checked in this
			// order and the first empty one is reported.
			assertEquals(messages[i], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			((EditText) page.findViewById(fields[i])).setText(i == 0 ? "   " : values[i]);
			// The first field gets only spaces first, to check that a blank value is still
			// rejected.
			if (i == 0) {
				// blank counts as empty
				page.findViewById(R.id.sendButton).performClick();
				assertEquals(messages[0], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
				((EditText) page.findViewById(fields[0])).setText(values[0]);
			}
		}
		// No request reached the server while any field was empty.
		assertEquals(before, PracticeRequestHandler.REQUESTS.size());
		((EditText) page.findViewById(R.id.description)).setText("Graag 50 vragenlijsten");
		page.findViewById(R.id.sendButton).performClick();
		assertEquals("Uw aanvraag is verzonden!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The new submission sits at the index equal to the count taken at the start.
		Map<String, String> request = PracticeRequestHandler.REQUESTS.get(before);
		assertEquals("{practice=Praktijk De Linde, name=J. de Vries, address=Lindelaan 4, postalcode=1234 AB, description=Graag 50 vragenlijsten}",
				request.toString());
	}
}
