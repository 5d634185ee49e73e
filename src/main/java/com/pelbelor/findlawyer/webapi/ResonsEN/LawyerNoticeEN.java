/*
 * Row of the /Uc/notice_list answer; every field is text that Gson fills by matching key names.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 站内信通知；type 为 "1" 时是律师发起的聊天
 */
public class LawyerNoticeEN {

    /**
     * Compare as a string, e.g. "1".equals(type), which also copes with a null type.
     */
    private String type;
    private String trueName;
    private String lawyerPhone;
    private String addtime;
    private String title;
    private String message_id;

    public String getType() {
        return type;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getLawyerPhone() {
        return lawyerPhone;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage_id() {
        return message_id;
    }
}
