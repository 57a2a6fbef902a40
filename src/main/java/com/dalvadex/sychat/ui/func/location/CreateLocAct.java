/*
 * Lets the user pick a place on a map and send it, with a screenshot of the map, as a location
 * message to the group passed in the intent. The first location fix centers the map, and each
 * camera settle or map tap searches for POIs within 5000 m of the center and fills the list, whose
 * selected entry becomes currentItem. A choice from the list or from SearchLocAct sets isSearch so
 * the camera move it causes does not replace the list. Sending takes a map screenshot, saves it at
 * a reduced size, and uploads it to OSS on a worker thread. The OSS success callback hands back to
 * the main thread, which posts the POI fields to the saveLocate endpoint and closes the screen
 * when the reply reports success. isUploading blocks a second send while this chain runs and is
 * cleared on its failure paths and when the server reply arrives.
 */
package com.dalvadex.sychat.ui.func.location;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.utils.BitmapUtil;
import com.dalvadex.sychat.ui.utils.CameraUtil;
import com.dalvadex.sychat.ui.utils.DialogUtils;
import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.NetUtils;
import com.dalvadex.sychat.ui.utils.PermissionUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.model.base.RespData;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.wetool.tool.FileUitl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 描 述：发送地址
 */
public class CreateLocAct extends BaseAct implements LocationSource,
        AMapLocationListener, AMap.OnMapClickListener, AMap.OnCameraChangeListener,
        PoiSearch.OnPoiSearchListener, AMap.OnMapScreenShotListener, HttpUtil.HttpCallBack {
    /**
     * Tag passed to DialogUtils.disProgress when the server reply arrives.
     */
    public static final String TAG = "CreateLocationAct";

    public static final int PayForMsgeSerive = 20003;

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.lvAddress)
    ListView lvAddress;

    @BindView(R.id.map)
    MapView mapView;

    @BindView(R.id.iv_location)
    ImageView iv_location;

    /**
     * Set by activate and cleared in stopLocation; onLocationChanged does nothing while it is
     * null, so a fix that arrives after stopping is ignored.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Created in activate only when null, then destroyed and set back to null in stopLocation, so
     * each activate after a stop builds a new client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    // 地图图层
    private AMap aMap;
    // 当前地址 列表
    private List<PoiItem> poiItems;
    private MarkerOptions markerOption;

    //当前地址实体信息
    private PoiItem currentItem;
    //当前地址
    private LatLng latLng;
    /**
     * Center of the nearby POI search; doSearchQuery does nothing while this is null, and a camera
     * settle, map tap, list pick or search result sets it.
     */
    private LatLonPoint lp;

    private LatLng localatLng;
    /**
     * Last successful fix; sendLocation and searchLocation return early while it is null, and
     * showMyLocation recenters on it.
     */
    private AMapLocation amapLocat;

    /**
     * City argument of every PoiSearch.Query; it is set only from an item returned by
     * SearchLocAct, after which nearby searches use that city.
     */
    private String city;
    /**
     * Read from the intent; the value "R" stops sendLocation and shows addStatusTip instead.
     */
    private String addStatus;
    private String addStatusTip;


    private PoiResult poiResult; // poi返回的结果
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Kept so onPoiSearched can drop results that belong to an earlier query.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private LocAdapter adapter;
    private ProgressDialog progDialog = null;

    /**
     * Screenshot file written in onMapScreenShot, then read back, overwritten at a reduced size
     * and set to null in potoHanlder.
     */
    private File mCropPhotoFile;
    /**
     * Debounce flag for the search bar; cancelClick clears it one second after a tap.
     */
    public boolean isClicking;
    private InputMethodManager inputMethodManager;

    /**
     * Both handlers are created while the activity is constructed on the main thread, so they are
     * bound to the main Looper and carry OSS callbacks back to the UI thread.
     */
    public Handler ossSuccessHandler = new OssSucessHandler();
    public Handler ossErrorHandler = new OssErrorHandler();
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.et_content)
    EditText et_content;

    /**
     * True after a list or search pick, so the next onCameraChangeFinish keeps the chosen list
     * instead of starting a new search; that method then resets it.
     */
    private boolean isSearch;
    //上传状态判断
    private boolean isUploading;
    /**
     * imgUrl is the path of the reduced screenshot; its file name is both the OSS object key and
     * the img parameter of the saveLocate request.
     */
    private String imgUrl, tempMark;
    private GroupModel gp;
    /**
     * Group number from the intent's GroupModel; upLoadData stops without sending while it is
     * null.
     */
    private String gno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_amap_location);
        ButterKnife.bind(this, this);
        Intent intent = getIntent();
        gp = (GroupModel) intent.getSerializableExtra("gp");
        addStatus = intent.getStringExtra("addStatus");
        addStatusTip = intent.getStringExtra("addStatusTip");

        // The AMap privacy flags are set here, before the map view, location client or POI search
        // below are created.
        MapsInitializer.updatePrivacyShow(mContext, true, true);
        MapsInitializer.updatePrivacyAgree(mContext, true);

        if (gp != null && gp.getGno() != null) {
            gno = gp.getGno();
        }

        // Looks up the same view ButterKnife bound; MapView needs each lifecycle call forwarded,
        // which onResume, onPause, onSaveInstanceState and onDestroy also do.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {

        // The title bar shows the text button "发送" in place of the right icon; tapping it starts
        // sendLocation.
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("发送");
        tv_title.setText(R.string.lb_title_location);

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLocation();
            }
        });

        // The map is set up at once when location permission is held; otherwise setup waits for
        // onRequestPermissionsResult or for onResume after the user returns from settings.
        if (aMap == null) {
            aMap = mapView.getMap();
            if (PermissionUtils.checkLocationPermission(this)) {
                setUpMap();
            } else {
                // Marks setup as pending so onResume can run setUpMap once the permission is
                // granted outside this dialog.
                locationPermission = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Request code 8 is the one onRequestPermissionsResult checks for location.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 8);
                } else {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                }
            }
        }

        lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Set before addMarkersToMap moves the camera, so the camera-settle callback does
                // not replace this list with a fresh nearby search.
                isSearch = true;

                adapter.setSelectItem(position);
                adapter.notifyDataSetChanged();
                // currentItem is the POI whose name, city, snippet and coordinates upLoadData
                // sends.
                currentItem = poiItems.get(position);

                LatLonPoint latLonPoint = currentItem.getLatLonPoint();
                latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());

                lp = new LatLonPoint(latLng.latitude,
                        latLng.longitude);

                // Clears the earlier marker so only the chosen point is shown.
                aMap.clear();
                addMarkersToMap(latLng);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLocation();
            }
        });
        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyLocation();
            }
        });

    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.chat_loc_pin));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering the activity as location source makes AMap call activate once the location
        // layer is enabled two lines below, which starts the location client.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Zoom level 15.5 is reused by showMyLocation, addMarkersToMap and onLocationChanged.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f));// 设置默认缩放级别
        aMap.getUiSettings().setScaleControlsEnabled(true);

        // lp is still null at first setup, so this returns without searching; the first camera
        // settle after the fix runs the nearby search.
        doSearchQuery("");
        // Map taps and camera moves are what drive later nearby searches.
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        progDialog = new ProgressDialog(this);
    }

    private void showMyLocation() {
        if (amapLocat != null) {
            // Recenters first and then sets zoom 15.5, as two separate camera updates.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(amapLocat
                    .getLatitude(), amapLocat.getLongitude())));// 设置默认定位点
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f));// 设置默认缩放级别
        }
    }

    void sendLocation() {
        // Checks run in this order: blocked status, missing fix (silent), network, storage
        // permission, an upload already running, then location permission.
        if ("R".equals(addStatus)) {
            DialogUtils.showMessage(mContext, addStatusTip);
            return;
        }

        if (amapLocat == null) {
            return;
        }

        if (!NetUtils.isNetworkConnected(mContext)) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            return;
        }

        // After granting storage access through the request (code 2), the user must tap send
        // again, since this call has already returned.
        if (!PermissionUtils.checkReadPermissions(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }

        if (isUploading) {
            return;
        }
        // Set before the asynchronous chain begins; every early return below resets it.
        isUploading = true;
        if (PermissionUtils.checkLocationPermission(this)) {
            if (NetUtils.isNetworkConnected(mContext)) {
                // The progress dialog stays up through screenshot, OSS upload and server post, and
                // each failure path dismisses it.
                DialogUtils.showProgressWithContent("", mContext, "", false);
                // The result arrives in onMapScreenShot(Bitmap).
                getMapScreenShot();
            } else {
                isUploading = false;
                DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
            }

        } else {
            isUploading = false;
        }
    }

    //上传地址
    void upLoadData() {
        // Needs the uploaded image path from potoHanlder and a selected POI; without either it
        // shows an error and ends the send.
        if (imgUrl != null && currentItem != null) {
            RequestParams params = new RequestParams(
                    ChatSelectionSpec.getInstance().serviceUrl + "/app_im/msg/saveLocate");
            // The description comes from the text box and is sent only when something was typed.
            if (et_content.getText().length() > 0) {
                params.addBodyParameter("des", et_content.getText().toString());
            }

            if (gno == null) {
                DialogUtils.disProgress("");
                isUploading = false;
                return;
            }
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("tp", "10");

            // Only the file name is sent, matching the object key under which sendOSSRunnable
            // stored the image.
            params.addBodyParameter("img", new File(imgUrl).getName());
            params.addBodyParameter("nm", currentItem.getAdName());
            params.addBodyParameter("ct", currentItem.getCityName());
            params.addBodyParameter("sta", getString(R.string.lb_china));
            // Coordinates come from currentItem, not from the marker; a latitude of 31.2304 is
            // sent as the string "31.2304".
            params.addBodyParameter("lat", currentItem.getLatLonPoint().getLatitude() + "");
            params.addBodyParameter("lng", currentItem.getLatLonPoint().getLongitude() + "");
            params.addBodyParameter("str", currentItem.getSnippet());
            params.addBodyParameter("mark", tempMark);

            // The server reply is delivered through uploadHandler.
            HttpUtil.getInstance().HttpPost(params, uploadHandler, null, this);
        } else {
            DialogUtils.disProgress("");
            isUploading = false;
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
        }
    }


    /**
     * Created on the main thread, so it runs UI work directly; it ends the send state before
     * looking at the reply.
     */
    private Handler uploadHandler = new Handler() {
        public void handleMessage(Message msg) {
            DialogUtils.disProgress(TAG);
            isUploading = false;
            if (msg.obj != null) {
                switch (msg.what) {
                    // Result 0 carries the reply JSON; only an error field of "0" counts as
                    // success, which sends a local ACTION_CHAT_GET_NEW_MSG broadcast and closes
                    // this screen.
                    case 0:
                        MsgModel respData = MsgModel.fromJson(msg.obj.toString());
                        if (respData != null && "0".equals(respData.getError())) {
                            Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            finish();
                        } else {
                            DialogUtils.showMessage(mContext, getString(R.string.lb_submit_fail));
                        }
                        break;
                    // Result 1 shows the submit failure message; when msg.obj is null nothing is
                    // shown, but the send state has already been reset.
                    case 1:
                        DialogUtils.showMessage(mContext, getString(R.string.lb_submit_fail));
                        break;
                }
            }
        }
    };

    public void cancelClick() {
        // The delayed runnable runs on the thread that called this, the main thread for the
        // search-bar tap.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    void searchLocation() {

        // Ignores a second tap within a second of the first.
        if (isClicking) {
            return;
        }
        isClicking = true;
        cancelClick();
        // Opens SearchLocAct only after a fix has arrived, with an empty city and request code 1.
        if (amapLocat != null) {
            Intent intent = new Intent(mContext, SearchLocAct.class);
            intent.putExtra("city", "");
            startActivityForResult(intent, 1);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK.
        if (resultCode == -1) {
            if (requestCode == 1) {
                if (requestCode == PayForMsgeSerive) {
                    if (PermissionUtils.checkLocationPermission(this)) {
                        if (NetUtils.isNetworkConnected(mContext)) {
                            getMapScreenShot();
                        } else {
                            DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
                        }
                    }

                } else {
                    // SearchLocAct returns its full result list and the chosen position as a
                    // string; for index "3" the fourth item is marked and centered.
                    ArrayList<PoiItem> list = data.getParcelableArrayListExtra("PoiItem");
                    if (list != null && list.size() > 0) {
                        isSearch = true;

                        poiItems = list;

                        data.getStringExtra("str");
                        String indexStr = data.getStringExtra("index");
                        int index = Integer.parseInt(indexStr);
                        PoiItem item = poiItems.get(index);
                        LatLonPoint latLonPoint = item.getLatLonPoint();
                        // Storing the city makes later nearby searches query that city.
                        city = item.getCityName();

                        latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        lp = new LatLonPoint(latLng.latitude,
                                latLng.longitude);

                        // Clears the map and centers a draggable marker on the chosen item, with
                        // isSearch already set, so the returned list stays in place.
                        aMap.clear();
                        addMarkersToMap(latLng);

                        // The returned list replaces the nearby list, with the chosen row marked
                        // and taken as currentItem.
                        adapter = new LocAdapter(poiItems, mContext);
                        lvAddress.setAdapter(adapter);
                        adapter.setSelectItem(Integer.parseInt(indexStr));
                        if (poiItems.size() > index) {
                            currentItem = poiItems.get(index);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Completes map setup deferred in initView when permission was granted outside the request
        // dialog; clearing the flag first makes it run once.
        if(locationPermission && PermissionUtils.checkLocationPermission(this)){
            locationPermission = false;
            setUpMap();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Drops focus and hides the keyboard so it is not left open when the screen is paused.
        et_content.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * True while map setup waits for location permission; read by onResume and cleared in
     * onRequestPermissionsResult.
     */
    private boolean locationPermission = false;

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Acts only while AMap has activated this source; error code 0 means the fix succeeded.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                tv_right.setVisibility(View.VISIBLE);

                amapLocat = amapLocation;
                // Passing the fix to AMap's listener draws the location marker with the custom
                // icon from setUpMap.
                mListener.onLocationChanged(amapLocation);
                localatLng = new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude());

                aMap.moveCamera(CameraUpdateFactory.zoomTo(15.5f));

            } else {
                // On failure the send button stays visible but turns grey, and amapLocat keeps its
                // earlier value, so sending still needs an earlier fix.
                DialogUtils.showMessage(mContext, getString(R.string.lb_get_location_fail));
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setTextColor(getResources().getColor(R.color.color_3d4245));
            }
            // Location stops after the first callback, success or failure, so the screen works
            // from a single fix.
            stopLocation();
        }

    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {

        mListener = listener;
        // A client is built only when none exists, so repeated activate calls do not start a
        // second one.
        if (mlocationClient == null) {
            try {
                mlocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // 设置高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);

            // 开始定位
            mlocationClient.startLocation();
        }

    }

    /**
     * 停止定位
     */
    void stopLocation() {
        // Clearing the listener first makes onLocationChanged ignore any late callback; the client
        // is destroyed and dropped so activate can build a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void deactivate() {
        stopLocation();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.i("DATA", "Map Location change");
    }

    /**
     * 地图移动结束后，在中心点添加marker并搜索周边poi
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        Log.i("DATA", "Map Location changeFinish ");
        // The camera target becomes the new point and search center; a plain, non-draggable marker
        // marks it without moving the camera again.
        latLng = cameraPosition.target;
        lp = new LatLonPoint(latLng.latitude, latLng.longitude);

        aMap.clear();
        aMap.addMarker(addMarker(latLng));
        // Skips the search when the move came from a list or search pick, then resets the flag so
        // the next user pan searches again.
        if (!isSearch) {
            doSearchQuery("");
        }
        isSearch = false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap makes the tapped point the search center, centers a draggable marker there and
        // starts a nearby search.
        this.latLng = latLng;
        lp = new LatLonPoint(this.latLng.latitude,
                this.latLng.longitude);
        aMap.clear();
        addMarkersToMap(latLng);// 往地图上添加marker
        doSearchQuery("");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked for either request code.
        if (grantResults.length > 0) {
            if (requestCode == 8) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                } else {
                    // Setup runs here, and the flag is cleared so onResume does not run it a
                    // second time.
                    locationPermission = false;
                    setUpMap();
                }
            } else if (requestCode == 2) {
                // Granting storage access does not restart the send; only a denial opens the
                // settings dialog.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            }
        }
    }

    /**
     * 创建marker选项
     */
    private MarkerOptions addMarker(LatLng latLng) {
        // Builds options for a non-draggable marker with the pin icon, without moving the camera;
        // the caller adds it.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.chat_loc_pin));
        return markerOptions;
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(LatLng latLng) {

        // Adds a draggable pin, then moves the camera to the point at zoom 15.5, which triggers
        // onCameraChangeFinish.
        markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.chat_loc_pin));
        aMap.addMarker(markerOption);

        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.5f));
    }

    /**
     * 在地图上添加marker
     */
    private void addLocaMarkers() {
        // Reads amapLocat directly, so it may only be called after a fix has arrived.
        LatLng latLng = new LatLng(amapLocat.getLatitude(),
                amapLocat.getLongitude());
        markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(true);

        markerOption.icon(BitmapDescriptorFactory
                .fromResource(R.drawable.chat_loc_pin));
        aMap.addMarker(markerOption);

    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery(String keyWord) {
        // Each query starts at page 0 with up to 20 items, so only the first page of results is
        // ever requested.
        currentPage = 0;
        query = new PoiSearch.Query(keyWord, "", city);//第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem

        query.setPageNum(currentPage);// 设置查第一页

        // Without a center point no search object is created and no request is sent.
        if (lp != null) {
            try {
                poiSearch = new PoiSearch(this, query);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            poiSearch.setOnPoiSearchListener(this);
            // The search covers 5000 m around lp; the third argument asks AMap to sort results by
            // distance from lp.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 5000, true));// 设置搜索区域为以lp点为圆心，其周围5000米范围
            poiSearch.searchPOIAsyn();// 异步搜索

        }
    }


    @Override
    public void onPoiSearched(PoiResult result, int rcode) {

        // 1000 is AMap's success code; other codes show nothing.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results from an older query are dropped, so a slow reply cannot overwrite the
                // list for the current center.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始

                    if (poiItems != null && poiItems.size() > 0) {
                        adapter = new LocAdapter(poiItems, mContext);
                        lvAddress.setAdapter(adapter);
                        // The first returned item is preselected and becomes currentItem, so
                        // sending without touching the list uses it.
                        adapter.setSelectItem(0);

                        if (poiItems.size() > 0) {
                            currentItem = poiItems.get(0);
                        }
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_no_search_data));
                    }
                }
            } else {
                DialogUtils.showMessage(mContext, getString(R.string.lb_no_search_data));
            }

        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    public void getMapScreenShot() {
        // The bitmap arrives in the one-argument onMapScreenShot.
        aMap.getMapScreenShot(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // Stops the send without a message when FileUitl reports too little storage space.
        if (!FileUitl.spaceEnough(mContext)) {
            DialogUtils.disProgress("");
            isUploading = false;
            return;
        }

        if (null == bitmap) {
            DialogUtils.disProgress("");
            isUploading = false;
            saveFail();
            return;
        }
        // The screenshot goes to a new file under the temp path, named by
        // StringUtils.getPhotoFileName.
        mCropPhotoFile = new File(FileUitl.getTempFilePath() + StringUtils.getPhotoFileName());
        CameraUtil.saveBitmap(mCropPhotoFile.getAbsolutePath(), bitmap);

        potoHanlder();
    }

    /**
     * Left empty; the one-argument overload does the work.
     */
    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {

    }

    void potoHanlder() {
        /**
         截图成功后 上传的图片 图片
         **/
        if (mCropPhotoFile != null) {
            // 文件转换成Bitmap对象
            Bitmap cropBitmap = BitmapUtil.resizeAndRotateImage(mCropPhotoFile.getAbsolutePath(), 800);
            if (cropBitmap != null && mCropPhotoFile != null) {
                // 将bitmap转换成本地文件并保存成文件
                CameraUtil.saveBitmap(mCropPhotoFile.getAbsolutePath(), cropBitmap);

                imgUrl = mCropPhotoFile.getAbsolutePath();

                // The path now lives in imgUrl; clearing the field makes a repeat call end the
                // send instead of uploading the file again.
                mCropPhotoFile = null;

                if (cropBitmap != null && !cropBitmap.isRecycled()) {
                    // The bitmap is already written to disk and not shown, so it is recycled here
                    // to free its memory.
                    cropBitmap.recycle();
                }

                File file = new File(imgUrl);
                if (NetUtils.isNetworkConnected(mContext)) {
                    // The upload runs on HttpUtil's executor rather than the main thread;
                    // sendOSSRunnable blocks its pool thread until the OSS callback returns.
                    HttpUtil.getInstance().getExecutorService().execute(new sendOSSRunnable(file));
                } else {
                    DialogUtils.disProgress("");
                    isUploading = false;
                    DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
                }

            } else {
                DialogUtils.disProgress("");
                isUploading = false;
            }
        } else {
            DialogUtils.disProgress("");
            isUploading = false;
        }
    }

    /**
     * Handle of the most recent OSS upload, replaced on each send.
     */
    OSSAsyncTask task;

    class sendOSSRunnable implements Runnable {
        File file;

        public sendOSSRunnable(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // The worker thread gets its own Looper before the OSS call. Looper.loop then keeps
            // this executor thread inside run until the OSS callback quits it. A pool thread that
            // ran an earlier upload keeps that Looper.
            if (Looper.myLooper() == null)
                Looper.prepare();
            final Looper looper = Looper.myLooper();
            // Bucket name from resources, object key equal to the file name, and the local file
            // path as the source.
            PutObjectRequest put = new PutObjectRequest(mContext.getString(R.string.oss_bucket_name), file.getName(), file.getAbsolutePath());

            // 设置上传过程回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("DATA", "currentSize: " + currentSize + "=totalSize: " + totalSize);
                }
            });
            task = ChatSelectionSpec.getInstance().oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Hands off to the main-thread handler, which continues with upLoadData.
                    ossSuccessHandler.obtainMessage().sendToTarget();
                    looper.quit();
                }

                @Override
                public void onFailure(PutObjectRequest request,
                                      ClientException clientExcepion, ServiceException serviceException) {
                    ossErrorHandler.obtainMessage().sendToTarget();
                    looper.quit();

                    // These run on the OSS callback thread, ahead of the main-thread error
                    // handler, which resets the same state again.
                    DialogUtils.disProgress("");
                    isUploading = false;
                }
            });
            Looper.loop();
        }

    }

    /**
     * Runs on the main Looper and moves the send on to the server post once the image is stored.
     */
    class OssSucessHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            upLoadData();
        }
    }

    /**
     * Ends the send state on the main thread after an OSS failure; the failure dialog appears only
     * when the message carries an object.
     */
    class OssErrorHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            DialogUtils.disProgress("");
            isUploading = false;
            if (msg.obj != null) {
                DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_submit_fail));
            }
        }
    }

    /**
     * Shown when the map returns no screenshot bitmap.
     */
    private void saveFail() {
        DialogUtils.showMessage(this, getString(R.string.msg_bmp_saved_failed));
    }

    /**
     * The three HttpCallBack methods are left empty; the saveLocate reply is handled by
     * uploadHandler.
     */
    @Override
    public void onSuccess(RequestParams params, Handler handler, RespData data) {

    }

    @Override
    public void onFail(RequestParams params, Handler handler, RespData data) {

    }

    @Override
    public void getHttp(Callback.Cancelable cancelable) {

    }

    /**
     * Shows a confirm dialog that, on OK, opens this app's details page in system settings so the
     * user can grant the permission named in msg.
     */
    public void toPermissionSettingDialog(final Context mContext, String msg) {
        if (mContext == null) {
            return;
        }

        DialogUtils.showConfirmDialog(mContext, msg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();// 关闭对话框并跳转到应用设置页
                Intent mIntent = new Intent();
                // NEW_TASK is added because the intent is built around the passed Context, which
                // need not be an activity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    mIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    mIntent.setAction(Intent.ACTION_VIEW);
                    mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    mIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                }

                startActivity(mIntent);
            }

        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }
}
