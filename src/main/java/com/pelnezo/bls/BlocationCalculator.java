/*
 * Computes the device's position from beacon transmissions through the native Bls library, as a
 * lazily made singleton. getCurrentPosition first checks its inputs. It needs the map-centre
 * origin that ParseOriginXML stores on Initializer, and at least four beacons. It then passes the
 * store's transmission array, the scale and the calibrated origin to the native calcPosition,
 * which fills a BlsLocation and returns a status code. The method turns that code into a
 * longitude-latitude pair or null.
 */
package com.pelnezo.bls;

import com.pelnezo.application.Initializer;
import com.pelnezo.db.IBeaconDeviceStore;
import com.pelnezo.utils.Logger;

import java.util.Arrays;

public class BlocationCalculator {
    static{
        System.loadLibrary("Bls");
    }
    
    private static final String  TAG = BlocationCalculator.class.getName();
    
    private static BlocationCalculator    instance = null;
    
    /**
     * These codes mirror the return values of calcPosition listed in its comment.
     */
    private final int HIK_BLS_LOCATION_OK = 0;     //计算成功
    private final int HIK_BLS_LOCATION_FAILED = 1; //计算失败
    private final int HIK_BLS_TRANSMISSIONS_FEW = 2; //基站数太少
    private final int HIK_BLS_NO_BEACONS = 3; //没有碑数据
    private final int HIK_BLS_PARAM_NULL = 4; //参数为空
    
    private double[] pre;
    
    private BlocationCalculator(){
        System.loadLibrary("Bls");
    }
    
    /**
     * Synchronized so that concurrent first calls make only one instance.
     */
    public synchronized static BlocationCalculator getIns(){
        if(null == instance)
            instance = new BlocationCalculator();
        
        return instance;
    }
    
    /**
     * 
     * Method 功能描述： 计算定位
     * @param iBeaconDeviceStore  包含基站信息
     * @param beaconConfig
     * @param origin
     * @return 定位计算失败返回NULL，成功返回坐标的经纬度;
     */
    public  double[]  getCurrentPosition(IBeaconDeviceStore iBeaconDeviceStore, 
            BlsScale beaconConfig, BlsLocation origin){
        
        if(null == iBeaconDeviceStore || iBeaconDeviceStore.isEmpty() || null == beaconConfig
                || null == origin){
            return null;
        }
        
        double[]  currentPosition = null;
        BlsTransmission[]  blsTransmissions = iBeaconDeviceStore.getBlsTransmissionArray();
        int numCount = iBeaconDeviceStore.size();  // 基站数量
        // Read on every call, so a position becomes possible as soon as the origin reply has been
        // parsed.
        BlsLocation blsLocationMark = Initializer.getInstance().getOrigin();
        if(null == blsLocationMark){
            return null; // 电子地图中心没下载
        }
        // With three or fewer beacons the method returns null without calling the native code.
        if(numCount < 4){
            return null;
        }
        BlsLocation localLocation 	= new BlsLocation();
        // 经纬度方式
        int ret = calcPosition(blsTransmissions,numCount,blsLocationMark,origin,beaconConfig,localLocation);
        // Both success and the too-few-beacons code return [lng, lat]. For example, ret 2 still
        // yields the location the native code wrote, while 1, 3, 4 and any other value return
        // null.
        switch(ret){
        case HIK_BLS_LOCATION_OK:
            currentPosition = new double[]{localLocation.getLng(), localLocation.getLat()};
            Logger.i(TAG, "定位成功：" +Arrays.toString(currentPosition));
            break;
        case HIK_BLS_LOCATION_FAILED:
            break;
        case HIK_BLS_TRANSMISSIONS_FEW:  
            currentPosition = new double[]{localLocation.getLng(), localLocation.getLat()};
            break;
        default:
            break;
        }
        return currentPosition;
    }
    
    /**
     * 
     * @param transmissions 存储基站信息
     * @param nums		    基站数量
     * @param mark	        电子地图中心原点
     * @param origin        校准后的原点
     * @param scale         比例尺
     * @param location		存储计算结果，即当前的坐标
     * @return  0 定位成功，1 定位失败，2 基站数太少，3 没有碑数据，4 参数为空
     */
	public native  int   calcPosition(BlsTransmission[] transmissions,int nums,BlsLocation mark,BlsLocation origin,
	        BlsScale scale,BlsLocation location);
	
}
