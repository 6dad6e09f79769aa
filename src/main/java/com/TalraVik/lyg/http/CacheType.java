/*
 * Four integer constants, 1 to 4, naming network-versus-cache request modes.
 */
package com.TalraVik.lyg.http;

/**
 * @description 缓存类型
 */
public @interface CacheType {

    int FORCE_NETWORK = 1;

    int FORCE_CACHE = 2;

    int NETWORK_THEN_CACHE = 3;

    int CACHE_THEN_NETWORK = 4;

}
