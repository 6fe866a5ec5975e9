/*
 * Plays a fly-to-cart effect. An ImageView with the given drawable goes into a full-screen
 * transparent FrameLayout attached to the activity's decor view, then rotates, shrinks and moves
 * from a start window position to an end position. The path is either a straight line or a two-leg
 * path. The end position comes from setEndLocation or, if that is unset, from the view given to
 * setClickView, so one of them must be called before doAnim. A count of running animations decides
 * when the overlay is emptied, and isClean plus a Handler message tie that clearing to later
 * doAnim calls.
 */
package com.jd.redapp.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 加入购物车动画
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AddCartAnimation {
    private static AddCartAnimation sAddCartAnimation = null;
    private int[] mEnd_location;
    private View mView;
    /**
     * False from the start of an animation until any running one ends; isDoingAnimation returns
     * its negation.
     */
    boolean isEnd = true;
    /**
     * Set once the overlay was emptied after the last running animation; the handler message or
     * the next doAnim resets it.
     */
    boolean isClean = false;
    private int AnimationDuration = 600;
    /**
     * Animations started but not yet ended, raised in onAnimationStart and lowered in
     * onAnimationEnd.
     */
    int number = 0;//异步动画起来后才能清空

    private Context mContext;
    FrameLayout animation_viewGroup;

    public AddCartAnimation(Context context) {
        mContext = context;
        // The context must be an Activity, because createAnimLayout casts it to reach the window's
        // decor view.
        animation_viewGroup = createAnimLayout();
    }

    /**
     * The no-argument Handler binds to the constructing thread's looper; message 0 empties the
     * overlay again and resets isClean.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                try {
                    animation_viewGroup.removeAllViews();
                } catch (Exception e) {
                }
                isClean = false;
                break;
            default:
                break;
            }
        }
    };


    public boolean isDoingAnimation() {
        return !isEnd;
    }

    public void setClickView(View v) {
        mView = v;
    }

    public void doAnim(Drawable drawable, int[] start_location,boolean animationType) {
        // When a clear is pending, the overlay is emptied before the new image is added, so the
        // new animation does not share the layer with finished ones.
        if (!isClean) {
            setAnim(drawable, start_location,animationType);
        } else {
            try {
                animation_viewGroup.removeAllViews();
                isClean = false;
                setAnim(drawable, start_location,animationType);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                isClean = false;
            }
        }
    }

    /**
     * @return 创建动画层
     */
    private FrameLayout createAnimLayout() {
        // Content view's ViewGroup
        ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        FrameLayout animLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setBackgroundResource(android.R.color.transparent);
        // The overlay is added once, on top of the decor view's existing children, and stays
        // attached for as long as this object is used.
        rootView.addView(animLayout);

        return animLayout;
    }


    /**
     * 将要执行动画的view 添加到动画层
     * @param vg
     * @param itemView
     * @param location
     * @return
     */
    private View addViewToAnimLayout(
            final ViewGroup vg,
            final View itemView,
            int[] location) {
        int x = location[0] ;
        int y = location[1];

        vg.addView(itemView);
        // Each image gets a 90dp square box, and its margins put the top-left corner at the start
        // location given in window coordinates.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dip2px(mContext, 90f), dip2px(mContext,90f));
        lp.leftMargin = x;
        lp.topMargin = y;
        itemView.setPadding(5,5,5,5);
        itemView.setLayoutParams(lp);

        return itemView;
    }

    /**
     * dip转换px
     */
    private int dip2px(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel, e.g. 90dp at density 3 gives 270.5, truncated to
        // 270.
        return (int) (dip * scale + 0.5f);
    }


    public void setEndLocation(int[] mEnd_location) {
        this.mEnd_location = mEnd_location;
    }
    /**
     * 动画效果设置
     *
     * @param drawable
     * @param start_location
     * @param animationType true：v形；false：直线
     */
    private void setAnim(Drawable drawable, int[] start_location,boolean animationType) {
        ImageView iview = new ImageView(mContext);
        iview.setImageDrawable(drawable);
        //添加到动画层
        final View view = addViewToAnimLayout(animation_viewGroup, iview, start_location);

        //消失的点
        if(mEnd_location == null){
            mEnd_location = new int[2];
            mView.getLocationInWindow(mEnd_location);
        }

        // Offsets are relative to the start, e.g. a start of (100, 800) and an end of (900, 100)
        // give endX 800 and endY -700.
        int endX = mEnd_location[0] - start_location[0];// 动画位移的X坐标
        int endY = mEnd_location[1] - start_location[1];// 动画位移的y坐标

        // fromX, toX, fromY, toY, pivotX, pivotY
        ScaleAnimation sAnim = new ScaleAnimation(1.5f, 0.f, 1.5f, 0.f,  Animation.RELATIVE_TO_SELF, 0.1f,
                Animation.RELATIVE_TO_SELF, 0.1f);
        sAnim.setDuration(AnimationDuration);
        sAnim.setFillAfter(true);
        // 旋转动画
        RotateAnimation rAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f,  Animation.RELATIVE_TO_SELF, 0.5f);
        rAnim.setDuration(AnimationDuration);

        // Passing true makes the rotation, the scale and the translations share the set's
        // interpolator.
        AnimationSet aSet = new AnimationSet(true);
        aSet.addAnimation(rAnim);
        aSet.addAnimation(sAnim);

        if(animationType){
            // Two translations run back to back, each taking half the duration and half the
            // horizontal offset. The first ends 300 px above the vertical midpoint and the second,
            // delayed by half the duration, ends 300 px below it.
            TranslateAnimation translateAnimationUP=new TranslateAnimation(0, endX/2, 0, endY/2-300);
            translateAnimationUP.setDuration(AnimationDuration/2);
            TranslateAnimation translateAnimationDown=new TranslateAnimation(0, endX/2, 0, endY/2+300);
            translateAnimationDown.setDuration(AnimationDuration/2);
            translateAnimationDown.setStartOffset(AnimationDuration/2);

            aSet.addAnimation(translateAnimationUP);
            aSet.addAnimation(translateAnimationDown);
        }else {
            TranslateAnimation translateAnimation=new TranslateAnimation(0, endX, 0, endY);
            translateAnimation.setDuration(AnimationDuration);
            aSet.addAnimation(translateAnimation);
        }

        // Keeps the final frame so the image stays shrunk at the end point until the overlay is
        // emptied.
        aSet.setFillAfter(true);

        aSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                number++;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {//必须整块动画做完后才可清空
                // Clearing waits until the count reaches zero, so a finished image is not removed
                // while another one is still flying.
                number--;
                if (number == 0) {
                    animation_viewGroup.removeAllViews();
                    // The overlay is emptied now and again when the handler message runs, and that
                    // message also resets isClean.
                    isClean = true;
                    myHandler.sendEmptyMessage(0);
                }
                isEnd = true;
            }
        });
        // Lowered before starting so isDoingAnimation reports true at once, before
        // onAnimationStart runs on a later frame.
        isEnd = false;
        view.startAnimation(aSet);
    }

    /**
     * Removes every image from the overlay at once, including ones still in flight.
     */
    public void onLowMemory(){
        isClean = true;
        try {
            animation_viewGroup.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isClean = false;
    }
}
