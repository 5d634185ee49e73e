// Plain stand-in for the RongCloud IM kit (io.rong.imkit.RongIM): no IM server, only the members the app calls.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

/**
 * IM entry point. connect succeeds for any non-empty token; receive hands a message to the listener.
 */
public class RongIM {
    private static RongIM instance;
    private static RongIMClient.OnReceiveMessageListener receiveListener;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public static void init(Context context) {
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** The stand-in has no IM server: the token stands for the user id. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (token == null || token.equals("")) {
            callback.onTokenIncorrect();
        } else {
            callback.onSuccess(token);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Delivers an incoming message, as the IM server would. */
    public static void receive(String message) {
        if (receiveListener != null) {
            receiveListener.onReceived(message, 0);
        }
    }

    public void setMessageAttachedUserInfo(boolean state) {
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
    }

    /** Opens the app's chat screen (the manifest routes this URI to it). */
    public void startPrivateChat(Context context, String targetUserId, String title) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://" + context.getPackageName()
                + "/conversation/private?targetId=" + targetUserId + "&title=" + title)));
    }
}
