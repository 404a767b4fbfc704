/*
 * Builds a phone registration form in which the user types only a password, then register() checks
 * the network, the password, the SIM state and the agreement checkbox before handing the password
 * to mOperationListener. The listener reports back through onResult, which picks a success
 * hand-off, an error dialog or an inline tip. While the user types, a TextWatcher and MsgHandler
 * work together to show a bubble tip above the password box for lengths outside 6 to 20, and
 * hideTips removes it. mTipsView is either null or the one tip overlay currently inside
 * mTipsLayer. Navigation requests leave as string flags through mOperationListener, and each one
 * is skipped while no listener has been set.
 */
package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.Resources;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout.CheckBoxStatusChangedListener;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout.OperationListener;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout.RegisterListener;
import com.qihoo.gamecenter.sdk.login.plugin.register.utils.RegisterUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomCheckBox;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomDialog;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.CustomDialog.OnBtnClickListener;
import com.qihoo.gamecenter.sdk.login.plugin.register.view.ITabContent;
import com.qihoo.gamecenter.sdk.login.plugin.res.LoadResource;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a tab page (getView returns itself), as the RegisterListener that receives registration
 * results, and as the listener for the experience checkbox state.
 */
public class RegisterSMS extends FrameLayout implements CheckBoxStatusChangedListener, RegisterListener,ITabContent {

	static final String TAG = RegisterSMS.class.getSimpleName();
	/**
	 * Password length bounds, shared by the hint text, the length filter, the live tip in the
	 * watcher and handler, and the final checks in register().
	 */
	private static final int PASSWORD_CONTENT_MIN_LENGTH = 6;
	private static final int PASSWORD_CONTENT_MAX_LENGTH = 20;
	
    /**
     * Holds the constructor's Context cast to Activity, so constructing this view with any other
     * kind of Context throws ClassCastException.
     */
    Activity mContainer;
    private String mInSDKVer;
    private CustomCheckBox mProtocolCheck;
    private TextView mUserExperienceTxt;
    private LoadResource mResource;

    /**
     * Wraps the form and the tip overlays, so a tip added later is drawn on top of mRootContainer
     * without moving any form rows.
     */
    private FrameLayout mTipsLayer;
    private LinearLayout mRootContainer;
    
    /**
     * Kept only so showTips can read the password row's top edge when it places the bubble.
     */
    private View mRefPwdBox;

    /**
     * isFormLogin is accepted but not stored. initialize must run before initUI because initUI
     * loads backgrounds and images through mResource.
     */
    public RegisterSMS(Context context, String inSDKVer,boolean isFormLogin) {
		super(context);
		mContainer = (Activity)context;
		mInSDKVer = inSDKVer;
		initialize();
        initUI();
    }
    
	/**
	 * Builds the agreement row: a checkbox that starts checked, a link that opens the agreement
	 * page, and the experience label. The checkbox state is later read by register().
	 */
	private LinearLayout initProtocalAndExperienceView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout linearLayout = new LinearLayout(mContainer);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		mProtocolCheck = new CustomCheckBox(mContainer);
		mProtocolCheck.setInSdkVer(mInSDKVer);
		mProtocolCheck.setChecked(true, true);
		mProtocolCheck.setTextColor(Color.BLACK);
		mProtocolCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		linearLayout.addView(mProtocolCheck, lp);

		TextView txt = new TextView(mContainer);
		txt.setText(Resources.getString(Resources.string.reg_user_contract));
		// ProtocolClickListener builds the agreement HTML on each click and passes it to the
		// operation listener.
		txt.setOnClickListener(new ProtocolClickListener(this));
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		txt.setTextColor(Color.parseColor("#32a124"));
		linearLayout.addView(txt, lp);

