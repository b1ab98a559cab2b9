/*
 * Sends one-off analytics events from static methods. Each method first compares the running app's
 * bundle id with a hard-coded literal, so in a given build only the methods whose literal matches
 * do anything. Most methods take the finished level number and act only when it equals one target
 * value, usually also requiring SDKManager to report day 0 since install; they then pass a small
 * map to JDataManager.reyun.eventTracking or call JDataManager.applog.eventTracking with a null
 * map. One method decides from ad counters read through JSPUtils instead of the level. Nothing
 * here remembers that an event was sent, so repeated qualifying calls send it again.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.data.JDataManager;

import java.util.Arrays;
import java.util.HashMap;

public class EventManager {
    /**
     * Log tag used by every catch block below; failures are logged and dropped rather than
     * rethrown.
     */
    private static final String TAG = "EventManager";

    // 新手引导完成：com.gallevel.pksbd
    public static void xinshouyindao_applog_bid1(Activity app){
        // Sends the guide-completion event with no parameters and no level or day condition.
        // Nothing here catches exceptions, so an exception from the bundle lookup or from
        // eventTracking reaches the caller.
        if (JAppInfo.getBundleId(app).equals("com.gallevel.pksbd")) {
            JDataManager.applog.eventTracking("usr_act_main_guid", null);
        }
    }
    // 完成1~15中的指定局：com.gallevel.pksbd
    public static void wancheng1_15ju_applog_bid1(Activity app, int level){
        // The bundle comparison sits outside the try, so only failures inside the level check and
        // the tracking call are caught and logged.
        if (JAppInfo.getBundleId(app).equals("com.gallevel.pksbd")) {
            try {
                // Only these nine level numbers produce an event; the list has gaps, so levels 6,
                // 7, 9, 11, 13 and 14 send nothing.
                Integer[] levels = {1, 2, 3, 4, 5, 8, 10, 12, 15};
                // level is boxed to Integer and contains compares with equals, so the match is by
                // value; level 12 matches, while level 0 or any negative value does not.
                if (Arrays.asList(levels).contains(level)) {
                    // The event name carries the level itself, so level 8 becomes usr_data_game_8
                    // and level 15 becomes usr_data_game_15.
                    JDataManager.applog.eventTracking("usr_data_game_" + level, null);
                }
            } catch (Exception e) {
                // Any exception from the list check or the tracking call is logged and dropped, so
                // the caller never sees it.
                Log.e(TAG, "usr_data_game_end e = " + e);
            }
        }
    }
    // 完成8：com.uzurac.cxgesnxgq
    public static void wancheng8ju_applog_bid2(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.uzurac.cxgesnxgq")){
            try{
                // This method has no day-since-install check. It sends usr_data_game_8 with no
                // parameter map whenever level is 7, on any day.
                if (level == 7) {
                    JDataManager.applog.eventTracking("usr_data_game_8", null);
                }
            }catch (Exception e) {
                Log.e(TAG, "usr_data_game_end e = " + e);
            }
        }
    }

    // 完成8：com.vsfnh.dompdbo
    public static void wancheng8ju_applog_bid3(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.vsfnh.dompdbo")){
            try{
                // Same rule as the method above under a different bundle literal: level 7 alone
                // triggers usr_data_game_8, with no day condition.
                if (level == 7) {
                    JDataManager.applog.eventTracking("usr_data_game_8", null);
                }
            }catch (Exception e) {
                Log.e(TAG, "usr_data_game_end e = " + e);
            }
        }
    }

    // 首日完成8：com.ezzvs.ixgrbvs
    public static void shouriwancheng8ju_reyun_bid4(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.ezzvs.ixgrbvs")){
            try{
                // Both conditions must hold. Because && short-circuits, getCurrentDaySinceInstall
                // is only called once the level matches, and the event goes out only while it
                // returns 0. Level 7 here pairs with param2 "8", one more than the argument; every
                // first-day method below keeps that same offset.
                if (level == 7 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    // A fresh map is built for each send. In every first-day method, param1 is the
                    // string "0" and param2 is the level plus one, also as a string rather than a
                    // number.
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "8");
                    // The event name differs between methods (event_1, event_13 or event_26), so
                    // when editing a method, check the name against that method rather than a
                    // neighbour.
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                // The log text names the event being sent, so a failure can be traced to its
                // event; the exception is not rethrown.
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成3：com.zulenz.hskibinrxg
    public static void shouriwancheng3ju_reyun_bid5(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.zulenz.hskibinrxg")){
            try{
                // This is the earliest trigger in the file: level 2 on day 0 reports param2 "3"
                // under event_1, while level 3 or a later day sends nothing.
                if (level == 2 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "3");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成8：com.yqtcleb.gnzdbzki
    public static void shouriwancheng8ju_reyun_bid6(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.yqtcleb.gnzdbzki")){
            try{
                // Level 7 on day 0 gives param2 "8" under event_1.
                if (level == 7 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "8");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成16：com.xgfmhyz.ledtiuncu
    public static void shouriwancheng16ju_reyun_bid8(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.xgfmhyz.ledtiuncu")){
            try{
                // Level 15 on day 0 gives param2 "16" under event_1. Level 16, or level 15 on day
                // 1, sends nothing.
                if (level == 15 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "16");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }

    // 首日完成8：com.acki.ioszzz
    public static void shouriwancheng8ju_reyun_bid9(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.acki.ioszzz")){
            try{
                // Level 7 on day 0 gives param2 "8". This is the only method that sends event_26.
                if (level == 7 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "8");
                    JDataManager.reyun.eventTracking("event_26", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_26 e = " + e);
            }
        }
    }

    // 首日完成8：com.bacecz.jdono
    public static void shouriwancheng8ju_reyun_bid10(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.bacecz.jdono")){
            try{
                // Level 7 on day 0 is reported as event_13 with param2 "8".
                if (level == 7 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "8");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }
    // 首日完成16：com.vslesxgj.kicyyfcacf
    public static void shouriwancheng16ju_reyun_bid11(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.vslesxgj.kicyyfcacf")){
            try{
                // Level 15 on day 0 is reported as event_13 with param2 "16".
                if (level == 15 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "16");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }

    // 首日完成6：com.kjdvss.mhkikpzle
    public static void shouriwancheng6ju_reyun_bid12(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.kjdvss.mhkikpzle")){
            try{
                // Level 5 on day 0 gives param2 "6" under event_1.
                if (level == 5 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "6");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成12：com.xgqyszz.nmtkni
    public static void shouriwancheng12ju_reyun_bid13(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.xgqyszz.nmtkni")){
            try{
                // Level 11 on day 0 gives param2 "12" under event_1.
                if (level == 11 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "12");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }

    // 首日完成9：com.zzmg.pkdnczt
    public static void shouriwancheng9ju_reyun_bid16(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.zzmg.pkdnczt")){
            try{
                // Level 8 on day 0 gives param2 "9" under event_1.
                if (level == 8 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "9");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成10：com.bjibdz.sgrcacnc
    public static void shouriwancheng10ju_reyun_bid17(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.bjibdz.sgrcacnc")){
            try{
                // Level 9 on day 0 gives param2 "10" under event_13.
                if (level == 9 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "10");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }
    // 首日完成14：com.cuqu.urxgqzki
    public static void shouriwancheng14ju_reyun_bid18(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.cuqu.urxgqzki")){
            try{
                // Level 13 on day 0 gives param2 "14" under event_13.
                if (level == 13 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "14");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }
    // 首日完成11：com.yujp.nssrcni
    public static void shouriwancheng10ju_reyun_bid19(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.yujp.nssrcni")){
            try{
                // Level 10 on day 0 gives param2 "11" under event_1.
                if (level == 10 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "11");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成9：com.zripz.qoykikinxg
    public static void shouriwanchen4ju_reyun_bid20(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.zripz.qoykikinxg")){
            try{
                // Level 8 on day 0 gives param2 "9" under event_1.
                if (level == 8 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "9");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成13：com.eaccgxgn.rjhtcon
    public static void shouriwanchen13ju_reyun_bid21(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.eaccgxgn.rjhtcon")){
            try{
                // Level 12 on day 0 gives param2 "13" under event_1.
                if (level == 12 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "13");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成15：com.aclexgd.rcleez
    public static void shouriwanchen15ju_reyun_bid22(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.aclexgd.rcleez")){
            try{
                // Level 14 on day 0 gives param2 "15" under event_1.
                if (level == 14 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "15");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成12：com.bpmn.tmchcgs
    public static void shouriwanchen12ju_reyun_bid23(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.bpmn.tmchcgs")){
            try{
                // Level 11 on day 0 gives param2 "12" under event_13.
                if (level == 11 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "12");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }
    // 首日完成16：com.dyboo.vskiynq
    public static void shouriwanchen16ju_reyun_bid24(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.dyboo.vskiynq")){
            try{
                // Level 15 on day 0 gives param2 "16" under event_13.
                if (level == 15 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "16");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }
    // 首日完成18：com.lekybn.vsoecvsvs
    public static void shouriwanchen18ju_reyun_bid25(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.lekybn.vsoecvsvs")){
            try{
                // Level 17 on day 0 gives param2 "18" under event_13; 17 is the highest target
                // level in the file.
                if (level == 17 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "18");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }
    // 首日完成8：com.fhki.pqxglezz
    public static void shouriwanchen20ju_reyun_bid26(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.fhki.pqxglezz")){
            try{
                // Level 7 on day 0 gives param2 "8" under event_13.
                if (level == 7 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "8");
                    JDataManager.reyun.eventTracking("event_13", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_13 e = " + e);
            }
        }
    }
    // 首日完成9：com.fletr.qcbunn
    public static void shouriwanchen9ju_reyun_bid27(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.fletr.qcbunn")){
            try{
                // Level 8 on day 0 gives param2 "9" under event_1.
                if (level == 8 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "9");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成13：com.giprzn.rgksvscz
    public static void shouriwanchen13ju_reyun_bid28(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.giprzn.rgksvscz")){
            try{
                // Level 12 on day 0 gives param2 "13" under event_1.
                if (level == 12 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "13");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成9：com.hpacnc.smhpzled
    public static void shouriwanchen12ju_reyun_bid29(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.hpacnc.smhpzled")){
            try{
                // Level 8 on day 0 gives param2 "9" under event_1.
                if (level == 8 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "9");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 首日完成9：com.lebmbvs.vseiniac
    public static void shouriwanchen16ju_reyun_bid30(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.lebmbvs.vseiniac")){
            try{
                // Level 8 on day 0 gives param2 "9" under event_1.
                if (level == 8 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "9");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
    // 插屏达到3次且平均ecpm不低于5000时上报：com.fkii.kki
    public static void shouriwanchen8ju_reyun_bid31(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.fkii.kki")){
            // Counter read from persisted preferences, defaulting to 0. The event can only fire on
            // a call where the counter is exactly 3, so a count of 2 or 4 sends nothing. This read
            // sits outside the try, so an exception from it reaches the caller.
            int inc = JSPUtils.getInstance().getInt("j_ipu_insert_num", 0);
            if (inc == 3){
                try{
                    // Stored ecpm total, defaulting to 14 when absent; with that default the
                    // average works out to 4 and nothing is sent.
                    long cpm = JSPUtils.getInstance().getLong("pre_ecpm_num", 14);
                    // Long division truncates, so a total of 15002 gives 5000 and fires, while
                    // 14999 gives 4999 and does not.
                    long average = cpm / 3;
                    // The long is widened to double for this comparison, so the test is the same
                    // as average >= 5000.
                    if (average >= 5000.0){
                        HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                        // Unlike the other maps, this one holds a Long value rather than strings,
                        // under the single key ecpm_average.
                        eventmapAd.put("ecpm_average", average);
                        // Each call made while the counter stays at 3 and the average stays at or
                        // above 5000 sends event_13 again.
                        JDataManager.reyun.eventTracking("event_13", eventmapAd);
                    }
                }catch (Exception e) {
                    Log.e(TAG, "event_13 e = " + e);
                }
            }
        }
    }
    // 首日完成17：com.jgok.ueptt
    public static void shouriwanchen17ju_reyun_bid32(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.jgok.ueptt")){
            try{
                // Level 16 on day 0 gives param2 "17" under event_1.
                if (level == 16 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "17");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }

    // 首日完成9：com.fdhgs.xgbqhnvsj
    public static void shouriwanchen9ju_reyun_bid33(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.fdhgs.xgbqhnvsj")){
            try{
                // Level 8 on day 0 gives param2 "9" under event_1.
                if (level == 8 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "9");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }

    // 首日完成9：com.gegrhg.qdtk
    public static void shouriwanchen9ju_reyun_bid34(Activity app, int level){
        if (JAppInfo.getBundleId(app).equals("com.gegrhg.qdtk")){
            try{
                // Level 8 on day 0 gives param2 "9" under event_1, the same rule as the method
                // above under a different bundle literal.
                if (level == 8 && SDKManager.getCurrentDaySinceInstall() == 0) {
                    HashMap<String, Object> eventmapAd = new HashMap<String, Object>();
                    eventmapAd.put("param1", "0");
                    eventmapAd.put("param2", "9");
                    JDataManager.reyun.eventTracking("event_1", eventmapAd);
                }
            }catch (Exception e) {
                Log.e(TAG, "event_1 e = " + e);
            }
        }
    }
}
