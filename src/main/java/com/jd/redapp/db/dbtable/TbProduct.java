/*
 * Maps one cart line, keyed by skuId, that stores display data, a count and a selected flag.
 * fillProductBySku sets it up from a sku detail with a count of 1 and marked as selected.
 * convertSkuByTbProduct turns it back into the cart entity that the cart view uses.
 */
package com.jd.redapp.db.dbtable;

import com.jd.redapp.entity.CartEntity;
import com.jd.redapp.entity.SkuDetailEntity;

import jd.cdyjy.dbutils.db.a.b;
import jd.cdyjy.dbutils.db.a.h;
import jd.cdyjy.dbutils.db.c_2;

@h(a = "product")
public class TbProduct extends c_2 {

    // 购物车对应的数据
    @b(a = "skuId")
    public String skuId;

    @b(a = "actId")
    public String actId;

    @b(a = "imageUrl")
    public String imgUrl;

    @b(a = "name")
    public String name;

    @b(a = "newPrice")
    public String newPrice;

    @b(a = "price")
    public String price;

    @b(a = "size")
    public String size;

    @b(a = "color")
    public String color;

    @b(a = "stockStatus")
    public String stockStatus;

    @b(a = "checked")
    public int checked;// 是否选中 0：没选中 1：选中

    @b(a = "num")
    public int num;

    /**
     * Only the first image is used, and only when the list is non-empty; otherwise imgUrl keeps
     * its previous value. The numeric actId is stored as text.
     */
    public void fillProductBySku(SkuDetailEntity.SkuDetailBody.SkuDetailInfo sku, long actId) {
        name = sku.wareName;
        if(sku.images != null && !sku.images.isEmpty()) {
            imgUrl = sku.images.get(0).wareImgUrl;
        }
        newPrice = sku.jdPrice;
        price = sku.marketPrice;
        skuId = sku.wareId;
        this.actId = String.valueOf(actId);
        color = sku.colorName;
        size = sku.sizeName;
        num = 1; // 个数为1
        checked = 1; // 默认添加到购物车就是选中状态
        stockStatus = sku.stockStatus; // sku本身的库存情况
    }

    /**
     * The stored checked flag becomes checkType, and newPrice becomes the price shown.
     */
    public CartEntity.CartSku convertSkuByTbProduct() {
        CartEntity.CartSku cartSku = new CartEntity.CartSku();
        cartSku.imgUrl = imgUrl;
        cartSku.num = num;
        cartSku.name = name;
        cartSku.size = size;
        cartSku.color = color;
        cartSku.checkType = checked;
        cartSku.id = skuId;
        cartSku.priceShow = newPrice;
        cartSku.price = price;
        cartSku.remainNumInt = 200; // 固定值
        cartSku.stockState = stockStatus;

        return cartSku;
    }
}
