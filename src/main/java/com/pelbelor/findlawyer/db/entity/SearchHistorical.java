/*
 * ORMLite entity for the search_historical table. searchTime records when the text was searched,
 * and searchId ties the entry to a category when there is one.
 */
package com.pelbelor.findlawyer.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索历史：搜索内容为主键，同一内容只存一条
 */
@DatabaseTable(tableName = "search_historical")
public class SearchHistorical {
    /** 搜索内容 */
    @DatabaseField(id = true)
    private String searchText = "";
    /** 搜索时间 */
    @DatabaseField
    private long searchTime;
    /** 分类id，自由输入的搜索为空 */
    @DatabaseField
    private String searchId;

    public String getSearchText() {
        return searchText;
    }

    /**
     * The text is the primary key, so changing it on a stored row names a different row rather
     * than renaming this one.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }
}
