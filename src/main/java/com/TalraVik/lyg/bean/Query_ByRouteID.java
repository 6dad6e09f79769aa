/*
 * Wraps RouteID, RunBusNum, IsEnd and a list of RStaRealTInfoList entries behind getters and
 * setters; the ints read 0 until set.
 */
package com.TalraVik.lyg.bean;

import java.util.List;

public class Query_ByRouteID {

    private int RouteID;
    private int RunBusNum;
    /**
     * Null until set; the setter stores the caller's list itself, not a copy, so later changes to
     * that list show through the getter.
     */
    private List<RStaRealTInfoList> RStaRealTInfoList;
    private String IsEnd;
    public void setRouteID(int RouteID){
        this.RouteID = RouteID;
    }
    public int getRouteID(){
        return this.RouteID;
    }
    public void setRunBusNum(int RunBusNum){
        this.RunBusNum = RunBusNum;
    }
    public int getRunBusNum(){
        return this.RunBusNum;
    }
    public void setRStaRealTInfoList(List<RStaRealTInfoList> RStaRealTInfoList){
        this.RStaRealTInfoList = RStaRealTInfoList;
    }
    public List<RStaRealTInfoList> getRStaRealTInfoList(){
        return this.RStaRealTInfoList;
    }
    public void setIsEnd(String IsEnd){
        this.IsEnd = IsEnd;
    }
    public String getIsEnd(){
        return this.IsEnd;
    }


}
