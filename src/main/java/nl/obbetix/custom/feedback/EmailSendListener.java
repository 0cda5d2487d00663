/*
 * Handles the Send button of the contact form: it caches the entered contact details to a file,
 * checks name, phone and e-mail, then posts a form-encoded request to the mail endpoint and acts
 * on the reply. The fields and labels come from VehicleListView.showEmailForm, which reads the
 * same cache file back to prefill the next form. A send counts as done only when a line of the
 * reply contains "success". Then the form page slides away and is removed from the owner's
 * flipper. Every failure shows a dialog and leaves the form in place.
 */
package nl.obbetix.custom.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

import nl.obbetix.res.StringIds;

final class EmailSendListener implements View.OnClickListener {

    
	/**
	 * The view whose context, flipper and slide methods this listener uses; feedbackView is the
	 * page it removes from that flipper after a send.
	 */
	final VehicleListView owner;
	private final EditText nameEdit; 
	private final EditText surnameEdit;
	private final EditText phoneEdit ;
	private final EditText emailEdit;
	private final EditText messageEdit; 
	private final View feedbackView; 
	/**
	 * dealerEmail is both sent as the email parameter and hashed into the key; vehicleTitle
	 * becomes the subject parameter.
	 */
	private final String dealerEmail;
	private final String vehicleTitle;
	private final TextView nameLabel;
	private final TextView surnameLabel;
	private final TextView phoneLabel;
	private final TextView emailLabel;
	

    EmailSendListener(VehicleListView owner, EditText nameEdit,EditText surnameEdit,
    		EditText phoneEdit,EditText emailEdit,EditText messageEdit,String dealerEmail,String vehicleTitle
    		,TextView nameLabel,TextView surnameLabel,TextView phoneLabel,TextView emailLabel, View feedbackView ) {
        this.owner = owner;
        this.nameEdit = nameEdit;
        this.surnameEdit = surnameEdit;
        this.phoneEdit = phoneEdit;
        this.emailEdit = emailEdit;
        this.messageEdit = messageEdit;
        this.dealerEmail = dealerEmail;
        this.vehicleTitle = vehicleTitle;
        this.nameLabel = nameLabel;
        this.surnameLabel = surnameLabel;
        this.phoneLabel = phoneLabel;
        this.emailLabel = emailLabel;
        
        
        this.feedbackView = feedbackView;
    }

