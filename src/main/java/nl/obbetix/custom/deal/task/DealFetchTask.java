/*
 * Downloads a deal description in the background and posts it to a Handler as a what 1 message.
 * fetchDeal sends a GET to the given URL, decodes the body with AppConfig.responseKey and parses
 * the result into a Deal. onPostExecute then wraps that Deal in a Message on the UI thread.
 */
package nl.obbetix.custom.deal.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.codec.ResponseDecoder;
import nl.obbetix.custom.deal.Deal;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class DealFetchTask extends AsyncTask {
    private Handler handler;
    private String url;
    private Context context;

    public DealFetchTask(Context context, Handler handler, String url) {
        super();
        this.context = context;
        this.handler = handler;
        this.url = url;
    }
    
    private Deal fetchDeal() {
        String response;
        // Starts as an empty Deal, so that when a step below throws, the handler still receives a
        // Deal object.
        Deal deal = new Deal();
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        // Both connection setup and waiting for data time out after 10000 ms. The timeout raises
        // an IOException, which is caught below.
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 10000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 10000);
        HttpClient client = new DefaultHttpClient(basicHttpParams);
        org.apache.http.client.methods.HttpGet httpget = new org.apache.http.client.methods.HttpGet(url);

        try {
            response = EntityUtils.toString(client.execute(httpget).getEntity());
            // The body is decoded before parsing. A failure in decoding or parsing falls to the
            // catches and leaves the empty Deal.
            ResponseDecoder responseDecoder = new ResponseDecoder(AppConfig.responseKey);
            String decodedResponse = responseDecoder.decode(response);
            deal = new DealParser().parse(decodedResponse);
            Log.w("dealasynctask", decodedResponse);
        } catch (UnsupportedEncodingException e) {
        } catch (org.apache.http.client.ClientProtocolException e) {
        } catch (IOException e) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deal;
    }
    
    @Override
    protected final Object doInBackground(Object... objects) {
        return fetchDeal();
    }

    @Override
    protected final void onPostExecute(Object deal) {
        // Without a handler, no message is sent and the result is dropped.
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = deal;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
