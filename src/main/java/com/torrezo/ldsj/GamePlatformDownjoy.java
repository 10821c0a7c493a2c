/*
 * Wraps one Downjoy SDK instance for login, payment and lifecycle, and reports outcomes to native
 * code through NativeFunc. Init creates the SDK object; Release destroys it and nulls the field,
 * after which pay, pause and resume do nothing. A charge takes two steps: resetChargeInfo parses
 * the game's pipe-separated order string into amount, product name and extra, then doSdkPay opens
 * the payment dialog with those fields.
 */
package com.torrezo.ldsj;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;

public class GamePlatformDownjoy {
	
	final String merchantId = "YOUR_MERCHANT_ID";
	final String appId = "YOUR_APP_ID";
	final String serverSeqNum = "1";
	final String appKey = "YOUR_APP_KEY";	
	Context m_Context = null;
	/**
	 * Null before Init and after Release; each SDK call below checks it first.
	 */
	Downjoy m_Downjoy = null;
	private static GamePlatformDownjoy m_instance = null;
	String m_strProductName;
	String m_strExtra;	
	float m_fMoney = 0.0f;
	public static GamePlatformDownjoy getInstance() {
		if (m_instance == null) {
			m_instance = new GamePlatformDownjoy();
			}
		return m_instance;
	}	

	
	public void Init(Context ctx) {
		m_Context = ctx;
		m_Downjoy = Downjoy.getInstance(m_Context, merchantId, appId, serverSeqNum, appKey);
		if (m_Downjoy != null) {
			m_Downjoy.setInitLocation(4) ;
		}
	}
	
	public void Release() {
		if (m_Downjoy != null) {
			m_Downjoy.destroy();
		}
		m_Downjoy = null;
	}
	
	public void onResume() {
		if (m_Downjoy != null) {
			// m_Context must be an Activity, because it is cast here and in doSdkLogin.
			m_Downjoy.resume((Activity)m_Context);
		}
	}
	
	public void onPause() {
		if (m_Downjoy != null) {
			m_Downjoy.pause();
		}
	}	
	
	// 设置充值信息
	public void resetChargeInfo(String userInfo, String extra) {
		// Example: "600|12|a|Gems|b|c|d|S1" with extra "ord" gives money 6.0, name "Gems" and
		// extra "ord_S1". At least eight fields are needed, and fields 0 and 1 must parse as
		// integers or this method throws.
		String[] strArray = userInfo.split("\\|");   
		int productId = Integer.parseInt(strArray[1]);
		
		int rmbCount = Integer.parseInt(strArray[0]);
		m_fMoney = rmbCount;
		// The amount arrives in hundredths, so 600 becomes 6.0.
		m_fMoney /= 100; 
		m_strProductName = strArray[3];
		m_strExtra = extra;
		m_strExtra += "_";
		m_strExtra += strArray[7];
		
		PublicFunc.debugLog("DownJoy resetChargeInfo ", m_strExtra);
	}

	public void doSdkPay()
	{
		if(m_Downjoy != null)
		{
			m_Downjoy.openPaymentDialog(m_Context, m_fMoney, m_strProductName, m_strExtra, new CallbackListener()
            {
            	@Override
            	public void onPaymentSuccess(String orderNum)
            	{
            		NativeFunc.nativeChargeResult(PublicFunc.PAY_SUCCESS);
            	}
            	
            	@Override
            	public void onPaymentError(DownjoyError error, String orderNum)
            	{
            		// Any payment error is reported as PAY_CANCEL (-1). onError below only logs
            		// and tells native code nothing.
            		NativeFunc.nativeChargeResult(PublicFunc.PAY_CANCEL);
            	}
            	
            	@Override
            	public void onError(java.lang.Error error)
            	{
            		PublicFunc.debugLog("DownJoy doSdkPay ", error.toString());
            	}
            });
		}
		else
		{
			PublicFunc.debugLog("DownJoy doSdkPay m_Downjoy", "is Null!!!");
		}
	}
	
	public void doSdkLogin()
	{
		//login
		if(m_Downjoy != null)
		{
			m_Downjoy.openLoginDialog((Activity)m_Context, new CallbackListener()
            {
				
            	@Override
            	public void onLoginSuccess(Bundle bundle)
            	{
            		String strToken = bundle.getString("dj_token");
            		String mId = bundle.getString("dj_mid");
            		PublicFunc.debugLog("downJoy doSdkLogin ---> token : ", strToken != null ? "received" : "null");
            		PublicFunc.debugLog("downJoy doSdkLogin ---> mId : ", mId);
            		// Token and member id go to native code together with LOGIN_SUCCESS (0).
            		NativeFunc.nativeGetSession(strToken, mId, PublicFunc.LOGIN_SUCCESS);
            	}
            	
            	@Override
            	public void onLoginError(DownjoyError error)
            	{
            		int errorCode = error.getMErrorCode();
            		switch (errorCode) 
            		{
					case 100:
					{		
						// Code 100 reopens the login dialog; any other code is ignored, and native
						// code is not notified.
						doSdkLogin();
					}
					break;


					default:
						break;
					}
            	}
            	
            	@Override
            	public void onError(java.lang.Error error)
            	{
            		PublicFunc.debugLog("downJoy doSdkLogin ---> onError : ", error.getMessage());
            	}
            });
		}
	}
	
	public void doSdkLogout()
	{
		// Only notifies native code; the SDK itself is not called.
		NativeFunc.nativePlayerSignout();
	}
	
	// 帐号切换
	public void doSdkSwitchAccount()
	{
		// Switching account simply reopens the login dialog.
		doSdkLogin();
	}	
}
