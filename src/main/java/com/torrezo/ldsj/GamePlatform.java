/*
 * Passes game requests to the main thread, the Downjoy SDK wrapper and MobclickAgent analytics.
 * InitGamePlatform stores the activity, reads its package info and label, initialises
 * GamePlatformDownjoy and creates a Handler on the calling thread. Each *Msg method only packs a
 * msgId and strings into a Bundle and posts it. The handler then runs the matching action, such as
 * opening PayWebView, login, payment, logout or an external URL. InitGamePlatform must therefore
 * run before any message method, because they all send through m_pHandler.
 */
package com.torrezo.ldsj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

public class GamePlatform  {
	
	
	private PackageInfo packageInfo = null;
	/**
	 * These codes travel in the Bundle under "msgId", not in Message.what, and the handler
	 * switches on them.
	 */
	private static final int HANDLER_OPEN_CHARGE_WEBVIEW = 0;
	private static final int HANDLER_OPEN_THIRDPARTY_CHARGE_ACTIVITY = 1;
	private static final int HANDLER_OPEN_THIRDPARTY_LOGIN_ACTIVITY = 2;
	private static final int HANDLER_OPEN_THIRDPARTY_LOGOUT_ACTIVITY = 3;
	private static final int HANDLER_OPEN_THIRDPARTY_SWITCHACCOUNT_ACTIVITY = 4;
	private static final int HANDLER_OPEN_THIRDPARTY_PLAYER_INFO = 5;
	private static final int HANDLER_OPEN_THIRDPARTY_URL = 6;
	private static final int PARTNER_ID = 9;
	private Handler m_pHandler = null;     	
	private String m_strAppName;
	
	/**
	 * Created lazily by getInstance; every caller shares this one instance and its mCtx.
	 */
	private static GamePlatform mInstance = null;
	private Context mCtx = null;
	
	public static GamePlatform getInstance() {
		if (mInstance == null) {
			mInstance = new GamePlatform();
		}
		return mInstance;
	}	

	
	public void InitGamePlatform(Context context) {
		mCtx = context;
		// If the lookup fails, only the stack trace is printed. packageInfo and m_strAppName stay
		// null, so getAppName returns null and getAppVersionName returns its fallback.
		try {
			packageInfo = mCtx.getPackageManager().getPackageInfo(mCtx.getPackageName(), 0);
			m_strAppName = packageInfo.applicationInfo.loadLabel(mCtx.getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		GamePlatformDownjoy.getInstance().Init(mCtx);
		// new Handler() binds to the Looper of the calling thread. Client calls this from
		// onCreate, so handled messages run on the main thread.
		setSDKHandler();
	}
	
	// 初始化游戏帐号信息
	public int InitGame() {
		PublicFunc.debugLog("GamePlatForm", "InitGame....");
		return 0;
	}
	
	// 初始化平台信息
	public int	InitPartnerID() {
		PublicFunc.debugLog("GamePlatForm", "InitPartnerID....");
		return PARTNER_ID;			
	}	
	public void Release() {
		GamePlatformDownjoy.getInstance().Release();
	}
	
	/**
	 * onPause and onResume both pass mCtx to MobclickAgent, so they assume InitGamePlatform has
	 * already run.
	 */
	public void onPause() {		
		// umeng
		MobclickAgent.onPause(mCtx);
		GamePlatformDownjoy.getInstance().onPause();
	}
	
	public void onResume() {			
		// umeng
		MobclickAgent.onResume(mCtx);
		GamePlatformDownjoy.getInstance().onResume();
	}
	
	/**
	 * A begin call and its end call are paired by the same tag string.
	 */
	public void onEventBegin(String strEventTag) {
		MobclickAgent.onEventBegin(mCtx, strEventTag);
	}
	
	public void onEventEnd(String strEventTag) {
		MobclickAgent.onEventEnd(mCtx, strEventTag);
	}
	
	public String getAppName() {
		return m_strAppName;
	}

	public void openWebviewMsg(String strUrl) {
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_OPEN_CHARGE_WEBVIEW);
		b.putString("msgData", strUrl);
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}
	
	/**
	 * extra travels under "msgData" and UserInfo under its own key. The handler passes both to
	 * GamePlatformDownjoy.resetChargeInfo before calling doSdkPay.
	 */
	public void openThirdPartyChargeMsg(String payCode, String UserInfo, String extra) {
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_OPEN_THIRDPARTY_CHARGE_ACTIVITY);
		b.putString("msgData", extra);
		b.putString("UserInfo", UserInfo);
		b.putString("payCode", payCode);
		
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}
	
