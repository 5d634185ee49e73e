/*
 * A single object from /Forum/questiondetail, filled by Gson. It has the same img list as
 * ForumHotTopicEN, but it adds addtime and has no plnum.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

import java.util.List;

/**
 * 问题详情
 */
public class IssueDetailsEN {

    private String id;
    private String headPhoto;
    private String title;
    private String category_name;
    private String addtime;
    private String content;
    private String diggtop;
    /**
     * Null when the key is absent; otherwise Gson creates the list from the JSON array.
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

    public String getCategory_name() {
        return category_name;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getContent() {
        return content;
    }

    public String getDiggtop() {
        return diggtop;
    }

    public List<String> getImg() {
        return img;
    }
}
