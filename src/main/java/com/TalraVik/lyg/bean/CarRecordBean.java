/*
 * Holds one QR ride record as four Strings: id, creation date, route and money. Each is kept as
 * the text given to its setter. The amount and the date are not parsed or checked here.
 */
package com.TalraVik.lyg.bean;

/**
 * One QR ride record (demorecordpage, data[]).
 */
public class CarRecordBean {

    private String id;
    private String createDate;
    private String route;
    private String money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
