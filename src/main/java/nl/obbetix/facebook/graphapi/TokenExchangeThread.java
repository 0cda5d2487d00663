/*
 * Trades the current access token for a renewed one on a background thread by calling the graph
 * oauth endpoint with fb_exchange_token. The plain response body is split on '=' to extract the
 * token and expiry, which are written to the shared session and saved. Failures are only printed.
 * On a not-found error, the error stream is drained and closed.
 */
package nl.obbetix.facebook.graphapi;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class TokenExchangeThread extends Thread
{
    final FacebookGraphApi graphApi;

    TokenExchangeThread(final FacebookGraphApi graphApi)
    {
        super();
        this.graphApi = graphApi;
    }

    @Override
    public final void run()
    {
        InputStream input = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try
        {
            final URL url = new URL(com.facebook.android.Facebook.graphUrl+"oauth/access_token?grant_type=fb_exchange_token&client_id="
                    +FacebookGraphApi.session.getAppId()+"&client_secret="
                    +graphApi.appSecret+"&fb_exchange_token="+FacebookGraphApi.session.getAccessToken());
            connection = (HttpURLConnection) url.openConnection();
            // Uses the same user agent form as requestAppToken.
            connection.setRequestProperty("User-Agent", new StringBuilder(String.valueOf(System.getProperties().getProperty("http.agent"))).append(" FacebookAndroidSDK").toString());
            input = connection.getInputStream();
            final StringBuilder response = new StringBuilder();
            // Uses a 1000-character buffer; lines are joined without separators.
            reader = new BufferedReader(new InputStreamReader(input), 1000);
            String line = reader.readLine();

            while (line != null)
            {
                response.append(line);
                line = reader.readLine();
            }

            input.close();
            line = response.toString();
            // Example: 'access_token=T&expires=E' splits into 'access_token', 'T&expires' and 'E',
            // so the token is 'T' and the expiry is 'E'. A body with fewer than two '=' signs
            // makes the array access throw an unchecked exception that ends the thread.
            final String[] tokenInfo = line.split("=");

            final String token = tokenInfo[1].split("&")[0];
            final String expires = tokenInfo[2];
            FacebookGraphApi.session.setAccessToken(token);
            FacebookGraphApi.session.setAccessExpiresIn(expires);
            SessionStorage.save(FacebookGraphApi.session, graphApi.context);
        }
        catch (final MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (final FileNotFoundException e)
        {
            try
            {
                // HttpURLConnection reports HTTP errors such as 404 as FileNotFoundException;
                // reading the error stream to its end before closing lets the connection be
                // reused.
                input  = connection.getErrorStream();
                reader = new BufferedReader(new InputStreamReader(input), 1000);

                while (reader.readLine() != null) {}

                input.close();
            }
            catch (final IOException e2)
            {
                e2.printStackTrace();
            }
            e.printStackTrace();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }
    }
}
