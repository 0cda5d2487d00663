package nl.obbetix.facebook.graphapi;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

final class CommentsFetchTask extends AsyncTask
{
    final FacebookGraphApi graphApi;

    CommentsFetchTask(final FacebookGraphApi graphApi)
    {
        super();
        this.graphApi = graphApi;
    }

    private static String fetchInBackground(String... url)
    {
        String response = null;

        try
        {
            final String graphPath = url[0];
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
        return fetchInBackground((String[]) params);
    }

    @Override
    protected final void onPostExecute(final Object response)
    {
    }
}
