package com.zenviza.game.data;

/**
 * Keys of the three analytics SDKs that JDataManager.initDataSDK starts.
 */
public class JDataConfig {
    public String thinkingAppID = null;
    public String trackingIOAppKey = null;
    public String applogAppKey = null;
}
