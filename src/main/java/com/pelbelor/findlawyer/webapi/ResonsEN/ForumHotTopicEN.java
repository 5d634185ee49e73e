/*
 * Shared row type for the forum question list, the search, the followed topics and both of the
 * user's own question lists, which all parse into it. A field added here must therefore fit each
 * of those answers.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

import java.util.List;

/**
 * 论坛问题列表的一行
 */
public class ForumHotTopicEN {

    private String id;
    private String headPhoto;
    private String title;
    private String content;
    private String category_name;
    private String plnum;
    private String diggtop;
    /**
     * Null when the answer has no img key, so check before iterating.
     */
    private List<String> img;

    public String getId() {
        return id;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getPlnum() {
        return plnum;
    }

    public String getDiggtop() {
        return diggtop;
    }

    public List<String> getImg() {
        return img;
    }
}
