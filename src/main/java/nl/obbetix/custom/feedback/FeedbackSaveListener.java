/*
 * Saves a feedback form to a text file in the cache directory when its button is clicked, then
 * leaves the form. The click reads five EditText fields and writes them one per line. Afterwards
 * it calls back into the owning list view to slide back and to drop the form view from its detail
 * flipper.
 */
package nl.obbetix.custom.feedback;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes the entered form fields to client.txt in the cache directory and removes the form.
 */
final class FeedbackSaveListener implements OnClickListener
{
    final VehicleListView owner;
    private final EditText nameEdit;
    private final EditText surnameEdit;
    private final EditText phoneEdit;
    private final EditText emailEdit;
    private final EditText messageEdit;
    private final View feedbackView;

    FeedbackSaveListener(VehicleListView owner, EditText nameEdit, EditText surnameEdit, EditText phoneEdit, EditText emailEdit, EditText messageEdit, View feedbackView)
    {
        this.owner = owner;
        this.nameEdit = nameEdit;
        this.surnameEdit = surnameEdit;
        this.phoneEdit = phoneEdit;
        this.emailEdit = emailEdit;
        this.messageEdit = messageEdit;
        this.feedbackView = feedbackView;
    }

    @Override
    public final void onClick(View arg0)
    {
        // The file name is fixed, so each save replaces the previous one; FileWriter without an
        // append flag truncates the file.
        File clientFile = new File(owner.context.getCacheDir().getAbsolutePath(), "client.txt"); 
        FileWriter fstream;
        try
        {
            clientFile.createNewFile(); 
            fstream = new FileWriter(clientFile.getAbsoluteFile());
            BufferedWriter out = new BufferedWriter(fstream);
            // Fields are written one per line in the order name, surname, phone, email, message.
            // The message gets no trailing newline, so a multi-line message runs to the end of the
            // file.
            out.write(nameEdit.getText().toString() + "\n");      
            out.write(surnameEdit.getText().toString() + "\n");    
            out.write(phoneEdit.getText().toString() + "\n"); 
            out.write(emailEdit.getText().toString() + "\n"); 
            out.write(messageEdit.getText().toString());
            out.close();
        } catch (IOException e)
        {
            // A failed write is only logged; the form is still left by the steps below.
            Log.d("AppDebug", "Error: " + e);
        }
        owner.slideToPrevious();
        owner.detailFlipper.removeView(feedbackView);
    }
}
