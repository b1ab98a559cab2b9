/*
 * Mutable holder that JNetworkClient reads: address, method (POST by default), parameter map and
 * the JResponse that gets the answer. The setters only store what they get, so the map passed in
 * is kept, not copied, and later changes to it show up in the request.
 */
package com.zenviza.game.common.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the game's server: address, method, parameters, how the answer is read and who
 * gets it.
 */
public class JRequestBuilder {
    private final Context context;
    private String decryptionPlan = "Normal";
    private String requestAddress = "";
    private String requestMethod = "POST";
    /**
     * Starts as an empty map; setParamValues may replace it with null, which JNetworkClient sends
     * as no parameters.
     */
    private Map<String, String> paramValues = new HashMap<>();
    private JResponse response;

    public JRequestBuilder(Context context) {
        this.context = context;
    }

    // "Normal": the answer is plain JSON
    public void setDecryptionPlan(String decryptionPlan) {
        this.decryptionPlan = decryptionPlan;
    }

    public void setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public void setParamValues(Map<String, String> paramValues) {
        this.paramValues = paramValues;
    }

    public Map<String, String> getParamValues() {
        return paramValues;
    }

    public void setResponse(JResponse response) {
        this.response = response;
    }

    public JResponse getResponse() {
        return response;
    }
}
