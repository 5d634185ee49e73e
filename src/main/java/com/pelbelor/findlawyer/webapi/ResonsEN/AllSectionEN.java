/*
 * Gson fills these fields from /Forum/category_all; a key absent from the JSON leaves its field
 * null.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

/**
 * 论坛/律师模块（分类）
 */
public class AllSectionEN {

    private String id;
    private String name;
    private String capic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCapic() {
        return capic;
    }
}
