/*
 * Forwards the feed post response to ShareResponseTask through the API's handler, so it is handled
 * on the handler's thread.
 */
package nl.obbetix.facebook.graphapi;

public final class ShareCallback extends GraphCallback {
    final FacebookGraphApi graphApi;

    public ShareCallback(final FacebookGraphApi graphApi)
    {
        super();
        this.graphApi = graphApi;
    }

    @Override
    public final void onResponse(final String response) {
        graphApi.handler.post(new ShareResponseTask(this, response));
    }
}