		mUserExperienceTxt = new TextView(mContainer);
		mUserExperienceTxt.setText(Resources.getString(Resources.string.reg_user_experience));
		mUserExperienceTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		mUserExperienceTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOperationListener != null) {
					mOperationListener.operationByFlag("experience", null, null);
				}
			}
		});
		linearLayout.addView(mUserExperienceTxt, lp);

		// Colours the experience label from the stored preference right after it is created, so
		// the first draw already matches the saved choice.
		onUserExperienceChecked(
				PreferenceUtils.getUserExperience(mContainer));

		return linearLayout;
	}
	
	/**
	 * Builds the view tree as this, then ScrollView, then mTipsLayer, then mRootContainer, with
	 * form rows stacked vertically: title, password row, show-password checkbox, register button,
	 * agreement row and footer text.
	 */
	private void initUI() {
		this.setBackgroundColor(Color.WHITE);

		// A ScrollView may hold only one child, so everything scrollable goes inside mTipsLayer.
		ScrollView scrollView=new ScrollView(mContainer);
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalScrollBarEnabled(false);
		addView(scrollView);
		
		mTipsLayer=new FrameLayout(mContainer);
		scrollView.addView(mTipsLayer);

		// Shared layout parameters for full-width text rows, with 5dip of space above and 7dip
		// below.
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.setMargins(0, Utils.dip2px(mContainer, 5), 0,
				Utils.dip2px(mContainer, 7));

		mRootContainer= new LinearLayout(mContainer);
		mRootContainer.setOrientation(LinearLayout.VERTICAL);
		// The 30dip side padding is repeated in TipPositionRunnable, so the bubble lines up with
		// the left edge of the form.
		mRootContainer.setPadding(Utils.dip2px(mContainer, 30), 0, Utils.dip2px(mContainer, 30), 0);
		
		mTipsLayer.addView(mRootContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TextView txtTitle = new TextView(mContainer);
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		txtTitle.setText(Resources.getString(Resources.string.reg_phone_tips1));
		txtTitle.setPadding(0,Utils.dip2px(mContainer, 7),0,0);
		mRootContainer.addView(txtTitle,rowParams);

		// The password row has a fixed height of 47dip. Its label keeps its natural width, and the
		// editor takes all remaining width through a weight of 1 on a zero width.
		LinearLayout.LayoutParams llPwd = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.dip2px(mContainer, 47));
		llPwd.setMargins(0, Utils.dip2px(mContainer, 7), 0,
				Utils.dip2px(mContainer, 7));

		LinearLayout.LayoutParams txtPar = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams editPar = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		editPar.weight = 1;

        final LinearLayout llPwdContainer = new LinearLayout(mContainer);
        mRefPwdBox=llPwdContainer;
        llPwdContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Picks the medium-density asset path when Utils.isMDpi reports that density, and the
        // default asset name otherwise.
        if(Utils.isMDpi(mContainer)){
            mResource.loadViewBackgroundDrawable(llPwdContainer, "Mdpi/input_box_.9.png", mInSDKVer);
        }else{
            mResource.loadViewBackgroundDrawable(llPwdContainer, "input_box_.9.png", mInSDKVer);
        }
		llPwdContainer.setPadding(Utils.dip2px(mContainer, 5), 0,
				Utils.dip2px(mContainer, 8), 0);
        llPwdContainer.setGravity(Gravity.CENTER_VERTICAL);
        mRootContainer.addView(llPwdContainer, llPwd);

		TextView txtPwd = new TextView(mContainer);
		txtPwd.setTextColor(Color.BLACK);
		txtPwd.setText(Resources
				.getString(Resources.string.pay_login_user_pwd_tip));
		txtPwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		llPwdContainer.addView(txtPwd, txtPar);
		
		// The field is created here rather than where it is declared, so it stays null until
		// initUI has run, and clearStates and initStates depend on that having happened.
		mEditorPwd = new EditText(mContainer);
		mEditorPwd.setTextColor(Color.BLACK);
		mEditorPwd.setSingleLine(true);
		mEditorPwd.setHintTextColor(Color.LTGRAY);
		// The hint is filled with the bounds in the order minimum, maximum, so the string resource
		// must take two integer arguments in that order.
		mEditorPwd.setHint(String.format(
                Resources.getString(Resources.string.reg_pwd_hint),
                PASSWORD_CONTENT_MIN_LENGTH, PASSWORD_CONTENT_MAX_LENGTH));
		mEditorPwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		mEditorPwd.setBackgroundColor(Color.TRANSPARENT);
		// Starts hidden. ShowPasswordClickListener switches between this variation and the
		// visible-password variation.
		mEditorPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mEditorPwd.setPadding(Utils.dip2px(mContainer, 10), 0, 0, 0);
		mEditorPwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Both the Done action and IME_NULL, which is sent for a hardware Enter key, submit the
		// form, but only when the field has text. Returning false leaves the event to the editor's
		// default handling.
		mEditorPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_NULL) {
					String pwd=mEditorPwd.getText().toString();
					if(!TextUtils.isEmpty(pwd)){
						register();
					}
				}

				return false;
			}
		});
		// When the field gains focus, it asks the window to keep the soft keyboard visible and
		// also requests it directly. When the field loses focus, nothing is changed.
		mEditorPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					mContainer.getWindow().setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					InputMethodManager inputManager = (InputMethodManager) mContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(inputManager!=null){
						inputManager.showSoftInput(mEditorPwd, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			}
		});
		llPwdContainer.addView(mEditorPwd,editPar);
		
		// The clear button is shown only while the field has text. Setting empty text runs the
		// watcher again, and the watcher hides the button.
		final ImageView imgClear=new ImageView(mContainer);
		mResource.loadImageView(imgClear, "del.png", mInSDKVer);
		imgClear.setVisibility(View.GONE);
		imgClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mEditorPwd.setText("");
				
			}
		});
		
		llPwdContainer.addView(imgClear, new LinearLayout.LayoutParams(Utils.dip2px(mContainer, 20), Utils.dip2px(mContainer, 20)));

        // Typed input is cut off at 20 characters, so the watcher and register() rarely see a
        // longer password.
        InputFilter[] iFilters = new InputFilter[1];
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(PASSWORD_CONTENT_MAX_LENGTH);
        iFilters[0] = lengthFilter;
        mEditorPwd.setFilters(iFilters);
		
		// Each change posts a PWD_HANDLER_FLAG message in onTextChanged, and afterTextChanged may
		// remove it again at once. Because both run on the UI thread before the handler does, only
		// lengths 1 to 5 reach MsgHandler. For example, typing a 3rd character leaves the message
		// queued and shows the too-short tip, while typing an 8th character removes it and hides
		// the tip.
		mEditorPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Drops any tip update still queued from an earlier keystroke, so at most one is
				// pending at a time.
				mHandler.removeMessages(PWD_HANDLER_FLAG);
				if(!TextUtils.isEmpty(s)){
					// Passes the text itself as msg.obj, and MsgHandler reads its length when the
					// message is handled.
					Message msg = mHandler.obtainMessage(PWD_HANDLER_FLAG, s);
					mHandler.sendMessage(msg);
					
					imgClear.setVisibility(View.VISIBLE);
				}else{
					imgClear.setVisibility(View.GONE);
				}

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				 // Empty text or a length from 6 to 20 needs no tip. Both the queued message and
				 // any visible tip are cleared here.
				 if(TextUtils.isEmpty(s) ||
						 (s.length() <=PASSWORD_CONTENT_MAX_LENGTH
						 && s.length() >= PASSWORD_CONTENT_MIN_LENGTH)){
					mHandler.removeMessages(PWD_HANDLER_FLAG);
					hideTips();
                }
                // RegisterUtils.delDoubleByte is applied to every non-empty change. The text is
                // replaced only when it returns non-null, and that setText runs this watcher again
                // on the new content.
                if(!TextUtils.isEmpty(s)){
                	// strip double-byte characters
                	Editable editable = RegisterUtils.delDoubleByte(s);
                	if(editable!=null){
                		mEditorPwd.setText(editable);
                		// setText moves the cursor to the start, so it is put back at the end of
                		// the replaced text.
                		mEditorPwd.setSelection(editable.length());
                	}
                }
			}
		});

		
		// Starts unchecked, which matches the hidden-password input type set on the editor above.
		final CustomCheckBox checkBox=new CustomCheckBox(mContainer);
		checkBox.setText(Resources.getString(Resources.string.reg_show_pwd));
		checkBox.setInSdkVer(mInSDKVer);
		checkBox.setChecked(false, true);
		checkBox.setTextColor(Color.BLACK);
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		checkBox.setOnClickListener(new ShowPasswordClickListener(this));
        mRootContainer.addView(checkBox,rowParams);
        
		LinearLayout.LayoutParams button_par = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.dip2px(mContainer, 47));
		button_par.setMargins(0, Utils.dip2px(mContainer, 5), 0,
				Utils.dip2px(mContainer, 5));

		Button button = new Button(mContainer);
		button.setText(Resources.getString(Resources.string.reg_btn));
		// The button uses two backgrounds, one for its normal state and one for its pressed state.
		mResource.loadViewBackgroundDrawable(button,"dr_btn_normal.9.png","dr_btn_press.9.png", null, mInSDKVer);
		button.setPadding(Utils.dip2px(mContainer, 7), Utils.dip2px(mContainer, 13),
				Utils.dip2px(mContainer, 7),Utils.dip2px(mContainer, 13));
		button.setOnClickListener(new RegisterClickListener(this));
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        mRootContainer.addView(button, button_par);
        
        // Added between the button and the footer text, so the agreement checkbox sits right below
        // the register button.
        mRootContainer.addView(initProtocalAndExperienceView());
		
		TextView baseView=new TextView(mContainer);
		baseView.setText(Resources.getString(Resources.string.reg_phone_tips2));
		baseView.setLineSpacing(Utils.dip2px(mContainer, 12), 1.0f);
		baseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		baseView.setTextColor(Color.LTGRAY);
		mRootContainer.addView(baseView, rowParams);

	}

	/**
	 * Closes the whole host activity, not just this tab. It is used by the cancel button on the
	 * agreement dialog and by the back-to-login button in onResult.
	 */
	private void goFinish(){
		this.mContainer.finish();
	}
	
	/**
	 * mResource comes from a shared LoadResource instance for the host activity. It must be set
	 * before initUI loads any drawable.
	 */
	private void initialize() {
		mResource=LoadResource.getInstance(mContainer);

	}

    /**
     * Asks the listener to switch to the name-registration tab, and does nothing when no listener
     * is set.
     */
    final void goRegisterNameTab(String errno){
    	if (mOperationListener != null) {
            mOperationListener.operationByFlag("to_name_register", null, null);
        }
    }
    
	/**
	 * Runs the checks in a fixed order and stops at the first failure. Network first, then empty,
	 * too short, too long and weak password (each shown as a tip with focus returned to the
	 * field), then the SIM state, then the agreement checkbox. Only when every check passes is the
	 * request sent.
	 */
	final void register() {
		// When the network is unavailable, netIsAvailableToastBottom returns false and nothing
		// else runs. Its name and message argument indicate it shows a toast for that case.
		if (Utils.netIsAvailableToastBottom(mContainer,
				Resources.getString(Resources.string.network_not_connected),mInSDKVer)) {
			String pwdStr = mEditorPwd.getText().toString();
            // The SIM state is read up front, but it only matters once the password has passed all
            // length and strength checks.
            TelephonyManager manager=(TelephonyManager)mContainer.getSystemService(Context.TELEPHONY_SERVICE);
            int state=manager.getSimState();
			if (TextUtils.isEmpty(pwdStr)) {
				mEditorPwd.requestFocus();
				showTips(Resources
						.getString(Resources.string.reg_pwd_empty));
            } else if (pwdStr.length() < PASSWORD_CONTENT_MIN_LENGTH) {
                mEditorPwd.requestFocus();
                showTips(String.format(
                        Resources.getString(Resources.string.reg_pwd_too_short),
                        PASSWORD_CONTENT_MIN_LENGTH));
            } else if (pwdStr.length() > PASSWORD_CONTENT_MAX_LENGTH) {
                mEditorPwd.requestFocus();
                showTips(String.format(
                        Resources.getString(Resources.string.reg_pwd_too_long),
                        PASSWORD_CONTENT_MAX_LENGTH));
			} else if (RegisterUtils.isPoorPwd(pwdStr)) {
				mEditorPwd.requestFocus();
				showTips(Resources
						.getString(Resources.string.reg_pwd_poor));
            }else if(state!=TelephonyManager.SIM_STATE_READY){//Sim卡不可用状态
                 // Any state other than SIM_STATE_READY, including a missing or locked card, makes
                 // the phone registration path unavailable. This dialog offers a switch to the
                 // name tab through GoNameTabBtnListener.
                 CustomDialog dlg = new CustomDialog(mContainer, mInSDKVer);
                 dlg.setGreenBtnListener(Resources.getString(Resources.string.reg_name_tab), new GoNameTabBtnListener(this));
                dlg.setCustomContent(null, Resources.getString(Resources.string.reg_phone_no_sim));
                dlg.setCancelable(true);
                dlg.show();
            } else if (!mProtocolCheck.isChecked()) {
            	CustomDialog dlg=new CustomDialog(mContainer, mInSDKVer);
                dlg.setCustomContent(null,Resources.getString(Resources.string.reg_approve_contract));
                dlg.setWhiteBtnListener(
                        Resources.getString(Resources.string.reg_cancle),
                        new OnBtnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goFinish();
                            }
                        });
                dlg.setGreenBtnListener(
                        Resources.getString(Resources.string.reg_back_check),
                        new OnBtnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	Utils.hideKeyBoard(mContainer);
                            }
                        });
                dlg.setCancelable(true);
                dlg.show();
			} else {
				// Only the password is sent. Passing this as the last argument makes onResult the
				// callback for the outcome.
				if (mOperationListener != null) {
					mOperationListener.register(null, pwdStr, null, null,this);
				}
			}
		}
	}
	
	/**
	 * The tip overlay currently in mTipsLayer, or null when none is showing. showTips and hideTips
	 * are the only methods that change it.
	 */
	private View mTipsView;
	/**注册气泡*/
	private static final int PWD_HANDLER_FLAG=101;
	/**
	 * The id given to the tip's TextView, so a later showTips can find it inside mTipsView and
	 * change its text.
	 */
	private static final int TIPS_TXT_ID=10001;
	/**
	 * When a tip is already showing, only its text is replaced and its position stays the same.
	 * Otherwise it builds a full-size overlay that holds the tip, and places the tip after layout.
	 */
	final void showTips(String txt){
		if(mTipsView!=null){
			TextView imgTips=(TextView)(mTipsView.findViewById(TIPS_TXT_ID));
			imgTips.setText(txt);
		}else{
		    final FrameLayout frameLayout=new FrameLayout(mContainer);
		    mTipsLayer.addView(frameLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		    // getTop is relative to mRootContainer, and the overlay has the same size and origin,
		    // so the same y works inside the overlay.
		    final int topInt=mRefPwdBox.getTop();
            final TextView imgTips=new TextView(mContainer);
            imgTips.setId(TIPS_TXT_ID);
            imgTips.setText(txt);
            imgTips.setTextColor(Color.parseColor("#e46052"));
            mResource.loadViewBackgroundDrawable(imgTips,"tip_bg.9.png",mInSDKVer);
            imgTips.setPadding(4, 0, 4, 0);
            imgTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            frameLayout.addView(imgTips,new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Kept invisible until TipPositionRunnable has padded it into place, so it never shows
            // at the overlay's top-left corner first.
            imgTips.setVisibility(View.INVISIBLE);
            // Posting waits until the tip has been measured, because the runnable needs the tip's
            // real height to place it.
            imgTips.post(new TipPositionRunnable(this, frameLayout, topInt, imgTips));
            mTipsView=frameLayout;
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view, which for a
	 * view is the UI thread, so messages are handled there.
	 */
	Handler mHandler=new MsgHandler(this);

	/**
	 * Turns a queued text snapshot into a tip: over 20 characters shows the too-long text, under 6
	 * shows the too-short text, and anything else hides the tip.
	 */
	static class MsgHandler extends Handler {

		private final RegisterSMS sms;

		MsgHandler(RegisterSMS registerSMS) {
			sms = registerSMS;
		}

        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
            case PWD_HANDLER_FLAG:{
        		// The length is read when the message is handled, not when it was posted.
        		if(((CharSequence)msg.obj).length()>PASSWORD_CONTENT_MAX_LENGTH){
        			sms.showTips(sBubbleTips[0]);
                }else if(((CharSequence)msg.obj).length()<PASSWORD_CONTENT_MIN_LENGTH){
                    sms.showTips(sBubbleTips[1]);
        		}else{
        			sms.hideTips();
        		}
        		break;
        	}
            default:
                break;
        	}
        }
       
    }
    
    
    /**
     * Removing the overlay and clearing the reference means the next showTips builds and places a
     * new tip from scratch.
     */
    final void hideTips(){
		if(mTipsView!=null){
			mTipsLayer.removeView(mTipsView);
			mTipsView=null;
		}
	}

	/**
	 * Expects params to map "result" to a JSON string with an integer regist_errno. A
	 * JSONException is only printed, so a malformed reply shows nothing.
	 */
	@Override
	public void onResult(boolean rst, Map params) {
		CustomDialog dlg=null;
		String mess=null;
		LogUtil.i("check", "onResult " + rst);

		try {
			JSONObject object =new JSONObject((String) params.get("result"));
			int registErrno=object.getInt("regist_errno");
			// Codes 1030 and any unknown code offer the name tab. 1037 offers the name tab or
			// going back to login, which finishes the activity. The two password codes reuse the bubble
			// tip. 0 is success.
			switch (registErrno) {
			case 1030:
				dlg=new CustomDialog(mContainer, mInSDKVer);
				mess=Resources.getString(Resources.string.reg_phone_invalid);
				dlg.setGreenBtnListener(Resources.getString(Resources.string.reg_name_tab),new OnBtnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	goRegisterNameTab("117-");
				    }
				});
				break;
			case 1037:
				dlg=new CustomDialog(mContainer, mInSDKVer);
				mess=Resources.getString(Resources.string.reg_phone_inuse);
				dlg.setWhiteBtnListener(Resources.getString(Resources.string.reg_name_tab),new OnBtnClickListener() {

				    @Override
				    public void onClick(View v) {
				        goRegisterNameTab("116-");
				    }
				});
				dlg.setGreenBtnListener(Resources.getString(Resources.string.reg_back_login),new OnBtnClickListener() {

				    @Override
				    public void onClick(View v) {
				    	goFinish();
				    }
				});
				break;
			case RegisterUtils.REG_PWD_INVALID:
				mess=null;
				showTips(Resources.getString(Resources.string.reg_pwd_invalid));
				break;
			case RegisterUtils.REG_PWD_SECURITY:
				mess=null;
				showTips(Resources.getString(Resources.string.reg_pwd_poor));
				break;
			// On success the reply must also hold mobile_phone_number, mobile_password and qid. If
			// any of them is missing, getString throws and the JSONException is caught below.
			case 0:
				String phone=object.getString("mobile_phone_number");
				String pwd=object.getString("mobile_password");
				String qid=object.getString("qid");
		        if (mOperationListener != null) {
		            // The list is ordered as account, password, the fixed value "4", then qid, and
		            // the receiver of "to_back_by_titlebar" reads it in that order.
		            List accountList = new ArrayList();
		            accountList.add(phone);// account
		            accountList.add(pwd);// password
					accountList.add("4");
					accountList.add(qid);
		            mOperationListener.operationByFlag("to_back_by_titlebar", accountList, null);
		        }
		        else{
		        	// With no listener, the success dialog shows the phone number through the
		        	// reg_success format, and its confirm button has no action.
		        	mess=String.format(Resources.getString(Resources.string.reg_success), phone);
		        	dlg=new CustomDialog(mContainer, mInSDKVer);
					dlg.setGreenBtnListener(Resources.getString(Resources.string.confirm),null);
		        }
			break;

			default:
				dlg=new CustomDialog(mContainer, mInSDKVer);
				mess=Resources.getString(Resources.string.reg_phone_invalid);
				dlg.setGreenBtnListener(Resources.getString(Resources.string.reg_name_tab),new OnBtnClickListener() {

				    @Override
				    public void onClick(View v) {
				    	goRegisterNameTab("116-");
				    }
				});
				break;
			}
			// The two password codes leave dlg null, so they show only the inline tip. Every other
			// case shows a dialog that the back key cannot dismiss.
			if(dlg!=null){
				dlg.setCustomContent(null, mess);
				dlg.setCancelable(false);
				dlg.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}

	/**
	 * Receives every navigation and registration request from this view. While it is null, those
	 * actions are silently skipped.
	 */
	OperationListener mOperationListener;
	
	public void setOperationListener(OperationListener listener) {
	    mOperationListener = listener;
	}

	@Override
	public View getView() {
		return this;
	}

    /**
     * Green when the user-experience option is on and grey when it is off. The null check makes
     * this a no-op if the callback arrives before initUI has created the label.
     */
    @Override
    public void onUserExperienceChecked(boolean isChecked) {
        if (mUserExperienceTxt != null) {
            if (isChecked) {
                mUserExperienceTxt.setTextColor(Color.parseColor("#32a124"));
            } else {
                mUserExperienceTxt.setTextColor(Color.GRAY);
            }
        }
    }

    /**
     * Package-private, so the static nested listeners can reach it through their owner reference.
     */
    EditText mEditorPwd;

    /**
     * Formatted once when the class loads, in a fixed order: index 0 is the too-long message and
     * index 1 is the too-short message, and MsgHandler relies on that order.
     */
    static String[] sBubbleTips = {
        String.format(Resources.getString(Resources.string.reg_pwd_too_long), PASSWORD_CONTENT_MAX_LENGTH),
        String.format(Resources.getString(Resources.string.reg_pwd_too_short), PASSWORD_CONTENT_MIN_LENGTH),
    };

    /**
     * Resets the tab when it is left. Emptying the text runs the watcher, which also hides the
     * clear button and any tip.
     */
    @Override
    public void clearStates() {
        this.mEditorPwd.setText("");
        this.mEditorPwd.clearFocus();
        this.hideTips();
    }

    /**
     * Prepares the tab when it is shown by focusing the password field, which through the focus
     * listener raises the keyboard, and by refreshing the experience label colour from the stored
     * preference.
     */
    @Override
    public void initStates() {
        this.mEditorPwd.requestFocus();

        onUserExperienceChecked(
                PreferenceUtils.getUserExperience(mContainer));
    }

	/**
	 * Switches the password field between hidden and visible each time the show-password checkbox
	 * is clicked.
	 */
	static class ShowPasswordClickListener implements View.OnClickListener
	{
		final RegisterSMS owner;

		ShowPasswordClickListener(RegisterSMS owner)
		{
			this.owner = owner;
		}

		public void onClick(View view)
		{
			// Uses the checked state the checkbox reports at click time to pick the input type.
			boolean checked = ((CustomCheckBox)view).isChecked();
			LogUtil.i(RegisterSMS.TAG, "Show Password -> " + checked);
			// 144 = visible password, 128 = hidden password, both combined with plain text class
			int inputType = checked ? 144 : 128;
			this.owner.mEditorPwd.setInputType(inputType | 0x1);
			CharSequence text = this.owner.mEditorPwd.getText();
			// keep the cursor at the end after the input type changed
			if ((text instanceof Spannable))
				Selection.setSelection((Spannable)text, text.length());
		}
	}

	/**
	 * Sends the register button's clicks through the same checks that the keyboard Done action
	 * uses.
	 */
	static class RegisterClickListener implements View.OnClickListener
	{
		final RegisterSMS owner;

		RegisterClickListener(RegisterSMS owner)
		{
			this.owner = owner;
		}

		public void onClick(View view)
		{
			this.owner.register();
		}
	}

	static class ProtocolClickListener implements View.OnClickListener
	{
		final RegisterSMS registerSMS;

		ProtocolClickListener(RegisterSMS registerSMS)
		{
			this.registerSMS = registerSMS;
		}

		/**
		 * Builds a fixed HTML page of the user service agreement on each click and hands it to the
		 * listener under the "to_view_protocal" flag.
		 */
		@Override
		public void onClick(View view)
		{
			// User service agreement page, handed to the operation listener for display
			StringBuilder html = new StringBuilder();
			// Appends join with no separator. When a tag is split across two calls, the space between the
			// tag name and its first attribute has to sit in one of the two fragments, so each fragment
			// that ends in an open span tag ends in "<span " with a trailing space.
			html.append("<html xmlns=\"http://www.w3.org/TR/REC-html40\">");
			html.append("<head><link rel=File-List href=\"Demo用户服务协议.files/filelist.xml\"></head>");
			html.append("<body lang=ZH-CN link=blue vlink=purple style='tab-interval:21.0pt;text-justify-trim:punctuation'>");
			html.append("<div class=WordSection1 style='layout-grid:15.6pt'>");
			html.append("<p style='line-height:18.0pt'><span style='font-size:9.0pt;color:#666666'>请务必认真阅读和理解本《用户服务协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权注册、登录或使用本协议所涉及的相关服务。您一旦注册、登录、使用或以任何方式使用本《协议》所涉及的相关服务的行为将视为对本《协议》的接受，即表示您同意接受本《协议》各项条款的约束。如果您不同意本《协议》中的条款，请不要注册、登录或使用本《协议》相关服务。本《协议》是用户与示例公司（下称“示例<span lang=EN-US>Demo</span>”）之间的法律协议。<span lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>1.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>服务内容</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>1.1</span><span class=GramE><span style='font-size:9.0pt;color:#666666'>示例</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'>Demo</span><span ");
			html.append("style='font-size:9.0pt;color:#666666'>为<span lang=EN-US>Demo</span>安全中心网站（网址：</span><span ");
			html.append("lang=EN-US><a href=\"http://www.demo.example/\" target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.demo.example</span></a></span><span ");
			html.append("style='font-size:9.0pt;color:#666666'>，以下简称“<span lang=EN-US>Demo</span>”）的所有者及经营者，完全按照其发布的服务条款和操作规则提供基于互联网以及移动互联网的相关服务（以下简称“网络服务”）<span ");
			html.append("lang=EN-US>Demo</span>网络服务的具体内容由<span lang=EN-US>Demo</span>根据实际情况提供，包括但不限于我的<span ");
			html.append("lang=EN-US>Demo</span>等。<span class=apple-converted-space><span lang=EN-US>&nbsp;</span></span><span ");
			html.append("lang=EN-US><br>1.2</span>您一旦注册成功成为用户，您将得到一个密码和账号，您需要对自己在帐户中的所有活动和事件负全责。如果由于您的过失导致您的账号和密码脱离您的控制，则由此导致的针对您、<span ");
			html.append("lang=EN-US>Demo</span>或任何第三方造成的损害，您将承担全部责任。<span lang=EN-US><br>1.3</span>用户理解并接受，示例<span lang=EN-US>Demo</span>仅提供相关的网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其他与接入互联网或移动互联网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由用户自行负担。<span ");
			html.append("lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>2.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>用户使用规则</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>2.1</span><span style='font-size:9.0pt;color:#666666'>用户在申请<span class=GramE>使用示例</span><span lang=EN-US>Demo</span>网络服务时，必须<span class=GramE>向示例</span><span ");
			html.append("lang=EN-US>Demo</span>提供准确的个人资料，如个人资料有任何变动，必须及时更新。因用户提供个人资料不准确、不真实而引发的一切后果由用户承担。<span ");
			html.append("lang=EN-US><br>2.2</span>用户不应将其<span class=GramE>账号</span>、密码转让、出借或以任何脱离用户控制的形式交由他人使用。如用户发现其<span ");
			html.append("class=GramE>账号</span>遭他人非法使用，应立即<span class=GramE>通知示例</span><span lang=EN-US>Demo</span>。因黑客行为或用户的保管疏忽导致<span ");
			html.append("class=GramE>账号</span>、密码遭他人非法使用，<span class=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任。<span ");
			html.append("lang=EN-US><br>2.3</span>用户应当为自身注册<span class=GramE>帐户</span>下的一切行为负责，因用户行为而导致的用户自身或其他任何第三方的任何损失或损害，<span ");
			html.append("class=GramE>示例</span><span lang=EN-US>Demo</span>不承担责任。<span lang=EN-US><br>2.4</span>用户理解并接受示<span class=GramE>例网</span>提供的服务中可能包括广告，用户同意在使用过程中<span ");
			html.append("class=GramE>显示示例</span><span lang=EN-US>Demo</span>和第三<span class=GramE>方供应</span>商、合作伙伴提供的广告。<span ");
			html.append("lang=EN-US><br>2.5</span>用户在<span class=GramE>使用示例</span><span lang=EN-US>Demo</span>网络服务过程中，必须遵循以下原则：<span ");
			html.append("lang=EN-US><br>2.5.1</span>遵守中国有关的法律和法规；<span lang=EN-US><br>2.5.2</span>遵守所有与网络服务有关的网络协议、规定和程序；<span lang=EN-US><br>2.5.3</span>不得为任何非法目的而使用网络服务系统；<span ");
			html.append("lang=EN-US><br>2.5.4</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>网络服务系统进行任何可能对互联网或移动<span ");
			html.append("class=GramE>网正常</span>运转造成不利影响的行为；<span lang=EN-US><br>2.5.5</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>提供的网络服务上传、展示或传播任何虚假的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其他任何非法的信息资料；<span ");
			html.append("lang=EN-US><br>2.5.6</span>不得<span class=GramE>侵犯示例</span><span lang=EN-US>Demo</span>和其他任何第三方的专利权、著作权、商标权、名誉权或其他任何合法权益；<span ");
			html.append("lang=EN-US><br>2.5.7</span>不得<span class=GramE>利用示例</span><span lang=EN-US>Demo</span>网络服务系统进行任何<span ");
			html.append("class=GramE>不利于示例</span><span lang=EN-US>Demo</span>的行为；<span lang=EN-US><br>2.5.8</span>如发现任何非法使用用户<span class=GramE>账号</span>或<span class=GramE>账号</span>出现安全漏洞的情况，应立即<span ");
			html.append("class=GramE>通告示例</span><span lang=EN-US>Demo</span>。<span lang=EN-US><br>2.6</span>如用户在使用网络服务时违反任何上述规定，<span class=GramE>示例</span><span lang=EN-US>Demo</span>或其授权的人有权要求用户改正或直接采取一切必要的措施（包括但不限于更改或删除用户收藏的内容等、暂停或终止用户使用网络服务的权利）以减轻用户不当行为造成的影响。<span ");
			html.append("lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>3.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>服务变更、中断或终止</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>3.1</span><span style='font-size:9.0pt;color:#666666'>鉴于网络服务的特殊性，用户<span class=GramE>同意示例</span><span lang=EN-US>Demo</span>有权根据业务发展情况随时变更、中断或终止部分或全部的网络服务而无需通知用户，也无需对任何用户或任何第三方承担任何责任；<span ");
			html.append("lang=EN-US><br>3.2</span>用户理解，<span class=GramE>示例</span><span lang=EN-US>Demo</span>需要定期或不定期地对提供网络服务的平台（如互联网网站、移动网络等）或相关的设备进行检修或者维护，如因此类情况而造成网络服务在合理时间内的中断，<span ");
			html.append("class=GramE>示例</span><span lang=EN-US>Demo</span>无需为此承担任何责任，<span class=GramE>但示例</span><span ");
			html.append("lang=EN-US>Demo</span>应尽可能事先进行通告。<span class=apple-converted-space><span ");
			html.append("lang=EN-US>&nbsp;</span></span><span lang=EN-US><br>3.3</span>如发生下列任何一种情形，<span class=GramE>示例</span><span lang=EN-US>Demo</span>有权随时中断或终止向用户提供本《协议》项下的网络服务（包括收费网络服务）而无需对用户或任何第三方承担任何责任：<span ");
			html.append("lang=EN-US><br>3.3.1</span>用户提供的个人资料不真实；<span lang=EN-US><br>3.3.2</span>用户违反本《协议》中规定的使用规则。<span ");
			html.append("lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>4.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>知识产权</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>4.1 Demo</span><span style='font-size:9.0pt;color:#666666'>提供的网络服务中包含的任何文本、图片、图形、音频和<span ");
			html.append("lang=EN-US>/</span>或视频资料均受版权、商标和<span lang=EN-US>/</span>或其它财产所有权法律的保护，未经相关权利人同意，上述资料均不得用于任何商业目的。<span ");
			html.append("lang=EN-US><br>4.2 Demo</span>为提供网络服务而使用的任何软件（包括但不限于软件中所含的任何<span class=GramE>图象</span>、照片、动画、录像、录音、音乐、文字和附加程序、随附的帮助材料）的一切权利均属于该软件的著作权人，未经该软件的著作权人许可，用户不得对该软件进行反向工程（<span ");
			html.append("lang=EN-US>reverse engineer</span>）、反向编译（<span lang=EN-US>decompile</span>）或反汇编（<span ");
			html.append("lang=EN-US>disassemble</span>）。<span lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>5.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>隐私保护</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>5.1</span><span style='font-size:9.0pt;color:#666666'>保护用户隐私<span class=GramE>是示例</span><span lang=EN-US>Demo</span>的一项基本政策，<span class=GramE>示例</span><span lang=EN-US>Demo</span>保证不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储<span ");
			html.append("class=GramE>在示例</span><span lang=EN-US>Demo</span>的非公开内容，但下列情况除外：<span lang=EN-US><br>5.1.1</span>事先获得用户的明确授权；<span lang=EN-US><br>5.1.2</span>根据有关的法律法规要求；<span lang=EN-US><br>5.1.3</span>按照相关政府主管部门的要求；<span lang=EN-US><br>5.1.4</span>为维护社会公众的利益；<span lang=EN-US><br>5.1.5</span>为<span class=GramE>维护示例</span><span lang=EN-US>Demo</span>的合法权益。<span ");
			html.append("lang=EN-US><br>5.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担<span class=GramE>与示例</span><span lang=EN-US>Demo</span>同等的保护用户隐私的责任，<span class=GramE>则示例</span><span lang=EN-US>Demo</span>有权将用户的注册资料等提供给该第三方。<span class=apple-converted-space><span ");
			html.append("lang=EN-US>&nbsp;</span></span><span lang=EN-US><br>5.3</span>在不透露单个用户隐私资料的前提下，<span class=GramE>示例</span><span lang=EN-US>Demo</span>有权对整个用户数据库进行分析并对用户数据库进行商业上的利用。<span class=apple-converted-space><span ");
			html.append("lang=EN-US>&nbsp;</span></span><span lang=EN-US><br>5.4</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>制定了以下四项隐私权保护原则，指导我们如何来处理产品中涉及到用户隐私权和用户信息等方面的问题：<span lang=EN-US><br></span>（<span lang=EN-US>1</span>） 利用我们收集的信息为用户提供有价值的产品和服务。<span lang=EN-US><br></span>（<span lang=EN-US>2</span>） 开发符合隐私权标准和隐私权惯例的产品。<span lang=EN-US><br></span>（<span lang=EN-US>3</span>） 将个人信息的收集透明化，并由权威第三方监督。<span lang=EN-US><br></span>（<span lang=EN-US>4</span>） 尽最大的努力保护我们掌握的信息。<span lang=EN-US><br></span>您可<span class=GramE>通过示例</span><span lang=EN-US>Demo</span>安全中心网站查看我们有关隐私保护的详细内容，网址为：</span><span ");
			html.append("lang=EN-US><a href=\"http://www.demo.example/privacy/index.html\" target=\"_blank\"><span ");
			html.append("style='font-size:9.0pt;color:#000099'>http://www.demo.example/privacy/index.html</span></a></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><o:p></o:p></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>6.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>免责声明</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>6.1</span><span class=GramE><span style='font-size:9.0pt;color:#666666'>示例</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'>Demo</span><span class=GramE><span ");
			html.append("style='font-size:9.0pt;color:#666666'>不</span></span><span style='font-size:9.0pt;color:#666666'>担保网络服务一定能满足用户的要求，也<span class=GramE>不</span>担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。<span ");
			html.append("lang=EN-US><br>6.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的<span ");
			html.append("class=GramE>不由示例</span><span lang=EN-US>Demo</span>实际控制的任何网页上的内容，<span ");
			html.append("class=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任。<span lang=EN-US><br>6.3</span>对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，<span ");
			html.append("class=GramE>示例</span><span lang=EN-US>Demo</span>不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。<span ");
			html.append("lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>7.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>法律及争议解决</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>7.1</span><span style='font-size:9.0pt;color:#666666'>本协议适用中华人民共和国法律。<span ");
			html.append("lang=EN-US><br>7.2</span>因本协议引起的或与本协议有关的任何争议，各方应友好协商解决；协商不成的，任何一方均可将有关争议提交至北京仲裁委员会并按照其届时有效的仲裁规则仲裁；仲裁裁决是终局的，对各方均有约束力。<span ");
			html.append("lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p style='line-height:18.0pt'><strong><span lang=EN-US style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>8.</span></strong><strong><span ");
			html.append("style='font-size:9.0pt;font-family:宋体;mso-bidi-font-family:宋体;color:#666666'>其他条款</span></strong><span ");
			html.append("class=apple-converted-space><span lang=EN-US style='font-size:9.0pt;color:#666666'>&nbsp;</span></span><span ");
			html.append("lang=EN-US style='font-size:9.0pt;color:#666666'><br>8.1</span><span style='font-size:9.0pt;color:#666666'>如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有<span class=GramE>效</span>并且有约束力。<span lang=EN-US><br>8.2</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议，而无需另行单独通知用户。修改后的协议会在<span ");
			html.append("lang=EN-US>Demo</span>安全中心网站（</span><span lang=EN-US><a href=\"http://www.demo.example/\"");
			html.append("target=\"_blank\"><span style='font-size:9.0pt;color:#000099'>www.demo.example</span></a></span><span ");
			html.append("style='font-size:9.0pt;color:#666666'>）上公布。用户可随时通过<span lang=EN-US>Demo</span>安全中心网站浏览最新服务协议条款。当发生有关争议时，以最新的协议文本为准。如果不<span ");
			html.append("class=GramE>同意示例<span lang=EN-US>Demo</span>对</span>本协议相关条款所做的修改，用户有权停止使用网络服务。如果用户继续使用网络服务，则视为用户<span ");
			html.append("class=GramE>接受示例<span lang=EN-US>Demo</span>对</span>本协议相关条款所做的修改。<span ");
			html.append("lang=EN-US><br>8.3</span><span class=GramE>示例</span><span lang=EN-US>Demo</span>在法律允许最大范围对本协议拥有解释权与修改权。<span ");
			html.append("lang=EN-US><o:p></o:p></span></span></p>");
			html.append("<p class=MsoNormal><span lang=EN-US><o:p>&nbsp;</o:p></span></p>");
			html.append("</div></body></html>");
			// With no listener, the built page is discarded and the click has no visible effect.
			if (this.registerSMS.mOperationListener != null) {
				this.registerSMS.mOperationListener.operationByFlag("to_view_protocal", html.toString(), null);
			}
		}
	}

	/**
	 * Runs once after layout to pad the overlay so the tip's bottom edge meets the password row's
	 * top edge, then shows it. For example, with the row top at 120px and a tip 30px tall, the top
	 * padding is 90px.
	 */
	static class TipPositionRunnable implements Runnable
	{
		final RegisterSMS owner;
		final FrameLayout frameLayout;
		/**
		 * The password row's top edge, read when the tip was created. The tip is not moved again
		 * if the layout changes while it is showing.
		 */
		final int y;
		final TextView tip;

		TipPositionRunnable(RegisterSMS owner, FrameLayout frameLayout, int y, TextView tip)
		{
			this.owner = owner;
			this.frameLayout = frameLayout;
			this.y = y;
			this.tip = tip;
		}

		public void run()
		{
			// place the tip so that its bottom edge sits at the given y position
			frameLayout.setPadding(Utils.dip2px(owner.mContainer, 30.0F), y - tip.getHeight(), Utils.dip2px(owner.mContainer, 30.0F), 0);
			tip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Button handler for the no-SIM dialog in register(), which moves the user to the
	 * name-registration tab.
	 */
	static class GoNameTabBtnListener
		implements OnBtnClickListener
	{
		final RegisterSMS owner;

		GoNameTabBtnListener(RegisterSMS owner)
		{
			this.owner = owner;
		}

		public void onClick(View view)
		{
			this.owner.goRegisterNameTab("126-");
		}
	}
}
