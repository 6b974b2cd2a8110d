/*
 * Lets a logged-in user publish either a request or a service entry, chosen by the integer "type"
 * intent extra. onCreate binds the input fields, and initView then relabels the screen for that
 * type. The submit button calls publish, which validates the fields and posts them with
 * HTTPUtils.postVolley. A loading dialog stays up until a callback dismisses it. A "ret" of 0 in
 * the JSON reply closes the screen; any other outcome leaves the form filled so the user can
 * retry.
 */
package cn.mivotra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.app.MyApp;
import cn.mivotra.bmob.signup.AirUser;
import cn.mivotra.utils.Utils;

import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishActivity extends Activity implements View.OnClickListener {

	/**
	 * Read once in initView, defaulting to 0 when the extra is absent. It is also sent as the
	 * "type" request parameter.
	 */
	int type;
	TextView tvTitle;
	TextView tvDes;

	EditText edDes;
	EditText edKeyword;
	EditText edMobile;
	EditText edPlanFee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		edDes = (EditText) findViewById(R.id.ed_des);
		edKeyword = (EditText) findViewById(R.id.ed_key);
		edMobile = (EditText) findViewById(R.id.ed_mobile);
		edPlanFee = (EditText) findViewById(R.id.ed_plan);
		// initView must run after edDes and edPlanFee are assigned, because its non-zero branch
		// sets their hints; calling it earlier would throw a NullPointerException.
		initView();
	}

	private void initView() {
		type = getIntent().getIntExtra("type", 0);// 0,产品需求；1,推荐服务
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvDes = (TextView) findViewById(R.id.tv_des);
		// Only 0 keeps the layout's request wording; any other value, such as 1 or 2, gets the
		// service title, description and hints.
		if (type == 0) {
			tvTitle.setText("发布需求");
		} else {
			tvTitle.setText("发布服务");
			tvDes.setText("请描述您提供的服务");
			edDes.setHint("如：我公司长期提供兼职实验员");
			edPlanFee.setHint("服务费");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_submit:
			publish();
			break;
		default:
			break;
		}
	}

	private void publish() {
		MyApp app = (MyApp) getApplication();
		final AirUser user = app.getLoginUser();
		// With no logged-in user, control goes to app.login and nothing is validated or sent, so
		// the user has to press submit again afterwards.
		if (user == null) {
			app.login(this);
		} else {
			String url = "http://www.petclinic.example/clinic/interface/createPublish";
			Log.e("/interface/createPublish_url", url);

			HashMap<String, String> params = new HashMap<String, String>();
			// The "name" parameter is the heading that initView set, not text the user typed.
			params.put("name", tvTitle.getText().toString());
			String des = edDes.getText().toString();
			String keyword = edKeyword.getText().toString();
			String mobile = edMobile.getText().toString();
			String fee = edPlanFee.getText().toString();

			// Checks run in this fixed order and stop at the first failure, so only one toast
			// shows. For example, an empty description and an empty mobile produce only the
			// description toast. The fee is checked before the mobile.
			if (TextUtils.isEmpty(des)) {
				Toast.makeText(PublishActivity.this, "请填写描述信息！",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(keyword)) {
				Toast.makeText(PublishActivity.this, "请填写关键词！",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(fee)) {
				Toast.makeText(PublishActivity.this, "请填写预算费用！",
						Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(PublishActivity.this, "请填写联系手机号！",
						Toast.LENGTH_LONG).show();
			} else if (!Utils.isMobile(mobile)) {
				Toast.makeText(PublishActivity.this, "手机号格式不正确！",
						Toast.LENGTH_LONG).show();
			} else {
				params.put("type", "" + type);
				params.put("des", des);
				params.put("keyword", keyword);
				params.put("publishUser", user.id);
				params.put("mobile", mobile);
				params.put("planFee", fee);

				// The dialog is shown before the request is sent, and every callback branch below
				// dismisses it.
				final AlertDialog ab = LoadingUtils
						.showAlertDialog(PublishActivity.this);
				HTTPUtils.postVolley(getApplicationContext(), url, params,
						new VolleyListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								if (!TextUtils.isEmpty(error.getMessage())) {
									Log.e("/interface/createPublish_result",
											error.getMessage());
								}
								Toast.makeText(PublishActivity.this, "发布失败！",
										Toast.LENGTH_LONG).show();
								ab.dismiss();
							}

							@Override
							public void onResponse(Object result) {
								// The listener assumes postVolley delivers the response body as a
								// String.
								String json = (String) result;
								Log.e("/interface/do_login_result", json);
								try {
									JSONObject job = new JSONObject(json);
									int ret = job.getInt("ret");

									// Only ret 0 finishes the activity. Any other ret, or a reply
									// without an integer "ret" (which throws into the catch),
									// shows a failure toast and keeps the screen open.
									if (ret == 0) {
										Toast.makeText(PublishActivity.this,
												"发布成功", Toast.LENGTH_LONG)
												.show();
										ab.dismiss();
										PublishActivity.this.finish();
									} else {
										Toast.makeText(PublishActivity.this,
												"发布失败", Toast.LENGTH_LONG)
												.show();
										ab.dismiss();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(PublishActivity.this,
											"发布失败", Toast.LENGTH_LONG).show();
									ab.dismiss();
								}
							}

						});
			}
		}
	}
}
