/*
 * Runs a fifteen-question symptom questionnaire inside one LinearLayout that swaps its children
 * between a start page, a question list and a score picker in the lower part of the screen.
 * showStartPage and showQuestions clear and re-inflate the content on every call. The chosen
 * scores live in the parallel arrays selectedAnswers and answers, so switching pages keeps them.
 * The package's click listeners drive the flow by calling back into these methods and reading the
 * shared fields. showPicker zeroes the parent's padding, and the listeners and onKeyDown set it
 * back to 24.
 */
package nl.obbetix.icq;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Vector;

import nl.obbetix.takeda.KeyDownListener;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.ObbeTix;

public final class QuestionnaireView extends LinearLayout implements KeyDownListener {
	/**
	 * Static so the listeners can reach the activity as QuestionnaireView.obbeTix; each new
	 * QuestionnaireView overwrites it.
	 */
	static ObbeTix obbeTix;
	QuestionItem currentQuestion;

	/* Strings */
	String[] answers = new String[15];
	ArrayList scaleLabels = new ArrayList(); // Labels of the score picker

	/**
	 * Stays null until the result button is pressed. After that it holds the missing numbers
	 * joined by " | ", or an empty string when none are missing.
	 */
	String unansweredNumbers; // Numbers of the unanswered questions
	int selectedScore = 0;
	/**
	 * " - " marks an unanswered question. ScoreSelectListener overwrites the slot with the bare
	 * score, and ResultClickListener counts the slots that still hold the marker.
	 */
	String[] selectedAnswers = { " - ", " - ", " - ", " - ", " - ", " - ",
									" - ", " - ", " - ", " - ", " - ", " - ",
									" - ", " - ", " - " };

	private String[] questionNumbers = { "1.", "2.", "3.", "4.", "5.", "6.",
											"7.", "8.", "9.", "10.", "11.",
											"12.", "13.", "14.", "15." };
 
	/**
	 * Index i is question i + 1 in every array here, and showPicker and ScoreSelectListener look
	 * texts up by that index, so the order must stay aligned across the arrays.
	 */
	String[] questionTexts = { "Heesheid",
								"Dat u uw keel moet schrapen",
								"Jeuk achterin uw keel",
								"Schimmelinfectie (pijnlijke keel met witte blaasjes en moeite met slikken)",
								"Een vieze smaak in uw mond",
								"Dat uw smaak veranderd was",
								"Iets willen drinken (wegens een droge mond)",
								"Een gezwollen gezicht of vocht in uw gezicht",
								"Dat u snel blauwe plekken had",
								"Stemmingswisselingen",
								"Dat uw ogen sneller achteruit gegaan zijn",
								"Zweten",
								"Elke vorm van achteruitgang aan uw tanden (tandbederf, vlekken op uw tanden, enzovoort)",
								"Moeheid", "Droge ogen" };
	
	/* Pages */
	View pickerView;
	RelativeLayout contentHolder;
	private Vector questions;

	AnswerAdapter answerAdapter;
	ListView questionList;

	LayoutInflater inflater;
	
	private ImageButton startButton;
	private ImageButton resultButton;
	private ImageButton backButton;
	private Button infoButton;

	/* Constructor */

	public QuestionnaireView(ObbeTix context) {
		super(context);
		obbeTix = context;

		inflater = (LayoutInflater) obbeTix
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		// Setup scale labels
		scaleLabels.add("0. Geen last");
		// Together with the line above this gives seven labels at positions 0 to 6, each starting
		// with its own score.
		scaleLabels.add("1. Heel weinig last");
		scaleLabels.add("2. Weinig last");
		scaleLabels.add("3. Matig last");
		scaleLabels.add("4. Veel last");
		scaleLabels.add("5. Heel veel last");
		scaleLabels.add("6. Extreem veel last");

		showStartPage();
	}

