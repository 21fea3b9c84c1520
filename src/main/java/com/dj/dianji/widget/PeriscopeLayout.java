/*
 * Floating gift layer: each addGift call adds an ImageView at the bottom centre showing one of two
 * drawables picked at random, animates it, and removes it when the animation ends. buildAnimator
 * chains a fade-and-grow from half size with a three-second flight along a BezierEvaluator curve
 * to a random point on the top edge. The view fades out during the flight, and the whole sequence
 * uses one of four randomly picked interpolators. init runs from the constructor and fixes the
 * container size from the screen width and a dimension resource, not from measured layout.
 */
package com.dj.dianji.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dj.dianji.R;

import app.util.ResourceUtils;
import app.widget.BezierEvaluator;

import java.util.Random;

/**
 * 多彩的动画赠送礼物效果
 */
public class PeriscopeLayout extends RelativeLayout {


    //***********************礼物动画***************************/
    /**
     * 插补器
     */
    public Interpolator linearInterpolator = new LinearInterpolator();
    public Interpolator accelerateInterpolator = new AccelerateInterpolator();
    public Interpolator decelerateInterpolator = new DecelerateInterpolator();
    public Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * 排列
     */
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * One generator serves every random pick: the drawable, the interpolator, the control points
     * and the end x.
     */
    public Random random = new Random();
    /**
     * 礼物资源
     */
    public Drawable[] drawables;
    /**
     * 动画插补器
     */
    public Interpolator[] interpolators;
    /**
     * 容器宽高
     */
    public int containerWidth;
    /**
     * Both container sizes are set once in init and never updated from layout, so start, end and
     * control points assume these bounds even if the view is laid out at another size.
     */
    public int containerHeight;

    /**
     * 礼物的高和宽
     */
    public int giftWidth;
    /**
     * Taken from the first drawable only; the second gift is laid out at the same size.
     */
    public int giftHeight;

    public PeriscopeLayout(Context context) {
        this(context, null);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Each call adds a new child, so several gifts can fly at once until their RemoveViewListener
     * fires. The shared layoutParams place the view at bottom centre before the path listener
     * takes over x and y.
     */
    public void addGift() {
        ImageView imageView = new ImageView(getContext());
        Drawable drawable = drawables[random.nextInt(drawables.length)];
        imageView.setImageDrawable(drawable);
        imageView.setLayoutParams(layoutParams);
        addView(imageView);
        Animator animator = buildAnimator(imageView);
        animator.addListener(new RemoveViewListener(imageView));
        animator.start();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final Animator buildAnimator(View target) {
        Animator miniAnimator = createFadeScaleAnimator(target);
        Animator pathAnimator = createPathAnimator(target);
        AnimatorSet finalAnimator = new AnimatorSet();
        finalAnimator.playSequentially(miniAnimator);
        // The fade-scale step runs first, then the path. The fade-scale set has no duration of its
        // own, so its animators keep the default 300 ms.
        finalAnimator.playSequentially(miniAnimator, pathAnimator);

        // The set's interpolator is pushed down to its child animators, so it also overrides the
        // linear interpolator given to the fade-scale set.
        finalAnimator.setInterpolator(interpolators[random.nextInt(interpolators.length)]);
        finalAnimator.setTarget(target);
        return finalAnimator;
    }

    /**
     * object path Animator
     *
     * @param target
     * @return
     */
    public final ValueAnimator createPathAnimator(View target) {
        // 起点为底部居中，终点为顶部随机位置，两个控制点随机
        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator(
                randomPoint(32), randomPoint(16)),
                new PointF((containerWidth - giftWidth) / 2, containerHeight - giftHeight),
                new PointF(random.nextInt(containerWidth), 0));
        bezierValueAnimator.addUpdateListener(new PathUpdateListener(target));
        bezierValueAnimator.setTarget(target);
        // The start point uses integer division. For example, width 1080, a 90x90 gift and height
        // 600 give a start at (495, 510). The end x is anywhere in 0..1079, with y 0.
        bezierValueAnimator.setDuration(3000);
        return bezierValueAnimator;
    }

    public final AnimatorSet createFadeScaleAnimator(View target) {
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(target, View.ALPHA, 0.5f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.5f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(fadeInAnimator, scaleXAnimator, scaleYAnimator);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    /**
     * 随机生成贝塞尔曲线的控制点
     */
    public final PointF randomPoint(int factor) {
        PointF point = new PointF();
        // x can pass containerWidth by up to 99 px. y stays in the top band: with height 600,
        // nextInt gives 0..599, so factor 16 yields 0..37 and factor 32 yields 0..18.
        // containerHeight must be positive, or nextInt throws.
        point.x = random.nextInt(containerWidth + 100);
        point.y = random.nextInt(containerHeight) / factor;
        return point;
    }

    public final void init() {
        // Full screen width and the dp200 dimension, read once here; the view's measured size
        // plays no part.
        containerWidth = ResourceUtils.getScreenWidth();
        containerHeight = (int) ResourceUtils.getDimension2(R.dimen.dp200);
        drawables = new Drawable[2];
        Drawable drawable = getResources().getDrawable(R.mipmap.iv_gift1);
        Drawable drawable1 = getResources().getDrawable(R.mipmap.iv_gift2);
        drawables[0] = drawable;
        drawables[1] = drawable1;

        giftHeight = drawable.getIntrinsicHeight();
        giftWidth = drawable.getIntrinsicWidth();
        //初始化图片在底部居中
        layoutParams = new RelativeLayout.LayoutParams(giftWidth, giftHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // All four slots must be filled, since buildAnimator may pick any index from 0 to 3.
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    /**
     * 沿贝塞尔路径更新礼物的位置和透明度
     */
    public class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        public View imageView;

        public PathUpdateListener(View target) {
            this.imageView = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            // setX and setY work through translation, so the view leaves its bottom-centre layout
            // position for the whole flight.
            imageView.setX(pointF.x);
            imageView.setY(pointF.y);
            // Uses the interpolated fraction. At fraction 0.25 the gift is at 0.75 opacity, and it
            // reaches 0 at the end of the flight.
            imageView.setAlpha(1 - animation.getAnimatedFraction());

        }
    }

    /**
     * ImageView 动画结束后, 需要从容器移除ImageView
     */
    public class RemoveViewListener extends AnimatorListenerAdapter {
        public View animatorView;

        public RemoveViewListener(View animatorView) {
            this.animatorView = animatorView;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Fires when the whole sequence ends, and also after cancel, so every gift leaves the
            // layout either way.
            removeView(animatorView);
        }
    }
}