	public void openThirdPartyLoginMsg() {
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_OPEN_THIRDPARTY_LOGIN_ACTIVITY);
		
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}	
	
	public void openThirdPartyLogoutMsg() {
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_OPEN_THIRDPARTY_LOGOUT_ACTIVITY);
		
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}

	public void openThirdPartySwitchAccountMsg() {
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_OPEN_THIRDPARTY_SWITCHACCOUNT_ACTIVITY);
		
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}
	
	public void setThirdPartyPlayerInfoMsg(String info) {
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_OPEN_THIRDPARTY_PLAYER_INFO);
		b.putString("msgData", info);
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}	
	
	//外链
	public void openUrlMsg(String url)
	{
	    // 向主线程发送消息
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_OPEN_THIRDPARTY_URL);
		b.putString("msgData", url);
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}
	
	@SuppressLint("HandlerLeak")
	public void setSDKHandler()
	{
		m_pHandler = new Handler()
    	{
    		@Override
    		public void handleMessage(Message m)
    		{
    			// A message without "msgId" reads as 0, which matches HANDLER_OPEN_CHARGE_WEBVIEW.
    			int msg = m.getData().getInt("msgId");
    			switch(msg)
    			{
    			case HANDLER_OPEN_CHARGE_WEBVIEW:
    			{
    				String dataString = m.getData().getString("msgData");
    				// The loading dialog shown here is hidden again by PayWebView.onCreate.
    				PublicFunc.getInstance().showDial(true, "Loading...");
    				openWebview(dataString);
    				break;
    			}
				case HANDLER_OPEN_THIRDPARTY_LOGIN_ACTIVITY:
					GamePlatformDownjoy.getInstance().doSdkLogin();
					break;
				case HANDLER_OPEN_THIRDPARTY_CHARGE_ACTIVITY: 
				{
					String UserInfo = m.getData().getString("UserInfo");					
					String extra =m.getData().getString("msgData");
					// Must run before doSdkPay, which reads the amount, product name and extra
					// that this call stores.
					GamePlatformDownjoy.getInstance().resetChargeInfo(UserInfo, extra);
					GamePlatformDownjoy.getInstance().doSdkPay();
					break;
				}
				case HANDLER_OPEN_THIRDPARTY_LOGOUT_ACTIVITY: {
					GamePlatformDownjoy.getInstance().doSdkLogout();
					break;
				}
				case HANDLER_OPEN_THIRDPARTY_SWITCHACCOUNT_ACTIVITY: {
					GamePlatformDownjoy.getInstance().doSdkSwitchAccount();
					break;
				}
				case HANDLER_OPEN_THIRDPARTY_PLAYER_INFO: {
					String info = m.getData().getString("msgData");
					break;
				}	
				case HANDLER_OPEN_THIRDPARTY_URL: {
					String info = m.getData().getString("msgData");
					// mCtx is the Client activity, so the view intent is started from an activity
					// context.
					Intent intent = new Intent();  
				    intent.setAction(Intent.ACTION_VIEW);  
				    Uri url = Uri.parse(info);
				    intent.setData(url);  

				    mCtx.startActivity(intent);
					break;
				}	
					
    			default:
    			break;
    			}
    		}
    	};
	}
	
	public void openWebview(String strUrl)
	{
		PublicFunc.debugLog("alipay URL :",  strUrl);
		Bundle bundle = new Bundle();
		bundle.putString("url", strUrl);
		
		Intent it = new Intent(mCtx, PayWebView.class);
		
		it.putExtras(bundle);
		
		startNewActivity(it);
	}
	
	/**
	 * Returns at once. A new thread sleeps about 100 ms and then calls startActivity; an interrupt
	 * during the sleep is only logged, and the launch still happens.
	 */
	public void startNewActivity(final Intent intent) {
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mCtx.startActivity(intent);
			}
		}.start();
	}
	public String getAppVersionName() {
		// Fallback returned when package info was never loaded, either because InitGamePlatform
		// has not run or because its lookup failed.
		String versionName = "10010";
		if (packageInfo != null) {
			versionName = packageInfo.versionName;		
		}
		return versionName;
	}		
}
