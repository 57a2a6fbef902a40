// Stand-in for the AMap map SDK: the map view. A plain FrameLayout that draws its AMap's state
// (a background, the markers as red dots, the "my location" fix as a blue dot, the centre's
// coordinates) with the camera centre in the middle, and turns taps into map clicks. There is no
// renderer to start or stop, so the lifecycle calls do nothing.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.MarkerOptions;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setTextSize(28);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xE8, 0xEE, 0xE0));
        double s = map.scale();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        for (MarkerOptions m : map.markers) {
            if (m.getPosition() != null) {
                canvas.drawCircle(cx + (float) ((m.getPosition().longitude - map.target.longitude) * s),
                        cy - (float) ((m.getPosition().latitude - map.target.latitude) * s), 14, paint);
            }
        }
        if (map.myLocation != null) {
            paint.setColor(Color.rgb(0x19, 0x76, 0xD2));
            canvas.drawCircle(cx + (float) ((map.myLocation.getLongitude() - map.target.longitude) * s),
                    cy - (float) ((map.myLocation.getLatitude() - map.target.latitude) * s), 10, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(String.format(java.util.Locale.US, "%.5f, %.5f", map.target.latitude,
                map.target.longitude), 16, getHeight() - 16, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.click(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    Bitmap snapshot() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
