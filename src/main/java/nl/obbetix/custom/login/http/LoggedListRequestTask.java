/*
 * Sends a form-encoded POST to the given URL, parses the XML body with EmployeeParser and delivers
 * the parsed list to the handler. The worker thread runs doRequest, which leaves the list in
 * result. Once it finishes, onPostExecute reads result on the UI thread and posts it as the obj of
 * a message with what 1.
 */
package nl.obbetix.custom.login.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;

import nl.obbetix.custom.parser2.EmployeeParser;

import org.apache.http.HttpEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

public final class LoggedListRequestTask extends AsyncTask {
    private Handler handler = null;
    private String url = null;
    private ArrayList params = null;
    private boolean done = false;
    private ArrayList result = null;

    public LoggedListRequestTask(Handler handler, String url, ArrayList params) {
        this.handler = handler;
        this.url = url;
        this.params = params;
    }

    private Void doRequest() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Both limits are 30000 ms: 30 seconds to open the connection and 30 seconds of silence
        // allowed while reading.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(httpParameters);
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(url);
        try{
            if(params != null){
                // params is passed to the entity as a list of name/value pairs. When it is null,
                // nothing is attached and the request body is empty.
                httpPost.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(params));
            }
            HttpEntity m_entity = httpClient.execute(httpPost).getEntity();
            String resp = EntityUtils.toString(m_entity);
            EmployeeParser parser = new EmployeeParser();
            Log.d("response", resp);
            Xml.parse(resp, parser);
            result = parser.getItems();
        }
        catch(org.apache.http.client.ClientProtocolException e) {
            result = null;
        }
        catch(IOException e) {
            result = null;
        }
        catch(SAXException e) {
            result = null;
        }
        return null;
    }

    protected final Object doInBackground(Object obj[])
    {
        return doRequest();
    }

    protected final void onPostExecute(Object voi)
    {
        // No message is sent when no handler was given.
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
