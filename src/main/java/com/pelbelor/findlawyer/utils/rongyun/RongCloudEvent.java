/*
 * Static holder that acts as the RongIM message listener. init must run before getInstance, which
 * returns null until then. setOtherListener then registers the instance, and each received message
 * makes it send the ISSUE_UPDATE_MESSAGE_SHOW broadcast through the stored context.
 */
package com.pelbelor.findlawyer.utils.rongyun;

import android.content.Context;
import android.content.Intent;

import com.pelbelor.findlawyer.utils.Constants;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云事件：连接成功后监听收到的消息，每收到一条就发广播显示论坛的消息红点
 */
public class RongCloudEvent implements RongIMClient.OnReceiveMessageListener {
    private static RongCloudEvent mRongCloudInstance;
    private Context mContext;

    private RongCloudEvent(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        // Each call replaces the instance, so only the latest context is kept.
        mRongCloudInstance = new RongCloudEvent(context);
    }

    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }

    /** 连接成功后设置消息监听 */
    public void setOtherListener() {
        RongIM.setOnReceiveMessageListener(this);
    }

    @Override
    public boolean onReceived(String message, int left) {
        mContext.sendBroadcast(new Intent(Constants.ISSUE_UPDATE_MESSAGE_SHOW));
        return false;
    }
}
