/*
 * Clips an ImageView's drawing to its bounds with rounded corners, whose 6 dp radius is turned
 * into pixels once when the view is built.
 */
package com.dalvadex.sychat.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is drawn with rounded corners (6 dp), e.g. an avatar.
 */
public class RoundAngleFImageView extends ImageView {
    private static final float RADIUS_DP = 6f;
    /**
     * Path and rect are reused on every draw, so none are allocated per frame.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleFImageView(Context context) {
        this(context, null);
    }

    public RoundAngleFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // At density 3 the radius is 18 px.
        radius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // Rebuilt on each draw so the rounding follows the current width and height.
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