	// Shows the score picker for the question whose index is the tag of the given view
	static void showPicker(QuestionnaireView questionnaire, TextView questionView) {
		// Assumes the questionnaire sits in a RelativeLayout. Its padding is zeroed so the picker
		// spans the full screen width, and it is restored to 24 when the picker closes.
		RelativeLayout parent = (RelativeLayout) questionnaire.getParent();
		parent.setPadding(0, 0, 0, 0);
		// The question's TextView carries its 0-based index as an Integer tag, so index 3 is shown
		// as "4.".
		int questionIndex = (Integer) questionView.getTag();
		questionnaire.removeAllViews();
		DisplayMetrics metrics = obbeTix.getResources().getDisplayMetrics();
		// The picker takes 60% of the screen height and sits below a top margin of the rest. On a
		// 1000-pixel-high screen pickerHeight is 600 and topMargin 400.
		int pickerHeight = (int) (metrics.heightPixels * 0.6);
		questionnaire.pickerView = questionnaire.inflater.inflate(R.layout.custom_picker,
				questionnaire.contentHolder, true);
		Button cancelButton = (Button) questionnaire.pickerView.findViewById(R.id.btn_cancel);
		RelativeLayout questionContainer = (RelativeLayout) questionnaire.pickerView
				.findViewById(R.id.question_container);
		View questionItem = questionnaire.inflater.inflate(R.layout.vragenlisjtlistitem, null, false);
		questionContainer.addView(questionItem);
		TextView numberView = (TextView) questionItem.findViewById(R.id.tv_inbox_number);
		TextView titleView = (TextView) questionItem.findViewById(R.id.tv_inbox_Title);
		numberView.setText((questionIndex + 1) + ".");
		titleView.setText(questionnaire.questionTexts[questionIndex]);
		TextView scoreView = (TextView) questionItem.findViewById(R.id.etOpt);
		// Cancel discards the selection and Close records it. Both get the parent so they can
		// restore its padding.
		cancelButton.setOnClickListener(new PickerCloseListener(questionnaire, parent));
		((Button) questionnaire.pickerView.findViewById(R.id.btn_close))
				.setOnClickListener(new ScoreSelectListener(questionnaire, questionIndex, parent));

		// The picker takes the lower part of the screen
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
		params.topMargin = metrics.heightPixels - pickerHeight;
		questionnaire.pickerView.setLayoutParams(params);
		questionnaire.addView(questionnaire.pickerView);

		ListView scoreList = (ListView) questionnaire.pickerView.findViewById(R.id.list);
		scoreList.setDivider(null);
		scoreList.setOnTouchListener(new ScoreListTouchListener(questionnaire));
		// A fresh adapter starts with score 0 highlighted and selectedScore reset to 0, so
		// confirming without touching the list stores 0 rather than the previous question's score.
		questionnaire.answerAdapter = new AnswerAdapter(questionnaire.scaleLabels, obbeTix);
		questionnaire.answerAdapter.setSelectedIndex(0);
		questionnaire.selectedScore = 0;
		scoreView.setText(" " + questionnaire.selectedScore + " ");
		scoreList.setAdapter(questionnaire.answerAdapter);
		scoreList.setOnItemClickListener(new ScoreItemClickListener(questionnaire, scoreView));
	}

	/**
	 * Rebuilds the start page from scratch with new listeners on every call; the answer arrays are
	 * not touched.
	 */
	public final void showStartPage() {
		this.removeAllViews();

		View view = inflater.inflate(R.layout.vragenlijst_layout_part1, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		startButton = (ImageButton) view.findViewById(R.id.btn_start_test);
		startButton.setOnClickListener(new StartTestListener(this));
		startButton.setEnabled(true);
		startButton.setClickable(true);
		
		infoButton = (Button) view.findViewById(R.id.btnInfo);
		SpannableString content = new SpannableString("Bekijk Uitleg ICQ-vragenlijst");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		infoButton.setText(content);
		infoButton.setOnClickListener(new InfoClickListener(this));
		infoButton.setEnabled(true);
		infoButton.setClickable(true);

		this.addView(view);
		

	}

	public final void showQuestions() {

		// A new QuestionItem list is made on every call. If a constructor throws, currentQuestion
		// still holds the previous item, and that item is added in its place.
		questions = new Vector();
		for (int ix = 0; ix < questionTexts.length; ix++) {
			try {
				currentQuestion = new QuestionItem(this, questionNumbers[ix],
						questionTexts[ix]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			questions.add(currentQuestion);

		}

		this.removeAllViews();
		
		contentHolder = (RelativeLayout) this.findViewById(R.id.contentholder);
		View view = inflater.inflate(R.layout.vragenlijst_layout_part2,
				contentHolder, true);

		QuestionAdapter adapter = new QuestionAdapter(this, obbeTix, questions);

		final View headerView = inflater
				.inflate(R.layout.vragenlijst_header, contentHolder, true);
		final RelativeLayout header = (RelativeLayout) view
				.findViewById(R.id.header_container);
		header.addView(headerView);

		// Set the adapter in the list.
		questionList = (ListView) view.findViewById(R.id.listview_vragen);
		questionList.setAdapter(adapter);

		backButton = (ImageButton) view.findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this));

		resultButton = (ImageButton) view.findViewById(R.id.btn_result);
		resultButton.setOnClickListener(new ResultClickListener(this));
		updateResultButton();
		
		this.addView(view);
	}

	/**
	 * Stays enabled while questions are unanswered, so that ResultClickListener can name them.
	 */
	protected final void updateResultButton() {
		resultButton.setEnabled(true);
	}

	/**
	 * Back leaves the question list, the picker or the result for the start page; the answers
	 * stay. On the start page the key is left to the app.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The start button's presence in the view tree is what identifies the start page.
		if (keyCode != KeyEvent.KEYCODE_BACK || findViewById(R.id.btn_start_test) != null) {
			return false;
		}
		((View) getParent()).setPadding(24, 24, 24, 24);
		showStartPage();
		return true;
	}

}
