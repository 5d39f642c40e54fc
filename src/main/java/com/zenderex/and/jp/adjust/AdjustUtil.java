/*
 * Wraps the Adjust SDK so that each app milestone and each reachability result becomes one Adjust
 * event. Every method builds a new AdjustEvent with a fixed token and hands it straight to
 * Adjust.trackEvent. Only pay attaches revenue and an order id, and sdk2Adjust takes its token
 * from the caller. The class holds no state, so instances are interchangeable and the methods can
 * be called in any order.
 */
package com.zenderex.and.jp.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

// adjust 接入工具类
public class AdjustUtil {

    //支付
    public void pay(double revenue,String orderCode){
        AdjustEvent adjustEvent = new AdjustEvent("bxf18o");
        // Revenue is always reported in USD, whatever currency the caller's amount was in; the
        // order id lets Adjust recognise a purchase that is reported twice.
        adjustEvent.setRevenue(revenue, "USD");
        adjustEvent.setOrderId(orderCode);
        Adjust.trackEvent(adjustEvent);
    }

    //激活
    public void activate(){
        AdjustEvent adjustEvent = new AdjustEvent("2ug5xh");
        Adjust.trackEvent(adjustEvent);
    }

    //创角
    public void createRole(){
        AdjustEvent adjustEvent = new AdjustEvent("m699m7");
        Adjust.trackEvent(adjustEvent);
    }

    public void roleLogin(){
        AdjustEvent adjustEvent = new AdjustEvent("1suex0");
        Adjust.trackEvent(adjustEvent);
    }

    //注册
    public void register(){
        AdjustEvent adjustEvent = new AdjustEvent("3ehmzm");
        Adjust.trackEvent(adjustEvent);
    }

    public void netDisable() {
        AdjustEvent adjustEvent = new AdjustEvent("qq2axs");
        Adjust.trackEvent(adjustEvent);
    }

    public void netEnable() {
        AdjustEvent adjustEvent = new AdjustEvent("fogqnv");
        Adjust.trackEvent(adjustEvent);
    }

    public void egretGoogleDisable() {
        AdjustEvent adjustEvent = new AdjustEvent("i03xdb");
        Adjust.trackEvent(adjustEvent);
    }

    public void egretGoogleEnable() {
        AdjustEvent adjustEvent = new AdjustEvent("ng9pfl");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnDisable() {
        AdjustEvent adjustEvent = new AdjustEvent("8m8nl9");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnEnable() {
        AdjustEvent adjustEvent = new AdjustEvent("w7yf3q");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnIndexDisable(){
        AdjustEvent adjustEvent = new AdjustEvent("u02i1o");
        Adjust.trackEvent(adjustEvent);
    }

    public void modoCnIndexEnable(){
        AdjustEvent adjustEvent = new AdjustEvent("3nulj2");
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Passes the caller's token through unchecked, for events whose tokens are chosen outside this
     * class.
     */
    public void sdk2Adjust(String token){
        AdjustEvent adjustEvent = new AdjustEvent(token);
        Adjust.trackEvent(adjustEvent);
    }

}
