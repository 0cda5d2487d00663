/*
 * Sends an HTTP POST on AsyncTask's worker thread with the Apache client, parses the response body
 * as XML through StringValueParser and keeps its single value in result. onPostExecute runs on the
 * main thread and sends that value, or null after any failure, to handler. The value travels in
 * the result field; doRequest's return value is always null.
 */
package nl.obbetix.custom.login.http;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import nl.obbetix.custom.parser2.StringValueParser;

import org.apache.http.HttpEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

/**
 * Posts params to url and delivers the single string read by StringValueParser to handler as
 * message what 1.
 */
public final class LoginRequestTask extends AsyncTask {
    private Handler handler = null;
    private String url = null;
    private ArrayList params = null;
    private boolean done = false;
    private String result = null;

    public LoginRequestTask(Handler handler, String url, ArrayList params) {
        this.handler = handler;
        this.url = url;
        this.params = params;
    }

    private Void doRequest() {
        BasicHttpParams httpParameters = new BasicHttpParams();
        // Milliseconds: 30 s to connect, 30 s of read inactivity.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
        org.apache.http.client.HttpClient httpClient = new DefaultHttpClient(httpParameters);
        org.apache.http.client.methods.HttpPost httpPost = new org.apache.http.client.methods.HttpPost(url);
        try{
            // Null params sends the post without a body.
            if(params != null){
                // UrlEncodedFormEntity encodes NameValuePair elements as name=value pairs joined
                // by an ampersand, so params must hold only such pairs.
                httpPost.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(params));
            }
            HttpEntity m_entity = httpClient.execute(httpPost).getEntity();
            // EntityUtils.toString decodes with the charset the response declares, or ISO-8859-1
            // when it declares none.
            String resp = EntityUtils.toString(m_entity);
            StringValueParser encodedParser = new StringValueParser();
            // A body that is not well-formed XML throws SAXException, which leaves result null.
            Xml.parse(resp, encodedParser);
            result = encodedParser.getResult();
        }
        catch(UnsupportedEncodingException e) {
            // Each failure sets result to null, so the handler cannot tell the causes apart.
            result = null;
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
        // AsyncTask makes this worker-thread write to result visible to onPostExecute on the main
        // thread.
        return doRequest();
    }

    protected final void onPostExecute(Object voi)
    {
        // A null obj here means the request or the parse failed.
        if (handler != null) {
            // With a null handler the result is dropped.
            Message message = new Message();
            message.what = 1;
            message.obj = result;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
