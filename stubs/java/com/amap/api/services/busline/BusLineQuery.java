// Stand-in for AMap search SDK (com.amap.api.services.busline.BusLineQuery): what bus line to look for.
package com.amap.api.services.busline;

/**
 * A line search: the line name (or id), the kind of search and the city. Pages count from 0
 * here; the stand-in service is asked for page number + 1. Two queries are equal only when they
 * are the same object, so a result can be matched to the query that asked for it.
 */
public class BusLineQuery {

    public enum SearchType {
        BY_LINE_ID, BY_LINE_NAME
    }

    private final String queryString;
    private final SearchType category;
    private final String city;
    private int pageSize = 10;
    private int pageNumber = 0;

    public BusLineQuery(String query, SearchType category, String city) {
        this.queryString = query;
        this.category = category;
        this.city = city;
    }

    public String getQueryString() {
        return queryString;
    }

    public SearchType getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public int getPageSize() {
        return pageSize;
    }

    /** Lines per page, 1..100. */
    public void setPageSize(int pageSize) {
        this.pageSize = Math.max(1, Math.min(100, pageSize));
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = Math.max(0, pageNumber);
    }
}
