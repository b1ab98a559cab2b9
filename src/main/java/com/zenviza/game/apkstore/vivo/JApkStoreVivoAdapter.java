/*
 * Bridges the game's store-adapter interface to the vivo union SDK. connect sets up the SDK and
 * stores the activity and app id in static fields that later calls reuse, so it must run before
 * login, pay, exit or real-name calls. login keeps the returned open id in memory and in
 * preferences under "vivo_openid". pay2 works in two stages: request posts the product and amount
 * to the game server on a background thread, and the order number, signature and notify URL it
 * returns feed VivoPayInfo for payV2. Exit and real-name results from the SDK are passed on as
 * listener calls.
 */
package com.zenviza.game.apkstore.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenviza.game.apkstore.JApkStoreInitConfig;
import com.zenviza.game.apkstore.JApkStoreSuperAdapter;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.common.network.JNetworkClient;
import com.zenviza.game.common.network.JRequestBuilder;
import com.zenviza.game.common.network.JResponse;
import com.zenviza.game.common.utils.JLog;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JApkStoreVivoAdapter extends JApkStoreSuperAdapter
{
	private final static String TAG = "JApkStoreVivoiAdapter";
	Context context = null;

	/**
	 * Listeners are kept so that SDK callbacks, which fire later, can still reach the caller.
	 */
	private JApkStoreSuperAdapter.InitListener initListener = null;
	private JApkStoreSuperAdapter.payListener requestListener = null;
	private JApkStoreSuperAdapter.LoginListener loginListener = null;

	@Override
	public void init(JApkStoreInitConfig config) {

	}

		@Override
	public void connect(JApkStoreInitConfig config, JApkStoreSuperAdapter.InitListener initListener) {
		mActivity = config.activity;
		context = mActivity.getApplicationContext();
		this.initListener = initListener;
		// The same vivo_appid is kept in a local variable for initSdk and in the static appID for
		// payment parameters.
		String appId = config.vivo_appid;
		appID = config.vivo_appid;
		
		JLog.d(TAG, "appid = " + appId);

		// The flag is fixed to true, so setPassPrivacy(true) and the onPrivacyAgreed call below
		// both always happen.
		Boolean isprivacyagreed = true;
		VivoConfigInfo configInfo = new VivoConfigInfo();
		configInfo.setPassPrivacy(isprivacyagreed);
    VivoUnionSDK.initSdk(context, appId, false, configInfo);
    if (isprivacyagreed) {
        onPrivacyAgreed() ;
    }

		// Success is reported right after initSdk returns, without waiting for any SDK result.
		initListener.onSuccess();
	}

	//通知sdk用户已同意隐私政策
	public void onPrivacyAgreed() {
			JLog.i(TAG, "vivo onPrivacyAgreed");
			// Uses the static mActivity, so it depends on connect having set it first.
			VivoUnionSDK.onPrivacyAgreed(mActivity);
	}

	@Override
	public void showFoaltBall ()
	{

	}

	@Override
	public void login(final JApkStoreSuperAdapter.LoginListener listener)
	{
		//登陆方法
		VivoUnionSDK.login(mActivity);
        loginListener= listener;
		//登陆方法的回调注册
		VivoUnionSDK.registerAccountCallback(mActivity, new VivoAccountCallback() {
			@Override
			public void onVivoAccountLogin(String userName, String openId, String authToken) {
				JLog.i(TAG,"vivo login success s:" + userName + " s1: " + openId + "  s2: " + authToken);
				// The open id is stored both in the static field and in preferences, so a later
				// request can reload it after the field is reset to empty.
				openID = openId ;
				JSPUtils.getInstance().putString("vivo_openid", openId);
				JLog.i(TAG,"vivo login success openID：" + openID);
				loginListener.onSuccess();
			}
			@Override
			public void onVivoAccountLogout(int code) {
				//注销后重新登录
				login(loginListener);
			}
			@Override
			public void onVivoAccountLoginCancel() {
				//取消登录后重新登录
				login(loginListener);
			}
		});

	}

	@Override
	public void logout()
	{

	}

	@Override
	public void mainActivity_onPause()
	{

	}

	@Override
	public void mainActivity_onResume()
	{

	}

	@Override
	public void application_onPause()
	{

	}

	@Override
	public void application_onCreate(Application application)
	{
	}

	@Override
	public void setApplication(final Application application)
	{
	}

	@Override
	public void mainActivity_onActivityResult(int requestCode, int resultCode,
			Intent data)
	{

	}

	@Override
	public void exitGame(final boolean isGameExit,
			final JApkStoreSuperAdapter.ExitListerer exitListerer)
	{
    VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
        @Override
        public void onExitConfirm() {
						//游戏退出确认回调，此时退出游戏
						JLog.i(TAG,"vivo exit success callbcak");
            // The listener is told first, because System.exit(0) on the next line ends the process
            // and nothing after it runs.
            exitListerer.onExited();
            System.exit(0);
        }
        @Override
        public void onExitCancel() {
						//游戏退出取消回调
						JLog.i(TAG,"vivo exit cancel callbcak");
            exitListerer.onCannel();
        }
    });
	}

	void getSignature() {

	}

	/**
	 * Returns the current time as milliseconds since the epoch.
	 */
	public static long getTimeStameLong2()
	{
		return System.currentTimeMillis();
	}

	public void showToast(final String msg)
	{
		// Posting to the UI thread lets payment callbacks and network threads show toasts from any
		// thread.
		mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				   Toast.makeText(mActivity	, msg, Toast.LENGTH_SHORT).show();
				}
			});
	}

	public void paySuccessrequest(Context context, String url, String data, String cpOrderNumber)
	{
			// An empty open id is reloaded from the value login saved; if that is also missing,
			// the default "" is used.
			if ( openID.equals("") )
			{
					openID = JSPUtils.getInstance().getString("vivo_openid","");	
			}

			JRequestBuilder builder = new JRequestBuilder(context);
			builder.setDecryptionPlan("Normal");
			builder.setRequestAddress(url);
			builder.setRequestMethod("POST");

			Map<String, String> paramValues = new HashMap<>();
			paramValues.put("appId", appID);
			paramValues.put("extuid", openID);
			paramValues.put("TransNo", data);
			paramValues.put("CpOrderNumber", cpOrderNumber);

			builder.setParamValues(paramValues);

			// The server's reply to this success report is ignored.
			builder.setResponse(new JResponse() {
					@Override
					public void onResponse(Result message) throws JSONException {
					}
			});

			Runnable paySuccessrequestTask = new Runnable()
			{
					@Override
					public void run()
					{
							new JNetworkClient().connect(builder);
					}
			};
			// The network call runs on a new thread, so the method returns before the report is
			// sent.
			Thread thread = new Thread(paySuccessrequestTask);
			thread.start();							
	}

	/**
	 * These fields are static, so every adapter instance shares the activity, open id and app id.
	 */
	static Activity mActivity = null;
	static String openID = "";
	static String appID = "";

	public void request(Context context, String money, String booth, String instruction, final JApkStoreSuperAdapter.payListener payListener)
	{
			JLog.d("pay2 开始请求");

			if ( openID.equals("") )
			{
					openID = JSPUtils.getInstance().getString("vivo_openid","");
			}

			requestListener = payListener;

			JRequestBuilder builder = new JRequestBuilder(context);
			builder.setDecryptionPlan("Normal");
			// Posts product name, description, amount and open id to the game server's pay
			// endpoint to get a signed order.
			builder.setRequestAddress(JAddressList.HTTP + JAddressList.HOST + JAddressList.PAY_BEAT);
			builder.setRequestMethod("POST");

			Map<String, String> paramValues = new HashMap<>();
			paramValues.put("appId", appID);
			paramValues.put("productName", booth);
			paramValues.put("productDesc", instruction);
			paramValues.put("orderAmount", money);
			paramValues.put("extuid", openID);

			builder.setParamValues(paramValues);

			builder.setResponse(new JResponse()
					{
							@Override
							public void onResponse(Result message) throws JSONException
							{
									// Hands the server's original JSON to the caller; pay2 reads
									// cid, sign and notifyUrl from it.
									payListener.onSuccess(message.getOriginJson());
							}
					});

			Runnable requestTask = new Runnable()
			{
					@Override
					public void run()
					{
							new JNetworkClient().connect(builder);
					}
			};

			Thread thread = new Thread(requestTask);
			thread.start();
	}

    /**
     * Callback with one method that takes a JSON object.
     */
    public static interface Listener 
    {
        public void onSuccess (JSONObject jsonObject);
    }

	@Override
	public void pay2(String money, final JApkStoreSuperAdapter.paySuccess payListener)
	{
			JLog.i("pay2", "拉起支付：" + money);
			// A money string that is not a number makes Float.valueOf throw NumberFormatException
			// before any request is sent.
			float floatMoney = Float.valueOf(money);
			JLog.i("pay2", "准备请求1：");

			// Converts money to hundredths; for example "6" gives 600 and "6.5" gives 650.
			final int orderAmount = Math.round(floatMoney * 100);
			// The string "0金币" is appended to the money text, so "6" gives "60金币" and "6.5" gives
			// "6.50金币".
			final String productName = money + "0金币";
			final String productDesc = "您将获得" + money + "0金币";

			showToast("拉起支付中...");

						request(mActivity, money, productName, productDesc, new payListener() {
							@Override
							public void onSuccess(JSONObject jsonObject) {

								try {
										// getString throws JSONException if a key is missing,
										// which skips payment and shows the retry toast below.
										String vordernumber = jsonObject.getString("cid");
										String vvSignature = jsonObject.getString("sign");
										String vnotifyUrl = jsonObject.getString("notifyUrl");

										VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
												.setAppId(appID)//VIVO后台获取
												.setCpOrderNo(vordernumber)//订单号
												.setExtInfo("")//透传字段
												.setNotifyUrl(vnotifyUrl)//回调地址
												.setOrderAmount(""+orderAmount)//支付金额
												.setProductDesc(productDesc)//商品介绍
												.setProductName(productName)//商品名称
												.setVivoSignature(vvSignature)//服务端返回的签名
												.setExtUid(openID)
												.build();

										JLog.d("pay2", "pay2 参数 ：" + vivoPayInfo.toString());
										JLog.i("pay2", "openID：" + openID);

										VivoUnionSDK.payV2(mActivity, vivoPayInfo, new VivoPayCallback() {
											@Override
											public void onVivoPayResult(int vcode, OrderResultInfo resultOrder) {
												if (vcode == 0) {
													//支付成功，上报支付成功信息
													payListener.paySuccess(orderAmount/10);
													showToast("支付成功");

													List<String> listSuccess = new ArrayList<>();
													listSuccess.add(resultOrder.getTransNo());
													//通知订单上报
													VivoUnionSDK.reportOrderComplete(listSuccess, false);
												} else if (vcode == -1) {
													//支付取消
													showToast("取消支付");
												} else if (vcode == -100) {
													//未知状态
													showToast("未知状态，请查询订单");
												} else {
													//其他状态均为不成功
													showToast("支付失败");
													// Any code other than 0, -1 or -100 is treated as a
													// failure.
													JLog.d("pay2", "pay2 支付失败 ：" + resultOrder);
												}
											}
										});
								} catch(JSONException e) {
									JLog.d("pay2", "pay2 ERROR ：" + e.toString());
									showToast("请求失败,请重试");
								}

								// These logs run after the try block whether payment started or
								// JSON parsing failed.
								JLog.d("pay2 开始请求 onSuccess");
								JLog.d("pay2 请求结果：", jsonObject.toString());
							}
					
							@Override
							public void onFail(Integer code, String msg){
								JLog.d("pay2 开始请求 onFail");
								showToast("请求失败,请重试");
							}
					});
	}

	@Override
	public String getVersion() {
			// A fixed SDK version string for this adapter.
			return "vivo_4.7.2.0.2";
	}

	@Override
	public void asyncCheckRealNameLevel (JApkStoreSuperAdapter.CheckRealNameLevelListener listener)
	{
			VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {
				@Override
				public void onGetRealNameInfoSucc(boolean isOnLine, int age) {
					// When isOnLine is false the user has not verified their real name, and age is
					// not checked.
					if (isOnLine) {
						JLog.i(TAG, "vivo 已实名");
						// Under 18 counts as a minor; for example age 17 gives onReal(false) and
						// age 18 gives onReal(true).
						if (age < 18) {
							JLog.i(TAG, "vivo 实名未成年");
							listener.onReal(false);
						} else {
							JLog.i(TAG, "vivo 实名已成年");
							listener.onReal(true);
						}
					} else {
						JLog.i(TAG, "vivo 未实名");
						listener.onNotReal();
					}
				}
				@Override
				public void onGetRealNameInfoFailed() {
					listener.onFail();
				}
			});
	}
	
	@Override
	public void showRealNameView(final JApkStoreSuperAdapter.RealNameListener listener)
	{
			VivoUnionSDK.fillRealNameInfo(mActivity, new FillRealNameCallback() {
				@Override
				public void onRealNameStatus(int status) {
					// Status 0 and status 1 are both treated as success.
					if (status == 0) {
						JLog.d(TAG, "实名成功");
						listener.onEnd(true);
					} else if (status == 1) {
						JLog.d(TAG, "实名成功");
						listener.onEnd(true);
					} else {
						JLog.d(TAG, "实名失败");
						// Any other status is reported as a cancel, not as a failure.
						listener.onCancel();
					}
				}
			});
	}
}
