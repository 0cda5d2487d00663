package nl.obbetix.icq;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.takeda.R;
import nl.obbetix.takeda.ObbeTix;

/**
 * Result screen that lists the items scored 3 or higher, with save, e-mail and back buttons.
 */
public final class IcqResultView {

    ObbeTix app;
    String[] scores;
    View view;
    LinearLayout scoreList;
    ImageButton saveButton;
    QuestionnaireView navigator;

    /** Inflates the result layout. */
    public IcqResultView(
            ObbeTix obbeTix,
            QuestionnaireView navigationInstance) {
        app = obbeTix;
        LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once. buildView only ever adds rows to scoreList and never removes them.
        view = inflater.inflate(R.layout.vragenlijst_test_result, null);
        scoreList = (LinearLayout) view.findViewById(
                R.id.layout_high_scores);

        navigator = navigationInstance;
    }

    /**
     * Splits a text into lines of fewer than 50 characters; continuation
     * lines are prefixed with "%".
     */
    static void wrapLines(final String textToWrap, final ArrayList linesList) {
        String returnString = textToWrap;
        while (returnString.length() >= 50) {
            int characterLimit = 50;
            String sub1 = returnString.substring(0, characterLimit);
            String sub2 = returnString.substring(characterLimit);
            // For example, with 60 characters and the last space at index 45, the first 45
            // characters form one line. The rest becomes "%" plus four spaces plus the remaining
            // 14 characters. A word that leaves no space past the "%" and its four spaces in the
            // first 50 characters is cut after 49 characters.
            int breakIndex = sub1.lastIndexOf(" ");
            if (breakIndex < 5) {
                breakIndex = characterLimit - 1;
            }
            returnString = sub1.substring(breakIndex);
            returnString = "   " + returnString + sub2;
            linesList.add(sub1.substring(0, breakIndex));
            // The "%" marks a continuation line. SaveScoresListener strips it and uses tighter
            // line spacing for such lines.
            returnString = "%" + returnString;
        }
        linesList.add(returnString);
    }

    /** Builds the result view, listing the items scored 3 or higher. */
    public final View buildView(final String[] icqScores) {
        scores = icqScores;

        // Show the problems the user has reported
        int highScoreCount = 0;

        for (int i = 0; i < icqScores.length; i++) {
            String itemScore = icqScores[i];
            // Each score must read "label=rating". A missing "=" or a non-integer rating throws.
            // Item numbers are the 1-based array positions.
            String[] result = itemScore.split("=");
            int rating = Integer.valueOf(result[1].trim()).intValue();

            if (rating >= 3) {
                ++highScoreCount;

                TextView tv = new TextView(app);
                tv.setTextColor(Color.BLACK);
                tv.setText((i + 1) + ". " + result[0]);
                scoreList.addView(tv);
            }
        }

        // Exactly one of the two headings is shown, depending on whether any item scored 3 or
        // higher.
        if (highScoreCount > 0) {
            view.findViewById(R.id.text_no_high_scores).setVisibility(View.GONE);
            view.findViewById(R.id.text_high_scores).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.text_no_high_scores).setVisibility(View.VISIBLE);
            view.findViewById(R.id.text_high_scores).setVisibility(View.GONE);
        }

        saveButton = (ImageButton) view.findViewById(R.id.button_save_icq);
        saveButton.setOnClickListener(new SaveScoresListener(this, scores));

        ImageButton emailButton = (ImageButton) view.findViewById(R.id.button_email_icq);
        emailButton.setOnClickListener(new EmailScoresListener(this, scores));

        ImageButton backButton = (ImageButton) view.findViewById(R.id.button_terug_icq);
        backButton.setOnClickListener(new BackButtonListener(this));

        return view;
    }
}
