/*
 * Carries a lawyer review to WebApiHelper.postEntity, which reads the fields through Gson with no
 * getters involved. Each field name becomes the form key the server receives, and a field left
 * null is left out of the form.
 */
package com.pelbelor.findlawyer.webapi.RequestEN;

/**
 * 评价律师请求；每个属性作为一个表单字段发送
 */
public class CommentLawyerEN {

    private String lawyerPhone;
    private String userPhone;
    /**
     * Ratings are held as text, so the caller decides the exact string sent, e.g. "5".
     */
    private String star;
    private String speed;
    private String attitude;
    private String special;
    private String content;
    private String addtime;

    public void setLawyerPhone(String lawyerPhone) {
        this.lawyerPhone = lawyerPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public void setAttitude(String attitude) {
        this.attitude = attitude;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
