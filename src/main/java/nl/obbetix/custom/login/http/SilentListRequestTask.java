/*
 * Posts form parameters to a URL, parses the XML reply with ShiftParser and sends the list to the
 * handler, without logging the response body. doRequest fills result on the worker thread.
 * onPostExecute passes it on the UI thread as the obj of a message with what 1.
 */
package nl.obbetix.custom.login.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.util.ArrayList;

import nl.obbetix.custom.parser2.ShiftParser;

import org.apache.http.HttpEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

public final class SilentListRequestTask extends AsyncTask {
    private Handler handler = null;
    private String url = null;
    private ArrayList params = null;
    private boolean done = false;
    private ArrayList result = null;

    public SilentListRequestTask(Handler handler, String url, ArrayList params) {
        this.handler = handler;
        this.url = url;
        this.params = params;
    }

    private Void doRequest() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        // 30000 ms each, for connecting and for the longest gap between reads.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(httpParameters);
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(url);
        try{
            // When params is null, the request is sent with no form body.
            if(params != null){
                httpPost.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(params));
            }
            HttpEntity m_entity = httpClient.execute(httpPost).getEntity();
            String resp = EntityUtils.toString(m_entity);
            ShiftParser parser = new ShiftParser();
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
        // Without a handler, the parsed list is not delivered anywhere.
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
