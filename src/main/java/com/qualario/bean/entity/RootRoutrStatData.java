/*
 * Wraps a list of RouteStatData in the capitalized field DataList, set and read as given.
 */
package com.qualario.bean.entity;

import java.util.List;

public class RootRoutrStatData {
    private List<RouteStatData> DataList;

    public List<RouteStatData> getDataList() {
        return DataList;
    }

    /**
     * The parameter name differs from the field only in case, so the plain assignment still
     * reaches the field.
     */
    public void setDataList(List<RouteStatData> dataList) {
        DataList = dataList;
    }
}
