/*
 * Real-name verification form. check rejects an empty name or ID number with a toast, and
 * bindingIdentity sends the pair through JRealnameModel.request_update. The server reply decides
 * what the static listener hears and whether the screen closes. The static style chooses whether
 * the close button can be seen. The back key is ignored, so the screen is left only through the
 * close button or a reply that finishes it.
 */
package com.zenviza.game.social.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenviza.game.common.JUtils;
import com.zenviza.game.data.JDataManager;
import com.zenviza.game.social.R;
import com.zenviza.game.social.model.JRealnameModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name form. The static listener must be set before this starts, because the close and
 * result paths call it without a null check. style also needs setting first.
 */
public class JRealNameAuthActivity extends FragmentActivity {
    private EditText jyEtBindingIdentityUsername;
    private EditText jyEtBindingIdentityId;
    private Toast commonToast = null;
    public static Listener listener;
    /**
     * 0 shows the close button and 1 hides it; because the field is static, the value carries over
     * to later launches until it is changed.
     */
    public static int style = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.j_realname_auth_layout);

        jyEtBindingIdentityUsername = findViewById(R.id.jy_et_binding_identity_username);
        jyEtBindingIdentityId = findViewById(R.id.jy_et_binding_identity_id);
        //提交按钮
        Button jyBtnBindingIdentitySuccess = findViewById(R.id.jy_btn_binding_identity_success);
        jyBtnBindingIdentitySuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = jyEtBindingIdentityUsername.getText().toString().trim();
                String idcard = jyEtBindingIdentityId.getText().toString().trim();
                // Both values are trimmed before checking, but bindingIdentity reads and trims the
                // fields again itself rather than taking these strings.
                if (check(username, idcard)) {
                    bindingIdentity();
                }
            }
        });



        Button jyBtnClose = findViewById(R.id.j_close_btn);
        jyBtnClose.setVisibility(View.VISIBLE);
        jyBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends the same (false, true) pair as a rejected verification, so the
                // listener cannot tell the two apart by their arguments.
                listener.realResult(false,true);
                finish();
            }
        });
        // A style other than 0 or 1 leaves the button visible, as set above.
        if (style == 0) {
            //玩家可以关闭实名认证界面
            jyBtnClose.setVisibility(View.VISIBLE);
        } else if (style == 1){
            //实名认证界面不可关闭
            jyBtnClose.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only emptiness is tested, name first, so with both fields empty the user sees only the name
     * prompt. Any exception from showToast is dropped and false is still returned.
     */
    protected boolean check(String username, String idcard) {
        // 校验参数
        if (TextUtils.isEmpty(username)) {
            //姓名为空
            try {
                showToast("请输入姓名");
            } catch (Exception e) {

            }
            return false;
        }
        if (TextUtils.isEmpty(idcard)) {
            //身份证号码为空
            try {
                showToast("请输入身份证");
            } catch (Exception e) {

            }
            return false;
        }
        return true;
    }

    //实名认证
    protected void bindingIdentity() {
        JRealnameModel model = new JRealnameModel();
        model.realname = jyEtBindingIdentityUsername.getText().toString().trim();
        model.idcard = jyEtBindingIdentityId.getText().toString().trim();
        model.request_update(this, new JRealnameModel.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing key or wrong type ends with a failure toast, with no listener call and
                // the screen left open.
                try {
                    // Status "0" means the server refused the submission; its message is shown and
                    // the form stays open. Any other status reads the three flags from data.
                    if (json.getString("status").equals("0")) {
                        //提交实名认证失败
                        String msg = json.getString("message");
                        showToast(msg);
                    } else {
                        JSONObject dataJson = json.getJSONObject("data");
                        int is_fcm = dataJson.getInt("is_fcm");
                        //is_real=0是没有实名,real=1是实名成功
                        int is_real = dataJson.getInt("is_real");
                        // is_adult=0是未成年 1是成年
                        int is_adult = dataJson.getInt("is_adult");

                        //玩家已经完成实名认证
                        if (is_real == 1)  {
                            // The sex is derived from the ID number currently in the field and
                            // stored as the s_user_sex user property before the listener is told.
                            String sex = JUtils.querySex(jyEtBindingIdentityId.getText().toString().trim());
                            HashMap<String, Object> properties = new HashMap<>();
                            properties.put("s_user_sex",sex);
                            JDataManager.thinking.userSet(properties);

                            if (is_adult == 1)  {
                                //成年人实名认证成功
                                listener.realResult(true,true);
                                finish();
                            }

                            // For a minor, realResult(true, false) is sent first. is_fcm 1 then
                            // hands the activity to unAdultExit and closes, is_fcm 0 just closes,
                            // and any other is_fcm value leaves the screen open.
                            if (is_adult == 0)  {
                                //未成年用户
                                listener.realResult(true,false);
                                if (is_fcm == 1) {
                                    //未成年用户无法进入游戏
                                    listener.unAdultExit(JRealNameAuthActivity.this);
                                    finish();
                                }
                                if (is_fcm == 0) {
                                    //未成年用户直接关闭界面
                                    finish();
                                }
                            }
                        }
                        // A failed verification tells the listener but does not finish, so the
                        // user can correct the fields and submit again. An is_real other than 0 or
                        // 1 does nothing.
                        if (is_real == 0)  {
                            //实名认证未通过
                            listener.realResult(false,true);
                        }
                    }
                } catch (JSONException e) {
                    showToast("实名认证失败，请重试");
                }
            }
        });
    }

    /**
     * Posted to the main looper so it can be called from the network callback. One Toast is kept
     * and reused, so a new message replaces the text of the one showing instead of stacking;
     * gravity is set only when it is first made.
     */
    public void showToast(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (commonToast == null) {
                    commonToast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
                    commonToast.setGravity(Gravity.CENTER, 0, 0);
                }
                commonToast.setDuration(Toast.LENGTH_SHORT);
                commonToast.setText(message);
                commonToast.show();
            }
        });
    }


    /**
     * 实名回调
     */
    public interface Listener {
        /**
         * As called here, the first argument is true only when is_real is 1, and the second is
         * false only for a verified minor.
         */
        void realResult(Boolean type, Boolean style);
        void unAdultExit(Activity activity);
    }

    @Override
    public void onBackPressed() {
    }
}
