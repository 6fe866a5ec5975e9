/*
 * Holds a list of coupons under three nested levels: the bean owns one UsedElecCoupons, which owns
 * one Coupons, which owns a list of Content records. Each level is created with its parent and has
 * no setter, so the chain getUsedElecCoupons().getCoupons().getContentList() never yields null and
 * coupons are added to that list in place. Each Content is a flat set of coupon attributes with
 * plain setters and getters. Nothing here filters coupons by CanUsed, Selected or their time
 * range.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class CoFetchCouponListBean {
    private UsedElecCoupons usedElecCoupons = new UsedElecCoupons();
    /**
     * Null until setCode; compare it with equals rather than ==.
     */
    private Integer code;

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public UsedElecCoupons getUsedElecCoupons() {
        return usedElecCoupons;
    }

    //usedElecCoupons
    public static class UsedElecCoupons {
        /**
         * This field has the same name as its type. Inside UsedElecCoupons, a bare Coupons in an
         * expression refers to this field, so the nested type is named there as
         * UsedElecCoupons.Coupons.
         */
        private Coupons Coupons = new Coupons();
        /**
         * Independent of the list contents; it starts false.
         */
        private boolean Flag;

        public void setFlag(boolean Flag) {
            this.Flag = Flag;
        }

        public boolean getFlag() {
            return Flag;
        }

        public Coupons getCoupons() {
            return Coupons;
        }

        //Coupons
        public static class Coupons {
            /**
             * Starts empty, keeps insertion order and accepts duplicates. The list has no setter
             * and is always this same instance.
             */
            private List<Content> contentList = new ArrayList<Content>();

            public List<Content> getContentList() {
                return contentList;
            }

            //contentList
            public static class Content {
                private Integer platform;
                private String Pin;
                private String Key;
                private String scope;
                /**
                 * CanUsed and Selected start false and are not tied to each other or to TimeBegin
                 * and TimeEnd.
                 */
                private boolean CanUsed;
                /**
                 * TimeBegin and TimeEnd are kept as text and never parsed or compared here, so any
                 * date check needs its own parsing.
                 */
                private String TimeBegin;
                private boolean Selected;
                private Integer CouponStype;
                /**
                 * Quota and Discount are boxed Integers, null until set, and no method relates one
                 * to the other.
                 */
                private Integer Quota;
                private Integer CouponType;//优惠券
                private String Id;//id
                private Integer Discount;
                private String TimeEnd;

                public void setPlatform(Integer platform) {
                    this.platform = platform;
                }

                public Integer getPlatform() {
                    return platform;
                }

                public void setPin(String Pin) {
                    this.Pin = Pin;
                }

                public String getPin() {
                    return Pin;
                }

                public void setKey(String Key) {
                    this.Key = Key;
                }

                public String getKey() {
                    return Key;
                }

                public void setScope(String scope) {
                    this.scope = scope;
                }

                public String getScope() {
                    return scope;
                }

                public void setCanUsed(boolean CanUsed) {
                    this.CanUsed = CanUsed;
                }

                public boolean getCanUsed() {
                    return CanUsed;
                }

                public void setTimeBegin(String TimeBegin) {
                    this.TimeBegin = TimeBegin;
                }

                public String getTimeBegin() {
                    return TimeBegin;
                }

                public void setSelected(boolean Selected) {
                    this.Selected = Selected;
                }

                public boolean getSelected() {
                    return Selected;
                }

                public void setCouponStype(Integer CouponStype) {
                    this.CouponStype = CouponStype;
                }

                public Integer getCouponStype() {
                    return CouponStype;
                }

                public void setQuota(Integer Quota) {
                    this.Quota = Quota;
                }

                public Integer getQuota() {
                    return Quota;
                }

                public void setCouponType(Integer CouponType) {
                    this.CouponType = CouponType;
                }

                public Integer getCouponType() {
                    return CouponType;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }

                public String getId() {
                    return Id;
                }

                public void setDiscount(Integer Discount) {
                    this.Discount = Discount;
                }

                public Integer getDiscount() {
                    return Discount;
                }

                public void setTimeEnd(String TimeEnd) {
                    this.TimeEnd = TimeEnd;
                }

                public String getTimeEnd() {
                    return TimeEnd;
                }
            }}
    }
}
