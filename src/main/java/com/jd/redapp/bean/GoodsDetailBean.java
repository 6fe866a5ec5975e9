/*
 * Holds the data for one product detail: ids, prices and counts as strings, a rating fraction,
 * stock, activity, related goods, tips, address lists with the picked entries, size and color
 * lists, and ImageBean's bitmap. Most accessors store and return references unchanged. Four
 * members do more: getDiscount rewrites the stored discount, getPostGoods and getTips create an
 * empty list on first read so they never return null, and setGood parses a string into a fraction.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBean extends ImageBean {
    String skuId;
    String oldPrice;
    String price;
    String saleCount;
    String vender;
    String discount;
    String shaidan;
    String question;
    /**
     * Starts at 1.0 and changes only when setGood parses its argument, so a bean never given a
     * rating reads as 1.0.
     */
    float good = 1.0F;
    Stock stock;
    ActBean active;
    List<GoodsBean> postGoods;
    List<TipsBean> tips;

    /**
     * The address, size and color lists start empty rather than null, but their setters keep
     * whatever list is passed, so after setCityList(null) getCityList returns null.
     */
    List<AddrBean> provinceList = new ArrayList<AddrBean>();
    List<AddrBean> cityList = new ArrayList<AddrBean>();
    List<AddrBean> countryList = new ArrayList<AddrBean>();
    /**
     * The picked entries are null until set, and nothing checks that they belong to the matching
     * list above.
     */
    AddrBean province, city, country;
    List<GoodsSize> proSizes = new ArrayList<GoodsSize>();
    List<GoodsColor> proColors = new ArrayList<GoodsColor>();
    GoodsWare ware;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getVender() {
        return vender;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public String getDiscount() {
        // Strips a ".0" not followed by a digit from the stored value itself, so "8.0" becomes "8" and later reads see the
        // shortened form.
        if (discount != null) {
            // For example "8.0" becomes "8" and "10.0" becomes "10", while "9.05" stays as it is
            // because that 0 is followed by a digit.
            discount = discount.replaceAll("\\.0(?!\\d)", "");
        }
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public AddrBean getProvince() {
        return province;
    }

    public void setProvince(AddrBean province) {
        this.province = province;
    }

    public AddrBean getCity() {
        return city;
    }

    public void setCity(AddrBean city) {
        this.city = city;
    }

    public AddrBean getCountry() {
        return country;
    }

    public void setCountry(AddrBean country) {
        this.country = country;
    }

    public List<AddrBean> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<AddrBean> provinceList) {
        this.provinceList = provinceList;
    }

    public List<AddrBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<AddrBean> cityList) {
        this.cityList = cityList;
    }

    public List<AddrBean> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<AddrBean> countryList) {
        this.countryList = countryList;
    }

    public Stock getStock() {
        return stock;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public String getShaidan() {
        return shaidan;
    }

    public void setShaidan(String shaidan) {
        this.shaidan = shaidan;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<GoodsSize> getProSizes() {
        return proSizes;
    }

    public void setProSizes(List<GoodsSize> proSizes) {
        this.proSizes = proSizes;
    }

    public List<GoodsColor> getProColors() {
        return proColors;
    }

    public void setProColors(List<GoodsColor> proColors) {
        this.proColors = proColors;
    }

    public GoodsWare getWare() {
        return ware;
    }

    public void setWare(GoodsWare ware) {
        this.ware = ware;
    }

    public ActBean getActive() {
        return active;
    }

    public void setActive(ActBean active) {
        this.active = active;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public List<GoodsBean> getPostGoods() {
        // The new list is stored before it is returned, so items added through the returned list
        // persist. This also holds after setPostGoods(null).
        if (postGoods == null) {
            postGoods = new ArrayList<GoodsBean>();
        }
        return postGoods;
    }

    public void setPostGoods(List<GoodsBean> postGoods) {
        this.postGoods = postGoods;
    }

    /**
     * This is the only constructor, so a skuId must be supplied; every other field keeps its
     * initializer or default.
     */
    public GoodsDetailBean(String skuId) {
        this.skuId = skuId;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(String saleCount) {
        this.saleCount = saleCount;
    }

    // A percentage such as "95%" is turned into the fraction 0.95
    public void setGood(String good) {
        // A null argument fails here with a NullPointerException before anything is stored.
        String g_str = good.trim();
        float scale = 1.0F;
        if (g_str.endsWith("%")) {
            g_str = g_str.replace("%", "");
            // For example, "95%" becomes "95" and then 95 / 100 = 0.95.
            scale = 100.0F;
        }
        // Without a "%" the scale stays 1, so "95" is stored as 95.0 and "0.8" as 0.8. No range
        // check is applied, so "150%" gives 1.5.
        try {
            this.good = Float.parseFloat(g_str) / scale;
        } catch (NumberFormatException e) {
            // unparsable input keeps the previous value
        }
    }

    public float getGood() {
        return good;
    }

    public List<TipsBean> getTips() {
        // Same lazy creation as getPostGoods.
        if (tips == null) {
            tips = new ArrayList<TipsBean>();
        }
        return tips;
    }

    public void setTips(List<TipsBean> tips) {
        this.tips = tips;
    }

    /**
     * Static, so tips can be built without an outer bean; its fields stay null until assigned.
     */
    public static class TipsBean {
        public String name;
        public String imgUrl;
        public String description;
    }
}
