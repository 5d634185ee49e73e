/*
 * One comment from /Forum/commentlist with its replies nested inside. Gson builds the reply list
 * using IssueCommentReplyEN, because the field's generic type tells it the element class.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

import java.util.List;

/**
 * 问题下的一条评论及其回复
 */
public class IssueCommentEn {

    private String id;
    private String headPhoto;
    private String nickname;
    private String addtime;
    private String hfnum;
    private String content;
    /**
     * Null, not empty, when the JSON has no reply key.
     */
    private List<IssueCommentReplyEN> reply;

    public String getId() {
        return id;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getHfnum() {
        return hfnum;
    }

    public String getContent() {
        return content;
    }

    public List<IssueCommentReplyEN> getReply() {
        return reply;
    }
}
