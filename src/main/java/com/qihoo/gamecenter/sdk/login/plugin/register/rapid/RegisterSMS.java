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

public class RegisterSMS extends FrameLayout implements CheckBoxStatusChangedListener, RegisterListener,ITabContent {

	static final String TAG = RegisterSMS.class.getSimpleName();
	private static final int PASSWORD_CONTENT_MIN_LENGTH = 6;
	private static final int PASSWORD_CONTENT_MAX_LENGTH = 20;
	
    Activity mContainer;
    private String mInSDKVer;
    private CustomCheckBox mProtocolCheck;
    private TextView mUserExperienceTxt;
    private LoadResource mResource;

    private FrameLayout mTipsLayer;
    private LinearLayout mRootContainer;
    
    private View mRefPwdBox;

    public RegisterSMS(Context context, String inSDKVer,boolean isFormLogin) {
		super(context);
		// The context must be an Activity, since it is cast here and later used for its window and
		// finish().
		mContainer = (Activity)context;
		mInSDKVer = inSDKVer;
		// initialize() must run before initUI(), which loads drawables through mResource.
		initialize();
        initUI();
    }
    
	private LinearLayout initProtocalAndExperienceView() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.setMargins(0, Utils.dip2px(mContainer, 5), 0,
				Utils.dip2px(mContainer, 5));
		
		LinearLayout linearLayout = new LinearLayout(mContainer);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		mProtocolCheck = new CustomCheckBox(mContainer);
		mProtocolCheck.setInSdkVer(mInSDKVer);
		// The agreement starts checked. Unchecking it makes register() show the confirmation
		// dialog.
		mProtocolCheck.setChecked(true, true);
		mProtocolCheck.setTextColor(Color.BLACK);
		mProtocolCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		linearLayout.addView(mProtocolCheck, lp);

