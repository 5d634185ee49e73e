// Plain stand-in for the RongCloud IM library (io.rong.imlib.RongIMClient): only the types the app uses.
package io.rong.imlib;

/**
 * Callback and listener types of the IM client.
 */
public class RongIMClient {

    public enum ErrorCode {
        UNKNOWN
    }

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** message: the received text; left: how many messages are still to come. */
        boolean onReceived(String message, int left);
    }
}
