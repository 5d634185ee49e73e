/*
 * Four text fields of one reply row, filled by Gson from JSON keys of the same names; with no
 * setters, a missing key stays null.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 回复列表的一行
 */
public class ReplyEN {

    private String category_name;
    private String title;
    private String content;
    private String headPhoto;

    public String getCategory_name() {
        return category_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }
}
