/*
 * Holds one ware's attributes as strings, plus the list of its images and a count. setImages
 * copies the given elements into the list this object owns, so totalCount equals images.size()
 * right after the call. getImages returns that same list, so changes made through it are not
 * reflected in totalCount.
 */
package com.jd.redapp.bean;

import java.util.ArrayList;
import java.util.List;

public class GoodsWare {
    String color;
    String size;
    String wname;
    String wareId;
    String good;
    int totalCount;
    List<GoodsImage> images = new ArrayList<GoodsImage>();

    public void setImages(List<GoodsImage> images) {
        // Clearing first makes the call replace the images rather than append. A null argument
        // throws at addAll after the list is already cleared.
        this.images.clear();
        this.images.addAll(images);
        this.totalCount = this.images.size();
    }

    public List<GoodsImage> getImages() {
        return images;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getWname() {
        return wname;
    }

    public void setWname(String wname) {
        this.wname = wname;
    }

    public String getWareId() {
        return wareId;
    }

    public void setWareId(String wareId) {
        this.wareId = wareId;
    }

    public String getGood() {
        return good;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
