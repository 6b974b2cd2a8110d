/*
 * Runs a sign-up screen that collects a mobile number, a password typed twice, a real name, a home
 * city, a role and a terms checkbox, then posts them to a registration endpoint. A shared text
 * watcher and the checkbox listener both call setSignable, so the sign-up button is enabled only
 * while every field passes its check. The city comes back from CitySelectActivity through
 * onActivityResult, and signup reads it along with defaultJob. A loading dialog covers the
 * request, and the screen closes once the server reports success.
 */
package cn.mivotra.bmob.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.activity.WebDialogActivity;

import com.an.cityselect.City;
import com.an.cityselect.CitySelectActivity;
import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends Activity implements View.OnClickListener {

	private Button mBtnSignUp;
	private EditText mEditUser;
	private EditText mEditPsw;
	private EditText mEditPswVal;
	private EditText mEditRealName;
	/**
	 * Stays null until the picker returns a complete province, city and district; setSignable
	 * keeps sign-up disabled while it is null, and signup relies on that when it reads the city's
	 * parts.
	 */
	private City city;
	private TextView mHomeCityBtn;
	private RadioGroup mRadioGroupJob;
	private TextView mSpecificBtn;
	CheckBox btnCheck;
	/**
	 * Mirrors the checkbox state; the checkbox listener writes it and setSignable reads it.
	 */
	private boolean isBtnChecked = false;

	/**
	 * Role code sent to the server; it starts as "vet" so a role is posted even if the radio group
	 * is never touched.
	 */
	private String defaultJob = "vet";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);

		mBtnSignUp = (Button) findViewById(R.id.btn_sign_up);
		mEditUser = (EditText) findViewById(R.id.edit_uid);
		mEditPsw = (EditText) findViewById(R.id.edit_psw);
		mEditPswVal = (EditText) findViewById(R.id.edit_psw_val);
		mHomeCityBtn = (TextView) findViewById(R.id.btn_select_city);
		mEditRealName = (EditText) findViewById(R.id.edit_realname);
		mRadioGroupJob =  (RadioGroup) findViewById(R.id.radiogroup_job);
		mSpecificBtn = (TextView) findViewById(R.id.specific);
		btnCheck = (CheckBox) findViewById(R.id.btn_check);
		
		// A single watcher is shared by all four text fields, so any edit re-runs the enablement
		// check.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setSignable();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		
		mEditUser.addTextChangedListener(watcher);
		mEditPsw.addTextChangedListener(watcher);
		mEditRealName.addTextChangedListener(watcher);
		mEditPswVal.addTextChangedListener(watcher);
		btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking the box also opens the terms page; unchecking only disables sign-up.
				isBtnChecked = isChecked;
				if(isChecked)
				openBrowser("http://mp.weixin.qq.com/s?__biz=MzA4NTczNDI1Ng==&mid=2672500967&idx=1&sn=abf68caa0447609f9ffeba7842f40481#rd");
				setSignable();
			}
		});

		mSpecificBtn.setOnClickListener(this);
		mBtnSignUp.setOnClickListener(this);
		mHomeCityBtn.setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(this);
		
		mRadioGroupJob.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the chosen button's label text to a role code; a label that matches no case
				// keeps the previous role.
				RadioButton rb = (RadioButton) mRadioGroupJob.findViewById(checkedId);
				switch (rb.getText().toString()) {
				case "兽医":
					defaultJob = "vet";
					break;
				case "农户":
					defaultJob = "farmer";
					break;
				case "商店":
					defaultJob = "shop";
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * Needs the box ticked, a username of exactly 11 digits ("13800000000" passes, "1380000000a"
	 * fails), both passwords of at least 6 characters, a real name of at least 2 characters and a
	 * chosen city; the two passwords are compared in signup, not here.
	 */
	private void setSignable() {
		if(isBtnChecked){
		if(mEditUser.getText().toString().length() == 11
				&& TextUtils.isDigitsOnly(mEditUser.getText().toString())
				&& mEditPsw.getText().toString().length() > 5
				&& mEditPswVal.getText().toString().length() > 5
				&& mEditRealName.getText().toString().length() > 1
				&& city != null) {
			mBtnSignUp.setEnabled(true);
		} else {
			mBtnSignUp.setEnabled(false);
		}}else
			mBtnSignUp.setEnabled(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_sign_up:
			signup();
			break;
		case R.id.btn_select_city:
			selectCity();
			break;
			
		// If the box is already checked, the page opens directly; if it is not, setChecked(true)
		// fires the checkbox listener, which opens it, so the page shows once either way.
		case R.id.specific:
			if (btnCheck.isChecked())
				openBrowser("http://mp.weixin.qq.com/s?__biz=MzA4NTczNDI1Ng==&mid=2672500967&idx=1&sn=abf68caa0447609f9ffeba7842f40481#rd");
			btnCheck.setChecked(true);
			break;
		}
	}
	
	private void signup() {
		final String userName = mEditUser.getText().toString();
		String pwd = mEditPsw.getText().toString();
		String pwdVal = mEditPswVal.getText().toString();
		
		if(!pwd.equals(pwdVal)) {
			// Clearing the confirmation field triggers the watcher, which disables the button
			// until the password is typed again.
			mEditPswVal.setText("");
			mEditPswVal.setError("两次输入的密码不一致");
			
		} else {
			String url = "https://www.vetclinic.example/service/interface/reg";
			Log.e("/interface/reg_url", url);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobile", userName);
			params.put("password", pwd);
			params.put("role", defaultJob);
			params.put("province", city.getProvince());
			params.put("city", city.getCity());
			params.put("county", city.getDistrict());
			params.put("realName", mEditRealName.getText().toString());
			
			// Every callback path dismisses this dialog: network error, non-zero ret, JSON parse
			// failure and success.
			final AlertDialog ab = LoadingUtils.showAlertDialog(SignUpActivity.this);
			HTTPUtils.postVolley(getApplicationContext(), url, params, new VolleyListener() {
				
				@Override
				public void onErrorResponse(VolleyError error) {
					if(!TextUtils.isEmpty(error.getMessage()))
						Log.e("/interface/reg_result", error.getMessage());
					Toast.makeText(SignUpActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
					ab.dismiss();
				}
				
				@Override
				public void onResponse(Object result) {
					String json = (String) result;
					Log.e("/interface/reg_result", json);
					JSONObject job;
					try {
						job = new JSONObject(json);
						// A ret of 0 means success and closes the screen; any other value shows
						// the server's msg and keeps the form open.
						if(job.getInt("ret") == 0){
						Toast.makeText(SignUpActivity.this, "注册成功", Toast.LENGTH_LONG).show();
						Log.e("result1", json);
						ab.dismiss();
						SignUpActivity.this.finish();
						}
						else{
							ab.dismiss();
							Toast.makeText(SignUpActivity.this, job.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ab.dismiss();
						Toast.makeText(SignUpActivity.this, "注册失败", Toast.LENGTH_LONG).show();
					}
					
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 10010 for request 10000 is handled; any other result leaves the current
		// city unchanged.
		if (resultCode == 10010) {
			if (requestCode == 10000) {
				City r = data.getParcelableExtra("city");
				// A selection missing any of its three parts is rejected with a toast, and the
				// earlier city is kept.
				if(!TextUtils.isEmpty(r.getProvince()) && !TextUtils.isEmpty(r.getCity()) && !TextUtils.isEmpty(r.getDistrict())){
					city = r;
					mHomeCityBtn.setText(city.getProvince() + "-" + city.getCity() + "-" + city.getDistrict());
					setSignable();
				} else {
					Toast.makeText(this, "请选择您所在的省-市-区", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	private void selectCity() {
		Intent in = new Intent(this, CitySelectActivity.class);
		// Passes the current city, which may still be null, to the picker.
		in.putExtra("city", city);
		startActivityForResult(in, 10000);
		overridePendingTransition(R.anim.slide_in_right , R.anim.slide_out_left );
	}
	
	private void openBrowser(String url){
		// Shows the page inside WebDialogActivity, passing the URL as "link" and "dialog" as the
		// theme.
		final Intent intent = new Intent(this, WebDialogActivity.class);
		intent.putExtra("link", url);
		intent.putExtra("theme", "dialog");
		this.startActivity(intent);
	}
}
