/*
 * Lets the user pick a location on a map and hands it back to the calling activity as intent
 * extras. Location work is gated by permission handling: once both location permissions are held,
 * initLocation starts periodic fixes. Each fix copies the address parts into the public m-fields,
 * recenters the camera, redraws the marker and adds a pulsing accuracy circle driven by a timer
 * task. A keyword search, limited to the current city, fills a result list; picking a result
 * overwrites the same fields and stops later fixes from replacing them. The confirm button packs
 * those shared fields into the result, and the lifecycle callbacks drive the MapView and pause or
 * resume location updates.
 */
package com.zenrotor.user.address.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.user.R;
import com.zenrotor.user.address.add.SelectAddress;
import com.zenrotor.user.base.BaseActivity;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is launched through startForResult and finishes with RESULT_OK only from the
 * confirm button; the back button finishes without setting a result.
 */
public class TencentMapsActivity extends BaseActivity {
    /**
     * A linear interpolator returns its input unchanged, so in circleTask the progress v always
     * equals the time ratio t.
     */
    private final Interpolator interpolator1 = new LinearInterpolator();
    /**
     * Time origin of the pulse animation, shared by the location listener on the main thread and
     * circleTask on the timer thread; both reset it to restart a pulse.
     */
    private long start = SystemClock.uptimeMillis();
    private SearchView searchView;
    private TencentMap tencentMap;
    private RecyclerView recyclerView;
    private SearchResultsAdapter searchResultsAdapter;
    private MapView mapView;
    private TencentSearch mTencentSearch;
    /**
     * Cleared once a search result is chosen, so later location fixes stop overwriting the chosen
     * place; nothing in this class sets it back to true.
     */
    private boolean isLocationUpdateEnabled = true;
    /**
     * One Timer thread runs every pulse task in turn; it is cancelled and set to null in
     * onDestroy, after which it cannot schedule again.
     */
    private Timer mTimer = new Timer();
    /**
     * At most one pulse task is kept; it is cancelled before a new one is scheduled and in
     * onPause.
     */
    private TimerTask mTimerTask;
    /**
     * Extra keys for the result intent; RESULT_EXTRA_STREET and RESULT_EXTRA_Street both receive
     * mStreet, and RESULT_EXTRA_AreaStat receives the mNewAddress string rather than an int.
     */
    public static final String RESULT_EXTRA_LON = "lon";
    public static final String RESULT_EXTRA_LAT = "lat";
    public static final String RESULT_EXTRA_PROVINCE = "province";
    public static final String RESULT_EXTRA_CITY = "city";
    public static final String RESULT_EXTRA_DISTRICT = "district";
    public static final String RESULT_EXTRA_STREET = "street";
    public static final String RESULT_EXTRA_Town = "mtown";
    public static final String RESULT_EXTRA_Village = "mVillage";
    public static final String RESULT_EXTRA_Street = "mstreet";
    public static final String RESULT_EXTRA_StreetNo = "mstreetno";
    public static final String RESULT_EXTRA_AreaStat = "mAreaStat";
    /**
     * Last chosen location, written by the location listener or by selectSearchResultLocation and
     * read by the confirm button; before either runs they hold Java defaults (0.0, 0 and null).
     */
    public double mLatitude;
    public double mLongitude;
    public double mAltitude;
    public float mAccuracy;
    public String mName;
    public String mAddress;
    public String mNation;
    public String mProvince;
    public String mCity;
    public String mDistrict;
    public String mTown;
    public String mVillage;
    public String mStreet;
    public String mStreetNo;
    public int mAreaStat;
    /**
     * Rebuilt from the m-fields on each confirm click and used only to fill the result intent.
     */
    private SelectAddress selectAddress = null;
    private UiSettings mUiSettings;
    private ImageView btn_back;
    private TextView btn_get_location;
    private TextView tv_current_location;
    private RelativeLayout btn_location_acquisition;
    /**
     * Cached permission state; onResume compares it with a fresh check to spot a grant made in
     * system settings.
     */
    private boolean isPermissionsGranted = false;
    /**
     * Kept so each new fix can remove the previous marker and accuracy circle before adding new
     * ones.
     */
    private Marker currentMarker = null;
    private Circle mCircle = null;
    /**
     * Text shown in the location label and marker snippet; it also goes back to the caller under
     * RESULT_EXTRA_AreaStat.
     */
    private String mNewAddress = "";
    // 地图变换
    private float currentZoomLevel = 12;
    /**
     * These three stay null until initLocation runs with permissions granted, so code that uses
     * them runs only after a grant.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private TencentLocationListener locationListener;
    private static final int PERMISSION_REQUEST_CODE = 1001;

    /**
     * Both fine and coarse location are requested, and access counts as granted only when every
     * entry here is granted.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Stops checkAndRequestPermissions from showing the explanation dialog twice; it is reset
     * after a soft denial and in onResume while permission is missing.
     */
    private boolean hasShownPermissionDialog = false;

