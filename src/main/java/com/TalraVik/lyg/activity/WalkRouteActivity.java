/*
 * Plans and draws a walking route between two points passed in the starting Intent. onCreate reads
 * the coordinates, attaches the map listeners and starts an asynchronous RouteSearch.
 * onWalkRouteSearched draws the first returned path through a WalkRouteOverlay and zooms to it.
 * onMapLoaded repeats the drawing in case the result arrived before the map finished loading, and
 * the MapView is forwarded the activity lifecycle calls it needs.
 */
package com.TalraVik.lyg.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.TalraVik.lyg.R;
import com.TalraVik.lyg.base.BaseActivity;
import com.TalraVik.lyg.utils.WalkRouteOverlay;
import com.TalraVik.lyg.view.CTitleBar;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;

/**
 * 步行路线规划页面
 */
public class WalkRouteActivity extends BaseActivity implements CTitleBar.CTitleBarContainer,
        RouteSearch.OnRouteSearchListener, AMap.OnMapLoadedListener, AMap.OnMapClickListener, AMap.InfoWindowAdapter,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener {

    private MapView mapView;
    private AMap aMap;
    private ProgressDialog progDialog = null;
    private WalkRouteResult mWalkRouteResult;
    private RouteSearch mRouteSearch;
    private WalkRouteOverlay walkRouteOverlay;
    /**
     * Built from Intent extras in onCreate; missing extras default to 0.
     */
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_walk_route );

        //获得地图控件对象
        mapView = findViewById( R.id.route_map );
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate( savedInstanceState );
        if(aMap==null){
            aMap = mapView.getMap();
        }
        // Extras are read as longitude and latitude separately; LatLonPoint takes latitude first,
        // so the argument order below must stay as written.
        double startLng = getIntent().getDoubleExtra( "startLng", 0 );
        double startLat = getIntent().getDoubleExtra( "startLat", 0 );
        double endLng = getIntent().getDoubleExtra( "endLng", 0 );
        double endLat = getIntent().getDoubleExtra( "endLat", 0 );
        mStartPoint = new LatLonPoint( startLat, startLng );
        mEndPoint = new LatLonPoint( endLat, endLng );

        // Listeners are set before the search starts so the map callbacks are in place when the
        // result is drawn.
        registerListener();
        searchRouteResult();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The onResume, onPause, onSaveInstanceState and onDestroy forwards pair with
        // mapView.onCreate above and keep the map in step with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
        mapView.onSaveInstanceState( outState );
    }

    @Override
    protected void onDestroy() {
        // Detaching the listener first stops a search still in flight from calling back into this
        // activity after it is destroyed.
        if (mRouteSearch != null) {
            mRouteSearch.setRouteSearchListener( null );
        }
        dissmissProgressDialog();
        // The map is destroyed after the dialog is dismissed and before super.onDestroy.
        mapView.onDestroy();
        super.onDestroy();
    }


    /**
     * 对AMap进行监听，需要实现AMap.OnMapLoadedListener接口
     */
    private void registerListener() {

        aMap.setOnMapLoadedListener( this );
        aMap.setOnMapClickListener( this );
        aMap.setOnMarkerClickListener( this );
        aMap.setOnInfoWindowClickListener( this );
        aMap.setInfoWindowAdapter( this );

    }

    @Override
    public void onMapLoaded() {

        // Covers a route result that came back before the map loaded; with no result yet this does
        // nothing, and onWalkRouteSearched draws later.
        if(walkRouteOverlay!=null){
            walkRouteOverlay.addToMap();
            walkRouteOverlay.zoomToSpan();

        }
    }


    @Override
    public void initializeTitleBar( CTitleBar titleBar ) {
        titleBar.setTitle( R.string.luxianguihua );
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult() {
        showProgressDialog();
        // A new RouteSearch is created on each call, and onDestroy clears its listener.
        mRouteSearch = new RouteSearch( this );
        mRouteSearch.setRouteSearchListener( this );
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint );
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery( fromAndTo );
        mRouteSearch.calculateWalkRouteAsyn( query );
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is reused across calls; it is cancelable, so the user can close it while the
        // search keeps running.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
        progDialog.setIndeterminate( false );
        progDialog.setCancelable( true );
        progDialog.setMessage( "正在搜索" );
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    /**
     * 步行规划结果回调
     */
    @Override
    public void onWalkRouteSearched( WalkRouteResult result, int errorCode ) {
        // The dialog is dismissed and the map cleared on every outcome, so an error or an empty
        // result leaves a blank map with no message.
        dissmissProgressDialog();
        aMap.clear();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                // Only the first path is drawn, using the result's own start and target positions
                // rather than mStartPoint and mEndPoint.
                if (result.getPaths().size() > 0) {
                    mWalkRouteResult = result;
                    final WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get( 0 );
                    if(walkPath==null) {
                        return;
                    }

                    walkRouteOverlay = new WalkRouteOverlay( this, aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos() );
                    // Removing before adding keeps the overlay from being drawn twice if it is
                    // already on the map.
                    walkRouteOverlay.removeFromMap();
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();
                } else if (result != null) {
                    result.getPaths() ;
                }

            }
        }

    }

    @Override
    public void onInfoWindowClick( Marker arg0 ) {

    }

    @Override
    public void onMapClick( LatLng arg0 ) {

    }


    @Override
    public boolean onMarkerClick( Marker arg0 ) {
        // Returning false leaves the marker click unconsumed.
        return false;
    }

    @Override
    public void onBusRouteSearched( BusRouteResult result, int errorCode ) {

    }

    @Override
    public void onDriveRouteSearched( DriveRouteResult result, int errorCode ) {

    }

    @Override
    public View getInfoContents( Marker marker ) {
        // Both adapter methods return null, so no custom info window view is supplied.
        return null;
    }

    @Override
    public View getInfoWindow( Marker marker ) {
        return null;
    }

    @Override
    public void onRideRouteSearched( RideRouteResult result, int errorCode ) {

    }
}
