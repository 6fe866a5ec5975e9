/*
 * Holds one sale activity's data for display: ids for the activity, category, brand and topic,
 * texts such as title, description, discount and coupon fields, start and end times, flags, and
 * cover and brand bitmaps. Nearly all fields are package-private and are read or written through
 * plain getters and setters. The two bitmap getters are the exception: they hide recycled bitmaps
 * by returning null. Two activities are equal when actId and brandId match, and hashCode combines
 * the same two values, so the bean works as a key in hash-based collections.
 */
package com.jd.redapp.bean;

import android.graphics.Bitmap;

/**
 * 活动实体类
 */
public class ActBean extends ImageBean {

    /**
     * Starts at -1, not 0, so a bean from the no-argument constructor keeps -1 until setActId sets
     * it; equals and hashCode both use this value.
     */
    int actId = -1;// 活动id
    int cid;// 分类id
    String cname;// 分类名称
    String title;// 活动标题

    /**
     * The remaining time is kept twice, as a string here and as a long in remainMSNew; nothing
     * converts one into the other, so each setter updates only its own field.
     */
    String remainMS;
    long remainMSNew;
    String discription;// 活动描述
    /**
     * isSection starts false and sectionDes null; no code here links the two.
     */
    boolean isSection = false;
    String sectionDes;

    public boolean isSection() {
        return isSection;
    }

    public void setSection(boolean isSection) {
        this.isSection = isSection;
    }

    public String getSectionDes() {
        return sectionDes;
    }

    public void setSectionDes(String sectionDes) {
        this.sectionDes = sectionDes;
    }

    public long getRemainMSNew() {
        return remainMSNew;
    }

    public void setRemainMSNew(long remainMSNew) {
        this.remainMSNew = remainMSNew;
    }

    public String getRemainMS() {
        return remainMS;
    }

    public void setRemainMS(String remainMS) {
        this.remainMS = remainMS;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    String brandName;// 品牌名称
    int favCount;// 关注人数
    String discount;// 折扣
    long startTime;
    long endTime;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getFavCount() {
        return favCount;
    }

    public void setFavCount(int favCount) {
        this.favCount = favCount;
    }

    public String getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(String promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    // 活动简介
    String promotionInfo;

    String coverImgUrl;// 活动图片地址
    /**
     * Held by reference; getCoverImg reports null once this bitmap is recycled, although the field
     * itself is never cleared.
     */
    Bitmap coverImg;// 活动图片

    int brandId;// 品牌
    String brandImgUrl;
    Bitmap brandImg;

    /**
     * These primitives stay false or 0 until their setters are called.
     */
    boolean favFlag;
    int type;
    int status;
    boolean topicFlag;
    int topicId;

    String coupText;

    String coupKey;
    String coupLinkUrl;
    String preImgUrl;

    public String getCoupKey() {
        return coupKey;
    }

    public void setCoupKey(String coupKey) {
        this.coupKey = coupKey;
    }

    public String getCoupLinkUrl() {
        return coupLinkUrl;
    }

    public void setCoupLinkUrl(String coupLinkUrl) {
        this.coupLinkUrl = coupLinkUrl;
    }

    public String getPreImgUrl() {
        return preImgUrl;
    }

    public void setPreImgUrl(String preImgUrl) {
        this.preImgUrl = preImgUrl;
    }

    int showday;

    public int getShowday() {
        return showday;
    }

    public void setShowday(int showday) {
        this.showday = showday;
    }

    public String getCoupText() {
        return coupText;
    }

    public void setCoupText(String coupText) {
        this.coupText = coupText;
    }

    public boolean isTopicFlag() {
        return topicFlag;
    }

    public void setTopicFlag(boolean topicFlag) {
        this.topicFlag = topicFlag;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Leaves every field at its default, with actId at -1 and both bitmaps null.
     */
    public ActBean() {

    }

    /**
     * Sets only the id and title; brandId stays 0, and it also takes part in equals.
     */
    public ActBean(int actId, String title) {
        this.actId = actId;
        this.title = title;
    }

    /**
     * 获取活动ID
     *
     * @return
     */
    public int getActId() {
        return actId;
    }

    /**
     * 设置活动ID
     *
     * @param actId
     */
    public void setActId(int actId) {
        this.actId = actId;
    }

    /**
     * 获取品牌ID
     *
     * @return
     */
    public int getBrandId() {
        return brandId;
    }

    /**
     * 设置品牌ID
     *
     * @param brandId
     */
    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    /**
     * 获取品牌LOGO URL
     *
     * @return
     */
    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public void setBrandImgUrl(String brandImgUrl) {
        this.brandImgUrl = brandImgUrl;
    }

    /**
     * 获取分类ID
     *
     * @return
     */
    public int getCid() {
        return cid;
    }

    /**
     * 设置分类ID
     *
     * @param cid
     */
    public void setCid(int cid) {
        this.cid = cid;
    }

    /**
     * 获取分类名称
     *
     * @return
     */
    public String getCname() {
        return cname;
    }

    /**
     * 设置分类名称
     *
     * @param cname
     */
    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * 获取活动名称
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置活动名称
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取活动图片 URL
     *
     * @return
     */
    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    /**
     * 获取活动折扣
     *
     * @return
     */
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * 获取活动開始时间
     *
     * @return
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 获取活动結束时间
     *
     * @return
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取活动是否已关注
     *
     * @return
     */
    public boolean isFavFlag() {
        return favFlag;
    }

    public void setFavFlag(boolean favFlag) {
        this.favFlag = favFlag;
    }

    /**
     * 获取活动分类
     *
     * @return
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 获取活动状态
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取活动品牌图片
     *
     * @return
     */
    public Bitmap getBrandImg() {
        // A recycled bitmap can no longer be drawn, so it is reported as null; callers must handle
        // null even after passing a non-null bitmap to setBrandImg.
        if (brandImg == null || brandImg.isRecycled())
            return null;
        else
            return brandImg;
    }

    public void setBrandImg(Bitmap brandImg) {
        this.brandImg = brandImg;
    }

    /**
     * 获取活动图片
     *
     * @return
     */
    public Bitmap getCoverImg() {
        // Same rule as getBrandImg: null comes back both when nothing was set and when the bitmap
        // was recycled.
        if (coverImg == null || coverImg.isRecycled())
            return null;
        else
            return coverImg;
    }

    public void setCoverImg(Bitmap coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * 判断是否相同
     *
     * @return
     */
    @Override
    public boolean equals(Object o) {
        // Only actId and brandId are compared, so beans with different titles or times but the
        // same ids are equal; null or any non-ActBean gives false.
        if (o instanceof ActBean) {
            ActBean actBean = (ActBean) o;
            return actId == actBean.actId && brandId == actBean.brandId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans share a hash; for example actId 5 and
        // brandId 2 give 31*5+2 = 157, and large ids wrap around in int arithmetic.
        return 31 * actId + brandId;
    }
}
