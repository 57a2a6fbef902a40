/*
 * Shows a blurred, shrunk copy of either a given bitmap or the region of another view's drawing
 * cache that lies behind this view. Both refreshBG overloads feed blur, which scales the source
 * down by scaleFactor, runs a RenderScript blur with the fixed radius and sets the result as this
 * view's image. The result is kept in overlay until the next refresh recycles it. Each source
 * bitmap is recycled after use, so callers must not draw it again.
 */
package com.zenbetec.wetool.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class BlurBGImageView extends ImageView {

	Bitmap overlay;
	/**
	 * Source width and height are divided by this value, so a 400x200 capture becomes a 200x100
	 * overlay. A value of 0 makes that division throw ArithmeticException.
	 */
	int scaleFactor = 2;
	int radius = 8;

    public BlurBGImageView(Context context) {
        super(context);
    }

    public BlurBGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleFactor(int scale){
        scaleFactor = scale;
    }

	public void refreshBG(View view){
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bmp = null;
		try {
			// A crop that falls outside the cache bounds throws inside getBitmap; the exception is
			// caught here and the view keeps its previous image.
			bmp = getBitmap(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
        if(bmp != null) {
            blur(bmp, this, radius);
            bmp.recycle();
        }

		view.setDrawingCacheEnabled(false);
	}

    public void refreshBG(Bitmap bitmap){
        if(bitmap != null) {
            blur(bitmap, this, radius);
            bitmap.recycle();
        }
    }

	private void blur(Bitmap bkg, ImageView view, float radius) {
		if (null != overlay) {
			overlay.recycle();
        }
        overlay = Bitmap.createScaledBitmap(bkg, bkg.getWidth() / scaleFactor, bkg.getHeight() / scaleFactor, false);

        overlay = blur(getContext(), overlay, radius);
		view.setImageBitmap(overlay);
	}

    private Bitmap blur( Context context, Bitmap overlay, float radius) {
        RenderScript rs = RenderScript.create(context);

        Bitmap outBitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);

        Allocation tmpIn = Allocation.createFromBitmap(rs, overlay);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outBitmap);

        //设置渲染的模糊程度
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blurScript.setRadius(radius);
        blurScript.setInput(tmpIn);


        blurScript.forEach(tmpOut);

        //将Allocation中的数据复制到输出位图
        tmpOut.copyTo(outBitmap);
        // The scaled input is recycled, so the caller is left with only the new output bitmap.
        overlay.recycle();
        rs.destroy();

        return outBitmap;
    }

	private Bitmap getBitmap(View view) {
		Bitmap bitmap = view.getDrawingCache();

		if (bitmap != null) {
			final int width = getWidth();
			final int height = getHeight();

			int[] pos1 = new int[2];
			getLocationOnScreen(pos1);

			int[] pos2 = new int[2];
			view.getLocationOnScreen(pos2);

			// The offset is this view's screen position minus the source's. With this view at
			// y=300 over a source at y=100, the crop starts at y=200 and takes this view's width
			// and height.
			final int offsetX = pos1[0] - pos2[0];
			final int offsetY = pos1[1] - pos2[1];

			bitmap = Bitmap.createBitmap(bitmap, offsetX, offsetY, width, height);
		}

		return bitmap;
	}
}
