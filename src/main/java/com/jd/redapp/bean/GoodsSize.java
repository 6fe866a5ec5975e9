/*
 * Immutable size entry: wareId and size are fixed at construction.
 */
package com.jd.redapp.bean;

public class GoodsSize {
    final public String size;
    final public int wareId;

    public GoodsSize(int wareId, String size) {
        this.wareId = wareId;
        this.size = size;
    }
}
