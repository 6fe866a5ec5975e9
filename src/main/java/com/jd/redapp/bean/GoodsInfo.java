/*
 * Package-private fields, so only this package reads them; the color list starts empty.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfo {
    String goumaizhixun;
    List<GoodsColor> proColors = new ArrayList<GoodsColor>();
}
