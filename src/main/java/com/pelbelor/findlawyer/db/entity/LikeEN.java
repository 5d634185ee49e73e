/*
 * ORMLite maps this class to the like_info table; with likeId as the key, each question id has at
 * most one row.
 */
package com.pelbelor.findlawyer.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 点赞记录：点过赞的问题id为主键
 */
@DatabaseTable(tableName = "like_info")
public class LikeEN {
    /** 问题id */
    @DatabaseField(id = true)
    private String likeId;
    /** 点赞时间 */
    @DatabaseField
    private long likeTime;

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public void setLikeTime(long likeTime) {
        this.likeTime = likeTime;
    }
}
