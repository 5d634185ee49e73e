/*
 * Holds a new question for WebApiHelper.postEntity, which reads these fields through Gson rather
 * than through any getter. Each field name is the form key sent, so renaming a field renames the
 * key. A field left null is skipped by Gson and so never sent.
 */
package com.pelbelor.findlawyer.webapi.RequestEN;

import java.util.HashMap;

/**
 * 提问请求；每个属性作为一个表单字段发送，图片（img_file_1…，Base64）逐项展开
 */
public class AddIssueEN {

    private String userPhone;
    private String category_id;
    private String title;
    private String content;
    private String trueName;
    /**
     * The name mPicture is never sent; each map entry becomes a top-level form field under its own
     * key.
     */
    private HashMap<String, String> mPicture;

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setmPicture(HashMap<String, String> mPicture) {
        this.mPicture = mPicture;
    }
}
