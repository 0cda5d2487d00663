/*
 * Callback that SessionManager.notifyLoginSuccess calls on every registered listener.
 */
package nl.obbetix.facebook.graphapi;

public interface LoginSuccessListener {
    void onLoginSuccess();
}
