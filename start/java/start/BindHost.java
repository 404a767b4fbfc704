package start;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.login.common.ActivityInitInterface;
import com.qihoo.gamecenter.sdk.login.plugin.accountBind.BindPhoneManager;

/** A host that embeds the plug-in's bind-phone view of the type its intent names, and prints the answer. */
public class BindHost extends Activity implements ActivityInitInterface {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new BindPhoneManager(this, getIntent()).createBindPhoneView(getIntent().getIntExtra("type", 1)));
	}

	public void execCallback(String result) {
		System.out.println("bind result: " + result);
	}
}
