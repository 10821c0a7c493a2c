/*
 * Full-screen activity that shows a payment page in a WebView and closes when the page or the user
 * ends it. onCreate sets PublicFunc.isPaying, hides the platform loading dialog, builds the layout
 * and a Handler, then loads the URL from the "url" intent extra. Page navigation shows and hides a
 * spinner through showLoadingMsg. Closing goes through removeWebView, which dismisses the spinner,
 * finishes the activity and clears isPaying. Both a JavaScript call to android.js() and the
 * back-key confirmation report PAY_CANCEL to native code first.
 */
package com.torrezo.ldsj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class PayWebView extends Activity 
{  
	private static final int HANDLER_REMOVE_CHARGE_WEBVIEW = 1;
	private static final int HANDLER_SHOW_LOADINGVIEW = 2;
	/**
	 * Static, so the spinner and its shown flag are shared across instances; each onCreate
	 * replaces the spinner.
	 */
	private static ProgressDialog mSpinner = null; 
	private static boolean m_bShowLoading = false;
    private Handler m_pHandler = null;
    
	WebView m_webView = null;
	FrameLayout m_webLayout = null;
    
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
		PublicFunc.debugLog("PayWebView", "onCreate");
        PublicFunc.isPaying = true;
        PublicFunc.getInstance().showDial(false, "");
        m_webLayout = new FrameLayout(this);
        addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        
        mSpinner = new ProgressDialog(this);
        mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpinner.setMessage("Loading...");
        
        // Must come before showLoadingMsg, which posts through m_pHandler.
        setSDKHandler();
        showLoadingMsg(true);
        String url=getIntent().getStringExtra("url");
        openWebview(url);
    }
	
	/**
	 * Can be called from any thread; the handler then runs removeWebView on the thread it was
	 * created on.
	 */
	public void removeWebviewMsg()
	{
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_REMOVE_CHARGE_WEBVIEW);
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}
	
	public void showLoadingMsg(boolean bShow)
	{
		// 发消息给主线程
		Message msg = m_pHandler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("msgId", HANDLER_SHOW_LOADINGVIEW);
		b.putBoolean("type", bShow);
		
		msg.setData(b);
		m_pHandler.sendMessage(msg);
	}	
	
	@SuppressLint("HandlerLeak")
	public void setSDKHandler()
	{
		m_pHandler = new Handler()
    	{
    		@Override
    		@SuppressLint("HandlerLeak")
			public void handleMessage(Message m)
    		{
    			int msg = m.getData().getInt("msgId");
 			
    			switch(msg)
    			{
    			case HANDLER_REMOVE_CHARGE_WEBVIEW:
                	removeWebView();
    	            break;
    			case HANDLER_SHOW_LOADINGVIEW:
    			{
    				boolean type = m.getData().getBoolean("type");
    				showLoading(type);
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
		PublicFunc.debugLog("PayWebView", "openWebview");
		
		// onCreate already runs on the UI thread, so this Runnable runs immediately.
		runOnUiThread(new Runnable() {			
			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public void run() {
				m_webView = new WebView(PayWebView.this);			
				m_webView.getSettings().setJavaScriptEnabled(true);
				m_webView.getSettings().setSupportZoom(false);
				m_webView.getSettings().setBuiltInZoomControls(false);

				m_webView.loadUrl(strUrl);
				
				m_webView.requestFocus();
				// 页面通过 android.js() 通知关闭支付页
				m_webView.addJavascriptInterface(new Object(){
					@JavascriptInterface
					public void js(String action) {			 
						PublicFunc.debugLog("PayWebView", "js ");
						NativeFunc.nativeChargeResult(PublicFunc.PAY_CANCEL);
						removeWebviewMsg();
					}
				}, "android");
				m_webView.setWebViewClient(new WebViewClient()
				{
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						// Keeps every followed link inside this WebView and shows the spinner
						// until onPageFinished hides it.
						showLoadingMsg(true);
						view.loadUrl(url);
						PublicFunc.debugLog("PayWebView", "shouldOverrideUrlLoading");
						return true;
					}
					
					@Override
					public void onPageFinished(WebView view, String url)
					{
						showLoadingMsg(false);
						PublicFunc.debugLog("PayWebView", "onPageFinished");

					}

					@Override
					public void onReceivedSslError(WebView view,
							SslErrorHandler handler, SslError error) {
						// Cancels the load on any certificate error.
						handler.cancel();
					}
				});
				m_webView.setWebChromeClient(new WebChromeClient()
				{ 
					@Override
					public void onCloseWindow(WebView window) {
						// Fires when the page calls window.close().
						removeWebviewMsg();
						PublicFunc.debugLog("PayWebView", "onCloseWindow webView");
					}
				});
				m_webLayout.addView(m_webView);
			}
		});
	}
	
	public void removeWebView()
	{	
		// The flag is reset here, so the next showLoading(true) will show the spinner again.
		if(mSpinner!=null){
			mSpinner.dismiss();
			m_bShowLoading = false;
		}	
		
		finish();
		PublicFunc.isPaying = false;
	}
	
	public void showLoading(boolean show)
	{
		// The shared flag makes repeated calls do nothing: the spinner is shown only when hidden
		// and hidden only when shown.
		if(show&&!m_bShowLoading)
		{
			mSpinner.show();
			m_bShowLoading = true;
		}
		else if(!show)
		{
			if(mSpinner != null && m_bShowLoading)
			{
				mSpinner.hide();
				m_bShowLoading = false;
			}
		}
	}

	public void AlertDialog()
	{
		new AlertDialog.Builder(this)
		.setMessage(getString(com.torrezo.sjdld.downjoy.R.string.AlertMsg))
		.setPositiveButton(getString(com.torrezo.sjdld.downjoy.R.string.AlertOk), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				// OK reports a cancel to native code and closes the page; the Cancel button leaves
				// the payment page open.
				NativeFunc.nativeChargeResult(PublicFunc.PAY_CANCEL);
				removeWebView();
			}
		})
		.setNegativeButton(getString(com.torrezo.sjdld.downjoy.R.string.AlertCancel), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton) 
			{
				dialog.cancel();
			}
		})
		.show();
	}
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	
    	 boolean  bRet = false;
    	 if(keyCode == KeyEvent.KEYCODE_BACK)
         {
         	AlertDialog();
         	// Back is always consumed here and never finishes the activity directly.
         	bRet = true;
         }
    	 else
    	 {
    		 bRet = super.onKeyDown(keyCode, event);
    	 }
        return bRet;
    }
    
}
