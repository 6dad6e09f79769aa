/*
 * Tracks the user's previous and current map positions and the heading from the orientation
 * sensor, and turns them into JavaScript calls on a WebView. drawMoveAnimation() starts a
 * background position calculation. It seeds that calculation with the previous point and the
 * beacon store copied in by setDeviceStore. When a fix comes back, the first one requests a route,
 * and later ones animate the marker from the current point and recentre the map. prePos, nowPos
 * and the route flag are shared between the UI calls and that task's result handler. The heading
 * changes only between openMapDraw and closeMapDraw.
 */
package com.pelnezo.park1_1;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.webkit.WebView;

import com.pelnezo.bls.BlocationCalculator;
import com.pelnezo.bls.BlsLocation;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.bls.BlsTransmission;
import com.pelnezo.db.IBeaconDeviceStore;
import com.pelnezo.park1_1.bussiness.ParkLocationBussiness;

import java.util.Arrays;
import java.util.Map;
import java.util.Timer;

public class MapDraw implements SensorEventListener {
    private static final String TAG = MapDraw.class.getName();

    // 弧度/角度
    private static final double Radian = 57.296;

    /*************************传感器***********************************/

    private final SensorManager mSensorManager;
    private final Sensor orientationSensor;

    private Context mActivity;

    /**
     * 移动的点数
     */
    private int dotNum = 200;

    /**
     * 上一个定位点
     */
    private double[] prePos = new double[2];

    /**
     * Returns the live array, not a copy, so updatePersonLocation's writes show through it;
     * clearData replaces the array, and a caller still holding the old one stops seeing updates.
     */
    public double[] getPrePos() {
        return prePos;
    }

    /**
     * 当前定位点，用于轨迹移动
     */
    private double[] nowPos = new double[2];

    public double[] getNowPos() {
        return nowPos;
    }

    /**
     * 设置当前点
     * @param nowPos
     */
    public void setNowPos(double[] nowPos) {
        // Keeps the caller's array itself, so later writes by updatePersonLocation also change
        // that array.
        this.nowPos = nowPos;
    }

    /**
     * 传感器返回的角度
     */
    private float alpha = 0;

    /**
     * 经纬度与像素的比例
     */
    private BlsScale scale = null;

    /**
     * 初始地图旋转角度
     */
    private double mapDirection = 0;

    private BlocationCalculator calculator;
    private Timer mapUpdater = null;

    private WebView myWeb = null;
    /**
     * Once true, each new fix animates the marker instead of requesting a route; set by the first
     * fix, drawNavigationLine and drawBluetoothLine, and reset by clearData.
     */
    private boolean isMapLineDrawed = false;

    private GetSearchBle getSearchBle;

    public boolean isMapLineDrawed() {
        return isMapLineDrawed;
    }

    private void setMapLineDrawed(boolean bool) {
        isMapLineDrawed = bool;
    }

    /**
     * Private copy filled by setDeviceStore and read by the background calculation.
     */
    private IBeaconDeviceStore deviceStore = new IBeaconDeviceStore();

    private int num = 0;


    /**
     * Both points start at the given location, which must hold at least two values, so the first
     * animation runs from there.
     */
    public MapDraw(Context mActivity, double[] location, WebView myWeb, Handler mHandler) {
        prePos[0] = location[0];
        prePos[1] = location[1];


        nowPos[0] = location[0];
        nowPos[1] = location[1];

        this.myWeb = myWeb;

        this.mActivity = mActivity;

        // 各个传感器监听器初始化
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION reports the azimuth in degrees in values[0], which onSensorChanged
        // stores as alpha.
        orientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        calculator = BlocationCalculator.getIns();
    }

    public void clearData() {
        setMapLineDrawed(false);
        // Fresh zeroed arrays make isUserLocationGot false and make updateMapParams send the scale
        // request again.
        prePos = new double[2];
        nowPos = new double[2];
        alpha = 0;
        scale = null;
        mapDirection = 0;
    }

