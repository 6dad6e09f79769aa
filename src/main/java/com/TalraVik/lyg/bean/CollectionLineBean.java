/*
 * Holds one collected bus line as Strings: the record id, the owning user, the route id and name,
 * its origin and terminal point, and its shift time text. Each field except id has both a getter
 * and a setter. The id can only be set here, never read back through this class.
 */
package com.TalraVik.lyg.bean;

/**
 * One collected bus line (getCollectionRouteList, data.collectionRoutes[]).
 */
public class CollectionLineBean {

    private String id;
    private String userId;
    private String routeId;
    private String routeName;
    private String origin;
    private String terminalPoint;
    /** First/last shift text of the line, as stored when it was collected. */
    private String routeTime;

    /**
     * Sets the collection record's own id; the line itself is identified by routeId in its own
     * field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTerminalPoint() {
        return terminalPoint;
    }

    public void setTerminalPoint(String terminalPoint) {
        this.terminalPoint = terminalPoint;
    }

    public String getRouteTime() {
        return routeTime;
    }

    public void setRouteTime(String routeTime) {
        this.routeTime = routeTime;
    }
}
