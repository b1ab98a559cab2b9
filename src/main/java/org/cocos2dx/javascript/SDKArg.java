package org.cocos2dx.javascript;

/**
 * Settings read by SDKManager and the start. Keys are placeholders in the form "YOUR_...": put the
 * real ones in before a release build.
 */
public class SDKArg {
    public static final int ApkStore_VIVO = 1;
    public static final int ApkStore_HUAWEI = 2;
    public static final int ApkStore_OPPO = 3;
    public static final int ApkStore_MI = 4;
    // 当前渠道：本包只有vivo适配器
    public static int ApkStore = ApkStore_VIVO;

    public static String Bugly_Appid = "YOUR_BUGLY_APP_ID";
    public static String ThinkingData_Appid = "YOUR_THINKINGDATA_APP_ID";
    public static String Reyun_Appkey = "YOUR_REYUN_APP_KEY";
    public static String Applog_Appid = "YOUR_APPLOG_APP_ID";

    public static String J_Appkey = "YOUR_J_APPKEY";
    public static String J_Gid = "YOUR_J_GID";
    public static String J_Channel = "vivo";

    // 游戏服务器地址：指向本机的服务器
    public static String J_Http = "http://";
    public static String J_Host = "127.0.0.1:18090";
}
