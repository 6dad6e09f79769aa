package com.TalraVik.lyg.bean;

/**
 * One bus ticket of the user (pageUnUseTicket / pageHisTicket, data[]), also used as the purchase
 * request of a day ticket.
 */
public class DayTickerBean {

    private String id;
    private String buyTime;
    private String staTime;
    private String endTime;
    private String cost;
    /** "一日票" for type 1, otherwise the ticket's remarks. */
    private String title;
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getStaTime() {
        return staTime;
    }

    public void setStaTime(String staTime) {
        this.staTime = staTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
