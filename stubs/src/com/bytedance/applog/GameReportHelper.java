/*
 * Stand-in for the game event helper of the bytedance AppLog analytics SDK (no registry serves
 * it): each call is sent as one AppLog event with its arguments as parameters.
 */
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {
    private GameReportHelper() { }

    public static void onEventRegister(String method, boolean isSuccess) {
        try {
            AppLog.onEventV3("register", new JSONObject()
                    .put("method", method)
                    .put("is_success", isSuccess));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNum, String channel, String currency,
                                       boolean isSuccess, int amount) {
        try {
            AppLog.onEventV3("purchase", new JSONObject()
                    .put("content_type", contentType)
                    .put("content_name", contentName)
                    .put("content_id", contentId)
                    .put("content_num", contentNum)
                    .put("channel", channel)
                    .put("currency", currency)
                    .put("is_success", isSuccess)
                    .put("amount", amount));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
