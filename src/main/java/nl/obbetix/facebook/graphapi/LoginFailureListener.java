/*
 * Callback that SessionManager.notifyLoginFailure calls on every registered listener.
 */
package nl.obbetix.facebook.graphapi;

public interface LoginFailureListener {
    void onLoginFailure();
}
