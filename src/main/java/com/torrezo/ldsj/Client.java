/*
 * Hosts the Cocos2d-x game activity: it loads the native library, passes lifecycle callbacks to
 * the GamePlatform singleton and handles the back key. onCreate initialises PublicFunc and
 * GamePlatform with this activity, so both singletons keep it as their context. onPause, onResume
 * and onDestroy then forward to GamePlatform.
 */
package com.torrezo.ldsj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Client extends Cocos2dxActivity
{

	static {
		  // Runs once when the class is loaded, so the native library is in place before any
		  // instance reaches onCreate.
		  System.loadLibrary("lsdj");  				      	      	
	  }
	
	
	/**
	 * Time of the last back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long mkeyTime = 0;
		
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MNSdkInit();
        getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	GamePlatform.getInstance().onPause();
    
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	GamePlatform.getInstance().onResume();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	GamePlatform.getInstance().Release();
    }    
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView  glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// 游戏使用 16 位的色彩缓冲区
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
    	return glSurfaceView;
    }
    
    // 初始化平台接口
    public void MNSdkInit(){
    	// PublicFunc.Init casts this context to Activity and builds its progress dialog from it,
    	// so it must be given this activity's context.
    	PublicFunc.getInstance().Init(Cocos2dxActivity.getContext());
    	GamePlatform.getInstance().InitGamePlatform(this);    	
    }
    
    public void AlertDialog()
    {
    	
        // Confirm-exit dialog: OK dismisses the dialog and finishes the activity, while Cancel
        // only closes the dialog.
        new AlertDialog.Builder(this)
        .setMessage(getString(com.torrezo.sjdld.downjoy.R.string.AlertMsg))
        .setPositiveButton(getString(com.torrezo.sjdld.downjoy.R.string.AlertOk), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int whichButton) 
            {
            	dialog.dismiss();
                finish();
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
         	// 两秒内连按返回键才退出游戏
         	long nCurrentTime = System.currentTimeMillis();
         	// Example: a press at 10000 ms stores 10000. A second press at 11500 gives 1500, which
         	// is not over 2000, so the game exits. A press at 12500 instead gives 2500, so the
         	// toast shows again and the time is reset.
         	if (nCurrentTime - mkeyTime > 2000 ) {
         		mkeyTime = System.currentTimeMillis();
    			Toast.makeText(this,com.torrezo.sjdld.downjoy.R.string.double_click_exit_game, Toast.LENGTH_LONG).show();
         	} else {
         		finish();   
         		// Ends the whole process, not just this activity.
         		System.exit(0);
         	}
         	
         }
    	 else
    	 {
    		 bRet = super.onKeyDown(keyCode, event);
    	 }
        // For the back key bRet stays false and super.onKeyDown is never called, so the default
        // back handling is skipped.
        return bRet;
    }
}
