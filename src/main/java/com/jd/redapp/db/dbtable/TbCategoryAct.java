/*
 * Maps one activity row under a category and brand; DbHelper treats categoryId plus actId as its
 * identity.
 */
package com.jd.redapp.db.dbtable;

import jd.cdyjy.dbutils.db.a.b;
import jd.cdyjy.dbutils.db.a.h;
import jd.cdyjy.dbutils.db.c_2;

// 热推商品分类对应的活动列表
@h(a = "category_act")
public class TbCategoryAct extends c_2 {

    @b(a = "categoryId")
    public long categoryId;

    @b(a = "actId")
    public long actId;

    @b(a = "brandId")
    public long brandId;

    @b(a = "actName")
    public String actName;

    @b(a = "actImgUrl")
    public String actImgUrl;
}
