/*
 * Runs one Graph GET as an AsyncTask, using the static FacebookGraphApi.session and an empty
 * parameter bundle, and returns the response text as the task's result.
 */
package nl.obbetix.facebook.graphapi;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

final class GraphRequestTask extends AsyncTask
{
    final FacebookGraphApi graphApi;

    GraphRequestTask(final FacebookGraphApi graphApi)
    {
        super();
        this.graphApi = graphApi;
    }

    /**
     * Only the first path is requested. An IOException is printed and gives a null result.
     */
    private static String fetchInBackground(String... graphPaths)
    {
        String response = null;

        try
        {
            final String graphPath = graphPaths[0];
            final Bundle parameters = new Bundle();
            response = FacebookGraphApi.session.request(graphPath, parameters, "GET");
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // The raw params array must really be a String[], as execute with String arguments gives;
        // any other array type makes this cast throw.
        return fetchInBackground((String[]) params);
    }

    @Override
    protected final void onPostExecute(final Object response)
    {
    }
}