    @Override
    public final void onClick(View view) {
    	// The cache file is rewritten on every press, before any check, so even rejected input is
    	// kept for prefilling the next form. Five lines are written: name, surname, phone, e-mail
    	// and the message, the last without a trailing newline.
    	File clientFile = new File(owner.context.getCacheDir().getAbsolutePath(), "client.txt");
     	try {
			clientFile.createNewFile();
			FileWriter fstream = new FileWriter(clientFile.getAbsoluteFile());
			BufferedWriter out = new BufferedWriter(fstream);
			out.write(nameEdit.getText().toString()+"\n");
			out.write(surnameEdit.getText().toString()+"\n");
			out.write(phoneEdit.getText().toString()+"\n");
			out.write(emailEdit.getText().toString()+"\n");
			out.write(messageEdit.getText().toString());
		
			out.close();
			} 
		catch (IOException e) {
			// A write failure is only logged; the checks and the send still proceed.
			Log.d("MorganDbg","Error: " + e);
			
			}
     	
     	
       final String checkEmail = emailEdit.getText().toString();
        Log.d("MorganDbg", "ContactUnit onClick email "+checkEmail);
        
        boolean emailValid = false;
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(checkEmail);
        if(matcher.matches()){
        	emailValid = true;
            }
        
        
        // Checks run in the order name, phone, e-mail, and only the first failure is reported;
        // surname and message are never checked.
        if(nameEdit.getText().toString().equals(""))
       {
    	 new AlertDialog.Builder(owner.context)
    	  .setMessage("Ongeldige naam")
    	  .setCancelable(false)
    	  .setPositiveButton("Ok", new NameErrorDismissListener(this))
    	  .show();
    	      	  
       }
        else if(phoneEdit.getText().toString().equals(""))
        {
     	 new AlertDialog.Builder(owner.context)
     	  .setMessage("Ongeldig telefoonnnummer")
     	  .setCancelable(false)
     	  .setPositiveButton("Ok", new PhoneErrorDismissListener(this))
     	  .show();
        }
        
        else
        {
        	emailEdit.getBackground();
        	
        	if(emailValid == false) {
            
            new AlertDialog.Builder(owner.context)
            .setMessage("Ongeldig e-mailadres")
            .setCancelable(false)
            .setPositiveButton("Ok", new EmailErrorDismissListener(this))
            .show();      	      	  

            
        	}
        	else
        	{
        	
        	 String secret = "";
             
        
             try
             {
                 // The key is the MD5 digest of dealerEmail followed by the keySalt string,
                 // written as 32 hex digits.
                 MessageDigest md = MessageDigest.getInstance(new String("MD5"));
                 md.update((new StringBuilder(String.valueOf(dealerEmail))).append(owner.context.getString(StringIds.keySalt)).toString().getBytes());
                 // Signum 1 keeps the number non-negative, but toString(16) drops leading zeros: a
                 // digest whose first byte is 0x0A gives 31 digits, and the loop below prepends
                 // one "0".
                 BigInteger hash = new BigInteger(1, md.digest());
                 secret = hash.toString(16);
                 while(secret.length() < 32) 
                 {
                     secret = (new StringBuilder(String.valueOf(0))).append(secret).toString();
                 }
             }
                 catch(NoSuchAlgorithmException nsae)
             {
                 // Without MD5 the exception is only logged, and the post still goes ahead.
                 Log.d("asd", (new StringBuilder("ContactUnit onClick NoSuchAlgorithmException")).append(nsae).toString(), nsae);

             }
             // The target URL is baseUrl directly followed by mailPath, both taken from string
             // resources.
             org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost((new StringBuilder(String.valueOf(owner.context.getString(StringIds.baseUrl)))).append(owner.context.getString(StringIds.mailPath)).toString());
             Log.d("MorganDbg LINK", (new StringBuilder(String.valueOf(owner.context.getString(StringIds.baseUrl)))).append(owner.context.getString(StringIds.mailPath)).append("   => email:").append(dealerEmail).toString());
             
             List nameValuePairs = new ArrayList();
             nameValuePairs.add(new BasicNameValuePair("app", owner.context.getString(StringIds.appName)));
             nameValuePairs.add(new BasicNameValuePair("email", dealerEmail));
             // The hex key is sent in uppercase.
             nameValuePairs.add(new BasicNameValuePair("key", secret.toUpperCase()));
             nameValuePairs.add(new BasicNameValuePair("subject", vehicleTitle));
            
                String text = ""; 
        		// The message parameter is an HTML page with one label-and-value line per contact
        		// field, using the label texts shown on the form.
        		text += "<!DOCTYPE HTML>";
        		text += "<html>";
        		text += "<head>";
        		text += "<title>";
        		
        		text += "</title>";
        		text += "</head>";
        		text += "<body>";
        		text += nameLabel.getText().toString() +" "+ nameEdit.getText().toString() +"<br/>";
        		text += surnameLabel.getText().toString() +" "+ surnameEdit.getText().toString() +"<br/>";
        		text += phoneLabel.getText().toString() +" "+ phoneEdit.getText().toString() +"<br/>";
        		text += emailLabel.getText().toString() +" "+ emailEdit.getText().toString() +"<br/>";
        		
        		// The message block, with its heading, is added only when the message field is not
        		// empty.
        		if(! messageEdit.getText().toString().equals("")) {
        			text += "<br/><br/><i>Bericht: </i><br/><br/>";
        			text += messageEdit.getText().toString();
        		}
        		text += "</body>";
        		text += "</html>";    
                
                nameValuePairs.add(new BasicNameValuePair("message", text));
                                   Log.d("MorganDBG","app:" +owner.context.getString(StringIds.appName));
                                   Log.d("MorganDBG","email:"+dealerEmail);
                                   Log.d("MorganDBG","subject:" + vehicleTitle);
            try
            {
            httppost.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(nameValuePairs));
            // The post runs on a thread of its own (Android allows no network on the main thread) and
            // the click waits for it; the answer is read whole there and the connection closed.
            final HttpResponse[] answer = new HttpResponse[1];
            // Single-element arrays let the worker thread hand its response or its IOException
            // back to the waiting click handler.
            final IOException[] failure = new IOException[1];
            Thread post = new Thread() {
                @Override
                public void run() {
                    org.apache.http.impl.client.DefaultHttpClient client = new org.apache.http.impl.client.DefaultHttpClient();
                    try {
                        answer[0] = client.execute(httppost);
                        // The body must be buffered before the shutdown in finally; otherwise the
                        // content stream read below would come from a closed connection.
                        answer[0].setEntity(new org.apache.http.entity.BufferedHttpEntity(answer[0].getEntity()));
                    } catch (IOException e) {
                        failure[0] = e;
                    } finally {
                        client.getConnectionManager().shutdown();
                    }
                }
            };
            post.start();
            // join blocks the calling thread until the post finishes; an interrupt arrives as
            // InterruptedException and is handled like an IOException below.
            post.join();
            if (failure[0] != null) {
                // A network failure on the worker is rethrown here, so the IOException handler
                // shows the failure dialog.
                throw failure[0];
            }
            HttpResponse response = answer[0];
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            boolean success = false;
            String line = null;
            // Every line of the reply is logged. Any line containing the substring "success" hides
            // the soft keyboard, shows the success dialog and marks the send as done.
            while((line = bufferedreader.readLine()) != null) 
            {
                Log.d("MorganDbg", (new StringBuilder("ContactUnit onClick line: ")).append(line).toString());
                if(line.contains("success"))
                {
                    ((InputMethodManager)owner.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(emailEdit.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);                 
                    new AlertDialog.Builder(owner.context)
                    .setMessage("E-mail is succesvol verzonden")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new SendSuccessDismissListener(this))
                    .show();   
                    success = true;
                }
            }
            // An empty reply body also ends up here, because the loop then sets nothing.
            if(!success){
                Log.d("MorganDbg", "End");
                new AlertDialog.Builder(owner.context)
                .setMessage("E-mail is niet verzonden")
                .setCancelable(false)
                .setPositiveButton("Ok", new DismissListener(this))
                .show();
                // keep the form open so the user can retry
                return;
            }

        }catch(MalformedURLException mue)
        {
            // A MalformedURLException is only logged; control then reaches the slide-back below,
            // as after a success.
            Log.d("MorganDbg", (new StringBuilder("ContactUnit onClick MalformedURLException "+ mue)).toString(), mue);
        }
        catch(IOException | InterruptedException ioe)
        {
            Log.d("MorganDbg", (new StringBuilder("ContactUnit onClick IOException "+ ioe)).toString(), ioe);
            new AlertDialog.Builder(owner.context)
            .setMessage("E-mail is niet verzonden")
            .setCancelable(false)
            .setPositiveButton("Ok", new DismissListener(this))
            .show();
            // keep the form open so the user can retry
            return;
        }
        
        // Sliding back first lets the flipper animate away from the form; the removal then drops
        // the page, so the flipper no longer holds it.
        owner.slideToPrevious();
    	owner.detailFlipper.removeView(feedbackView);
        	}
	  }
    }
	    
}
