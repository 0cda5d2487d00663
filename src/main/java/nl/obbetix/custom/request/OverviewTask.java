/*
 * Logs in and loads the task overview on a background thread, reporting progress and a final error
 * text through a Handler. Outside demo mode it posts the constructor params to the authentication
 * URL, then submits each form that session.parseForm finds in the replies, following 302 markers
 * as GETs. It then runs FetchTasksTask and gives its JSON to session.loadJson. In demo mode a
 * bundled asset is read instead. The field result holds the error text, and null means success.
 * Nested tasks run on THREAD_POOL_EXECUTOR and are awaited with get(), which blocks this task's
 * thread.
 */
package nl.obbetix.custom.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import nl.obbetix.custom.model.FormData;
import nl.obbetix.custom.parser.ErrorExtractor;
import nl.obbetix.custom.session.SessionManager;
import nl.obbetix.custom.session.TaskView;
import org.apache.http.message.BasicNameValuePair;

public final class OverviewTask extends AsyncTask {
    /**
     * Null means success; otherwise it holds the message text sent to the handler.
     */
    private String result = null;
    private Handler handler;
    private SessionManager session;
    private ArrayList params;

    public OverviewTask(Handler handler, SessionManager session, ArrayList params) {
        this.handler = handler;
        this.session = session;
        this.params = params;
    }

