/*
 * One row of the /Uc/collect_article_list answer, filled by Gson through reflection. There are no
 * setters, so these values come only from that parse, and a missing key stays null.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 我收藏的文章
 */
public class CollectionEN {

    /**
     * The value deleteCollection, collectArticle and judgeCollect take as id.
     */
    private String id;
    private String title;
    private String smalltext;
    private String plnum;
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

    public String getTitlepic() {
        return titlepic;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
