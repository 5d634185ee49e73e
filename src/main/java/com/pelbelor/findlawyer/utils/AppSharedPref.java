/*
 * Singleton over one private SharedPreferences file that stores flags, a token and the logged-in
 * user. The first getInstance call fixes both the instance and the file, so later calls ignore
 * their Context argument. Each setter commits synchronously. The user is kept as a JSON string and
 * converted through Json_U in both directions.
 */
package com.pelbelor.findlawyer.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelor.findlawyer.enetity.User;
import com.pelbelor.findlawyer.exception.BusinessException;

/**
 * SharedPreferences操作工具类
 */
public class AppSharedPref {
    private static SharedPreferences sharedPreferences = null;// SharedPreferences引用
    private static AppSharedPref asp = null; // 初始对象
    private String SHARE_PREFERENCES_NAME = "Lawyer";// 表的名字
    // 初始化引用并初始SharedPrefernces文件对象
    private AppSharedPref(Context context) {
        // The preferences reference is static, so the file is opened only once, with the first
        // context passed in.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }
    /**
     * Creates the instance lazily. Only the first caller's context is used, so pass a long-lived
     * one such as the application context.
     */
    public static AppSharedPref getInstance(Context context) {
        if (asp == null) {
            asp = new AppSharedPref(context);
        }
        return asp;
    }
    public void setTokenFlag(boolean TokenFlag) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("tokenFlag", TokenFlag);
        // commit writes to disk before it returns, so the value is saved once this method ends.
        e.commit();
    }
    public  boolean getTokenFlag() {
        return sharedPreferences.getBoolean("tokenFlag", false);
    }

    public void setwuhen(boolean wuhen) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("wuhen", wuhen);
        e.commit();
    }

    public boolean getwuhen() {
        return sharedPreferences.getBoolean("wuhen", false);
    }

    public void setnotice(boolean notice) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("notice", notice);
        e.commit();
    }

    public boolean getnotice() {
        // Defaults differ by key: notice and firstlogin read true when never set, while tokenFlag
        // and wuhen read false.
        return sharedPreferences.getBoolean("notice", true);
    }

    public void setFirstLogin(boolean isfirst){
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putBoolean("firstlogin", isfirst);
        e.commit();
    }
    public boolean getFirstLogin(){
        return  sharedPreferences.getBoolean("firstlogin",true);
    }
    public void saveToken(String token) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putString("token", token);
        e.commit();
    }
    public String getToken() {
        // Returns an empty string, not null, when no token has been saved.
        return sharedPreferences.getString("token","");
    }
    public User getLoginInfo() {
        User user;
        // A missing entry reads as an empty string, which parses to null. Malformed JSON is caught
        // and also yields null, so callers must handle null.
        String jsonStr = sharedPreferences.getString("LoginData", "");
        try {
            user = Json_U.parseJsonToObj(jsonStr, User.class);
        } catch (BusinessException e) {
            e.printStackTrace();
            user = null;
        }
        return user;
    }
    public void setLoginInfo(User data) {
        SharedPreferences.Editor e = sharedPreferences.edit();
        try {
            // If conversion throws, the key is left unchanged, and commit still runs with no
            // edits.
            e.putString("LoginData", Json_U.objToJsonStr(data));
        } catch (BusinessException e1) {
            e1.printStackTrace();
        }
        e.commit();
    }
}
