/*
 * A user entry on top of Head with nickname, image, owner flag, qid and an agree state, each kept
 * private behind a plain getter and setter.
 */
package com.qihoo.jia.entity;

public class RadarBean extends Head {

    /**
     * Values for agree: 1 means agreed, 0 means not agreed.
     */
    public static final int STATE_AGREE = 1;// 关注同意
    public static final int STATE_DISAGREE = 0;// 不同意
    private static final long serialVersionUID = -3406081040958323864L;
    private String nickName;
    private String imgUrl;
    private int isOwner = 0; // 是否是机主
    private String qid;
    private int agree;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getAgree() {
        return agree;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQid() {
        return qid;
    }

    public void setAgree(int agree) {
        this.agree = agree;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    @Override
    public String toString() {
        // Prints only isOwner, nickName and the inherited sn; qid, imgUrl and agree are left out,
        // and a null nickName shows as the text null.
        return "RadarItem [isOwner=" + isOwner + ", nickName=" + nickName + ","
                + "sn=" + sn + "]";
    }

}
