/*
 * Sends one heartbeat POST to the server on a new background thread and hands the raw response
 * JSON to the caller's listener. request reads the app key, gid, channel and monitor uuid from
 * JSPUtils. JInitModel.request and JMonitorModel.request_check store those values, so until they
 * have run each is sent as an empty string. Device identifiers come from JDeviceInfo, JAppInfo and
 * JDataManager. The listener is kept in a field, and the anonymous JResponse reads it when the
 * answer arrives.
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
import com.zenviza.game.data.JDataManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JHeartModel {
    private final String TAG = "JHeartModel";

    public JHeartModel() {
    }

    public interface Listener
    {
        void onSuccess(JSONObject jsonobject);
    }


    /**
     * The callback reads this field when the response arrives, not when request is called. A
     * second request on the same instance before the first answers therefore sends both responses
     * to the newer listener.
     */
    private Listener listener=null;
    public void request(final Context context, Listener response)
    {
        this.listener=response;
        String appkey,gid,channel,uuid;
        // JInitModel.request writes these keys; before that each falls back to "".
        appkey = JSPUtils.getInstance().getString("j_appkey","");
        gid = JSPUtils.getInstance().getString("j_gid","");

        channel = JSPUtils.getInstance().getString("j_channel","");

        // JMonitorModel.request_check creates and stores Monitor_uuid; until then the uuid
        // parameter is empty.
        uuid = JSPUtils.getInstance().getString("Monitor_uuid","");
        JRequestBuilder jRequestBuilder = new JRequestBuilder(context);
        jRequestBuilder.setDecryptionPlan("Normal");
        jRequestBuilder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST + JAddressList.HEART_BEAT);
        jRequestBuilder.setRequestMethod("POST");

        Map<String, String> mapKeyValues = new HashMap<>();
        // The parameter names are the shared static keys in JInitModel, so every model sends the
        // same field names. IMEI2 is always sent empty.
        mapKeyValues.put(JInitModel.IMEI, JDeviceInfo.getImei(context));
        mapKeyValues.put(JInitModel.IMEI2, "");
        mapKeyValues.put(JInitModel.OAID, JDeviceInfo.getOaid(context));
        mapKeyValues.put(JInitModel.ANDROIDID, JAppInfo.getAndroidId(context));
        mapKeyValues.put(JInitModel.RYDID, JDataManager.reyun.deviceID());
        mapKeyValues.put(JInitModel.TTDID, JDataManager.applog.applogDid());
        mapKeyValues.put(JInitModel.IDFA, JDeviceInfo.getJDid(context));
        mapKeyValues.put(JInitModel.USERID, JAppInfo.getJUserId(context));
        mapKeyValues.put(JInitModel.APPKEY, appkey);
        mapKeyValues.put(JInitModel.GID, gid);
        mapKeyValues.put(JInitModel.CHANNEL, channel);
        mapKeyValues.put(JInitModel.UUID, uuid);
        jRequestBuilder.setParamValues(mapKeyValues);
        // The raw JSON is logged and handed on whole, and no status field is checked. An exception
        // thrown by onSuccess propagates out of onResponse.
        jRequestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException
            {
                JLog.d(TAG, result.getOriginJson().toString());
                listener.onSuccess(result.getOriginJson());
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {

                new JNetworkClient().connect(jRequestBuilder);
            }
        };
        // The network call runs on a new thread per call, and request does not wait for it.
        new Thread(runnable).start();
    }
}
