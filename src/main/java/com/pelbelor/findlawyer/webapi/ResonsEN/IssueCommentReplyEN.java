/*
 * Element type of IssueCommentEn's reply list, not requested on its own. Gson fills these fields
 * from each array item, matching JSON keys to the field names exactly.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 评论下的一条回复
 */
public class IssueCommentReplyEN {

    private String id;
    private String reply_user_nickname;
    private String reply_user_addtime;
    private String reply_user_content;

    public String getId() {
        return id;
    }

    public String getReply_user_nickname() {
        return reply_user_nickname;
    }

    public String getReply_user_addtime() {
        return reply_user_addtime;
    }

    public String getReply_user_content() {
        return reply_user_content;
    }
}
