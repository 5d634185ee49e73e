/*
 * Row of /FindLawyer/lawyerAssess_list; star arrives as text, and any key the server omits stays
 * null.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 对律师的一条评价
 */
public class LawyerCommentEN {

    private String nickname;
    private String addtime;
    private String star;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getStar() {
        return star;
    }

    public String getContent() {
        return content;
    }
}
