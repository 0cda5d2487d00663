/*
 * A layout holding the inflated request form. Its send button calls submit, which validates the
 * fields and posts them to a server script. The practice, name, address and postcode fields are
 * checked in that order, and only the first one that is empty or whitespace shows an alert, whose
 * Ok button just cancels it. With all four filled, the five fields, including the optional
 * description, are sent form-encoded over HTTP and a success alert is shown. Network failures are
 * caught without any message to the user.
 */
package nl.obbetix.icq;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.obbetix.takeda.KeyDownListener;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.ObbeTix;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class PracticeRequestForm
        extends LinearLayout
        implements KeyDownListener {

    /**
     * Static, so each new form replaces the context that the alerts and string lookups of every
     * instance use.
     */
    private static ObbeTix app;
    private View formView;
    private LayoutInflater inflater;

    public PracticeRequestForm(ObbeTix obbeTix) {
        super(obbeTix);

        app = obbeTix;
        inflater = (LayoutInflater) app.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        removeAllViews();
        // Inflated with no parent, then added to this layout at the end of the constructor; submit
        // finds every field through this view.
        formView = inflater.inflate(R.layout.aanvraag, null);

        ImageButton formBtn = (ImageButton) formView.findViewById(
                R.id.sendButton);

        formBtn.setOnClickListener(new SendButtonListener(this));

        addView(formView);
    }

    /**
     * Each tap re-reads the five fields from formView, so nothing is cached between submissions.
     */
    public final void submit() {
        EditText practice = (EditText) formView.findViewById(R.id.namePractice);
        EditText name = (EditText) formView.findViewById(R.id.nameHealth);
        EditText address = (EditText) formView.findViewById(R.id.address);
        EditText postalCode = (EditText) formView.findViewById(R.id.postcode);
        EditText description = (EditText) formView.findViewById(R.id.description);

        // trim() makes a field holding only whitespace count as empty; the values sent later are
        // not trimmed.
        if (practice.getText().toString().trim().equals("")) {
            new AlertDialog.Builder(app)
                    .setMessage("Vul praktijknaam in")
                    .setPositiveButton("Ok", new PracticeNameErrorListener(this))
                    .setCancelable(true)
                    .show();
        } else if (name.getText().toString().trim().equals("")) {
            new AlertDialog.Builder(app)
                    .setMessage("Vul naam zorgverlener in")
                    .setCancelable(true)
                    .setPositiveButton("Ok", new HealthNameErrorListener(this))
                    .show();
        } else if (address.getText().toString().trim().equals("")) {
            new AlertDialog.Builder(app)
                    .setMessage("Vul adres in")
                    .setCancelable(true)
                    .setPositiveButton("Ok", new AddressErrorListener(this))
                    .show();
        } else if (postalCode.getText().toString().trim().equals("")) {
            new AlertDialog.Builder(app)
                    .setMessage("Vul postcode in")
                    .setCancelable(true)
                    .setPositiveButton("Ok", new PostcodeErrorListener(this))
                    .show();
        } else {
            // User input seems to be valid
            HttpClient httpclient = new DefaultHttpClient();
            // The target is the base_url string resource followed by a fixed script path, so
            // base_url must end with a slash for the URL to join correctly.
            HttpPost httppost = new HttpPost(
                    app.getString(R.string.base_url) + "cms/applications/"
                            + "client/email_vragenlijst.php");
            try {
                // The 2 is only an initial capacity; the list grows to hold all five pairs.
                List<NameValuePair> nameValuePairs =
                        new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair(
                        "practice",
                        practice.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair(
                        "name",
                        name.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair(
                        "address",
                        address.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair(
                        "postalcode",
                        postalCode.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair(
                        "description",
                        description.getText().toString()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The call waits for the server's response, which is not read. The success alert
                // shows whenever execute returns without throwing, whatever the status code.
                httpclient.execute(httppost);

                new AlertDialog.Builder(app)
                        .setMessage("Uw aanvraag is verzonden!")
                        .setCancelable(true)
                        .setPositiveButton("Ok", new SuccessDialogListener(this))
                        .show();
            } catch (ClientProtocolException e) {
                // Nothing to be done
            } catch (IOException e) {
                // Nothing to be done
            }
            // Reached after success or after a caught I/O failure; shutting down the connection
            // manager releases the client's connections.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * The form has no pages of its own, so every key is left to the app.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
