/*
 * Keeps the user's previous and current map coordinates, tracks the phone's heading from the
 * orientation sensor, and turns both into JavaScript calls on the map page loaded in a WebView.
 * The main step is drawMoveAnimation: it asks BlocationCalculator for a position from a private
 * beacon copy filled by setDeviceStore, then shifts nowPos into prePos. On the first fix it
 * requests a route; on later fixes it animates from prePos to nowPos and recenters the map.
 * Headings reach alpha only between openMapDraw and closeMapDraw, and clearData resets
 * coordinates, heading, scale and the route flag.
 */
package com.pelnezo.park2_6_2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.webkit.WebView;

import com.pelnezo.bls.BlocationCalculator;
import com.pelnezo.bls.BlsLocation;
import com.pelnezo.bls.BlsScale;
import com.pelnezo.bls.BlsTransmission;
import com.pelnezo.db.IBeaconDeviceStore;
import com.pelnezo.park2_6_2.bussiness.ParkBussiness;
import com.pelnezo.utils.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 地图绘制
 */
public class MapDraw implements SensorEventListener {
    private static final String TAG = MapDraw.class.getName();
    /**
     * Degrees per radian: getRadian divides the sensor heading in degrees by this, so 90 degrees
     * gives about 1.571.
     */
    private static final double Radian = 57.296; // 弧度角

    private final SensorManager mSensorManager;
    private final Sensor orientationSensor;
    private final BlocationCalculator calculator;
    /**
     * Number of dots sent with each move animation; setDotNum accepts only positive values.
     */
    private int dotNum = 30;
    /**
     * prePos and nowPos are two-element pairs; updatePersonLocation copies nowPos into prePos
     * before writing a fix, so together they describe the last step moved.
     */
    private double[] prePos = new double[2]; // 上次计算的坐标
    private double[] nowPos = new double[2];
    private float alpha = 0; // 当前手机顶端朝向

    private BlsScale scale = null; // 坐标比例尺
    private double mapDirection = 0; // 当前地图方向

    private Timer mapUpdater = null;
    private WebView myWeb = null;
    /**
     * While false, a new fix in drawMoveAnimation triggers a route search instead of the move
     * animation.
     */
    private boolean isMapLineDrawed = false;
    /**
     * Positioning reads this store, which setDeviceStore refills with cloned entries rather than
     * holding the caller's store.
     */
    private IBeaconDeviceStore deviceStore = new IBeaconDeviceStore();
    private int num=0;

    public boolean isMapLineDrawed() {
        return isMapLineDrawed;
    }

    private void setMapLineDrawed(boolean mapLineDrawed) {
        this.isMapLineDrawed = mapLineDrawed;
    }

    /**
     * 构造函数
     * @param context
     * @param position 地图中心
     * @param myWeb
     * @param handler 主线程的handler
     */
    public MapDraw(Context context, double[] position, WebView myWeb, Handler handler) {
        // Both pairs start at the given center, so the first animation step begins there rather
        // than at 0,0.
        prePos[0] = position[0];
        prePos[1] = position[1];
        nowPos[0] = position[0];
        nowPos[1] = position[1];
        this.myWeb = myWeb;

        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The listener is not registered here; readings only arrive after openMapDraw.
        orientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        calculator = BlocationCalculator.getIns();
    }

    public void clearData() {
        // With the flag reset, the next fix requests a route again; the new arrays hold zeros,
        // which the other methods read as no position yet.
        setMapLineDrawed(false);
        prePos = new double[2];
        nowPos = new double[2];
        alpha = 0; // 当前手机顶端朝向
        scale = null; // 坐标比例尺
        mapDirection = 0; // 当前地图方向

    }

    private void showSensorListInfo() {
        List<Sensor> list = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        Logger.i(TAG, "--------------");
        for (Sensor sensor : list) {
            Logger.i(TAG, sensor.getType() + "---" + sensor.getName());
        }
        Logger.i(TAG, "--------------");
    }

