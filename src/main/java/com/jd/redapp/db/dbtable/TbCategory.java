/*
 * Maps one table that holds two kinds of rows, told apart by level. Level-1 rows carry a category
 * id and name. Level-2 rows carry the parent categoryId plus brand and advert fields. Each fill
 * method sets level itself, and each convert method copies the same fields back into the network
 * entity it came from.
 */
package com.jd.redapp.db.dbtable;

import com.jd.redapp.entity.BrandAdEntity;
import com.jd.redapp.entity.TypeListEntity;

import jd.cdyjy.dbutils.db.a.b;
import jd.cdyjy.dbutils.db.a.h;
import jd.cdyjy.dbutils.db.c_2;

// 热推商品分类汇总表
@h(a = "category")
public class TbCategory extends c_2 {

    public static final int CATEGORY_LEVEL_FIRST = 1; // 第一层分类
    public static final int CATEGORY_LEVEL_SECOND = 2; // 第二层品牌

    /**
     * Starts at -1, which idIsValid treats as invalid, until a fill method sets it.
     */
    @b(a = "categoryId")
    public long categoryId = -1;

    @b(a = "categoryName")
    public String categoryName;

    @b(a = "level")
    public int level;// 等级：1，2

    @b(a = "brandId")
    public long brandId;

    @b(a = "brandName")
    public String brandName;

    @b(a = "actNum")
    public int actNum;

    @b(a = "brandAbc")
    public String brandAbc;

    @b(a = "brandLogoImg1Url")
    public String brandLogoImg1Url;

    /**
     * The column name keeps this spelling; it is filled from and written back to
     * brandItem.brandLogoImg4.
     */
    @b(a = "brandLogoImg1Ur4")
    public String brandLogoImg1Ur4;

    // 广告相关字段---------------------------
    @b(a = "advertImgUrl")
    public String advertImgUrl;

    @b(a = "advertUrl")
    public String advertUrl;

    @b(a = "advertLinkType")
    public int advertLinkType;

    public TbCategory() {

    }

    /**
     * 填充第一层分类数据
     * 
     * @param typeItem
     */
    public void fillFirstCategory(TypeListEntity.TypeItem typeItem) {
        categoryId = typeItem.typeId;
        categoryName = typeItem.typeName;
        level = CATEGORY_LEVEL_FIRST;
    }

    /**
     * Copies only id and name, the same two fields fillFirstCategory reads, so level is not
     * carried over.
     */
    public TypeListEntity.TypeItem convertCagetory() {
        TypeListEntity.TypeItem typeItem = new TypeListEntity.TypeItem();
        typeItem.typeId = categoryId;
        typeItem.typeName = categoryName;

        return typeItem;
    }

    /**
     * 填充第二层品牌数据
     * 
     * @param brandItem
     * @param advertImgUrl
     */
    public void fillSecondCategory(long categoryId, BrandAdEntity.BrandAdBody.BrandItem brandItem, String advertUrl, String advertImgUrl,
            int advertLinkType) {
        this.categoryId = categoryId;
        brandId = brandItem.brandId;
        actNum = brandItem.actNum;
        brandName = brandItem.brandName;
        brandAbc = brandItem.brandAbc;
        brandLogoImg1Url = brandItem.brandLogoImg1Url;
        brandLogoImg1Ur4 = brandItem.brandLogoImg4;
        this.advertImgUrl = advertImgUrl;
        this.advertUrl = advertUrl;
        this.advertLinkType = advertLinkType;
        level = CATEGORY_LEVEL_SECOND;
    }

    /**
     * Carries no advert fields; those stay only on this row.
     */
    public BrandAdEntity.BrandAdBody.BrandItem convertBrand() {
        BrandAdEntity.BrandAdBody.BrandItem brandItem = new BrandAdEntity.BrandAdBody.BrandItem();
        brandItem.brandId = brandId;
        brandItem.brandName = brandName;
        brandItem.actNum = actNum;
        brandItem.brandAbc = brandAbc;
        brandItem.brandLogoImg1Url = brandLogoImg1Url;
        brandItem.brandLogoImg4 = brandLogoImg1Ur4;

        return brandItem;
    }
}
