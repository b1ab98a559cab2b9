/*
 * Central table of server endpoint paths plus static, mutable strings for app key, channel,
 * attribution and host, which all start empty here; every path begins with "/", so each is a
 * suffix to a host value.
 */
package com.zenviza.game.common.network;

public class JAddressList {
    /**
     * Unlike every other field this one is not static, so it is only reachable through an
     * instance.
     */
    String HTTPS = "https://";
    public static String J_Appkey = "";
    public static String J_Channel = "";// 渠道
    public static String J_tadata = "";// 激励行为
    public static String J_Attribution = "";// 归因
    public static String HOST = "";
    public static String INIT = "/showcn/version";//初始化
    public static String EVENT = "/showcn/event";//上报行为
    public static String HTTP = "";
    public static String REALNAME_AUTH = "/showcn/authentication";//实名认证
    public static String REALNAME_AUTH_STATUS = "/showcn/getrealunt";//获取实名认证状态
    public static String HEART_BEAT = "/showcn/userheartbeat";//心跳,防沉迷
    public static String PAY_BEAT = "/vvinit/save";//计费点上报
    public static String GETURL = "/showcn/geturl";//获取资源

}
