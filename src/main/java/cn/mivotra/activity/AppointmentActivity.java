/*
 * Runs a booking or consultation form for one vet. The intent supplies a VetInfo under "vetinfo"
 * and a productType, where 1 selects info.consult and 2 selects info.appointment, and initView
 * fills the header from that product. Six checkboxes act as a single-choice time picker through
 * check(), which stores the chosen label in time, and the sixth box switches to a free-text time
 * field. Pressing the make button passes MyApp's login check, then purchase() validates the form
 * and posts it to quick_buy while a loading dialog is shown. The screen closes only when the reply
 * has ret 0.
 */
package cn.mivotra.activity;

import mivotra.common.bean.Product;
import mivotra.common.bean.VetInfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.app.MyApp;
import cn.mivotra.bmob.signup.AirUser;
import cn.mivotra.fragment.HomeFragment;
import cn.mivotra.utils.Utils;

import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;
import com.squareup.picasso.Picasso;
import com.yalantis.euclid.library.CircleTransform;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActivity extends Activity implements View.OnClickListener {
	VetInfo info;
	
	/**
	 * These are the six time-slot checkbox ids, and check6 is the custom-time option. check6 must
	 * stay last, because check() relies on that order to leave the custom field editable.
	 */
	int []checkArr = new int[]{R.id.check1,R.id.check2,R.id.check3,R.id.check4,R.id.check5,R.id.check6};

	Button makeApoint;
	TextView mAppointmentTitle, mPriceTxt, mPriceTxt2, mVetNameTxt,mVetTypeTxt,mVetJobTxt;
	RadioButton mServiceContentRadioBtn;
	ImageView mAvatarView;
	
	private EditText mNameEdit,mMobileEdit,mAddressEdit,mDesEdit,mCheck6Content;
	Product product;
	
	private String time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apponitment);
		makeApoint = (Button) findViewById(R.id.make);
		makeApoint.setOnClickListener(this);
		mAppointmentTitle = (TextView) findViewById(R.id.appointment_title);
		mPriceTxt = (TextView) findViewById(R.id.price);
		mPriceTxt2 = (TextView)findViewById(R.id.price2);
		mVetNameTxt = (TextView)findViewById(R.id.vet_name);
		mVetTypeTxt = (TextView)findViewById(R.id.vet_type);
		mVetJobTxt = (TextView)findViewById(R.id.vet_job);
		mAvatarView = (ImageView)findViewById(R.id.avatar);
		mServiceContentRadioBtn = (RadioButton) findViewById(R.id.service_content);
		mNameEdit = (EditText)findViewById(R.id.ed_name);
		mMobileEdit = (EditText)findViewById(R.id.ed_mobile);
		mAddressEdit = (EditText)findViewById(R.id.ed_address);
		mDesEdit = (EditText)findViewById(R.id.ed_des);
		mCheck6Content = (EditText)findViewById(R.id.check6_content);
		// TYPE_NULL keeps the custom-time field from taking keyboard input until check6 is chosen.
		mCheck6Content.setInputType(InputType.TYPE_NULL);
		
		for(final int id : checkArr){
			CheckBox c = (CheckBox) findViewById(id);
			// The view id is stored as the tag so the listener can pass it to check(). Unchecking
			// a box is ignored, so time keeps the last chosen value.
			c.setTag(id);
			c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					Log.e(isChecked+"-"+buttonView.getId(), id + "--");
					if(isChecked){
						check((Integer) buttonView.getTag());
					}
				}
			});
		}
		
		initView();

	}

	private void initView() {
		// When the extra is absent, type is -1 and initView returns early, leaving the header
		// empty and product null.
		int type = getIntent().getIntExtra("productType", -1);

		info = (VetInfo) getIntent().getSerializableExtra("vetinfo");
		if(info != null) {
			// Any type other than 1 or 2 leaves product null, so the header is not filled.
			switch (type) {
			case -1:
				return;
			case 1:
				product = info.consult;
				makeApoint.setText("我要咨询");
				break;
			case 2:
				product = info.appointment;
				makeApoint.setText("我要预约");
				break;
			}
			if(product != null) {
			// The photo URL is built from info.photo, and the image is resized to 100x100,
			// center-cropped and made circular, with a placeholder drawable shown until it loads.
			Picasso.with(this).load("http://www.vetclinic.example/app/vet/photo/"+info.photo).resize(100,100).centerCrop().transform(new CircleTransform()).placeholder(R.drawable.vet_shouyi_default).into(mAvatarView);
			mAppointmentTitle.setText(product.productName);
			mServiceContentRadioBtn.setText(product.des);
			mPriceTxt.setText(product.price + "元");
			mPriceTxt2.setText("服务费"+product.price+"元");
			mVetNameTxt.setText(info.real_name);
			mVetJobTxt.setText(info.office);

			// info.type is matched against the HomeFragment constants. An unmatched type leaves
			// the type label unchanged.
			switch(info.type) {
			case HomeFragment.VET_TYPE_SHOUYI: mVetTypeTxt.setText("兽医师");break;
			case HomeFragment.VET_TYPE_JIANCE: mVetTypeTxt.setText("检测师");break;
			case HomeFragment.VET_TYPE_SIYANG: mVetTypeTxt.setText("饲养师");break;
			case HomeFragment.VET_TYPE_FANZHI: mVetTypeTxt.setText("繁殖师");break;
			case HomeFragment.VET_TYPE_YINGYANG: mVetTypeTxt.setText("营养师");break;
			}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make:
			
			MyApp app = (MyApp) getApplication();
			if (!app.isLogin(this))
				return ;
			purchase();
			break;

		default:
			break;
		}
	}
	
	/**
	 * check() sets time to the ticked box's text, then unchecks every other box. Those boxes'
	 * listeners fire with false and are ignored, so the calls do not recurse. Because check6 is
	 * last in checkArr, each other box first resets the custom field to TYPE_NULL, and check6 then
	 * sets TYPE_CLASS_TEXT last. For example, ticking check3 ends with the field read-only, while
	 * ticking check6 ends with it editable.
	 */
	private void check(int id){
		CheckBox checkbox = (CheckBox) findViewById(id);
		time = checkbox.getText().toString();
		for(int i : checkArr){
			Log.e("i-"+i, id + "--");
			if(i == id){
				if(i == R.id.check6){
					mCheck6Content.setInputType(InputType.TYPE_CLASS_TEXT);
					// The custom field is read at the moment check6 is ticked, when it is often
					// still empty, so time may be null here. purchase() reads the field again
					// later.
					time = (TextUtils.isEmpty(mCheck6Content.getText().toString()))?null:mCheck6Content.getText().toString();
				}
			}else{
				CheckBox c = (CheckBox) findViewById(i);
				c.setChecked(false);
				mCheck6Content.setInputType(InputType.TYPE_NULL);
			}
		}
		
	}

	private void purchase() {

		MyApp app = (MyApp) getApplication();
		AirUser user = app.getLoginUser();
		if (user == null) {
			app.login(this);
		} else {
			String url = "https://www.vetclinic.example/app/interface/quick_buy";
			Log.e("/interface/quick_buy_url", url);
			HashMap<String, String> params = new HashMap<String, String>();
			// The parameters come from the product chosen in initView, the vet info and the
			// logged-in user.
			params.put("productId", product.id);
			params.put("amount", "1");
			params.put("uservetid", info.uid);
			params.put("uid", user.id);
			
			String des = mDesEdit.getText().toString();
			String name = mNameEdit.getText().toString();
			String mobile = mMobileEdit.getText().toString();
			String address = mAddressEdit.getText().toString();
			// The fields are checked in this order: name, mobile present, mobile format through
			// Utils.isMobile, address, then description. The first failure shows a toast and
			// returns before any request is sent.
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(this, "请填写您的姓名！", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(this, "请填写联系手机号！", Toast.LENGTH_LONG).show();
				return;
			}
			if (!Utils.isMobile(mobile)) {
				Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(address)) {
				Toast.makeText(this, "请填写您的地址！", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(des)) {
				Toast.makeText(this, "请填写描述信息！", Toast.LENGTH_LONG).show();
				return;
			}
			
			// If no time label is set, for example because check6 was ticked before typing, the
			// custom field is read now, and an empty value stops the submission.
			if(TextUtils.isEmpty(time)){
				time = (TextUtils.isEmpty(mCheck6Content.getText().toString()))?null:mCheck6Content.getText().toString();
				if(TextUtils.isEmpty(time)){
					Toast.makeText(this, "请填写具体预约时间！", Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			params.put("name", name);
			params.put("address", address);
			params.put("des", des);
			params.put("mobile", mobile);
			params.put("time", time);
			// The loading dialog is dismissed in every callback branch below.
			final AlertDialog ab = LoadingUtils.showAlertDialog(this);
			
			HTTPUtils.postVolley(getApplicationContext(), url, params, new VolleyListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if (!TextUtils.isEmpty(error.getMessage())) {
						Log.e("/interface/createPublish_result", error.getMessage());
					}
					Toast.makeText(AppointmentActivity.this, "预约失败！", Toast.LENGTH_LONG).show();
					ab.dismiss();
				}

				@Override
				public void onResponse(Object response) {
					String json = (String)response;
					Log.e("/interface/createPublish_result", json);
					try {
						JSONObject job = new JSONObject(json);
						// ret 0 means success and closes the screen. Any other ret, or a body that
						// cannot be parsed, keeps the form open so the user can retry.
						if (job.getInt("ret") == 0) {
							Toast.makeText(AppointmentActivity.this, "成功了！我们会用最快的速度为您处理!", Toast.LENGTH_LONG).show();
							ab.dismiss();
							finish();
						} else {
							Toast.makeText(AppointmentActivity.this, "预约失败", Toast.LENGTH_LONG).show();
							ab.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(AppointmentActivity.this, "预约失败", Toast.LENGTH_LONG).show();
						ab.dismiss();
					}
				}
			});
		}
	}

}
