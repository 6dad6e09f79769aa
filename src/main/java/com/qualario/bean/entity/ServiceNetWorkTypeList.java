/*
 * Pairs an int network type key, which is 0 until set, with a network name String; both are read
 * and written through plain accessors.
 */
package com.qualario.bean.entity;

public class ServiceNetWorkTypeList {
    private int networkTypeKey;
    private String netWorkName;

    public void setNetworkTypeKey(int networkTypeKey) {
        this.networkTypeKey = networkTypeKey;
    }

    public int getNetworkTypeKey() {
        return networkTypeKey;
    }

    public void setNetWorkName(String netWorkName) {
        this.netWorkName = netWorkName;
    }

    public String getNetWorkName() {
        return netWorkName;
    }
}
