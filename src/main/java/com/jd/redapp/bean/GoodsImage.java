/*
 * Pairs a ware id with an image string, both public and initially null.
 */
package com.jd.redapp.bean;

public class GoodsImage {
    public String wareId;
    public String wareImg;
}
