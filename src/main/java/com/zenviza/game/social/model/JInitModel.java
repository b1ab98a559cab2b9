/*
 * Performs the startup init POST. request first saves the caller-set j_appkey, j_gid and j_channel
 * in JSPUtils, where the other models read them. It then sends them with device identifiers, app
 * version, bundle id, the monitor uuid and the thinking distinct id. It also reports to
 * JDataManager.thinking whether the device id equals the Android id, and it flags only the first
 * request after install with is_install. On a response it stores the user id, rnlevel and
 * iskillAni in JSPUtils, then calls the listener.
 */
package com.zenviza.game.social.model;

import android.content.Context;

import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.JDeviceInfo;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.common.network.JNetworkClient;
import com.zenviza.game.common.network.JRequestBuilder;
import com.zenviza.game.common.network.JResponse;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.common.utils.JPulicParams;
import com.zenviza.game.data.JDataManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JInitModel {
    /**
     * These names are used as request parameter keys throughout this package, so changing one
     * renames that parameter in every request here.
     */
    public static String IMEI = "imei";
    public static String IMEI2 = "imei2";
    public static String OAID = "oaid";
    public static String ANDROIDID = "androidid";
    public static String RYDID = "rydid";
    public static String TTDID = "ttdid";
    public static String IDFA = "idfa";
    public static String USERID = "userId";
    public static String REALNAME = "realname";
    public static String IDCARD = "idcard";
    public static String APPKEY = "appkey";
    public static String GID = "gid";
    public static String CHANNEL = "channel";
    /**
     * Also used as the JSPUtils boolean key that records whether the install flag has already been
     * sent.
     */
    public static String IS_INSTALL = "is_install";
    public static String VERSION = "appVersion";
    public static String BUNDLEID = "bundleId";
    public static String UUID = "uuid";
    public static String THINKUID = "thinkuid";
    private final String TAG = "JInitModel";




    public interface Listener
    {
        void onSuccess(JSONObject jsonobject);
    }

    /**
     * Set these before request. They are both sent and saved for the other models, and they are
     * sent as "" if left unset.
     */
    public String j_appkey = "";
    public String j_gid = "";
    public String j_channel = "";
    private Listener listener=null;
    public void request(final Context context, Listener response)
    {
        this.listener=response;
        String uuid;
        // The values are saved before the request is sent, so the other models read them even if
        // this init request fails.
        JSPUtils.getInstance().putString("j_appkey",j_appkey);
        JSPUtils.getInstance().putString("j_gid",j_gid);
        JSPUtils.getInstance().putString("j_channel",j_channel);
        // This is empty until JMonitorModel.request_check has stored a uuid.
        uuid = JSPUtils.getInstance().getString("Monitor_uuid","");
        JRequestBuilder jRequestBuilder = new JRequestBuilder(context);
        jRequestBuilder.setDecryptionPlan("Normal");
        jRequestBuilder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST + JAddressList.INIT);
        jRequestBuilder.setRequestMethod("POST");

        Map<String, String> mapKeyValues = new HashMap<>();
        String androidid = JAppInfo.getAndroidId(context);
        String jdid = JDeviceInfo.getJDid(context);
        mapKeyValues.put(JInitModel.IMEI, JDeviceInfo.getImei(context));
        mapKeyValues.put(JInitModel.IMEI2, "");
        mapKeyValues.put(JInitModel.OAID, JDeviceInfo.getOaid(context));
        mapKeyValues.put(JInitModel.ANDROIDID, androidid);
        mapKeyValues.put(JInitModel.RYDID, JDataManager.reyun.deviceID());
        mapKeyValues.put(JInitModel.TTDID, JDataManager.applog.applogDid());
        mapKeyValues.put(JInitModel.IDFA, jdid );
        mapKeyValues.put(JInitModel.APPKEY, j_appkey);
        mapKeyValues.put(JInitModel.GID, j_gid);
        mapKeyValues.put(JInitModel.CHANNEL, j_channel);
        mapKeyValues.put(JInitModel.VERSION, JPulicParams.getAppVersion(context));
        mapKeyValues.put(JInitModel.BUNDLEID, JPulicParams.getBundleId(context));
        mapKeyValues.put(JInitModel.UUID,uuid);
        mapKeyValues.put(JInitModel.THINKUID,JDataManager.thinking.distinctId());
        // only the first request after install is flagged
        if(JSPUtils.getInstance().getBoolean(JInitModel.IS_INSTALL,true)){
            // The stored flag defaults to true, so only a missing key counts as first run.
            mapKeyValues.put(JInitModel.IS_INSTALL,"y");
            // The flag is cleared before any response arrives. If this first request fails, later
            // requests still go out without is_install.
            JSPUtils.getInstance().putBoolean(JInitModel.IS_INSTALL,false);
        }


        HashMap<String, Object> perperties = new HashMap<String, Object>();

        // s_did_status is "false" when getJDid returned the same string as the Android id and
        // "true" otherwise. A null jdid throws a NullPointerException here, before the request is
        // built.
        if(jdid.equals(androidid)){
            perperties.put("s_did_status","false");
        }else {
            perperties.put("s_did_status","true");
        }
        // The property is set on the thinking user right away, whatever the server later answers.
        JDataManager.thinking.userSet(perperties);
        jRequestBuilder.setParamValues(mapKeyValues);

        jRequestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException
            {
                try{

                JLog.d(TAG, result.getOriginJson().toString());
                // The response must contain data.userinfo.userId and data.rnlevel. A missing key
                // throws, the catch below only logs it, and the listener is never called. A missing
                // iskillAni is stored as "0".
                JSONObject data=result.getOriginJson().getJSONObject("data");
                String userId=data.getJSONObject("userinfo").getString("userId");
                // The server-issued user id is stored under JAppInfo.UserIdKey in JSPUtils.
                JSPUtils.getInstance().putString(JAppInfo.UserIdKey,userId);
                String real_style = data.getString("rnlevel");
                JSPUtils.getInstance().putString("real_style",real_style);
                String iskillAni = "";
                // isNull is true both for a missing key and for a JSON null, so both store "0". A
                // number such as 1 is stored by getString as "1".
                if (!data.isNull("iskillAni")){
                    iskillAni = data.getString("iskillAni");
                }else {
                    iskillAni = "0";
                }
                JSPUtils.getInstance().putString("iskillAni",iskillAni);



                // The listener runs only after all three values are stored. An exception thrown
                // inside onSuccess is caught and logged by the same catch.
                listener.onSuccess(result.getOriginJson());}catch (Exception e){
                    JLog.e(TAG,"e = "+e.toString());
                }
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {

                new JNetworkClient().connect(jRequestBuilder);
            }
        };
        // request does not wait for the network call on this new thread.
        new Thread(runnable).start();
    }
}
