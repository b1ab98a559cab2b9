/*
 * Holds two real-name requests. Each posts on a new background thread and hands the raw response
 * JSON to the listener passed to that call. request_check posts the common identifiers with the
 * stored j_lreal value and the monitor uuid to REALNAME_AUTH_STATUS. request_update posts the
 * identifiers with the public realname and idcard fields to REALNAME_AUTH, and sends no uuid.
 * Neither method checks the response or writes to JSPUtils.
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

public class JRealnameModel {
    private final String TAG = "JRealnameModel";

    public JRealnameModel() {
    }

    public interface Listener
    {
        void onSuccess(JSONObject jsonobject);
    }

    private Listener listener=null;

    public void request_check(final Context context, Listener response)
    {
        // A later request_check or request_update on the same instance replaces the listener
        // field, but each response goes to the listener of its own call.
        this.listener=response;
        String real,appkey,gid,channel,uuid;
        // j_lreal defaults to "n" when nothing has been stored; this class only reads it.
        real = JSPUtils.getInstance().getString("j_lreal","n");
        appkey = JSPUtils.getInstance().getString("j_appkey","");
        gid = JSPUtils.getInstance().getString("j_gid","");

        channel = JSPUtils.getInstance().getString("j_channel","");
        // The uuid is empty until JMonitorModel.request_check has created Monitor_uuid.
        uuid = JSPUtils.getInstance().getString("Monitor_uuid","");
        JRequestBuilder jRequestBuilder = new JRequestBuilder(context);
        jRequestBuilder.setDecryptionPlan("Normal");
        jRequestBuilder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST + JAddressList.REALNAME_AUTH_STATUS);
        jRequestBuilder.setRequestMethod("POST");

        Map<String, String> mapKeyValues = new HashMap<>();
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
        // "lreal" is a literal key, not one of the JInitModel constants.
        mapKeyValues.put("lreal",real);
        mapKeyValues.put(JInitModel.UUID,uuid);

        jRequestBuilder.setParamValues(mapKeyValues);

        jRequestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException
            {
                JLog.d(TAG, result.getOriginJson().toString());
                // The response parameter is captured here. A null listener throws a
                // NullPointerException when the answer arrives, not at call time.
                response.onSuccess(result.getOriginJson());

            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {

                new JNetworkClient().connect(jRequestBuilder);
            }
        };
        // request_check does not wait for the network call on this new thread.
        new Thread(runnable).start();
    }

    /**
     * Set these before request_update. They are sent as given, "" if never set, and they stay on
     * the instance for later calls.
     */
    public String realname = "";
    public String idcard = "";

    public void request_update(final Context context, Listener response)
    {
        this.listener=response;
        // Unlike request_check, this request reads and sends neither the uuid nor lreal.
        String appkey,gid,channel;
        appkey = JSPUtils.getInstance().getString("j_appkey","");
        gid = JSPUtils.getInstance().getString("j_gid","");
        channel = JSPUtils.getInstance().getString("j_channel","");
        JRequestBuilder jRequestBuilder = new JRequestBuilder(context);
        jRequestBuilder.setDecryptionPlan("Normal");
        jRequestBuilder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST + JAddressList.REALNAME_AUTH);
        jRequestBuilder.setRequestMethod("POST");

        Map<String, String> mapKeyValues = new HashMap<>();
        mapKeyValues.put(JInitModel.IMEI, JDeviceInfo.getImei(context));
        mapKeyValues.put(JInitModel.IMEI2, "");
        mapKeyValues.put(JInitModel.OAID, JDeviceInfo.getOaid(context));
        mapKeyValues.put(JInitModel.ANDROIDID, JAppInfo.getAndroidId(context));
        mapKeyValues.put(JInitModel.RYDID, JDataManager.reyun.deviceID());
        mapKeyValues.put(JInitModel.TTDID, JDataManager.applog.applogDid());
        mapKeyValues.put(JInitModel.IDFA, JDeviceInfo.getJDid(context));
        mapKeyValues.put(JInitModel.USERID, JAppInfo.getJUserId(context));
        // The name and id number use the JInitModel REALNAME and IDCARD keys.
        mapKeyValues.put(JInitModel.REALNAME, realname );
        mapKeyValues.put(JInitModel.IDCARD, idcard );
        mapKeyValues.put(JInitModel.APPKEY, appkey);
        mapKeyValues.put(JInitModel.GID, gid);
        mapKeyValues.put(JInitModel.CHANNEL, channel);

        jRequestBuilder.setParamValues(mapKeyValues);

        jRequestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException
            {
                JLog.d(TAG, result.getOriginJson().toString());
                // The raw JSON is passed on unchecked to the listener given to this call.
                response.onSuccess(result.getOriginJson());

            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run()
            {

                new JNetworkClient().connect(jRequestBuilder);
            }
        };
        // request_update does not wait for the network call on this new thread.
        new Thread(runnable).start();
    }
}
