/*
 * A single object from /FindLawyer/lawyerDetail. Because it is Serializable it can go into a
 * Bundle, which works only while every field, including the domain list, is itself serializable.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

import java.io.Serializable;
import java.util.List;

/**
 * 律师详情；放进 Bundle 传给评价页
 */
public class LawyerDetailEN implements Serializable {

    private String lid;
    private String headPhoto;
    private String trueName;
    private String gznum;
    private String agency;
    private String introduction;
    private List<String> domain;

    public String getLid() {
        return lid;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getGznum() {
        return gznum;
    }

    public String getAgency() {
        return agency;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<String> getDomain() {
        return domain;
    }

    /**
     * Replaces the list Gson built; the new list must also be serializable for the Bundle path to
     * keep working.
     */
    public void setDomain(List<String> domain) {
        this.domain = domain;
    }
}
