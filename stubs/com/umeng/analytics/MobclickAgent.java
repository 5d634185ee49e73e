// Plain stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): does nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Analytics calls the app makes; nothing is sent.
 */
public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }
}