    /**
     * Decodes the stream as UTF-8 in chunks of 2048 characters and closes it even if reading
     * fails.
     */
    private static String readStream(InputStream is) throws IOException {
        final Writer writer = new StringWriter();
        final char[] charArray = new char[2048];
        try {
            final Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(charArray)) != -1) {
                writer.write(charArray, 0, n);
            }
        } finally {
            is.close();
        }
        return writer.toString();
    }

    /**
     * Each pass starts a new HttpRequestTask with no handler and waits for its result. A reply
     * containing the marker makes the text after "302redirect " the next URL, switches to method 2
     * and drops the parameters, so buildQuery(null) sends no body. The loop runs until a reply has
     * no marker. An interrupted or failed wait gives "error general".
     */
    private String fetchWithRedirects(String url, ArrayList httpParams, int requestMethod) {
        String serverResponse;
        boolean loop;

        do {
            serverResponse = null;
            loop = false;
            final HttpRequestTask httpRequestTask = new HttpRequestTask(null, HttpRequestTask.buildQuery(httpParams), requestMethod,
                    session);
            try {
                // The pool executor is needed because this runs inside another AsyncTask. On the
                // default serial executor, the nested task would queue behind this one and get()
                // would never return.
                serverResponse = (String) httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url}).get();
            } catch (InterruptedException | ExecutionException e) {
                serverResponse = "error general";
            }
            // a 302 comes back as "302redirect <location>"; follow it with a plain GET
            if (serverResponse.contains("302redirect ")) {
                url = serverResponse.replaceFirst("302redirect ", "");
                requestMethod = 2;
                httpParams = null;
                Log.d("server", "new address " + serverResponse);
                loop = true;
            }
        } while (loop);

        return serverResponse;
    }

    /**
     * Turns the form's input map into pairs and posts them as a form (method 1). Keys and values
     * must be Strings for the casts. HashMap order is not fixed, so the field order in the body
     * can vary.
     */
    private String fetchForm(final String address, final HashMap allInputs) {
        final ArrayList<BasicNameValuePair> fetchFormParams = new ArrayList<>();
        if (allInputs != null)
            for (final Object o : allInputs.entrySet()) {
                final Map.Entry entry = (Map.Entry) o;
                String name = (String) entry.getKey();
                Log.d("form", "form name" + name);

                String value = (String) entry.getValue();
                Log.d("form", "form value for " + name);

                fetchFormParams.add(new BasicNameValuePair(name, value));
            }
        return fetchWithRedirects(address, fetchFormParams, 1);
    }

    /**
     * Always returns null; the outcome is left in result.
     */
    private Void loadOverview() {
        String serverResponse = null;
        // Message 0 is both the generic failure text and a string searched for inside replies.
        String errorLabel = session.getErrorMessage(0);
        final ErrorExtractor errorExtractor = new ErrorExtractor();
        if (!TaskView.isDemoMode()) {
            session.getCookieManager();
            Log.d("dbg2", "initial url step");
            // The first step posts the constructor params to the address given by getAuthenticateUrl.
            serverResponse = fetchWithRedirects(session.getAuthenticateUrl(), params, 1);
            Log.d("dbg2", "serverResponse " + serverResponse);

            // Progress value 1 becomes handler message 2 in onProgressUpdate.
            publishProgress(new Integer[]{1});

            // An error extracted from the page takes precedence over the generic checks below.
            String connectErrorMsg = errorExtractor.extractError(serverResponse);
            if (connectErrorMsg != null) {
                result = connectErrorMsg;
                return null;
            }

            if (serverResponse.contains(errorLabel) || serverResponse.equals("error general") || serverResponse.equals("error timeout")) {
                result = errorLabel;
                return null;
            }

            if (serverResponse.equals("error auth")) {
                result = session.getErrorMessage(1);
                return null;
            }

            Log.d("dbg2", "requests after initial url step");
            // Forms are submitted one after another until parseForm finds none. Errors found
            // inside the loop set result but do not end the loop.
            FormData formData = session.parseForm(serverResponse);
            while (serverResponse != null && formData != null) {
                Log.d("dbg2", "loop serverResponse " + serverResponse);
                serverResponse = fetchForm(formData.getAction(), formData.getInputs());

                publishProgress(new Integer[]{1});

                formData = session.parseForm(serverResponse);
                connectErrorMsg = errorExtractor.extractError(serverResponse);
                if (connectErrorMsg != null) {
                    result = connectErrorMsg;
                } else if (serverResponse.contains(errorLabel) || serverResponse.equals("error general") || serverResponse.equals("error timeout")) {
                    result = errorLabel;
                } else if (serverResponse.equals("error auth")) {
                    result = session.getErrorMessage(1);
                }
            }

            Log.d("dbg2", "serverResponse " + serverResponse);

            String formErrorMsg = errorExtractor.extractError(serverResponse);
            if (formErrorMsg == null && !serverResponse.equals(errorLabel) && !serverResponse.equals("error general") && !serverResponse.equals("error timeout")) {
                if (serverResponse.equals("error auth")) {
                    result = session.getErrorMessage(1);
                }
            } else {
                result = session.getErrorMessage(0);
            }

            Log.d("dbg2", "request task");
            final FetchTasksTask fetchTasksTask = new FetchTasksTask(session);
            // Clears anything set by the form steps, so from here result reflects only the task
            // fetch and the JSON load.
            result = null;
            try {
                // FetchTasksTask is given no execute parameters and is awaited the same way as the
                // HTTP requests.
                serverResponse = (String) fetchTasksTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]).get();
                Log.d("dbg2", "serverResponse " + serverResponse);

                // FetchTasksTask answers null on an error.
                if (serverResponse == null) {
                    result = errorLabel;
                    return null;
                }

                formErrorMsg = errorExtractor.extractError(serverResponse);
                if (formErrorMsg != null) {
                    result = formErrorMsg;
                    return null;
                }

                if (serverResponse.contains(errorLabel) || serverResponse.equals("error general") || serverResponse.equals("error timeout")) {
                    result = errorLabel;
                    return null;
                }

                if (serverResponse.equals("error auth")) {
                    result = session.getErrorMessage(1);
                    return null;
                }

                publishProgress(new Integer[]{1});
            } catch (InterruptedException | ExecutionException e) {
                result = errorLabel;
                return null;
            }
            formErrorMsg = errorExtractor.extractError(serverResponse);

            // An empty task list, after trimming, counts as success and still goes on to loadJson.
            if (serverResponse.trim().equals("{\"Tasks\":[]}")) {
                result = null;
            } else if (formErrorMsg != null) {
                result = formErrorMsg;
                return null;
            } else if (serverResponse.contains(errorLabel) || serverResponse.equals("error general") || serverResponse.equals("error timeout")) {
                result = errorLabel;
                return null;
            } else if (serverResponse.equals("error auth")) {
                result = session.getErrorMessage(1);
                return null;
            }
        } else {
            // The demo branch makes no network calls. If the asset cannot be read, serverResponse
            // stays null and the outcome depends on loadJson.
            try {
                InputStream jsonStream = session.getContext().getAssets().open("Demo/taskOverview_all.json");
                serverResponse = readStream(jsonStream);
            } catch (IOException e) {
                e.printStackTrace();
                serverResponse = null;
            }
        }

        // If loading fails, result becomes the generic label. On success, progress 100 becomes
        // handler message 3.
        if (!session.loadJson(serverResponse)) {
            result = errorLabel;
            return null;
        }

        publishProgress(new Integer[]{100});

        return null;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        return loadOverview();
    }

    /**
     * The task's return value is ignored; the handler gets this.result as message 1, with null
     * meaning success.
     */
    @Override
    protected final void onPostExecute(Object result) {
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = this.result;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }

    /**
     * Progress messages carry no object: value 100 maps to 3 and any other value maps to 2.
     */
    @Override
    protected final void onProgressUpdate(Object... values) {
        Integer[] progress = (Integer[]) values;
        if (handler != null) {
            Message message = new Message();
            if (progress[0].equals(100)) {
                message.what = 3;
            } else {
                message.what = 2;
            }
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
