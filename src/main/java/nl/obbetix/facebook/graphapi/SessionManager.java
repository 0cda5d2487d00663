/*
 * Keeps two static listener lists and calls them in registration order when notifyLoginSuccess or
 * notifyLoginFailure runs. Listeners stay registered for the life of the process.
 */
package nl.obbetix.facebook.graphapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered listeners how a Facebook log-in ended.
 */
public final class SessionManager {
    private static final List<LoginSuccessListener> successListeners = new ArrayList<LoginSuccessListener>();
    private static final List<LoginFailureListener> failureListeners = new ArrayList<LoginFailureListener>();

    private SessionManager() {
    }

    /**
     * There is no duplicate check, so a listener added twice is called twice on each notify.
     */
    public static void addSuccessListener(final LoginSuccessListener listener) {
        successListeners.add(listener);
    }

    public static void addFailureListener(final LoginFailureListener listener) {
        failureListeners.add(listener);
    }

    public static void notifyLoginSuccess() {
        for (LoginSuccessListener listener : successListeners) {
            listener.onLoginSuccess();
        }
    }

    public static void notifyLoginFailure() {
        for (LoginFailureListener listener : failureListeners) {
            listener.onLoginFailure();
        }
    }
}
