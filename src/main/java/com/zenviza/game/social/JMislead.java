/*
 * Fetches promotional picture and video pairs from a server on construction and, if any arrive,
 * shows a floating ball over the activity's window whose click opens a video list. The request
 * callback fills the list and then calls show. show and hidden only log while the list is empty,
 * so calling them before the response arrives has no visible effect.
 */
package com.zenviza.game.social;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.activity.JFloatBallUtils;
import com.zenviza.game.social.activity.JMisleadVideoListActivity;
import com.zenviza.game.social.model.JMisleadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JMislead {

    private final String TAG = "JMislead";

    /**
     * One map per entry with "picurl" and "videourl" keys; handed by reference to the video list
     * activity on click.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    private Activity activity = null;

    public JMislead(Activity activity) {
        this.activity = activity;

        JLog.d(TAG, "JMislead init");

        JMisleadModel model = new JMisleadModel();
        model.request(activity, new JMisleadModel.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                JLog.d(TAG, "json = " + json.toString());
                try {
                    // Only status "1" parses entries; any other status leaves the list empty, so
                    // no ball appears.
                    if (json.getString("status").equals("1")) {
                        JSONObject data = json.getJSONObject("data");

                        // Keys "key1" to "key99" are checked in order and gaps are skipped, so
                        // data with key1 and key3 yields two items, while key100 and above are
                        // ignored.
                        for (int i = 1; i < 100; i++) {
                            String key = "key" + String.valueOf(i);

                            if (data.has(key)) {
                                JSONObject key_obj = data.getJSONObject(key);
                                String picurl = key_obj.getString("picurl");
                                String videourl = key_obj.getString("videourl");
                                Map<String, Object> map = new HashMap<>();
                                map.put("picurl", picurl);
                                map.put("videourl", videourl);
                                list.add(map);
                            }
                        }
                        // Called even when no key matched, in which case show only logs a warning.
                        show();
                    } else {
                        JLog.d(TAG, "未配置素材，不显示悬浮球");
                    }
                } catch (JSONException e) {
                    JLog.e(TAG, "request error = " + e.toString());
                }
            }
        });
    }

    //显示悬浮球
    public void show() {
        if (list.size() != 0) {
            JLog.d(TAG, "can show ball list size = " + list.size());

            // The decor view is the window's root ViewGroup, so the ball is added above the
            // activity's own content.
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            JFloatBallUtils.ins().showWithContextViewGroup(activity, contentView, new JFloatBallUtils.JFloatBallUtilsCallback() {
                @Override
                public void clickAction() {
                    JLog.d(TAG, "点击悬浮球");

                    // 显示推广视频列表
                    showVideoPicListView(list);
                }
            });
        } else {
            JLog.w(TAG, "list size null, not show ball");
        }
    }

    //隐藏悬浮球
    public void hidden() {
        if (list.size() != 0) {
            JLog.d(TAG, "can hidden ball");

            JFloatBallUtils.ins().hidden();
        } else {
            JLog.w(TAG, "list size null, not hidden ball");
        }
    }

    //显示视频列表
    private void showVideoPicListView(List<Map<String, Object>> list) {
        Intent intent = new Intent(activity, JMisleadVideoListActivity.class);

        // The list goes through a static field rather than Intent extras, so it is assigned before
        // startActivity and shared by every launch.
        JMisleadVideoListActivity.list = list;

        activity.startActivity(intent);
    }

}
