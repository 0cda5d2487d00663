package nl.obbetix.facebook.graphapi;

public final class UnlikeCallback extends GraphCallback {
    final FacebookGraphApi owner;

    public UnlikeCallback(final FacebookGraphApi owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onResponse(final String response) {
        owner.handler.post(new UnlikeResponseTask(this, response));
    }
}
