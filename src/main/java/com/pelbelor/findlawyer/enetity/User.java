/*
 * Holds the phone number and password of a signed-in user; only the phone number can be read back
 * from this class.
 */
package com.pelbelor.findlawyer.enetity;

/**
 * 登录用户信息，由AppSharedPref以JSON保存
 */
public class User {
    private String userPhone;
    private String password;

    public User(String userPhone, String password) {
        this.userPhone = userPhone;
        this.password = password;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
