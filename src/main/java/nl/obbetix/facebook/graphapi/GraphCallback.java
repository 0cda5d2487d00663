/*
 * Adapts the SDK's RequestListener so that subclasses receive the response text through
 * onResponse; onComplete is final, so this routing cannot be overridden.
 */
package nl.obbetix.facebook.graphapi;

/**
 * Listener of a Graph request of the SDK's runner: hands the answer on as onResponse.
 */
public abstract class GraphCallback implements com.facebook.android.AsyncFacebookRunner.RequestListener {
    public GraphCallback() {
    }

    public abstract void onResponse(String response);

    @Override
    public final void onComplete(final String response) {
        onResponse(response);
    }
}
