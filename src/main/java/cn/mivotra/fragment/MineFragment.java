/*
 * The "mine" tab, which shows either a login button or the logged-in user's mobile number and
 * routes its menu rows to other screens. onResume reads the login state from MyApp each time the
 * tab returns. The service-manager and about rows open their screens directly. The account-center
 * row first checks app.isLogin(getActivity()) and then opens CreateInspectionActivity, telling it
 * whether the user's role is "vet".
 */
package cn.mivotra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivotra.R;
import cn.mivotra.activity.AboutActivity;
import cn.mivotra.activity.CreateInspectionActivity;
import cn.mivotra.activity.MyPublishListActivity;
import cn.mivotra.app.MyApp;

public class MineFragment extends Fragment implements View.OnClickListener {

	private View mLoginBtn;
	private TextView mMobileTxt;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_mine, container, false);
		mLoginBtn = layout.findViewById(R.id.btn_login);
		mLoginBtn.setOnClickListener(this);
		mMobileTxt = (TextView) layout.findViewById(R.id.tv_mobile);
		layout.findViewById(R.id.layout_mine_service_manager).setOnClickListener(this);
		layout.findViewById(R.id.layout_mine_account_center).setOnClickListener(this);
		layout.findViewById(R.id.layout_about).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApp app = (MyApp) getActivity().getApplication();
		if (app.isLogin()) {
			mLoginBtn.setVisibility(View.GONE);
			mMobileTxt.setVisibility(View.VISIBLE);
			// This runs only when isLogin() is true and assumes getLoginUser() is then non-null.
			mMobileTxt.setText(app.getLoginUser().mobile);
		} else {
			mLoginBtn.setVisibility(View.VISIBLE);
			mMobileTxt.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		MyApp app = (MyApp) getActivity().getApplication();
		switch (v.getId()) {
		case R.id.btn_login:
			app.login(getActivity());
			break;
		case R.id.layout_mine_service_manager:
			startActivity(new Intent(getActivity(), MyPublishListActivity.class));
			break;
		case R.id.layout_mine_account_center:
			// When the Activity overload of isLogin returns false, no screen is opened.
			if (!app.isLogin(getActivity())) {
				break;
			}
			Intent intent = new Intent(getActivity(), CreateInspectionActivity.class);
			// TextUtils.equals accepts null, so a user with no role is passed as not a vet.
			intent.putExtra("isVet", TextUtils.equals(app.getLoginUser().role, "vet"));
			startActivity(intent);
			break;
		case R.id.layout_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		default:
			break;
		}
	}
}
