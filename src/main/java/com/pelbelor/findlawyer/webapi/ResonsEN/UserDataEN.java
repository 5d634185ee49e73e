/*
 * Object answer of /Uc/get_person_detail; Gson fills both fields and leaves null any key the
 * server omits.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 用户资料
 */
public class UserDataEN {

    private String nickname;
    private String headPhoto;

    public String getNickname() {
        return nickname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
