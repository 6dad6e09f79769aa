package com.TalraVik.lyg.map;

import com.amap.api.maps.model.LatLng;

/**
 * A point that can be grouped with its neighbours into one cluster marker on the map.
 */
public interface ClusterItem {

    /**
     * 返回聚合元素的地理位置
     */
    LatLng getPosition();
}
