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
    private final EditText mail;
    private final EditText name;
    private final EditText subject;
    private final EditText location;
    private final EditText message;
    private final View totalFeedback;

    FeedbackSaveListener(VehicleListView asd, EditText mail, EditText name, EditText subject, EditText location, EditText message, View totalFeedback)
    {
        this.owner = asd;
        this.mail = mail;
        this.name = name;
        this.subject = subject;
        this.location = location;
        this.message = message;
        this.totalFeedback = totalFeedback;
    }

    @Override
    public final void onClick(View arg0)
    {
        File sdCardFile = new File(owner.context.getCacheDir().getAbsolutePath(), "client.txt"); 
        FileWriter fstream;
        try
        {
            sdCardFile.createNewFile(); 
            fstream = new FileWriter(sdCardFile.getAbsoluteFile());
            BufferedWriter out = new BufferedWriter(fstream);
            out.write(mail.getText().toString() + "\n");      
            out.write(name.getText().toString() + "\n");    
            out.write(subject.getText().toString() + "\n"); 
            out.write(location.getText().toString() + "\n"); 
            out.write(message.getText().toString());
            out.close();
        } catch (IOException e)
        {
            Log.d("AppDebug", "Error: " + e);
        }
        owner.slideToPrevious();
        owner.detailFlipper.removeView(totalFeedback);
    }
}
