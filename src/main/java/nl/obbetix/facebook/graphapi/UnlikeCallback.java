/*
 * Forwards the unlike response to UnlikeResponseTask through the API's handler, so it is handled
 * on the handler's thread.
 */
package nl.obbetix.facebook.graphapi;

public final class UnlikeCallback extends GraphCallback {
    final FacebookGraphApi graphApi;

    public UnlikeCallback(final FacebookGraphApi graphApi)
    {
        super();
        this.graphApi = graphApi;
    }

    @Override
    public final void onResponse(final String response) {
        graphApi.handler.post(new UnlikeResponseTask(this, response));
    }
}
