/*
 * Holds the metre size of one longitude unit and one latitude unit in the local frame, passed to
 * the native position calculation; the no-argument constructor leaves both at 0.0.
 */
package com.pelnezo.bls;

/**
 * 定位时使用的scale，即经经纬度在移动设备上代表的距离
 *
 */
public class BlsScale {
	public double  lngScale;/*本地坐标系(相对电子地图)的经度的刻度大小，单位：米*/
	public double  latScale;/*本地坐标系(相对电子地图)的纬度的刻度大小， 单位：米*/

	public BlsScale() {

    }

	public BlsScale(double lngScale, double latScale) {
		this.lngScale = lngScale;
		this.latScale = latScale;
	}

	public double getLngScale() {
		return lngScale;
	}

	public void setLngScale(double lngScale) {
		this.lngScale = lngScale;
	}

	public double getLatScale() {
		return latScale;
	}

	public void setLatScale(double latScale) {
		this.latScale = latScale;
	}

}
