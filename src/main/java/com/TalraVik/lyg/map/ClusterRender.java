package com.TalraVik.lyg.map;

import android.graphics.drawable.Drawable;

/**
 * Supplies the picture of a cluster marker.
 */
public interface ClusterRender {

    /**
     * 根据聚合点的元素数目返回渲染背景样式
     *
     * @param clusterNum number of items grouped in the cluster
     */
    Drawable getDrawAble(int clusterNum);
}
