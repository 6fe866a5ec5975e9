/*
 * Maps one browsing history entry. DbHelper stores entries with no dedupe and reads them back by
 * pin.
 */
package com.jd.redapp.db.dbtable;

import jd.cdyjy.dbutils.db.a.b;
import jd.cdyjy.dbutils.db.a.h;
import jd.cdyjy.dbutils.db.c_2;

/**
 * 浏览记录
 */
@h(a = "product_history")
public class TbProductHistory extends c_2 {

    @b(a = "pin")
    public String pin;

    /**
     * A long here, while TbProduct stores skuId as a String.
     */
    @b(a = "skuId")
    public long skuId;

    @b(a = "product_name")
    public String name;

    @b(a = "product_img")
    public String image;

    @b(a = "price")
    public String price;
}
