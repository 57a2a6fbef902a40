/*
 * A WebView that clips its own drawing to a rounded rectangle, with 40-pixel radii on the top
 * corners and square bottom corners by default. setRadius fills the eight-value radius array,
 * onMeasure records the measured size, and onDraw builds a rounded path of that size at the
 * current scroll offset. It clips the canvas to that path before the WebView draws its content.
 */
package com.dalvadex.sychat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

public class CusWebView extends WebView {
    private int vWidth;
    private int vHeight;
    private int x;
    private int y;
    private float top_left=0,top_right=0,bottom_left=0,bottom_right=0;
    private Paint paint1;
    private Paint paint2;
    /**
     * Holds two entries per corner in the form Path.addRoundRect expects; onDraw reads it on every
     * frame.
     */
    private float[] radiusArray = new float[] { 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f };

    public CusWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CusWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint1 = new Paint();
        paint1.setColor(0xffffffff);
        //去锯齿
        paint1.setAntiAlias(true);

        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);

        top_left=40.0f;
        top_right=40.0f;
        bottom_left=0.0f;
        bottom_right=0.0f;

        setRadius(40,40,0,0);
    }

    /**
     * Each corner gets the same x and y radius, giving circular arcs; nothing here invalidates the
     * view, so a change shows at the next onDraw.
     */
    public void setRadius(float top_left,float top_right,float bottom_left,float bottom_right){
        radiusArray[0] = top_left;
        radiusArray[1] = top_left;

        radiusArray[2] = top_right;
        radiusArray[3] = top_right;

        radiusArray[4] = bottom_left;
        radiusArray[5] = bottom_left;

        radiusArray[6] = bottom_right;
        radiusArray[7] = bottom_right;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size gives the clip rectangle its width and height in onDraw.
        vWidth = getMeasuredWidth();
        vHeight = getMeasuredHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.e("jiejing","onDraw");
        x = getScrollX();
        y = getScrollY();

        // 按圆角裁剪可见区域
        Path mPath = new Path();
        // WebView draws with the canvas shifted by the scroll offset, so the edges follow
        // scrollX and scrollY to keep the corners on the visible area.
        RectF rectF = new RectF(x, y, x+vWidth, y+vHeight);
        mPath.addRoundRect(rectF,radiusArray, Path.Direction.CW);
        // The clip is set before super.onDraw so that all WebView content drawn afterwards is cut
        // at the rounded edges.
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }
}