    /**
     * 设置地图的一些参数
     */
    public void updateMapParams() {
        // The coordinates go to transferScale only while both are zero; the direction request is
        // sent on every call.
        if (0 == nowPos[0] && 0 == nowPos[1]) { // 没有获取到中心点，则重新设置中心点
            myWeb.loadUrl("javascript:transferScale(" + nowPos[0] + ", " + nowPos[1] + ")");
        }
        myWeb.loadUrl("javascript:transferMapDirection()");
    }

    /**
     * 更新用户位置
     * @param location
     */
    private synchronized void updatePersonLocation(double[] location) {
        // The old current point must be saved before it is overwritten, or prePos and nowPos would
        // both hold the new fix.
        prePos[0] = nowPos[0];
        prePos[1] = nowPos[1];
        nowPos[0] = location[0];
        nowPos[1] = location[1];
    }

    /**
     * 是否已经获取到用户的位置
     * @return
     */
    public boolean isUserLocationGot() {
        // Either coordinate being exactly 0 counts as no location yet.
        if (0 == nowPos[0] || 0 == nowPos[1]) {
            return false;
        }
        return true;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] of the orientation sensor is the azimuth in degrees, read later by getRadian.
        alpha = event.values[0];
    }

    /**
     * 绘制移动动画
     */
    public void drawMoveAnimation() {
        //开始刻度
        scale = new BlsScale(96199.23025849472, 111319.49079327301);
        // The previous point is handed to the calculator as its reference position.
        BlsLocation pos = new BlsLocation(prePos[0], prePos[1], 0);
        if (null == scale) {
            Logger.i(TAG, "drawMoveAnimation:null == scale");
            return;
        }

        Logger.i(TAG, "before calculator.getCurrentPosition: prePos[0]=" + prePos[0] + ", prePos[1]=" + prePos[1]);
        Logger.i(TAG, "scale.latScale=" + scale.latScale + ", scale.lngScale=" + scale.lngScale);
        // A null result means no new fix could be computed from the beacon copy.
        double[] location = calculator.getCurrentPosition(deviceStore, scale, pos);
        if (null == location) {
            // With no earlier fix there is nothing to draw. Otherwise location is the prePos array
            // itself, so updatePersonLocation copies nowPos into it and then back into nowPos,
            // leaving both pairs equal to the old nowPos and sending no animation.
            if(0 == prePos[0] && 0 == prePos[1]) { // 如果之前一直没有获取到定位，则不处理
                return;
            } else {
                location = prePos;
                updatePersonLocation(location);
            }
        } else {
            updatePersonLocation(location);
            Logger.i(TAG, "new.latScale=" + location[0] + ", new.lngScale=" + location[1]);
            // On the first fix a route search is requested for the store's floor, passing
            // location[1] before location[0], and the flag makes later fixes animate instead.
            if (!isMapLineDrawed) {
                int sFloorId = deviceStore.getFloorId();
                ParkBussiness.getIns().exeGetSearchRoutesInfoTask(sFloorId, location[1],location[0]);
                Logger.i(TAG, "new.latScale=" + location[0] + ", new.lngScale=" + location[1] + "sFloorId"+sFloorId);
                isMapLineDrawed = true;

            } else {
                // Later fixes animate from prePos to nowPos using the heading angle, then center
                // the map on nowPos.
                drawMoveAnimation(prePos, nowPos, getCurrentAngel());
                setMapCenter();
            }
        }
    }

    /**
     * 设置地图中心
     */
    public void setMapCenter(){
        String center =  "javascript:Hik.ParkingMapTool.setMapCenter([" + getNowPos()[0] + "," + getNowPos()[1] + "])";
        myWeb.loadUrl(center);
    }
    /**
     * 画出移动的过程
     * @param prePos
     * @param nowPos
     * @param angel
     */
    public void drawMoveAnimation(double[] prePos, double[] nowPos, double angel) {
        // Arrays.toString yields "[a, b]", so the page receives two array literals, the dot count
        // and the angle, for example [1.0, 2.0],[3.0, 4.0],30,0.5.
        String param = Arrays.toString(prePos) + "," + Arrays.toString(nowPos) + "," + dotNum + "," + angel;
        Logger.d("drawmove","params>>>"+param);
        myWeb.loadUrl("javascript:Hik.ParkingMapTool.setMoveAnimation(" + param + ")");
        Logger.i(TAG, "call js function-->setMoveAnimation(" + param + ")");
    }

    public void setDeviceStore(IBeaconDeviceStore deviceStore){
        // Clearing first keeps beacons absent from the new store from lingering; each entry is
        // then stored as transmission.clone() under its original key.
        this.deviceStore.clear();
        this.deviceStore.setFloorId(deviceStore.getFloorId());
        for (Map.Entry<String, BlsTransmission> en:deviceStore.mDeviceMap.entrySet()){
            BlsTransmission transmission = en.getValue();
            String name = en.getKey();
            BlsTransmission transmission2 = transmission.clone();
            this.deviceStore.mDeviceMap.put(name,transmission2);
        }
    }

    /**
     * 返回与正北方向的顺时针偏角
     * @return
     */
    public double getCurrentAngel() {
        // Sum of the map direction and the heading in radians; with mapDirection 0 and a heading
        // of 180 degrees the result is about 3.1416.
        double angel = mapDirection + getRadian();
        return angel;
    }

    /**
     * 绘制导航路线,根据车辆编号搜索结果,并绘制路线
     */
    public void drawNavigationLine(String codeStr) {
        // Setting the flag stops drawMoveAnimation from issuing its own route search on the next
        // fix. codeStr is inserted into the script unquoted, so it must already be valid argument
        // text.
        isMapLineDrawed = true;
        String url = "javascript:Hik.ParkingMapTool.codeSearchMap("+codeStr+")";
        Logger.i(TAG, "call js function drawNavigationLine-->" + url);
        myWeb.loadUrl(url);
    }

    /**
     * 绘制蓝牙搜索结果
     */
    public void drawBluetoothLine() {
        // Setting the flag here likewise keeps drawMoveAnimation from starting its own route
        // search.
        isMapLineDrawed = true;
        String url = "javascript:Hik.ParkingMapTool.searchBluetooth()";
        Logger.i(TAG, "call js function drawNavigationLine-->" + url);
        myWeb.loadUrl(url);
    }

    public void drawPoint(double x, double y) {
        String url = "javascript:Hik.ParkingMapTool.addStartSymbol([" + x + "," + y + "])";
        Logger.i(TAG, "call js function-->" + url);
        myWeb.loadUrl(url);
    }

    public void openMapDraw() {
        // Headings then arrive in onSensorChanged at the normal rate until closeMapDraw.
        mSensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 暂停重绘
     */
    public void closeMapDraw() {
        // Unregisters this listener from every sensor; alpha keeps its last value.
        mSensorManager.unregisterListener(this);
    }

    private String getPrePosStr() {
        return Arrays.toString(prePos);
    }

    public String getNowPosStr() {
        return Arrays.toString(nowPos);
    }

    /**
     * 设置坐标比例尺
     * @param scale
     */
    public void setScale(BlsScale scale) {
        this.scale = scale;
    }

    /**
     * 获取当前地图方向
     * @return
     */
    public double getMapDirection() {
        return mapDirection;
    }

    public void setMapDirection(double mapDirection) {
        this.mapDirection = mapDirection;
    }

    public double[] getPrePos() {
        return prePos;
    }

    public double[] getNowPos() {
        return nowPos;
    }

    public void setNowPos(double[] nowPos) {
        // Stores the caller's array itself, so later updatePersonLocation calls write into that
        // array.
        this.nowPos = nowPos;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * 根据当前手机顶端的朝向获取该方向与正北方向的弧度值
     */
    private double getRadian() {
        return alpha / Radian;
    }

    /**
     * 设置重绘小圆圈的个数
     * @param num
     */
    public void setDotNum(int num) {
        // Zero or negative counts are ignored, keeping the previous count (30 by default).
        if (num <= 0) {
            return;
        }
        this.dotNum = num;
    }
}
