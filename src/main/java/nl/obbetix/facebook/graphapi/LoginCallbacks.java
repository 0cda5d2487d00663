/*
 * Turns the login dialog's outcome into SessionManager notifications; every path other than
 * success, including cancel, counts as a failure.
 */
package nl.obbetix.facebook.graphapi;

import android.os.Bundle;

final class LoginCallbacks implements com.facebook.android.Facebook.DialogListener
{
    final FacebookGraphApi graphApi;

    LoginCallbacks(final FacebookGraphApi graphApi)
    {
        this.graphApi = graphApi;
    }

    @Override
    public final void onComplete(final Bundle values)
    {
        // Listeners are notified before the session is stored here.
        SessionManager.notifyLoginSuccess();
        SessionStorage.save(FacebookGraphApi.session, graphApi.context);
    }

    @Override
    public final void onFacebookError(final com.facebook.android.FacebookError error) {

        error.getMessage();
        SessionManager.notifyLoginFailure();
    }

    @Override
    public final void onError(final com.facebook.android.DialogError error) {
        error.getMessage();
        SessionManager.notifyLoginFailure();
    }

    @Override
    public final void onCancel()
    {
        SessionManager.notifyLoginFailure();
    }
}