    /**
     * The caller receives the picked location in onActivityResult under the given request code,
     * with extras keyed by the RESULT_EXTRA constants.
     */
    public static void startForResult(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity, TencentMapsActivity.class), code);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge is enabled before super.onCreate so the window is set up to draw behind the
        // system bars from the start.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tencent_maps);
        // Pads the root view by the system-bar insets so that content drawn edge to edge is not
        // hidden under the status or navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });
        // 初始化视图
        initViews();
        // 检查权限并初始化定位
        checkAndRequestPermissions();
    }

    /**
     * Binds the views, configures the map and wires all click and search listeners; it must run
     * before checkAndRequestPermissions because initLocation uses tencentMap.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        // Privacy consent is set before the map is taken from the MapView, ahead of any other map
        // call.
        TencentMapInitializer.setAgreePrivacy(true);
        searchView = findViewById(R.id.searchView);
        mapView = findViewById(R.id.mapview);
        tv_current_location = findViewById(R.id.tv_current_location);
        recyclerView = findViewById(R.id.recyclerV);
        btn_get_location = findViewById(R.id.btn_get_location);
        btn_location_acquisition = findViewById(R.id.btn_location_acquisition);
        btn_back = findViewById(R.id.btn_back);
        tencentMap = mapView.getMap();
        btn_back.setOnClickListener(view -> finish());
        tencentMap.setMyLocationEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 初始化腾讯地图搜索
        mTencentSearch = new TencentSearch(TencentMapsActivity.this);
        mUiSettings = tencentMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        // Tracks the zoom the user chooses, so that each new location fix recenters the camera
        // without resetting the zoom.
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                currentZoomLevel = cameraPosition.zoom;
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                currentZoomLevel = tencentMap.getCameraPosition().zoom;
            }
        });
        // 重新获取定位按钮
        btn_location_acquisition.setOnClickListener(view -> {
            // Re-requests location updates when permission is held; otherwise the explanation
            // dialog is shown instead.
            if (isPermissionsGranted) {
                locationManager.requestLocationUpdates(locationRequest, locationListener);
            } else {
                showPermissionDialog();
            }
        });
        // 初始化搜索监听
        initListener();
        // Confirm button: without permission it shows a tip and the dialog and returns no result;
        // otherwise it packs the current m-fields into the result intent.
        btn_get_location.setOnClickListener(view -> {
            if (!isPermissionsGranted) {
                showErrTip(getString(R.string.tv_qxsywzqx));
                showPermissionDialog();
                return;
            }
            // Built from whatever the fields hold at click time, whether from the latest fix or
            // from a chosen search result.
            selectAddress = new SelectAddress(mLatitude, mLongitude, mAltitude, mAccuracy, mName, mAddress, mNation, mProvince, mCity,
                    mDistrict, mTown, mVillage, mStreet, mStreetNo, mAreaStat);
            Intent resultIntent = new Intent();
            resultIntent.putExtra(RESULT_EXTRA_LON, selectAddress.mLongitude);
            resultIntent.putExtra(RESULT_EXTRA_LAT, selectAddress.mLatitude);
            resultIntent.putExtra(RESULT_EXTRA_PROVINCE, selectAddress.mProvince);
            resultIntent.putExtra(RESULT_EXTRA_CITY, selectAddress.mCity);
            resultIntent.putExtra(RESULT_EXTRA_DISTRICT, selectAddress.mDistrict);
            resultIntent.putExtra(RESULT_EXTRA_STREET, selectAddress.mStreet);
            resultIntent.putExtra(RESULT_EXTRA_Town, selectAddress.mTown);
            resultIntent.putExtra(RESULT_EXTRA_Village, selectAddress.mVillage);
            resultIntent.putExtra(RESULT_EXTRA_Street, selectAddress.mStreet);
            resultIntent.putExtra(RESULT_EXTRA_StreetNo, selectAddress.mStreetNo);
            // The combined address text, not mAreaStat, goes under this key.
            resultIntent.putExtra(RESULT_EXTRA_AreaStat, mNewAddress);
            // The result is set before finish() so the caller receives RESULT_OK with the extras.
            setResult(RESULT_OK, resultIntent);
            finish();
        });
    }

    /**
     * Decides between starting location at once, showing the explanation dialog and asking the
     * system for the missing permissions.
     */
    private void checkAndRequestPermissions() {
        // Below Android 6.0 permissions are granted at install time, so location starts without a
        // runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isPermissionsGranted = true;
            initLocation();
            return;
        }
        // 检查权限
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {

            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        // Only the missing permissions are requested; if none are missing, location starts
        // directly.
        if (!deniedPermissions.isEmpty()) {
            // 检查是否需要显示权限说明
            boolean shouldShowRationale = false;
            for (String permission : deniedPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    shouldShowRationale = true;
                    break;
                }
            }

            // The dialog comes first only when the system says a rationale should be shown and the
            // dialog has not been shown yet; otherwise the system prompt is shown directly.
            if (shouldShowRationale && !hasShownPermissionDialog) {
                // 需要显示权限说明Dialog
                showPermissionDialog();
            } else {
                // 直接申请权限
                ActivityCompat.requestPermissions(
                        this,
                        deniedPermissions.toArray(new String[0]),
                        PERMISSION_REQUEST_CODE
                );
            }
        } else {
            // 已掌握所有权限
            isPermissionsGranted = true;
            initLocation();
        }
    }

    /**
     * Explanation dialog that cannot be dismissed by tapping outside, so the user must press one
     * of its two buttons.
     */
    private void showPermissionDialog() {
        // Set as soon as the dialog opens so that checkAndRequestPermissions will not open it
        // again.
        hasShownPermissionDialog = true;
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("地图功能需要访问您的位置信息才能正常使用。请点击\"知道了\"前往设置页面开启定位权限。")
                .setPositiveButton("知道了", (dialog, which) -> {
                    // 检查用户是否选择了"不再询问"
                    boolean shouldShowRationale = false;
                    for (String permission : REQUIRED_PERMISSIONS) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            shouldShowRationale = true;
                            break;
                        }
                    }

                    // When the system still allows a rationale, the missing permissions are
                    // requested again; when it does not, the system prompt would not appear, so
                    // the app's settings page is opened instead.
                    if (shouldShowRationale) {
                        // 如果用户没有选择"不再询问"，再次请求权限
                        List<String> deniedPermissions = new ArrayList<>();
                        for (String permission : REQUIRED_PERMISSIONS) {
                            if (ContextCompat.checkSelfPermission(this, permission) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                deniedPermissions.add(permission);
                            }
                        }

                        if (!deniedPermissions.isEmpty()) {
                            ActivityCompat.requestPermissions(
                                    this,
                                    deniedPermissions.toArray(new String[0]),
                                    PERMISSION_REQUEST_CODE
                            );
                        }
                    } else {
                        // Opens this app's details page in system settings; onResume later picks
                        // up any permission granted there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("不需要了", (dialog, which) -> {
                    // Declining leaves isPermissionsGranted unchanged and only shows a tip.
                    dialog.dismiss();
                    showErrTip("您已取消授权，部分功能可能无法正常使用");
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Fresh check against the system, unlike the cached isPermissionsGranted; it returns true only
     * when every required permission is granted.
     */
    private boolean checkPermissions() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles the answer to the request made with PERMISSION_REQUEST_CODE and ignores any other
     * request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;
            // A single denied entry makes the whole request count as denied.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                isPermissionsGranted = true;
                initLocation();
            } else {
                isPermissionsGranted = false;
                // 检查是否选择了永久拒绝
                boolean shouldShowRationale = false;
                for (String permission : REQUIRED_PERMISSIONS) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        shouldShowRationale = true;
                        break;
                    }
                }

                // A soft denial resets the dialog flag so the explanation can be shown again on
                // the next attempt; a permanent denial only shows a tip.
                if (shouldShowRationale) {
                    // 用户拒绝但未选择永久拒绝
                    hasShownPermissionDialog = false;
                    showErrTip(getString(R.string.tv_xywzqxcnsydtgn));
                } else {
                    // 用户选择了永久拒绝
                    showErrTip(getString(R.string.tv_qxsqxdyyczcdszhsz));
                }
            }
        }
    }


    /**
     * Creates the location manager, request and listener, then starts updates; it returns early
     * without permission or when no manager instance is available.
     */
    private void initLocation() {
        // 在使用定位SDK前确保已获取定位权限
        if (!isPermissionsGranted) {
            return;
        }

        // 初始化腾讯定位
        if (TencentLocationManager.getInstance(this) == null) {
            showErrTip(getString(R.string.tv_dwcshsbqcs));
            return;
        }
        locationManager = TencentLocationManager.getInstance(this);
        locationRequest = TencentLocationRequest.create();
        // Asks for a fix every 5000 ms, with GPS allowed as a source.
        locationRequest.setInterval(5000); // 设置5秒定位一次
        locationRequest.setAllowGPS(true);
        // 配置地图定位
        tencentMap.setMyLocationEnabled(true);
        // Runs on each fix: while updates are enabled it refreshes the m-fields, camera, marker,
        // label and pulsing accuracy circle.
        locationListener = new TencentLocationListener() {
            @Override
            public void onLocationChanged(TencentLocation location, int error, String reason) {
                // Any error code other than ERROR_OK goes to the else branch, which tells a
                // missing permission apart from other failures.
                if (error == TencentLocation.ERROR_OK && location != null) {
                    // 检查是否允许更新
                    if (location != null && isLocationUpdateEnabled) {
                        mLatitude = location.getLatitude();
                        mLongitude = location.getLongitude();
                        mAltitude = location.getAltitude();
                        mAccuracy = location.getAccuracy();
                        mName = location.getName();
                        mAddress = location.getAddress();
                        mNation = location.getNation();
                        mProvince = location.getProvince();
                        mCity = location.getCity();
                        mDistrict = location.getDistrict();
                        mTown = location.getTown();
                        mVillage = location.getVillage();
                        mStreet = location.getStreet();
                        mStreetNo = location.getStreetNo();
                        mAreaStat = location.getAreaStat();
                        // 获取实时定位的经纬度
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        LatLng newLatLng = new LatLng(latitude, longitude);
                        // 更新地图视角
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(newLatLng, currentZoomLevel);
                        tencentMap.moveCamera(cameraUpdate);
                        // 移除旧标记
                        if (currentMarker != null) {
                            // The old marker is removed first so that exactly one location marker
                            // from fixes stays on the map.
                            currentMarker.remove();
                        }
                        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dinweitubiao);
                        // 设置缩放后的Bitmap (宽度和高度需要根据实际需求调整)
                        int width = 64;
                        int height = 64;
                        // The icon is scaled to 64 by 64 pixels; filter=true smooths the scaling.
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
                        // 创建从Bitmap的方式
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(scaledBitmap);
                        mNewAddress = location.getAddress();
                        MarkerOptions markerOptions = new MarkerOptions(newLatLng)
                                .draggable(true) //设置Marker可拖拽
                                .visible(true)
                                .icon(bitmapDescriptor) //设置Marker图标
                                .title(getString(R.string.tv_dqwz))
                                .snippet(mNewAddress);
                        // 添加新标记
                        currentMarker = tencentMap.addMarker(markerOptions);
                        tv_current_location.setText(getString(R.string.tv_dqwz) + ":" + mNewAddress);
                        // Circle radius is the fix accuracy in meters; the fill alpha of 70
                        // matches the alpha circleTask starts from, so the first frame does not
                        // jump.
                        CircleOptions circleOptions = new CircleOptions().center(newLatLng).radius(location.getAccuracy())
                                .fillColor(Color.argb(70, 151, 203, 227))
                                .strokeColor(Color.argb(255, 151, 213, 227)).strokeWidth(0);
                        // The previous pulse task is cancelled before its circle is removed, so
                        // only the new task keeps animating.
                        if (mTimerTask != null) {
                            mTimerTask.cancel();
                        }
                        if (mCircle != null) {
                            mCircle.remove();
                        }
                        Circle circle = tencentMap.addCircle(circleOptions);
                        mCircle = circle;
                        // Restarts the animation clock for the new circle, so its pulse begins at
                        // the base radius.
                        start = SystemClock.uptimeMillis();
                        mTimerTask = new circleTask(circle, 2000);
                        // The first frame runs with no delay, then one every 30 ms; a duration of
                        // 2000 ms gives the pulse growth about 67 frames.
                        mTimer.schedule(mTimerTask, 0, 30);
                    }
                } else {
                    // 定位失败，检查权限
                    if (!checkPermissions()) {
                        // A failed fix with missing permission reopens the dialog; with permission
                        // present only a retry tip is shown.
                        showPermissionDialog();
                    } else {
                        showErrTip("请检查定位权限,重新尝试!");
                    }
                }
            }

            @Override
            public void onStatusUpdate(String name, int status, String desc) {
            }
        };
        // Starts the periodic fixes; onPause removes them and onResume requests them again.
        locationManager.requestLocationUpdates(locationRequest, locationListener);
    }

    /**
     * Applies a tapped search result: it disables live fix updates, clears the map, zooms to the
     * place and fills the m-fields from the result.
     */
    public void selectSearchResultLocation(SearchResultObject.SearchResultData data) {
        // 检查是否有权限
        if (!checkPermissions()) {
            showPermissionDialog();
            return;
        }
        // Must come before the fields are set, so that a fix arriving later cannot overwrite the
        // chosen place.
        isLocationUpdateEnabled = false;
        // 移除旧标记
        tencentMap.clear();
        // 获取选中位置的经纬度
        LatLng selectedLatLng = data.latLng;
        // Zoom 15 is stored as well, so the camera listener and later moves start from the same
        // level.
        currentZoomLevel = 15;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(selectedLatLng, 15);
        tencentMap.moveCamera(cameraUpdate);
        mLatitude = data.latLng.getLatitude();
        mLongitude = data.latLng.getLongitude();
        mName = data.title;
        mAddress = data.address;
        mProvince = data.ad_info.province;
        mCity = data.ad_info.city;
        mDistrict = data.ad_info.district;
        // A search result carries no town, village or street parts, so these are blanked instead
        // of keeping values from an earlier fix.
        mTown = "";
        mVillage = "";
        mStreet = "";
        mStreetNo = "";
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dinweitubiao);
        // 设置缩放后的Bitmap (宽度和高度需要根据实际需求调整)
        int width = 64;
        int height = 64;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
        // 创建从Bitmap的方式
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(scaledBitmap);
        mNewAddress = "";
        // Address and title are joined with no separator; for example address "12 Main Rd" and
        // title "Library" give "12 Main RdLibrary".
        mNewAddress = data.address + mNewAddress + data.title;
        MarkerOptions markerOptions = new MarkerOptions(selectedLatLng)
                .draggable(true) //设置Marker可拖拽
                .visible(true)
                .icon(bitmapDescriptor) //设置Marker图标
                .title(data.title)
                .snippet(mNewAddress);
        // This marker is not stored in currentMarker, because fixes no longer redraw markers once
        // a result is chosen.
        tencentMap.addMarker(markerOptions);
        tv_current_location.setText(getString(R.string.tv_dqwz) + ":" + mNewAddress);
        // Hides the result list and clears the query without submitting it, so the map view is
        // back in front.
        recyclerView.setVisibility(View.GONE);
        searchView.setQuery("", false);
        searchView.clearFocus();
    }

    /**
     * Wires search: submitting runs a city-limited keyword search and shows its results, typing
     * without permission opens the dialog, and closing hides the list.
     */
    private void initListener() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // 检查是否有权限
                if (!checkPermissions()) {
                    showPermissionDialog();
                    return true;
                }
                // 使用腾讯地图SDK的搜索接口来执行搜索请求
                SearchParam searchParam = new SearchParam();
                // Uses the last fix held by the location manager, so no new fix is needed before a
                // search.
                TencentLocation target = locationManager.getLastKnownLocation();
                // Falls back to a string resource when there is no last fix or the fix has no
                // city.
                String city = getString(R.string.tv_gy);
                if (target != null && target.getCity() != null) {
                    city = target.getCity();
                }
                SearchParam.Region region = new SearchParam.Region(city);
                // With auto-extend off, results stay inside that city instead of widening when it
                // yields few matches.
                region.autoExtend(false);
                searchParam.keyword(query).boundary(region);
                // Shown at once, before results arrive; onSuccess later replaces the adapter.
                recyclerView.setVisibility(View.VISIBLE);
                // 发起搜索请求
                mTencentSearch.search(searchParam, new HttpResponseListener<SearchResultObject>() {
                    @Override
                    public void onSuccess(int i, SearchResultObject searchResultObject) {
                        // Each successful search builds a new adapter, whose selection is routed
                        // into selectSearchResultLocation.
                        if (searchResultObject != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            searchResultsAdapter = new SearchResultsAdapter(searchResultObject.data, tencentMap);
                            searchResultsAdapter.setOnPoiSelectedListener(data -> selectSearchResultLocation(data));
                            recyclerView.setAdapter(searchResultsAdapter);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s, Throwable throwable) {
                        // Only the failure message is shown; the list stays visible with its
                        // previous content.
                        showErrTip(s);
                    }
                });
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text, as when the query is cleared, never opens the dialog.
                if (!newText.isEmpty() && !checkPermissions()) {
                    showPermissionDialog();
                }
                return true;
            }
        });
        // Returning true overrides SearchView's default close handling; the listener clears the
        // results and hides the list itself.
        searchView.setOnCloseListener(() -> {
            if (searchResultsAdapter != null) {
                searchResultsAdapter.clearData();
            }
            recyclerView.setVisibility(View.GONE);
            return true;
        });
    }


    /**
     * Pulse animation for one accuracy circle, run every 30 ms on the Timer thread: it grows the
     * radius from its starting value and fades the fill.
     */
    private class circleTask extends TimerTask {
        private final Circle circle;
        /**
         * Base radius read once from the circle at construction, the fix accuracy passed in
         * CircleOptions.
         */
        private final double r;
        /**
         * Fallback duration of 1000 ms, kept when the constructor receives zero or a negative
         * value.
         */
        private long duration = 1000;

        public circleTask(Circle circle, long duration) {
            this.circle = circle;
            r = circle.getRadius();
            if (duration > 0) {
                this.duration = duration;
            }
        }

        @Override
        public void run() {
            try {
                // 获取从 start 到现在的经过时间（毫秒）
                long elapsed = SystemClock.uptimeMillis() - start;

                // 计算动画进度
                float t = elapsed / (float) duration; // elapsed 除以 duration 得到一个比例值

                // 使用插值器计算输入时间进度的输出值，确保它是平滑过渡的
                float v = interpolator1.getInterpolation(t);

                // 计算新的圆的半径
                double currentRadius = r * (1.0f + v); // 确保 double 类型计算
                // Radius grows linearly from r; with duration 2000 and 1000 ms elapsed, t = 0.5, v
                // = 0.5 and the radius is 1.5 r.
                circle.setRadius(currentRadius);

                // 计算新的圆的透明度
                float alpha = 70 * (1.0f - v);
                // Fill alpha falls from 70 as v rises; at v = 0.5 it is 35.
                int argb = Color.argb((int) alpha, 151, 203, 227);
                circle.setFillColor(argb);

                // 判断动画是否结束，可以根据需要调整条件
                if (t > 2.0) {
                    // Once elapsed passes twice the duration (4000 ms for 2000), the clock
                    // restarts and the circle starts again from r.
                    start = SystemClock.uptimeMillis(); // 重置 start
                }
            } catch (Throwable e) {
                // Catches everything, because an exception escaping run() would end the Timer
                // thread and stop every later pulse.
                e.printStackTrace();
            }
        }
    }


    /**
     * Each lifecycle callback forwards to the MapView, which the map SDK needs in order to manage
     * its rendering.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mapView.onStart();
    }

    /**
     * Picks up permission changes made outside the activity, such as in settings, and restarts
     * location updates removed in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // 检查权限状态是否变化
        boolean newPermissionState = checkPermissions();
        // Only a change from denied to granted calls initLocation; a grant that disappears just
        // updates the cache.
        if (newPermissionState != isPermissionsGranted) {
            isPermissionsGranted = newPermissionState;
            if (isPermissionsGranted) {
                // 权限从未授予变为已授予状态
                initLocation();
            }
        }
        // 只有在有权限的情况下才进行定位
        if (locationManager != null && locationListener != null && isPermissionsGranted) {
            // Resubscribes the listener that onPause removed.
            locationManager.requestLocationUpdates(locationRequest, locationListener);
        } else if (!isPermissionsGranted) {
            // With permission missing, the dialog flag is cleared so the next check may show the
            // explanation again.
            hasShownPermissionDialog = false; // 重置Dialog显示状态
        }
    }


    /**
     * Stops fixes and the pulse while in the background; the task is also set to null so that
     * nothing later cancels a stale one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // 暂停定位功能
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cancelling stops further frames; the next fix schedules a new task on the same Timer.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Releases the MapView, removes the location listener and cancels the Timer thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // 停止定位功能
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // Cancelling ends the Timer thread and drops any pending pulse task; setting it to null
        // marks it unusable.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
