/*
 * FacebookGraphApi registers this for both login outcomes; success saves the shared session with
 * the owning API's context, and failure is ignored.
 */
package nl.obbetix.facebook.graphapi;

final class LoginListenerImpl implements LoginSuccessListener, LoginFailureListener
{
    final FacebookGraphApi graphApi;

    LoginListenerImpl(final FacebookGraphApi graphApi)
    {
        this.graphApi = graphApi;
    }

    @Override
    public final void onLoginFailure() {}

    @Override
    public final void onLoginSuccess()
    {
        SessionStorage.save(FacebookGraphApi.session, graphApi.context);
    }
}
