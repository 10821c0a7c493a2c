/*
 * Singleton of shared helpers: result codes passed to native code, a global loading dialog, debug
 * logging, a network check and manifest meta-data lookup. Init must run first with an Activity,
 * because it casts the context and builds the dialog that showDial uses and the context that
 * checkNetwork and getMetaDataValue use.
 */
package com.torrezo.ldsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Window;

public class PublicFunc {
	static PublicFunc instance = null;
	
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = -1;
	public static final int PAY_ERROR = -2;
	
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_ERROR = -1;
	
	/**
	 * Static flag, so showDial shows the dialog once and hides it once, however often it is
	 * called.
	 */
	private static boolean m_bShowLoading = false;
	/**
	 * Logging stays off unless this is set to true.
	 */
	static boolean debugMode = false;
	/**
	 * PayWebView sets this while its payment page is open.
	 */
	public static boolean isPaying = false;
	
	private ProgressDialog mSpinner = null;
	private Context mCtx = null;
	private Activity mAct = null;
	public static PublicFunc getInstance() {
		if(instance == null) {
			instance = new PublicFunc();
		}
		return instance;
	}		
	
	public void	Init(Context ctx) {
		mCtx = ctx;
		mAct = (Activity)ctx;
		mSpinner = new ProgressDialog(ctx);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");		
	}	
	public void showDial(boolean bShow, String msg) {
		
		if(bShow)
		{
			if(!m_bShowLoading)
			{
				if(mSpinner != null)
				{
					// The message is only updated when going from hidden to shown; a second
					// showDial(true, ...) keeps the old text.
					mSpinner.setMessage(msg);
					mSpinner.show();
				}
				m_bShowLoading = true;
			}
		}
		else
		{
			if(mSpinner != null && m_bShowLoading)
			{
				mSpinner.hide();
				m_bShowLoading = false;
			}
		}
	}
	
	public static void debugLog(String tag, String msg) {
		if(debugMode) {
			Log.d(tag, msg);
		}
	}
	
	public boolean checkNetwork() {
		boolean isNetAvail = APNUtil.isNetworkAvailable(mCtx);
		if (!isNetAvail) {
			AlertDialog.Builder ab = new AlertDialog.Builder(mCtx);
			ab.setMessage(com.torrezo.sjdld.downjoy.R.string.NetWorkTitle);
			ab.setNegativeButton(com.torrezo.sjdld.downjoy.R.string.Exit,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The button reruns the check, so the dialog comes back each time
							// until the network is available. The method itself returns the
							// current state at once.
							checkNetwork();
						}
						
					});
			ab.show();
		}
		return isNetAvail;
	}
	
	public String getMetaDataValue(String name) {
	      Object value = null;
	      PackageManager packageManager = mCtx.getPackageManager();
	      ApplicationInfo applicationInfo;
	      try {
	          applicationInfo = packageManager.getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA);
	          if (null != applicationInfo) {
	              if (null != applicationInfo.metaData) {
	                  value = applicationInfo.metaData.get(name);
	              }
	          }
	      } catch (PackageManager.NameNotFoundException e) {
	          // Both a missing package and a missing key throw RuntimeException rather than
	          // returning null.
	          throw new RuntimeException("Could not read the name in the manifest file.", e);
	      }
	      if (null == value) {
	          throw new RuntimeException("The name '" + name + "' is not defined in the manifest file's meta data.");
	      }
	      // Non-string values come back as their toString text; for example, integer meta-data 42
	      // gives "42".
	      return value.toString();
	  }
}
