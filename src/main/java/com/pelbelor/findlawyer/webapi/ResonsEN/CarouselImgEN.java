/*
 * Holds one carousel entry's id, title, big picture and link URL as strings, which the class only
 * exposes through getters and never sets itself.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 轮播图
 */
public class CarouselImgEN {

    private String id;
    private String title;
    private String bigpic;
    private String linkurl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBigpic() {
        return bigpic;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
