package com.zenviza.game.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a request's caller does with the server's JSON answer.
 */
public abstract class JResponse {

    public abstract void onResponse(Result result) throws JSONException;

    /**
     * The parsed answer.
     */
    public static class Result {
        private final JSONObject originJson;

        public Result(JSONObject originJson) {
            this.originJson = originJson;
        }

        public JSONObject getOriginJson() {
            return originJson;
        }
    }
}
