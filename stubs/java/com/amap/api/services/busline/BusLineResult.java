// Stand-in for AMap search SDK (com.amap.api.services.busline.BusLineResult): the lines a search found.
package com.amap.api.services.busline;

import java.util.ArrayList;
import java.util.List;

public final class BusLineResult {

    private final BusLineQuery query;
    private final List<BusLineItem> busLines;
    private final int pageCount;

    BusLineResult(BusLineQuery query, List<BusLineItem> busLines, int pageCount) {
        this.query = query;
        this.busLines = busLines != null ? busLines : new ArrayList<BusLineItem>();
        this.pageCount = pageCount;
    }

    /** The very query object that asked for this result. */
    public BusLineQuery getQuery() {
        return query;
    }

    public List<BusLineItem> getBusLines() {
        return busLines;
    }

    /** Pages of the query's page size that hold all lines found; 0 when none was found. */
    public int getPageCount() {
        return pageCount;
    }
}
