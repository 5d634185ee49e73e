/*
 * One JSON element of the province or city list, read by Gson into id and name.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 地区：一个省或一个市（地区滚轮用）
 */
public class AreaEN {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
