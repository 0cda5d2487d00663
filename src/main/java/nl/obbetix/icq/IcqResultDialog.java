/*
 * Shows a borderless, untitled dialog over the given activity with one text view set to the string
 * passed in, closed by its X button. The text is stored at construction and only put into the
 * layout when onCreate runs.
 */
package nl.obbetix.icq;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import nl.obbetix.takeda.R;

public final class IcqResultDialog
        extends Dialog
        implements View.OnClickListener {

    public Activity activity;
    private ImageButton closeButton;
    private TextView resultView;
    private String resultText;

    public IcqResultDialog(Activity screen, String testResult) {
        super(screen);

        activity = screen;
        resultText = testResult;
    }

    /**
     * Any click dismisses the dialog, whether or not it came from the X button.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnX:
                dismiss();
                break;
        }

        dismiss();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Requested before setContentView, because the window rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_icq_result);
        resultView = (TextView) findViewById(R.id.tv_number_not_answered);
        resultView.setText(resultText);
        closeButton = (ImageButton) findViewById(R.id.btnX);
        closeButton.setOnClickListener(this);
    }
}
