/*
 * Logs the user in with a mobile number and password and, on success, hands the result back to
 * whoever started this screen. Only emptiness is checked before the credentials are posted to the
 * login address while a loading dialog is shown. A reply with ret 0 is parsed into an AirUser,
 * which is stored on MyApp, and its city is saved in the "login_info" preferences before the
 * screen finishes with RESULT_OK. Any other reply shows the server's msg. The back image closes
 * the screen and the quick sign-up link opens SignUpActivity.
 */
package cn.mivotra.activity;

import mivotra.common.bean.Address;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.app.MyApp;
import cn.mivotra.bmob.signup.AirUser;
import cn.mivotra.bmob.signup.SignUpActivity;

import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText mEditUser;
	private EditText mEditPsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mEditUser = (EditText) findViewById(R.id.edit_uid);
		mEditPsw = (EditText) findViewById(R.id.edit_psw);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_quick_sign_up).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.tv_quick_sign_up:
			startActivity(new Intent(this, SignUpActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		String mobile = mEditUser.getText().toString();
		String psw = mEditPsw.getText().toString();
		// Each check stops at the first empty field, so a missing mobile number is reported even
		// when the password is also empty.
		if (TextUtils.isEmpty(mobile)) {
			Toast.makeText(this, "请输入手机号！", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(psw)) {
			Toast.makeText(this, "请输入密码！", Toast.LENGTH_LONG).show();
			return;
		}
		String url = Address.SERVER_URL + Address.LOGIN;
		Log.e("/interface/do_login_url", url);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", psw);

		// Both callbacks dismiss this dialog, so it closes whether the request succeeds or fails.
		final AlertDialog ab = LoadingUtils.showAlertDialog(this);
		HTTPUtils.postVolley(getApplicationContext(), url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The message can be null or empty, so it is logged only when there is text.
				if (!TextUtils.isEmpty(error.getMessage()))
					Log.e("/interface/do_login_result", error.getMessage());
				Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
				ab.dismiss();
			}

			@Override
			public void onResponse(Object result) {
				String json = (String) result;
				Log.e("/interface/do_login_result", json);
				// The dialog is dismissed before parsing, so a JSONException in the try block
				// cannot leave it open.
				ab.dismiss();
				try {
					JSONObject job = new JSONObject(json);
					// A missing "ret" throws JSONException and falls through to the generic
					// failure toast. For example, {"ret":1,"msg":"..."} shows that msg and keeps
					// the screen open.
					if (job.getInt("ret") == 0) {
						AirUser user = new AirUser();
						user.init(job.getJSONObject("user"));
						((MyApp) getApplication()).setUser(user);
						// The city is written only after the user has been stored on MyApp, so the
						// saved preference and the in-memory user agree on the city.
						getSharedPreferences("login_info", MODE_PRIVATE).edit().putString("city", user.city).commit();
						// A caller that used startActivityForResult sees RESULT_OK only on this
						// path, because every other path either stays on the screen or finishes
						// through the back image without setting a result.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(LoginActivity.this, job.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
