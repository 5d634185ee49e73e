/*
 * Filled by Gson from the /App/client_update answer; JSON keys must match these field names.
 */
package com.pelbelor.findlawyer.webapi.RequestEN;

/**
 * 最新版本：版本号与下载地址
 */
public class AppPackage {

    private String number;
    private String update_url;

    public String getNumber() {
        return number;
    }

    public String getUpdate_url() {
        return update_url;
    }
}
