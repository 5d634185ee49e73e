/*
 * One article row shared by the turn, zt, qyf and ymgs list answers. Every field is a String, so
 * the whole object serializes when it is put into a Bundle.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

import java.io.Serializable;

/**
 * 新媒体文章（头条、专题、情与法、段子）；放进 Bundle 传给文章页
 */
public class HeadLinesEN implements Serializable {

    private String id;
    private String title;
    private String smalltext;
    private String plnum;
    private String onclick;
    private String titlepic;
    private String linkurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getPlnum() {
        return plnum;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
