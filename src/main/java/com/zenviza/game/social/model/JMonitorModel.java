/*
 * Reports a tagged event to the /showcn/taginfo address on a background thread. Each report
 * carries the tag plus bundle id, app version, a persistent uuid and a millisecond timestamp.
 * request_check creates the Monitor_uuid that the other models send as their uuid parameter. If
 * the response lacks status 0, transMapToString saves the report in the j_map preference, and the
 * next call restores it with transStringToMap. On status 0 the saved report is cleared, and the
 * boolean for the install, pretogame or ingame tag is set to false.
 */
package com.zenviza.game.social.model;

import android.content.Context;

import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.common.network.JNetworkClient;
import com.zenviza.game.common.network.JRequestBuilder;
import com.zenviza.game.common.network.JResponse;
import com.zenviza.game.common.utils.JLog;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.UUID;

import org.json.JSONException;

public class JMonitorModel {
    private final String TAG = "JMonitorModel";

    public JMonitorModel() {
    }

    /**
     * The field outlives each call on one instance. After a restore it holds the decoded map, so
     * the next call's put calls write into that map.
     */
    Map<String, String> map = new HashMap<String, String>();
    /**
     * Each call overwrites this field, but the callback compares the Tag parameter of its own
     * call.
     */
    String tag = "";

    public void request_check(final Context context, String Tag)
    {
        tag = Tag;
        String bundleId = JAppInfo.getBundleId(context);
        String appversion = JAppInfo.getAppVersion(context);
        // A new random default is built on every call, but only the first one is kept. Once
        // stored, getString returns the saved uuid.
        String uuid = JSPUtils.getInstance().getString("Monitor_uuid",JMonitorModel.randomUUID());
        // Writing the value back makes the uuid fixed from the first call on.
        JSPUtils.getInstance().putString("Monitor_uuid",uuid);
        String time = String.valueOf(System.currentTimeMillis());

        JRequestBuilder jRequestBuilder = new JRequestBuilder(context);
        jRequestBuilder.setDecryptionPlan("Normal");
        jRequestBuilder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST + "/showcn/taginfo");
        jRequestBuilder.setRequestMethod("POST");

        map.put("bundleId", bundleId);
        map.put("appVersion", appversion);
        map.put("uuid",uuid);
        map.put("tag", tag);
        map.put("time", time);
        // a previously failed report is sent again instead of the new one
        String mapdata = JSPUtils.getInstance().getString("j_map","");
        if (!mapdata.equals("")){
            JLog.d(TAG,"map是nil");
            // The restored map keeps its own stored tag. The status-0 branch below clears the flag
            // for this call's Tag, not for the tag that was actually resent.
            map = transStringToMap(mapdata);
        }
        JLog.d(TAG,"mapdata: "+mapdata);

        jRequestBuilder.setParamValues(map);

        jRequestBuilder.setResponse(new JResponse() {
            @Override
            public void onResponse(Result result) throws JSONException
            {
                JLog.d(TAG, result.getOriginJson().toString());
                try {
                    // getInt throws if status is missing or not numeric. The catch then saves the
                    // map as for a failed report.
                    int status = result.getOriginJson().getInt("status");
                    JLog.d(TAG,"status: "+status);
                    // Status 0 empties j_map, so the next call sends its own map, and clears the
                    // flag for install, pretogame or ingame. Any other tag changes no flag.
                    if (status == 0){
                        JSPUtils.getInstance().putString("j_map","");
                        JLog.d(TAG,"tag: "+Tag);
                        // A null Tag throws here after j_map was emptied, and the catch writes the
                        // map back, as for a failure.
                        if (Tag.equals("install")){
                            JSPUtils.getInstance().putBoolean("j_t_install_b",false);
                        }else if (Tag.equals("pretogame")){
                            JSPUtils.getInstance().putBoolean("j_t_pretogame_b",false);
                        }else if (Tag.equals("ingame")){
                            JSPUtils.getInstance().putBoolean("j_t_ingame_b",false);
                        }
                    }else {
                        // A non-zero status, or any exception while reading the response, saves
                        // the map in j_map, in the form transStringToMap reads, for the next call.
                        JSPUtils.getInstance().putString("j_map",transMapToString(map));
                    }
                }catch (Exception e){
                    JSPUtils.getInstance().putString("j_map",transMapToString(map));
                    JLog.d(TAG,"error: "+e.toString());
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
        new Thread(runnable).start();
    }
    
    /**
     * Returns a fresh random version-4 UUID string on every call.
     */
    public static String randomUUID() {
        return UUID.randomUUID().toString();
    }

    // entries are joined by '^', key and value by '\'', as transStringToMap reads them
    public static String transMapToString(Map<String, String> map){
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append("'").append(entry.getValue()).append("^");
        }
        return sb.toString();
    }

    // entries are separated by '^', key and value by '\''
    public static Map transStringToMap(String mapString){
        // The raw Map type lets the result be assigned to the Map<String, String> field without a
        // cast.
        Map map = new HashMap();
        StringTokenizer items;
        // The for header's update part runs after the body, so each entry is first split on ' and
        // then put: the first token is the key, and the second, if any, is the value.
        for(StringTokenizer entrys = new StringTokenizer(mapString, "^"); entrys.hasMoreTokens();
            map.put(items.nextToken(), items.hasMoreTokens() ? items.nextToken() : null))
            items = new StringTokenizer(entrys.nextToken(), "'");
        return map;
    }
}
