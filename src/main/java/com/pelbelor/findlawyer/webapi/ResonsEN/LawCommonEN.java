/*
 * Row of the /App/flcs_list answer. Unlike the other article lists it parses into this class
 * rather than HeadLinesEN, and it has diggtop in place of plnum, onclick and titlepic.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 法律常识列表的一行
 */
public class LawCommonEN {

    private String id;
    private String title;
    private String smalltext;
    private String diggtop;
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

    public String getDiggtop() {
        return diggtop;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
