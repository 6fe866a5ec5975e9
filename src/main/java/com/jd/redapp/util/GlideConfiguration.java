/*
 * Glide module that makes Glide decode images as ARGB_8888 and keep its view-target tag under
 * R.id.glideTag; it registers no extra components.
 */
package com.jd.redapp.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.jd.redapp.R;

public class GlideConfiguration implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.ALWAYS_ARGB_8888);
        ViewTarget.setTagId(R.id.glideTag);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        
    }

}