    private void showSensorListInfo() {
        mSensorManager.getSensorList(Sensor.TYPE_ALL);
    }

    public void updateMapParams() {
        // The scale request goes out only while both coordinates are zero, carrying those zeros;
        // the direction request goes out on every call.
        if (0 == nowPos[0] && 0 == nowPos[1]) {
            myWeb.loadUrl("javascript:transferScale(" + nowPos[0] + ", " + nowPos[1] + ")");
        }
        myWeb.loadUrl("javascript:transferMapDirection()");
    }

    /**
     * 更新人当前位置的点
     *
     * @param location
     */
    private synchronized void updatePersonLocation(double[] location) {
        // Copies values into the existing arrays rather than swapping them. When location is
        // prePos itself, both points end at the old nowPos: pre (1,2) and now (3,4) become pre
        // (3,4) and now (3,4).
        prePos[0] = nowPos[0];
        prePos[1] = nowPos[1];

        nowPos[0] = location[0];
        nowPos[1] = location[1];
    }

    public boolean isUserLocationGot() {
        // Both coordinates must be non-zero; a fix with a single zero coordinate reads as not
        // located.
        if (0 != nowPos[0] && 0 != nowPos[1]) {
            return true;
        }
        return false;
    }

    //重写onSensorChanged()方法，该方法会在系统检测到传感器发生改变时被调用
    @Override
    public void onSensorChanged(SensorEvent event) {

        // 因为该监听器只注册了一个传感器，所以不需要判断event的类型
        alpha = event.values[0];
    }

    //重写onAccuracyChanged()方法，该方法会在传感器精度发生改变时被调用
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void drawMoveAnimation() {

        // A new scale built from fixed constants on every call replaces any scale given to
        // setScale.
        scale = new BlsScale(96199.23025849472, 111319.49079327301);
        // Seeds the calculation with the previous point; after a fix has been applied, that is the
        // fix before the latest one.
        BlsLocation location = new BlsLocation(prePos[0], prePos[1], 0d);
        if (scale == null) {
            return;
        }

        // Each call starts a new task and overwrites the field; its result is handled in
        // onPostExecute on the UI thread.
        getSearchBle = new GetSearchBle(location);
        getSearchBle.execute();
    }

    public void setMapCenter() {
        myWeb.loadUrl("javascript:Hik.ParkingMapTool.setMapCenter(" + "[" + getNowPos()[0] + "," + getNowPos()[1] + "])");
    }

    String params;

    public synchronized void drawMoveAnimation(double[] prePos, double[] nextPos, double angel) {
        // Arrays.toString output reads as a JavaScript array literal. Pre [1.0, 2.0], next [3.0,
        // 4.0], 200 dots and angle 0.5 give "[1.0, 2.0],[3.0, 4.0],200,0.5", four arguments.
        params = Arrays.toString(prePos) + "," + Arrays.toString(nextPos) + "," + dotNum + "," + angel;
        myWeb.loadUrl("javascript:Hik.ParkingMapTool.setMoveAnimation(" + params + ")");
    }


    public void setDeviceStore(IBeaconDeviceStore deviceStore) {
        // Clearing first drops beacons missing from the new store; the floor id is copied, and
        // each entry is stored as the result of its clone().
        this.deviceStore.clear();
        this.deviceStore.setFloorId(deviceStore.getFloorId());
        for (Map.Entry<String, BlsTransmission> entry : deviceStore.mDeviceMap.entrySet()) {
            BlsTransmission device = entry.getValue().clone();
            String address = entry.getKey();
            this.deviceStore.mDeviceMap.put(address, device);
        }
    }

    public double getCurrentAngel() {
        // Adds the sensor heading in radians to mapDirection; with mapDirection 0 and a heading of
        // 90 the result is about 1.571.
        double currentDegree = mapDirection + getRadian();

        return currentDegree;
    }

