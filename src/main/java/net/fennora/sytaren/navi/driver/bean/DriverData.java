/*
 * Bundles the payloads passed from one page to the next: one optional data object per kind of
 * page, a FootMarkModel, a source class name, an order id and a stack of integer origin codes.
 * Each payload stays null until its setter runs. setFrom pushes an origin, getFromNoPop reads the
 * newest without removing it, and popFrom removes it, so the most recent origin always comes back
 * first.
 */
package net.fennora.sytaren.navi.driver.bean;

import java.util.Stack;

import net.fennora.sytaren.amap3d.database.model.FootMarkModel;

/**
 * 传递上个页面数据的bean拉
 */
public class DriverData  {

    /**
     * Raw Stack holding boxed Integer values from setFrom. The int casts in getFromNoPop and
     * popFrom unbox them, so any non-Integer element would fail those casts.
     */
    public Stack fromStack= new Stack();

    public NearbyDriverData nearbyDriverData;

    public CommonDestinationDriverData commonDestinationDriverData;

    public SearchResultDriverData searchResultDriverData;

    public RouteSelectDriverData routeSelectDriverData;

    public NavigationDriverData navigationDriverData;

    public ClickSelectDriverData  clickSelectDriverData;

    public TalkBackData talkBackData;

    public FootMarkModel footMarkModel;

    public String classFrom;

    /**
     * -1 means no order id until setOrderId runs.
     */
    public int orderId = -1;

    public String getClassFrom() {
        return classFrom;
    }

    public ClickSelectDriverData getClickSelectDriverData() {
        return clickSelectDriverData;
    }

    public CommonDestinationDriverData getCommonDestinationDriverData() {
        return commonDestinationDriverData;
    }

    public FootMarkModel getFootMarkModel() {
        return footMarkModel;
    }

    /**
     * Peeks without removing. After pushes of 3 then 7 it returns 7 and both stay on the stack. An
     * empty stack gives -1.
     */
    public int getFromNoPop() {
        int from = -1;
        if (!fromStack.empty()){
            from = (int) fromStack.get(fromStack.size()-1);
        }
        return from;
    }

    public NavigationDriverData getNavigationDriverData() {
        return navigationDriverData;
    }

    public NearbyDriverData getNearbyDriverData() {
        return nearbyDriverData;
    }

    public int getOrderId() {
        return orderId;
    }

    public RouteSelectDriverData getRouteSelectDriverData() {
        return routeSelectDriverData;
    }

    public SearchResultDriverData getSearchResultDriverData() {
        return searchResultDriverData;
    }

    public TalkBackData getTalkBackData() {
        return talkBackData;
    }

    /**
     * After pushes of 3 then 7, calls return 7, then 3, then -1. The empty check keeps pop from
     * throwing EmptyStackException.
     */
    public int popFrom(){
        int from = -1;
        if (!fromStack.empty()){
            from = (int) fromStack.pop();
        }
        return from;
    }

    public void setClassFrom(String classFrom) {
        this.classFrom = classFrom;
    }

    public void setClickSelectDriverData(ClickSelectDriverData clickSelectDriverData) {
        this.clickSelectDriverData = clickSelectDriverData;
    }

    public void setCommonDestinationDriverData(CommonDestinationDriverData commonDestinationDriverData) {
        this.commonDestinationDriverData = commonDestinationDriverData;
    }

    public void setFootMarkModel(FootMarkModel footMarkModel) {
        this.footMarkModel = footMarkModel;
    }

    /**
     * Adds a new entry on each call instead of replacing one, so each push needs its own popFrom
     * to undo it.
     */
    public void setFrom(int from){
        fromStack.push(from);
    }

    public void setNavigationDriverData(NavigationDriverData navigationDriverData) {
        this.navigationDriverData = navigationDriverData;
    }

    public void setNearbyDriverData(NearbyDriverData nearbyDriverData) {
        this.nearbyDriverData = nearbyDriverData;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setRouteSelectDriverData(RouteSelectDriverData routeSelectDriverData) {
        this.routeSelectDriverData = routeSelectDriverData;
    }

    public void setSearchResultDriverData(SearchResultDriverData searchResultDriverData) {
        this.searchResultDriverData = searchResultDriverData;
    }

    public void setTalkBackData(TalkBackData talkBackData) {
        this.talkBackData = talkBackData;
    }
}
