/*
 * Holds one ranked product: ids, name, image URL, sale count, two price strings and ImageBean's
 * bitmap. Equality and hash code use skuId alone, so two beans with the same skuId count as one in
 * sets and as map keys, whatever their other fields hold.
 */
package com.jd.redapp.bean;

public class RankGoodsBean extends ImageBean {
    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    private String actId;
    private String skuId;
    private String name;
    private String imagUrl;
    /**
     * A boxed Integer that stays null until set, so unboxing it to int before then throws a
     * NullPointerException.
     */
    private Integer saleCount;
    private String newPrice;
    private String lodPrice;

    /**
     * Leaves skuId null, so setSkuId must be called before this bean's equals is used.
     */
    public RankGoodsBean() {
    }

    public RankGoodsBean(String skuId, String name) {
        this.skuId = skuId;
        this.name = name;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagUrl() {
        return imagUrl;
    }

    public void setImagUrl(String imagUrl) {
        this.imagUrl = imagUrl;
    }

    public Integer getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(Integer saleCount) {
        this.saleCount = saleCount;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getLodPrice() {
        return lodPrice;
    }

    public void setLodPrice(String lodPrice) {
        this.lodPrice = lodPrice;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RankGoodsBean) {
            RankGoodsBean anotherRankGoodsBean = (RankGoodsBean) o;
            // skuId is dereferenced here, so this bean needs a non-null skuId when equals is
            // called on it. Changing skuId while the bean sits in a HashSet or serves as a HashMap
            // key leaves it stored under its old hash.
            return skuId.equals(anotherRankGoodsBean.skuId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A null skuId hashes to 0; otherwise the hash is the skuId string's hash, which keeps
        // beans equal by skuId hashing alike.
        return skuId == null ? 0 : skuId.hashCode();
    }
}
