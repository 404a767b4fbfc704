package start;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.login.api.ICurrentUser;
import com.qihoo.gamecenter.sdk.login.api.LoginAPI;
import com.qihoo.gamecenter.sdk.login.api.LoginCallback;
import com.qihoo.gamecenter.sdk.login.api.LoginParam;

/** The README's example host of the login plug-in: it hands over its current user and asks for the login screen. */
public class ExampleHost extends Activity implements ICurrentUser, LoginCallback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginAPI.setCurrentUserInterface(this);
		LoginAPI.login(this, new LoginParam(), this);
	}

	public void onLoginResult(String data) {
		System.out.println("login result: " + data);
	}

	public boolean getDbg() {
		return true;
	}

	public boolean getDbgSandBox() {
		return true;
	}

	public String getUserPhone() {
		return "";
	}

	public void setCheckedUserPhone(boolean checked) {
	}

	public void setUserName(String userName) {
	}

	public void setUserPhone(String userPhone) {
	}
}