		TextView txt = new TextView(mContainer);
		txt.setText(Resources.getString(Resources.string.reg_user_contract));
		txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOperationListener != null) {
					mOperationListener.operationByFlag("protocol", null, null);
				}
			}
		});
		txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		txt.setTextColor(Color.parseColor("#32a124"));
		linearLayout.addView(txt, lp);

		onUserExperienceChecked(
				PreferenceUtils.getUserExperience(mContainer));

		return linearLayout;
	}
	
	private void initUI() {
		this.setBackgroundColor(Color.WHITE);

		ScrollView scrollView=new ScrollView(mContainer);
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalScrollBarEnabled(false);
		addView(scrollView);
		
		// The scroll view's single child is this layer. Tip bubbles are added to it on top of
		// mRootContainer.
		mTipsLayer=new FrameLayout(mContainer);
		scrollView.addView(mTipsLayer);

		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp0.setMargins(0, Utils.dip2px(mContainer, 5), 0,
				Utils.dip2px(mContainer, 7));

		mRootContainer= new LinearLayout(mContainer);
		mRootContainer.setOrientation(LinearLayout.VERTICAL);
		mRootContainer.setPadding(Utils.dip2px(mContainer, 30), 0, Utils.dip2px(mContainer, 30), 0);
		
		mTipsLayer.addView(mRootContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TextView txtTitle = new TextView(mContainer);
		txtTitle.setTextColor(Color.BLACK);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		txtTitle.setText(Resources.getString(Resources.string.reg_phone_tips1));
		txtTitle.setPadding(0,Utils.dip2px(mContainer, 7),0,0);
		mRootContainer.addView(txtTitle,lp0);

		LinearLayout.LayoutParams llPwd = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.dip2px(mContainer, 47));
		llPwd.setMargins(0, Utils.dip2px(mContainer, 7), 0,
				Utils.dip2px(mContainer, 7));

		LinearLayout.LayoutParams txtPar = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Zero width with weight 1 makes the field take whatever space the label and clear icon
		// leave.
		LinearLayout.LayoutParams editPar = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);
		editPar.weight = 1;

        final LinearLayout llPwdContainer = new LinearLayout(mContainer);
        // Kept so showTips can align the bubble with the password box.
        mRefPwdBox=llPwdContainer;
        llPwdContainer.setOrientation(LinearLayout.HORIZONTAL);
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
		
		mEditorPwd = new EditText(mContainer);
		mEditorPwd.setTextColor(Color.BLACK);
		mEditorPwd.setSingleLine(true);
		mEditorPwd.setHintTextColor(Color.LTGRAY);
		mEditorPwd.setHint(String.format(
                Resources.getString(Resources.string.reg_pwd_hint),
                PASSWORD_CONTENT_MIN_LENGTH, PASSWORD_CONTENT_MAX_LENGTH));
		mEditorPwd.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		mEditorPwd.setBackgroundColor(Color.TRANSPARENT);
		mEditorPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mEditorPwd.setPadding(Utils.dip2px(mContainer, 10), 0, 0, 0);
		mEditorPwd.setImeOptions(EditorInfo.IME_ACTION_DONE);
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

				// Returning false lets the IME still run its default action. Done on an empty
				// field does nothing else.
				return false;
			}
		});
		mEditorPwd.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// The soft input mode is set first, and the keyboard is then requested
					// explicitly when the field gains focus.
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
		
		final ImageView imgClear=new ImageView(mContainer);
		mResource.loadImageView(imgClear, "del.png", mInSDKVer);
		// The clear icon stays hidden until the field has text. The watcher toggles it.
		imgClear.setVisibility(View.GONE);
		imgClear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the field triggers the watcher, which hides this icon and any tip.
				mEditorPwd.setText("");
				
			}
		});
		
		llPwdContainer.addView(imgClear, new LinearLayout.LayoutParams(Utils.dip2px(mContainer, 20), Utils.dip2px(mContainer, 20)));

        // Input is capped at 20 characters, the same maximum that register() and the handler
        // check.
        InputFilter[] iFilters = new InputFilter[1];
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(PASSWORD_CONTENT_MAX_LENGTH);
        iFilters[0] = lengthFilter;
        mEditorPwd.setFilters(iFilters);
		
		mEditorPwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Drops any pending length check so only the latest text is judged. The check runs
				// later on the handler's looper, not inside this callback.
				mHandler.removeMessages(PWD_HANDLER_FLAG);
				if(!TextUtils.isEmpty(s)){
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
				 // An empty or in-range password removes the message onTextChanged has just queued
				 // for this edit and hides any tip. So the handler only sees out-of-range text.
				 // For example, "abcdefg" (7 chars) shows nothing, while "abc" reaches the handler
				 // and gets the too-short tip.
				 if(TextUtils.isEmpty(s) ||
						 (s.length() <=PASSWORD_CONTENT_MAX_LENGTH
						 && s.length() >= PASSWORD_CONTENT_MIN_LENGTH)){
					mHandler.removeMessages(PWD_HANDLER_FLAG);
					hideTips();
                }
                // setText here re-enters this watcher, so the loop ends only once
                // RegisterUtils.delDoubleByte returns null for the new text. The cursor is moved
                // to the end because setText leaves it elsewhere.
                if(!TextUtils.isEmpty(s)){
                	// strip double-byte characters
                	Editable editable = RegisterUtils.delDoubleByte(s);
                	if(editable!=null){
                		mEditorPwd.setText(editable);
                		mEditorPwd.setSelection(editable.length());
                	}
                }
			}
		});

		
		final CustomCheckBox checkBox=new CustomCheckBox(mContainer);
		checkBox.setText(Resources.getString(Resources.string.reg_show_pwd));
		checkBox.setInSdkVer(mInSDKVer);
		checkBox.setChecked(false, true);
		checkBox.setTextColor(Color.BLACK);
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the input type moves the cursor, so it is put back at the end in both
				// directions.
				if(checkBox.isChecked()){
					Selection.setSelection(mEditorPwd.getText(), mEditorPwd.getText().length());
					mEditorPwd.setInputType(InputType.TYPE_CLASS_TEXT);
				}else{
					mEditorPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Selection.setSelection(mEditorPwd.getText(), mEditorPwd.getText().length());
				}
			}
		});
        mRootContainer.addView(checkBox,lp0);
        
		LinearLayout.LayoutParams button_par = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.dip2px(mContainer, 47));
		button_par.setMargins(0, Utils.dip2px(mContainer, 5), 0,
				Utils.dip2px(mContainer, 5));

		Button button = new Button(mContainer);
		button.setText(Resources.getString(Resources.string.reg_btn));
		mResource.loadViewBackgroundDrawable(button,"dr_btn_normal.9.png","dr_btn_press.9.png", null, mInSDKVer);
		button.setPadding(Utils.dip2px(mContainer, 7), Utils.dip2px(mContainer, 13),
				Utils.dip2px(mContainer, 7),Utils.dip2px(mContainer, 13));
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        mRootContainer.addView(button, button_par);
        
        mRootContainer.addView(initProtocalAndExperienceView());
		
		TextView baseView=new TextView(mContainer);
		baseView.setText(Resources.getString(Resources.string.reg_phone_tips2));
		baseView.setLineSpacing(Utils.dip2px(mContainer, 12), 1.0f);
		baseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3f);
		baseView.setTextColor(Color.LTGRAY);
		mRootContainer.addView(baseView, lp0);

	}

	private void goFinish(){
		this.mContainer.finish();
	}
	
	private void initialize() {
		mResource=LoadResource.getInstance(mContainer);

	}

    final void goRegisterNameTab(String errno){
    	if (mOperationListener != null) {
            mOperationListener.operationByFlag("to_name_register", null, null);
        }
    }
    
	/**
	 * Checks run in a fixed order: network, empty, too short, too long, weak, SIM ready, protocol
	 * accepted. The first failure stops the rest. Only when all pass does the request go to the
	 * listener.
	 */
	final void register() {
		if (Utils.netIsAvailableToastBottom(mContainer,
				Resources.getString(Resources.string.network_not_connected),mInSDKVer)) {
			String pwdStr = mEditorPwd.getText().toString();
            TelephonyManager manager=(TelephonyManager)mContainer.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM state is read before any password check, but it only matters once the
            // password is acceptable.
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
            	 CustomDialog dlg=new CustomDialog(mContainer, mInSDKVer);
                 CustomDialog mLoading = new CustomDialog(mContainer, mInSDKVer);
                 mLoading.setGreenBtnListener(Resources.getString(Resources.string.reg_name_tab), new OnBtnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	goRegisterNameTab("118-");
                    }
                });
                mLoading.setCustomContent(null, Resources.getString(Resources.string.reg_phone_no_sim));
                mLoading.setCancelable(true);
                mLoading.show();
            } else if (!mProtocolCheck.isChecked()) {
            	CustomDialog dlg1=new CustomDialog(mContainer, mInSDKVer);
                dlg1.setCustomContent(null,Resources.getString(Resources.string.reg_approve_contract));
                dlg1.setWhiteBtnListener(
                        Resources.getString(Resources.string.reg_cancle),
                        new OnBtnClickListener() {
                            @Override
                            public void onClick(View v) {
                                goFinish();
                            }
                        });
                dlg1.setGreenBtnListener(
                        Resources.getString(Resources.string.reg_back_check),
                        new OnBtnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	Utils.hideKeyBoard(mContainer);
                            }
                        });
                dlg1.setCancelable(true);
                dlg1.show();
			} else {
				if (mOperationListener != null) {
					// Only the password is sent. The result comes back through onResult because
					// this view is passed as the RegisterListener.
					mOperationListener.register(null, pwdStr, null, null,this);
				}
			}
		}
	}
	
	private View mTipsView;
	/**注册气泡*/
	private static final int PWD_HANDLER_FLAG=101;
	private static final int TIPS_TXT_ID=10001;
	/**
	 * Only one tip bubble exists at a time. Later calls just replace its text, found by
	 * TIPS_TXT_ID, and keep its original position.
	 */
	final void showTips(String txt){
		if(mTipsView!=null){
			TextView imgTips=(TextView)(mTipsView.findViewById(TIPS_TXT_ID));
			imgTips.setText(txt);
		}else{
		    final FrameLayout frameLayout=new FrameLayout(mContainer);
		    mTipsLayer.addView(frameLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		    // The vertical position comes from the password box's top at creation time, so
		    // mRefPwdBox must already be laid out for the offset to match it.
		    final int topInt=mRefPwdBox.getTop();
            final TextView imgTips=new TextView(mContainer);
            imgTips.setId(TIPS_TXT_ID);
            imgTips.setText(txt);
            imgTips.setTextColor(Color.parseColor("#e46052"));
            mResource.loadViewBackgroundDrawable(imgTips,"tip_bg.9.png",mInSDKVer);
            imgTips.setPadding(4, 0, 4, 0);
            imgTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
            frameLayout.addView(imgTips,new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            imgTips.setVisibility(View.INVISIBLE);
            // The measured width is only known after layout, so positioning is deferred. The
            // bubble stays INVISIBLE until then so it never shows at its default spot.
            imgTips.post(new Runnable(){
                @Override
                public void run() {
                    int w=imgTips.getMeasuredWidth();
                    imgTips.setX(-w-6);
                    imgTips.setY(topInt+6);
                    imgTips.setVisibility(View.VISIBLE);
                }
            });
            mTipsView=frameLayout;
		}
	}
	
	Handler mHandler=new MsgHandler(this);

	/**
	 * Handles the deferred length checks queued by the password watcher. It keeps a strong
	 * reference to its RegisterSMS, so queued messages keep the view reachable until they run.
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
        		// The same bounds as register(): more than 20 characters shows too-long, fewer
        		// than 6 shows too-short, otherwise the tip is removed.
        		if(((CharSequence)msg.obj).length()>PASSWORD_CONTENT_MAX_LENGTH){
        			sms.showTips(String.format(
                            Resources.getString(Resources.string.reg_pwd_too_long),
                            PASSWORD_CONTENT_MAX_LENGTH));
                }else if(((CharSequence)msg.obj).length()<PASSWORD_CONTENT_MIN_LENGTH){
                    sms.showTips(String.format(
                            Resources.getString(Resources.string.reg_pwd_too_short),
                            PASSWORD_CONTENT_MIN_LENGTH));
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
     * Safe to call repeatedly. Clearing mTipsView makes the next showTips build a fresh bubble.
     */
    final void hideTips(){
		if(mTipsView!=null){
			mTipsLayer.removeView(mTipsView);
			mTipsView=null;
		}
	}

	@Override
	public void onResult(boolean rst, Map params) {
		CustomDialog dlg=null;
		String mess=null;
		LogUtil.i("check",(String) params.get("result"));

		try {
			JSONObject object =new JSONObject((String) params.get("result"));
			int registErrno=object.getInt("regist_errno");
			// Codes 1030 and any unknown code offer the name tab. 1037 offers the name tab or
			// going back to login, which finishes the activity. 1060 and 1070 reuse the bubble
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
			case 1060:
				mess=null;
				showTips(Resources.getString(Resources.string.reg_pwd_invalid));
				break;
			case 1070:
				mess=null;
				showTips(Resources.getString(Resources.string.reg_pwd_poor));
				break;
			// Success hands the listener a list whose order matters: phone, password, "4", qid.
			// Without a listener a plain success dialog naming the phone is shown instead.
			case 0:
				String phone=object.getString("mobile_phone_number");
				String pwd=object.getString("mobile_password");
				String qid=object.getString("qid");
		        if (mOperationListener != null) {
		            List accountList = new ArrayList();
		            accountList.add(phone);// account
		            accountList.add(pwd);// password
					accountList.add("4");
					accountList.add(qid);
		            mOperationListener.operationByFlag("to_back_by_titlebar", accountList, null);
		        }
		        else{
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
			if(dlg!=null){
				dlg.setCustomContent(null, mess);
				// Result dialogs cannot be dismissed with back, so the user must pick one of the
				// offered buttons.
				dlg.setCancelable(false);
				dlg.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	
	}

	OperationListener mOperationListener;
	
	public void setOperationListener(OperationListener listener) {
	    mOperationListener = listener;
	}

	@Override
	public View getView() {
		return this;
	}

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

    EditText mEditorPwd;

    static String[] sBubbleTips = {
        String.format(Resources.getString(Resources.string.reg_pwd_too_long), PASSWORD_CONTENT_MAX_LENGTH),
        String.format(Resources.getString(Resources.string.reg_pwd_too_short), PASSWORD_CONTENT_MIN_LENGTH),
    };

    @Override
    public void clearStates() {
        this.mEditorPwd.setText("");
        this.mEditorPwd.clearFocus();
        this.hideTips();
    }

    @Override
    public void initStates() {
        // Taking focus fires the focus listener, which brings up the keyboard.
        this.mEditorPwd.requestFocus();

        onUserExperienceChecked(
                PreferenceUtils.getUserExperience(mContainer));
    }
    
    
}
