/*
 * Keeps a bitmap for subclasses; the getter returns null once that bitmap is recycled.
 */
package com.jd.redapp.bean;

import android.graphics.Bitmap;

public class ImageBean {
    protected Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap != null && !bitmap.isRecycled() ? bitmap : null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
