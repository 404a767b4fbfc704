/*
 * Main game activity: it loads the native library and, in onCreate, sets up the GL view, two
 * payment SDKs and the device identity. Static helpers let callers without an instance post
 * messages to a GameHandler, which opens dialogs or starts a purchase on the UI thread. payIAP
 * stores the item index in PurchaseType and opens the Matrix payment activity. The result
 * callbacks later read that index to credit coins through native addCoin, or pass -1 on failure.
 */
package com.miterix.fish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.umeng.a.b_2;
import com.miterix.util.SimCardInfo;
import com.miterix.util.UserUtil;

import java.util.Date;

import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class fish extends Cocos2dxActivity {

	/**
	 * Static so that sendEventMsg and addCoinMsg work without an instance; it is null until
	 * onCreate runs createHandler.
	 */
	private static Handler handler;
	
	// c++方法，付费完毕后回调，加币
	private static native void nativeAddCoin(int coinNum);
	
	public void addCoin(int coinNum) {
		nativeAddCoin(coinNum);
	}
	
	//360支付相关
	protected IDispatcherCallback mPayCallback = new PayResultCallback(this);
	
	public static void sendEventMsg(int event) {
		Message msg = new Message();
		msg.what = event;
		handler.sendMessage(msg);
	}
	
	//付费时调用
	public static void addCoinMsg(int coinNum) {
		// Despite its name this starts a purchase: what 11 makes GameHandler call payIAP with
		// coinNum as the item index, 1 to 6.
		Message msg = new Message();
		msg.what = 11;
		msg.arg1 = coinNum;
		handler.sendMessage(msg);
	}
	
	//为系统提供获取字符串的接口
	private native static String nativeGetString(int index);
	/**
	 * Strings come from native code by index; in this class 0 to 5 are payment amounts, 6 to 11
	 * pay codes, and 12 and 13 the SMS app info.
	 */
	public String getStringCode(int index)  {	
		return nativeGetString(index);
	}	
	
	//退出游戏
	private native static void nativeExit();
	final void showExitAlert() {
		new AlertDialog.Builder(this).setTitle("确定要退出疯狂捕鱼2？").setPositiveButton(
				"确定", new ExitConfirmListener(this)).setNegativeButton("取消", 
						new ExitCancelListener(this)).show();
	}
	/**
	 * Matrix is released before nativeExit; onDestroy releases it as well.
	 */
	public void exitGame() {
		com.umeng.a.b.a.c(this);
		Matrix.destroy(this);
		
		nativeExit();
	}
	
	final void showSupportDlg() {
		new AlertDialog.Builder(this).setTitle("客服").setMessage(
				"客服电话：000-0000000\n客服邮箱：support@mail.example").setPositiveButton(
						"确定", new SupportDialogListener(this)).show();
	}

	//系统库
	static {
		// Runs when the class loads, before any native method in this class can be called.
		System.loadLibrary("game");
	}
	
	final void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Called from onCreate on the UI thread, so GameHandler binds to that looper and can show
	 * dialogs.
	 */
	private void createHandler() {
		handler = new GameHandler(this);
	}
	
	//MM支付
	public static SMSPurchase mPurchase;
	Context mContext;
	IapListener mListener;
	
	public static String mProvidersID = null;
	
	/**
	 * The index is stored first because PayResultCallback and IapListener read PurchaseType to
	 * know what to credit.
	 */
	final void payIAP(int code) {
		//MM
		PurchaseType.setType(code);
		//360
		doSdkPay(code);
	}
	
	/**
	 * Each SDK call has its own try, so a failing setAppInfo still lets smsInit run; errors are
	 * only logged.
	 */
	private void initMM() {
		mContext = this;
		IapResultHandler handler = new IapResultHandler(fish.this);
		mListener = new IapListener(fish.this,handler);
		mPurchase = SMSPurchase.getInstance();
		
		try {
			mPurchase.setAppInfo(getStringCode(12), getStringCode(13));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			mPurchase.smsInit(mContext, mListener);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	//初始化360支付
	private void initSDK()  {
		boolean enableLog=false ;

		Matrix.init(fish.this, enableLog, new InitCallback(fish.this));

	}
	
	//获取手机号运营商
	private UserUtil mUserUtil;
	private void initSIMCardInfo() {
		// Any state other than ready counts as no SIM and sets none.
		int state = SimCardInfo.getInstance(this).getSimState();
		if(state == TelephonyManager.SIM_STATE_READY) {
			mProvidersID = SimCardInfo.getInstance(this).getOperatorCode();
		}
		else {
			showToast("未插入SIM卡");
			mProvidersID = "none";
		}
	}
	
	public static String getProvidersID()
	{
		return mProvidersID;
	}
	
	private String[] strItemId = {"gold400", "gold700", "gold1300", "gold2000", "gold4250", "rewardbox"};
	private String[] strName = {"400金币", "700金币", "1300金币", "2000金币", "4250金币", "感恩大礼包"};

	/**
	 * index must be 1 to 6. For index 3 the amount is native string 2, the item is gold1300 and
	 * the pay code is native string 8. Any other index fails at the array lookup.
	 */
	protected void doSdkPay(int index) {	
		String code = getStringCode(index - 1);
		String id = strItemId[index - 1];
		String name = strName[index - 1];
		String paycode = getStringCode(index + 5);
		Intent intent = getPayIntent(code, id, name, paycode);
		
		intent.putExtra("function_code", 42);
		intent.putExtra("login_bg_transparent", true);
		
		/*
		 * 支付调用接口，支付结果回调到mPayCallback
		 */
		Matrix.invokeActivity(fish.this, intent, mPayCallback);
		
	}
	
	protected Intent getPayIntent(String amount, String productID, String productName, String goodsinputid) {
		// mUserUtil must already exist, so this works only after onCreate. The order number is the
		// current time to the second, 14 digits in yyyyMMddHHmmss.
		Bundle bundle = new Bundle();
		
		//加上支付界面横竖屏的标识 
		bundle.putBoolean("screen_orientation", true);
		
		//支付金额
		bundle.putString("amount", amount);
		
		//道具ID
		bundle.putString("product_id", productID);    
	
		
		//道具名称
		bundle.putString("product_name", productName);
		
		
		//充值比率
		bundle.putString("rate","100");
		
		
		//游戏名称
		bundle.putString("app_name",getString(R.string.app_name)); 
		
		//商户传的扩展参数
		bundle.putString("app_ext_1", "");	
		
		//商户传的扩展参数
		bundle.putString("app_ext_2", "");
		
		//用户名
		bundle.putString("app_user_name", mUserUtil.userId32);
		
		//用户ID，和app_user_name一样
		bundle.putString("app_user_id", mUserUtil.userId32);
		
		//计费code
		bundle.putString("goodinputid", goodsinputid);
		
		
		//订单号，取当前时间
		bundle.putString("orderno", mUserUtil.dateFormat.format(new Date()));
		
		//用户自定义信息
		bundle.putString("userdefinedid", mUserUtil.userId16);
		
		/*
		 * 移动MM支付标识
		 */
		bundle.putInt("chinaMobileMode", 1);
		
		/*
		 * 计费code
		 */
		bundle.putString("mPaycode", goodsinputid);
		
		/*
		 * 电信支付标识
		 */
		bundle.putInt("chinaTeleMode", 0);

		Intent intent = new Intent(fish.this, ContainerActivity.class);
		intent.putExtras(bundle);
		
		return intent;
	}

	/**
	 * Order matters: the handler and mUserUtil must exist before any purchase, because addCoinMsg
	 * posts to the handler and getPayIntent reads mUserUtil.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		super.setPackageName(getApplication().getPackageName());
		
		//初始化views
		setContentView(R.layout.fish);
		mGLView = (Cocos2dxGLSurfaceView) findViewById(R.id.game_gl_surfaceview);
		mGLView.setTextField((Cocos2dxEditText) findViewById(R.id.textField));
		
		//初始化统计工具
		com.umeng.a.b.a.d(this);
	    com.umeng.b.a.a(this);
		
		createHandler();
		
		//初始化工具类
		mUserUtil = new UserUtil(this);
		
		//初始化360计费
		initSDK();
		
		//初始化MM计费
		initMM();
		
		//获取运营商代码
		initSIMCardInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		com.umeng.a.b.a.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		com.umeng.a.b.a.b(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Matrix.destroy(this);
	}

	private Cocos2dxGLSurfaceView mGLView;
	
	
	//添加统计
	public void recordPurchaseEvent(int type) {
		// Maps item index 1 to 6 to an event label. Index 6 is labelled differently from its
		// payment name, and -1 or any other value gives an empty label.
		String name = "";
		switch (type) {
		case 1:
			name = "400金币";
			break;
			
		case 2:
			name = "700金币";
			break;
			
		case 3:
			name = "1300金币";
			break;
			
		case 4:
			name = "2000金币";
			break;
			
		case 5:
			name = "4250金币";
			break;
			
		case 6:
			name = "宝箱";
			break;
			
		default:
			name = "";
			break;
		}
		
		b_2.a(this, "pay_qk_360", name);
	}
}