    private class GetSearchBle extends AsyncTask<Void, Void, double[]> {
        private BlsLocation mPreLocation;

        public GetSearchBle(BlsLocation prelocation) {
            mPreLocation = prelocation;
        }

        @Override
        protected double[] doInBackground(Void... arg0) {
            // Runs on a worker thread and reads scale and deviceStore as they are at that moment.
            double[] result = calculator.getCurrentPosition(deviceStore, scale, mPreLocation);
            return result;
        }

        @Override
        protected void onPostExecute(double[] result) {
            super.onPostExecute(result);
            if (null == result) {
                // No fix and no earlier point: nothing is drawn or updated, and the positions stay
                // zero.
                if (0 == prePos[0] && 0 == prePos[1]) {
                    return;
                }
                // No fix but an earlier point: passing prePos to updatePersonLocation leaves both
                // points at the old current point.
                result = prePos;
            } else {
                if (!isMapLineDrawed) {
                    // 绘制路线,坐标并开始导航!
                    final double[] endP = result;
                    final int floorId = deviceStore.getFloorId();

                    // The route request gets the coordinates second value first, and no animation
                    // is drawn for this first fix.
                    ParkLocationBussiness.getIns().exeGetSearchRoutesInfoTask(floorId, endP[1], endP[0]);

                    isMapLineDrawed = true;
                } else { // 已经绘制了路径，只需要绘制移动轨迹动画
                    // This animates from nowPos to the new fix and centres the map on the new fix.
                    drawMoveAnimation(nowPos, result, getCurrentAngel());
                    myWeb.loadUrl("javascript:Hik.ParkingMapTool.setMapCenter(" + "[" + result[0] + "," + result[1] + "])");
                }
            }
            // Runs after drawing, so the animation above starts from the old nowPos before it is
            // replaced.
            updatePersonLocation(result); // 更新人位置点,地图下一次更新轨迹将由此值确定

            getSearchBle.cancel(true);
            getSearchBle = null;
        }
    }

    public void drawNavigationLine(final String startEndPoint) {
        // Marks the route as drawn so later fixes only animate. startEndPoint enters the script
        // text unchanged and must already be valid JavaScript arguments.
        isMapLineDrawed = true;
        String ss = "javascript:Hik.ParkingMapTool.codeSearchMap(" + startEndPoint + ")";
        myWeb.loadUrl(ss);
    }

    public void drawBluetoothLine() {
        isMapLineDrawed = true;
        myWeb.loadUrl("javascript:Hik.ParkingMapTool.searchBluetooth()");
    }

    public void drawPoint(double x, double y) {
        myWeb.loadUrl("javascript:Hik.ParkingMapTool.addStartSymbol(" + "[" + x + "," + y + "]" + ")");
    }

    /**
     * Until this registration, alpha keeps its last value (0 after clearData).
     */
    public void openMapDraw() {
        // 开启传感器，开始获取方位
        mSensorManager.registerListener(this, orientationSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void closeMapDraw() {
        mSensorManager.unregisterListener(this);
    }

    private String getPrePosStr() {
        return Arrays.toString(prePos);
    }

    public String getNowPosStr() {
        return Arrays.toString(nowPos);
    }

    /********************************************getter
     * setter***************************************************/

    public void setScale(BlsScale scale) {
        this.scale = scale;
    }

    public double getMapDirection() {
        return mapDirection;
    }

    public void setMapDirection(double mapDirection) {
        this.mapDirection = mapDirection;
    }

    public float getAlpha() {
        return alpha;
    }

    private double getRadian() {
        return (double) alpha / Radian;
    }

    public void setDotNum(int dotNum) {
        // Zero or negative counts are ignored, keeping the previous value (200 by default).
        if (dotNum <= 0) {
            return;
        }
        this.dotNum = dotNum;
    }

}
