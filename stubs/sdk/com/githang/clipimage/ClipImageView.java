// Stand-in for ClipImageView: an ImageView that shows its bitmap centre-cropped under a square
// frame in the middle of the view (80% of the shorter side; outside it is dimmed). clip() cuts the
// part of the bitmap inside the frame out of the bitmap, in the bitmap's own pixels.
package com.githang.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipImageView extends ImageView {
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        dim.setColor(0x99000000);
        border.setColor(0xFFFFFFFF);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
    }

    /** The frame, in view coordinates. */
    private RectF frame() {
        float side = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = frame();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dim);
        canvas.drawRect(frame, border);
    }

    public Bitmap clip() {
        Drawable drawable = getDrawable();
        Bitmap source = ((BitmapDrawable) drawable).getBitmap();
        RectF rect = frame();
        rect.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix toDrawable = new Matrix();
        getImageMatrix().invert(toDrawable);
        toDrawable.mapRect(rect);
        // The drawable's size may differ from the bitmap's by the screen density.
        float sx = source.getWidth() / (float) drawable.getIntrinsicWidth();
        float sy = source.getHeight() / (float) drawable.getIntrinsicHeight();
        int left = Math.max(0, Math.round(rect.left * sx));
        int top = Math.max(0, Math.round(rect.top * sy));
        int right = Math.min(source.getWidth(), Math.round(rect.right * sx));
        int bottom = Math.min(source.getHeight(), Math.round(rect.bottom * sy));
        return Bitmap.createBitmap(source, left, top, right - left, bottom - top);
    }
}
