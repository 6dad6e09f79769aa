/*
 * Response object extending BaseResObject that wraps a list of QrPosTradeDetailInfo records. The
 * setter keeps the caller's list reference, and the getter returns it.
 */
package com.qualario.bean.entity;

import java.util.List;

public class BusDataObject extends BaseResObject {
    private List<QrPosTradeDetailInfo> qrPosTradeDetailInfo;

    public List<QrPosTradeDetailInfo> getQrPosTradeDetailInfo() {
        return qrPosTradeDetailInfo;
    }

    public void setQrPosTradeDetailInfo(
            List<QrPosTradeDetailInfo> qrPosTradeDetailInfo) {
        this.qrPosTradeDetailInfo = qrPosTradeDetailInfo;
    }


}
