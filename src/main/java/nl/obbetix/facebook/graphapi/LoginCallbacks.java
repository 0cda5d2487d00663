package nl.obbetix.facebook.graphapi;

final class LoginCallbacks implements com.facebook.a.g
{
    final FacebookGraphApi graphApi;

    private LoginCallbacks(final FacebookGraphApi graphApi)
    {
        this.graphApi = graphApi;
    }

    LoginCallbacks(final FacebookGraphApi graphApi, final byte b)
    {
        this(graphApi);
    }

    @Override
    public final void a()
    {
        SessionManager.notifyLoginSuccess();
        SessionStorage.save(FacebookGraphApi.session, graphApi.context);
    }

    @Override
    public final void a(final com.facebook.a.d error) {

        error.getMessage();
        SessionManager.notifyLoginFailure();
    }

    @Override
    public final void a(final com.facebook.a.i error) {
        error.getMessage();
        SessionManager.notifyLoginFailure();
    }

    @Override
    public final void b()
    {
        SessionManager.notifyLoginFailure();
    }
}
