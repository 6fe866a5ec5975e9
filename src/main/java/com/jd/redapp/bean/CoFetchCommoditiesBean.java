/*
 * Holds a list of commodity records together with a status code and an image domain string. Each
 * record keeps id, name, prices, points, quantity, stock status and image URL as strings, and only
 * type as a number. The list is created with the bean and has no setter, so records are added
 * through getCommodities, and it is never null.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class CoFetchCommoditiesBean {
    private Integer code;
    private List<commoditie> commodities = new ArrayList<commoditie>();
    /**
     * Stored apart from each record's imageUrl; nothing here joins the two.
     */
    private String imageDomain;
    
    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public String getImageDomain() {
        return imageDomain;
    }
    public List<commoditie> getCommodities() {
        return commodities;
    }

    //commodities
    public static class commoditie {
        /**
         * Every field but type is a String, so numbers such as jdPrice, rePrice, point or num must
         * be parsed before arithmetic. A null or non-numeric value makes that parse throw.
         */
        private String id;
        private String point;
        private String num;
        private String imageUrl;
        private String stockStatus;
        private String name;
        private String jdPrice;
        private String rePrice;
        /**
         * Boxed, so it is null until setType runs.
         */
        private Integer type;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getPoint() {
            return point;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getNum() {
            return num;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setStockStatus(String stockStatus) {
            this.stockStatus = stockStatus;
        }

        public String getStockStatus() {
            return stockStatus;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setJdPrice(String jdPrice) {
            this.jdPrice = jdPrice;
        }

        public String getJdPrice() {
            return jdPrice;
        }

        public void setRePrice(String rePrice) {
            this.rePrice = rePrice;
        }

        public String getRePrice() {
            return rePrice;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getType() {
            return type;
        }
    }}
