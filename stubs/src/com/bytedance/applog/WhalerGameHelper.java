/*
 * Stand-in for the ad event helper of the bytedance AppLog analytics SDK (no registry serves it):
 * each call is sent as one AppLog event with its arguments, and any extra map, as parameters.
 */
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public final class WhalerGameHelper {
    private WhalerGameHelper() { }

    public static void adButtonClick(String adType, String position, String positionType,
                                     Map<String, Object> extra) {
        AppLog.onEventV3("ad_button_click", params(adType, position, positionType, null, extra));
    }

    public static void adShow(String adType, String position, String positionType,
                              Map<String, Object> extra) {
        AppLog.onEventV3("ad_show", params(adType, position, positionType, null, extra));
    }

    public static void adShowEnd(String adType, String position, String positionType, String result,
                                 Map<String, Object> extra) {
        AppLog.onEventV3("ad_show_end", params(adType, position, positionType, result, extra));
    }

    private static JSONObject params(String adType, String position, String positionType,
                                     String result, Map<String, Object> extra) {
        try {
            JSONObject params = extra == null ? new JSONObject() : new JSONObject(extra);
            params.put("ad_type", adType).put("ad_position", position).put("ad_position_type", positionType);
            if (result != null) {
                params.put("result", result);
            }
            return params;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
