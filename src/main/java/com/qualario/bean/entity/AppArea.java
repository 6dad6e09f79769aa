/*
 * Response object extending BaseResObject that carries AppAreaTypeList entries, each pairing a key
 * string with a type string.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 服务领域查询相应实体
 */
public class AppArea extends BaseResObject {
    private List<AppAreaTypeList> appAreaTypeList;

    public void setAppAreaTypeList(List<AppAreaTypeList> appAreaTypeList) {
        this.appAreaTypeList = appAreaTypeList;
    }

    public List<AppAreaTypeList> getAppAreaTypeList() {
        return appAreaTypeList;
    }
}
