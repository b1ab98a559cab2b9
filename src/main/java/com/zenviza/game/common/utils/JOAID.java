package com.zenviza.game.common.utils;

import android.app.Activity;

import com.zenviza.game.common.JSPUtils;

import deviceid.DeviceIdService;

/**
 * Asks the device's identifier service for the OAID, keeps it (JSPUtils "j_oaid", read by
 * JDeviceInfo.getOaid) and reports it once.
 */
public class JOAID {
    private static final String TAG = "JOAID";

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    public JOAID(Activity activity, final AppIdsUpdater listener) {
        JSPUtils.getInstance().init(activity);
        DeviceIdService.requestOaid(activity, new DeviceIdService.Callback() {
            @Override
            public void onOaid(String oaid) {
                JLog.d(TAG, "oaid = " + oaid);
                JSPUtils.getInstance().putString("j_oaid", oaid);
                listener.OnIdsAvalid(oaid);
            }
        });
    }
}
