/*
 * Row type for both the lawyer search (/FindLawyer/findLawyer) and the user's followed lawyers
 * (/Uc/follow_lawyer_list). The phone's JSON key must be spelled laywerPhone, as the field is, or
 * the field stays null.
 */
package com.pelbelor.findlawyer.webapi.ResonsEN;

import java.util.List;

/**
 * 找律师结果的一行
 */
public class SearchFindLawyerEN {

    private String lawyerId;
    private String laywerPhone;
    private String headPhoto;
    private String trueName;
    private String star;
    private String province;
    private String city;
    private List<String> domain;

    public String getLawyerId() {
        return lawyerId;
    }

    public String getLaywerPhone() {
        return laywerPhone;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getStar() {
        return star;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public List<String> getDomain() {
        return domain;
    }

    /**
     * Lets a caller swap in another domain list after Gson has parsed the row.
     */
    public void setDomain(List<String> domain) {
        this.domain = domain;
    }
}
