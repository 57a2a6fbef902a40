/*
 * Shows the MsgLocModel from the intent, and draws a map marker only when both coordinates are
 * present. The MapView is created in onCreate with the saved state, and each lifecycle callback
 * below forwards to it; the map needs all of them. Its region line joins state, city and name,
 * skipping empty parts.
 */
package com.dalvadex.sychat.ui.func.location;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.group.MsgLocModel;

/**
 * A location message (extra "msgLocation"): the place on the map with a marker, its address, its
 * region and the sender's description.
 */
public class LocationDetailAct extends BaseAct {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_location_detail);
        // Read without a null check; the screen expects every caller to supply it.
        MsgLocModel loc = (MsgLocModel) getIntent().getSerializableExtra("msgLocation");

        // privacy consent comes before the map is created, as in CreateLocAct
        MapsInitializer.updatePrivacyShow(mContext, true, true);
        MapsInitializer.updatePrivacyAgree(mContext, true);
        mapView = (MapView) findViewById(R.id.map);
        // Must get the saved state here, before getMap is used below.
        mapView.onCreate(savedInstanceState);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.lb_title_location);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A marker needs both coordinates; otherwise the map stays at its default view.
        if (loc.getLat() != null && loc.getLng() != null) {
            // The coordinates are decimal strings, for example "31.23" and "121.47".
            LatLng latLng = new LatLng(Double.parseDouble(loc.getLat()), Double.parseDouble(loc.getLng()));
            AMap aMap = mapView.getMap();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_loc_pin));
            aMap.addMarker(markerOptions);
            // Centers the map on the marker at zoom 15.5.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
        }

        ((TextView) findViewById(R.id.tv_str)).setText(loc.getStr());
        ((TextView) findViewById(R.id.tv_area)).setText(join(loc.getSta(), loc.getCt(), loc.getNm()));
        TextView tv_des = (TextView) findViewById(R.id.tv_des);
        // An empty description hides the line instead of leaving a blank gap.
        if (StringUtils.isEmpty(loc.getDes())) {
            tv_des.setVisibility(View.GONE);
        } else {
            tv_des.setText(loc.getDes());
        }
    }

    /**
     * Joins the non-empty parts in order with no separator: ("A", null, "C") gives "AC".
     */
    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!StringUtils.isEmpty(part)) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each forward pairs with its activity callback; without it the map would keep its
        // resources or stop drawing.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map once the activity is gone.
        mapView.onDestroy();
    }
}
