/*
 * Hosts the cocos2d-x game, bridges its native code to Android services, and runs the MM in-app
 * purchase flow, Umeng analytics events, a store-page link, message dialogs and a one-time
 * home-screen shortcut. Static entry points such as InitMMAppInfo, submitMMOrder,
 * sendSubmitUengTrans, sendTurnToAndroidMarket and showMessageBox only wrap their arguments in a
 * Message and post it to the static handler. The handler is created in onCreate, and its
 * handleMessage does the real work on the thread that created it. GAME_INSTANCE, handler, purchase
 * and the MM fields are static and shared by all of these paths. An order can only be placed after
 * InitMMAppInfo has run, because purchase and mListener are first assigned in initMM.
 */
package com.jb.spikeBear;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.g.bear.R;
import com.jiubang.ggheart.Analyst;
import com.mobclick.android.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.lang.ref.WeakReference;
import java.util.Date;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class spikeBear extends Cocos2dxActivity{
	
	public static final int BUYTYPE_MM = 1;
	public native void MMAddHoney(int honeyNum);
	public native void notifyBuyType(int buytype);
	private native void init(Object activityRef);
	
	/**
	 * Values of Message.what; handleMessage switches on them alongside HANDLER_SHOW_DIALOG,
	 * MSG_MARK_GAME and UMENG_SUBMIT_TRANS, so all five must stay distinct.
	 */
	public static final int MM_INIT_TRANS = 64;
	public static final int MM_ORDER_TRANS = 65;
	
	private Cocos2dxGLSurfaceView mGLView;
	private IAPListener mListener;
	public static Purchase purchase;
	public static String MM_APP_ID = "YOUR_MM_APP_ID";// MM提供的APP ID
	public static String MM_APP_KEY = "YOUR_MM_APP_KEY";// MM提供的Key
	/**
	 * Holds the index passed with the latest submitMMOrder call; -1 until the first order.
	 */
	public static int mOrderIndex = -1;
	
	
	private Context context;
	private Analyst analyst;
	
	private static final int MSG_MARK_GAME = 0x08;
	/**
	 * Set in onCreate and cleared in onDestroy; the static market helpers call methods on it, so
	 * they need a live activity.
	 */
	static spikeBear GAME_INSTANCE = null;
	
	static final long KEY_BACK_TIME_OUT1 = 2000L;
	long mFirstPressTimeOut = 0L;
	
	// Umeng
	public static final int UMENG_SUBMIT_TRANS = 0x30;
	private static Handler handler;
	private static final int HANDLER_SHOW_DIALOG = 0x01;
    
	private static final String SHOTCUT_SETTING = "SHOTCUT_SETTING";
	private static final String SHORTCUT_KEY = "shortCut";
	private static final String DUPLICATE = "duplicate";
	private static final String SHORTCUTACTION = "com.android.launcher.action.INSTALL_SHORTCUT";
	
    private static final String GOOGLE_ANALYTICS = "UA-00000000-0";
    
	/**
	 * Loads the native libraries when the class loads, before any native method declared above can
	 * be called.
	 */
	static 
	{
		System.loadLibrary("cocos2d");   
		System.loadLibrary("cocosdenshion");
		

		System.loadLibrary("box2d"); 
		
		System.loadLibrary("game"); 
	}
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	return super.onKeyUp(keyCode, event);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // UM init...
		UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        GAME_INSTANCE = this;        
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        String packageName = getApplication().getPackageName();
		super.setPackageName(packageName);
        // end
        
        //在Activity中设置常亮属性
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        						  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // 设置统计数据发送策略
        MobclickAgent.setDefaultReportPolicy(this, 0);
        
		// 在主线程处理来自native层的请求
		handler = new Handler() {
			
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case HANDLER_SHOW_DIALOG:
					showDialog(((DialogMessage) msg.obj).title, ((DialogMessage) msg.obj).message);
					break;
				case MSG_MARK_GAME:
					markGame();
					break;
				case UMENG_SUBMIT_TRANS:
					submitUengTrans((String) msg.obj, msg.arg1);
					break;
				case MM_INIT_TRANS:
					initMM();
					break;
				case MM_ORDER_TRANS:
					// Uses purchase and mListener from initMM, so an MM_INIT_TRANS message must
					// have been handled first.
					purchase.order(spikeBear.this.context, (String)msg.obj, mListener);
					break;
				default:
					break;
				}
				
			}
		};
        
        // Hands the native side a weak reference so that native code does not keep the activity
        // from being collected.
        init(new WeakReference(this));
        
        setContentView(R.layout.game_demo);
        
		mGLView = findViewById(R.id.game_gl_surfaceview);
        // Connects the text field from the game_demo layout to the GL view; setContentView must
        // run first or both lookups find nothing.
        mGLView.setTextField(findViewById(R.id.textField));
        
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // 初始化统计
        try {
        	analyst = new Analyst(this);
     		if (analyst!=null)
     		{
     			// 设置参数
     			analyst.setUaNumber(GOOGLE_ANALYTICS);
     			analyst.setDUMMY_PAGE_INSTALL(getPackageName()); 
     			analyst.setINTERVAL(10);
     			// 开启统计
     			analyst.startAnalysation();//统计安装与启动次数
     			analyst.uploadReferrerInfo();//统计后台安装新下载的程序
     		}
        } catch (Throwable e) {
        		e.printStackTrace();
        }
        
        // 创建快捷方式
        SharedPreferences shotcutPre = getSharedPreferences(SHOTCUT_SETTING,MODE_PRIVATE);
        boolean isCreateShortCut = shotcutPre.getBoolean(SHORTCUT_KEY, false);
        if(!isCreateShortCut && !hasShortcut()){
        	createShortCut();
        }
        
        
    }
    
    /**
     * Builds the purchase listener and SDK instance, then sets the app credentials and starts SDK
     * init; each step catches its own exception so a bad ID or key does not stop init.
     */
    public void initMM(){
    	Log.d("prison_bear", "start iapHandler");
    	IAPHandler iapHandler = new IAPHandler(this);
    	Log.d("prison_bear", "start mListener");
    	mListener = new IAPListener(this, iapHandler);
    	Log.d("prison_bear", "getInstance");
    	purchase = Purchase.getInstance();
        Log.d("prison_bear", "MM_APP_ID:" + MM_APP_ID);
        try {
			purchase.setAppInfo(MM_APP_ID, MM_APP_KEY);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.d("prison_bear", "start MM...");
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}    	
    }
    
    
    // ////////////////////////////////////////////////////////////////////
    // Umeng Methods
    // ////////////////////////////////////////////////////////////////////
	public static void sendSubmitUengTrans(String ID, int index){
		Message msg = new Message();
		msg.what = UMENG_SUBMIT_TRANS;
		msg.arg1 = index;
		msg.obj = ID;
		handler.sendMessage(msg);
	}

	/**
	 * Stores the credentials in the static fields before posting, so initMM reads these values
	 * when the message is handled.
	 */
	public static void InitMMAppInfo(String APPID, String APPKEY){
		Log.d("prison_bear", "InitMMAppInfo");
		MM_APP_ID = APPID;
		MM_APP_KEY = APPKEY;
		Message msg = new Message();
		msg.what = MM_INIT_TRANS;
		handler.sendMessage(msg);
	}
	
	/**
	 * Records the index before posting; the pay code travels as msg.obj and becomes the order
	 * argument in handleMessage.
	 */
	public static void submitMMOrder(String payCode, int index){
		Log.e("bear_debug", "SUBMIT MM ORDER ID: " + payCode);
		mOrderIndex = index;
		Message msg = new Message();
		msg.what = MM_ORDER_TRANS;
		msg.obj = payCode;
		handler.sendMessage(msg);		
	}
	
	
	/**
	 * Maps a numeric index to a fixed event label; for example ID "Utility" with index 2 sends
	 * "Single_Strike". Matching ignores case, and an unknown ID or an index outside the listed
	 * cases sends nothing. A null ID throws.
	 */
	public void submitUengTrans(String ID, int index){
		Log.e("bear_debug", "SUBMIT UMENT ID: " + ID);
		if (ID.equalsIgnoreCase("utility"))
		{
			switch(index)
			{
				case 0:
					MobclickAgent.onEvent(this, ID, "Head_Start");
					break;
				case 1:
					MobclickAgent.onEvent(this, ID, "Life");
					break;
				case 2:
					MobclickAgent.onEvent(this, ID, "Single_Strike");
					break;
				case 3:
					MobclickAgent.onEvent(this, ID, "Multiple_Strike");
					break;
				case 4:
					MobclickAgent.onEvent(this, ID, "Rabbit_Catapult");
					break;
				case 5:
					MobclickAgent.onEvent(this, ID, "Head_StartX3");
					break;
				case 6:
					MobclickAgent.onEvent(this, ID, "LifeX3");
					break;
			}
		}else if (ID.equalsIgnoreCase("buyhoney_mm")){
			switch(index)
			{
				case 0:
					MobclickAgent.onEvent(this, ID, "8000honeyRMB4");
					break;
				case 1:
					MobclickAgent.onEvent(this, ID, "25000honeyRMB10");
					break;
				case 2:
					MobclickAgent.onEvent(this, ID, "55000honeyRMB20");
					break;
				case 3:
					MobclickAgent.onEvent(this, ID, "100000honeyRMB30");
					break;
				case 4:
					MobclickAgent.onEvent(this, ID, "10000honeyRMB4");
					break;
			}
		}
	}
    // ////////////////////////////////////////////////////////////////////
    // Market Methods
    // ////////////////////////////////////////////////////////////////////
	
	public static boolean isNetworkAvailable(Context ctx) {
		// Returns true as soon as any network reports connected; a missing service or a null info
		// array gives false.
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].isConnected()) {
						return true;
					}
				}

			}
		}
		return false;
	}

	/**
	 * Returns 1 only when a network is connected and the package com.android.vending can be
	 * resolved; otherwise it returns 0.
	 */
	public static int getMarketAndNetState() {
		int isExist = 0;
		// 判断市场存在
		if (isNetworkAvailable(GAME_INSTANCE)) {
			try {
				GAME_INSTANCE.createPackageContext("com.android.vending",
						Context.CONTEXT_IGNORE_SECURITY);
				isExist = 1;
			} catch (NameNotFoundException e) {
				isExist = 0;
			}
		}

		return isExist;
	}

	public static void sendTurnToAndroidMarket() {
		handler.sendEmptyMessage(MSG_MARK_GAME);
	}

	/**
	 * Opens the market details page for this package only when getMarketAndNetState returns 1; any
	 * exception is swallowed, so a failed launch does nothing.
	 */
	private static void markGame() {
		try {
			if (1 == getMarketAndNetState()) {
				String uriString = "market://details?id="
						+ GAME_INSTANCE.getPackageName();
				Intent intent = new Intent("android.intent.action.VIEW", Uri
						.parse(uriString));
				// Sets FLAG_ACTIVITY_NEW_TASK on the intent before it is started through
				// GAME_INSTANCE.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				GAME_INSTANCE.startActivity(intent);
			}
		} catch (Exception e) {

		}

	}

	// ////////////////////////////////////////////////////////////////////
	// 用于显示错误信息的dialog窗口
	// ////////////////////////////////////////////////////////////////////
	public static void showMessageBox(String title, String message) {
		Message msg = new Message();
		msg.what = HANDLER_SHOW_DIALOG;
		msg.obj = new DialogMessage(title, message);
		spikeBear.handler.sendMessage(msg);
	}

	private void showDialog(String title, String message) {
		Dialog dialog = new AlertDialog.Builder(this).setTitle(title).setMessage(
				message).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					// Does nothing in the handler; the button only closes the dialog.
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		dialog.show();
	}

	/**
	 * Pauses analytics session tracking and the GL rendering; the mirrored calls are in onResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		mGLView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		mGLView.onResume();
	}
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();  
        GAME_INSTANCE = null;  
        if (analyst!=null)
        {
        	analyst.stopAnalysation();
        }
    }

	/**
	 * Packs the date as year offset times 10000 plus zero-based month times 100 plus day;
	 * getYear()=120, getMonth()=3 and getDate()=15 give 1200000+300+15=1200315.
	 */
	public static int getSystemTime() {
		Date thissytemnow = new Date();
		return thissytemnow.getYear() * 10000
				+ thissytemnow.getMonth() * 100 + thissytemnow.getDate();
	}
	
    @Override
    protected void onStart() {
    	super.onStart();
    }
    
    @Override
    protected void onStop() {
    	super.onStop(); 
    }
    
    
    /*创建快捷方式*/
    private void createShortCut(){
		@SuppressWarnings("deprecation")
		Intent shortcut = new Intent(SHORTCUTACTION);
		Intent shortcutIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

		// 设置快捷方式名	
		String title = null;
		try {
			PackageManager pm = getPackageManager();
			title = pm.getApplicationLabel(
					pm.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		// The title stays null if the label lookup fails, and null is then sent as the name.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		
		shortcut.putExtra(DUPLICATE, false);
		// 设置快捷图标
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
		// 创建标记
		SharedPreferences myPreference = this.getSharedPreferences(
				SHOTCUT_SETTING, MODE_PRIVATE);
		SharedPreferences.Editor editor = myPreference.edit();
		editor.putBoolean(SHORTCUT_KEY, true);
		editor.commit();

		sendBroadcast(shortcut);
	}
    
    
    /**判断是否创建快捷方式
     * 只能判断有无此快捷方式，不能判断是否有效(如是否由其他应用创建)*/
    private boolean hasShortcut(){
    	boolean result=false;
    	String title = null; 
    	try {
    		final PackageManager pm = getPackageManager();
    		title = pm.getApplicationLabel(
    				pm.getApplicationInfo(getPackageName(),
    						PackageManager.GET_META_DATA)).toString();
    	} catch (Exception e) {
    	}
    	String uriStr ;
    	// The launcher settings URI is picked by SDK level, with a different provider below FROYO.
    	if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) { 
    		uriStr = "content://com.android.launcher.settings/favorites?notify=true"; 
		} else { 
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true"; 
		}
		final Cursor c = getContentResolver().query(Uri.parse(uriStr), null, "title=?", new String[]{title}, null); 
		if (c != null && c.getCount() > 0) { 
			result=true; 
		} 
		if (c != null) {
			c.close();
		}
		return result;
    }
    
}
