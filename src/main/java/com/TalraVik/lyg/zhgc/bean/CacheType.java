/*
 * Annotation type declaring four int strategy constants, 1 to 4, each with its meaning beside it.
 */
package com.TalraVik.lyg.zhgc.bean;

/**
 * 策略种类
 */
public @interface CacheType {
    public static final int FORCE_NETWORK = 1;//只访问网络
    public static final int FORCE_CACHE = 2;//只访问缓存
    public static final int NETWORK_THEN_CACHE = 3;//先访问网络,再访问缓存
    public static final int CACHE_THEN_NETWORK = 4;//先访问缓存,再访问网络
}
