/*
 * Forwards the like response to LikeResponseTask through the API's handler, so the UI work runs on
 * the handler's thread.
 */
package nl.obbetix.facebook.graphapi;

public final class LikeCallback extends GraphCallback {
    final FacebookGraphApi graphApi;

    public LikeCallback(final FacebookGraphApi graphApi)
    {
        super();
        this.graphApi = graphApi;
    }

    @Override
    public final void onResponse(final String response) {
        graphApi.handler.post(new LikeResponseTask(this, response));
    }
}
