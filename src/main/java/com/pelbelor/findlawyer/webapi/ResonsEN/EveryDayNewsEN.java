/*
 * A single object, not a list: getEveryDayNews parses the /App/Adaily answer straight into this
 * class. The server must therefore send a JSON object, or the listener gets a parse error.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 每日一条（普法页）
 */
public class EveryDayNewsEN {

    private String id;
    private String title;
    private String onclick;
    private String plnum;
    private String titlepic;
    private String linkurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getPlnum() {
        return plnum;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
