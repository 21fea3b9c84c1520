/*
 * Animator evaluator that moves a point along a cubic Bezier curve from the animation's start
 * value to its end value, through two control points fixed at construction.
 */
package app.widget;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔曲线的执行
 */


public class BezierEvaluator implements TypeEvaluator<PointF> {

    public PointF controlPoint1;
    public PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }


    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float time = 1 - t;
        // A new point is returned on each call. At t = 0.5 the four weights are 0.125, 0.375,
        // 0.375 and 0.125, so the control points pull three times as hard as the end points. t = 0
        // gives the start value and t = 1 the end value.
        PointF point = new PointF();

        //因为时间差数t开始是从开始点到终点，所以此处的三次bezier曲线就是
        // 开始点*(1-t)三次方+控制点1*3*(1-t)二次方*t+控制点2*3*(1-t)*t的平方+终点*t三次方
        point.x = time * time * time * (startValue.x)
                + 3 * time * time * t * (controlPoint1.x)
                + 3 * time * t * t * (controlPoint2.x)
                + t * t * t * (endValue.x);

        point.y = time * time * time * (startValue.y)
                + 3 * time * time * t * (controlPoint1.y)
                + 3 * time * t * t * (controlPoint2.y)
                + t * t * t * (endValue.y);
        return point;
    }
}
