/*
 * Receives the app-token download result on its own thread. It stores the token with the API's
 * fixed expirationTime, saves the session, and then signals the caller's handler with an empty
 * message.
 */
package nl.obbetix.facebook.graphapi;

import android.os.Handler;
import android.os.Message;

final class TokenHandler extends Handler
{
    final FacebookGraphApi graphApi;
    private final Handler callbackHandler;

    TokenHandler(final FacebookGraphApi graphApi, final Handler callbackHandler)
    {
        super();
        this.graphApi = graphApi;
        this.callbackHandler = callbackHandler;
    }

    @Override
    public final void handleMessage(final Message msg)
    {
        // Only messages with what equal to 1 and a non-null string are handled; all others are
        // ignored.
        if (msg.what == 1)
        {
            final String fullToken = (String)msg.obj;
            if (fullToken != null)
            {
                // Example: 'access_token=T' gives the token 'T'; anything after a second '=' is
                // dropped.
                final String[] tokenInfo = fullToken.split("=");
                final String token = tokenInfo[1];
                FacebookGraphApi.session.setAccessToken(token);
                FacebookGraphApi.session.setAccessExpiresIn(graphApi.expirationTime);
                SessionStorage.save(FacebookGraphApi.session, graphApi.context);

                if (callbackHandler != null)
                {
                    // The message carries no data; it only tells the caller that the token is
                    // saved.
                    final Message callbackMessage = new Message();
                    callbackMessage.setTarget(callbackHandler);
                    callbackMessage.sendToTarget();
                }
            }
        }
    }
}
