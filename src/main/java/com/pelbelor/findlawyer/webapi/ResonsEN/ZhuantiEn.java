/*
 * Four text fields of a list row, filled by Gson from matching JSON keys; with only getters, the
 * values come solely from parsing.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 专题列表的一行
 */
public class ZhuantiEn {

    private String title;
    private String smalltext;
    private String plnum;
    private String titlepic;

    public String getTitle() {
        return title;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public String getPlnum() {
        return plnum;
    }

    public String getTitlepic() {
        return titlepic;
    }
}
