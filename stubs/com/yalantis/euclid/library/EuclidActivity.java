/*
 * Replaces EuclidActivity of the Euclid library (com.yalantis.euclid.library): a list of
 * profiles from the subclass's getAdapter(); a tap on a row shows that profile's details over
 * the list, back closes them. Views are built in code.
 */
package com.yalantis.euclid.library;

import mivotra.common.bean.VetInfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mivotra.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class EuclidActivity extends Activity {
	private static final String[] VET_TYPES = {"兽医师", "检测师", "饲养师", "繁殖师", "营养师"};

	protected Button mButtonProfile;
	protected int vetType;
	protected String userCity;
	protected List<VetInfo> vetList = new ArrayList<VetInfo>();
	protected List<Map<String, Object>> profilesList;

	private ListView mListView;
	private ScrollView mProfileDetails;
	private ImageView mAvatarView;
	private TextView mNameView, mTypeView, mJobView, mSkillView, mSummaryView, mAppointView, mAdmireView, mConsultView;

	protected abstract BaseAdapter getAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout root = new FrameLayout(this);
		mListView = new ListView(this);
		mListView.setId(R.id.list_view);
		root.addView(mListView);

		mProfileDetails = new ScrollView(this);
		mProfileDetails.setId(R.id.wrapper_profile_details);
		mProfileDetails.setBackgroundColor(Color.WHITE);
		mProfileDetails.setClickable(true);
		mProfileDetails.setVisibility(View.GONE);
		LinearLayout details = new LinearLayout(this);
		details.setOrientation(LinearLayout.VERTICAL);
		details.setGravity(Gravity.CENTER_HORIZONTAL);
		int pad = dp(16);
		details.setPadding(pad, pad, pad, pad);
		mProfileDetails.addView(details);
		root.addView(mProfileDetails);

		mAvatarView = new ImageView(this);
		mAvatarView.setId(R.id.image_view_reveal_avatar);
		details.addView(mAvatarView, new LinearLayout.LayoutParams(dp(100), dp(100)));
		mNameView = addText(details, R.id.vet_name, 20);
		mTypeView = addText(details, R.id.vet_type, 16);
		LinearLayout counts = new LinearLayout(this);
		details.addView(counts);
		mAppointView = addText(counts, R.id.appoint_num, 14);
		mAdmireView = addText(counts, R.id.admire_num, 14);
		mConsultView = addText(counts, R.id.consult_num, 14);
		mJobView = addText(details, R.id.text_view_profile_description_job, 14);
		mSkillView = addText(details, R.id.text_view_profile_description_skill, 14);
		mSummaryView = addText(details, R.id.text_view_profile_description_summary, 14);
		mButtonProfile = new Button(this);
		mButtonProfile.setId(R.id.button_profile);
		mButtonProfile.setText("赞一个");
		details.addView(mButtonProfile);
		setContentView(root);

		mListView.setAdapter(getAdapter());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showProfileDetails(profilesList.get(position));
			}
		});
	}

	private void showProfileDetails(Map<String, Object> profile) {
		EuclidListAdapter.showAvatar(mAvatarView, EuclidListAdapter.text(profile.get("avatar")));
		mNameView.setText(EuclidListAdapter.text(profile.get("name")));
		int t = (Integer) profile.get("type");
		mTypeView.setText(t >= 1 && t <= VET_TYPES.length ? VET_TYPES[t - 1] : "");
		mAppointView.setText("预约 " + EuclidListAdapter.text(profile.get("appoint")));
		mAdmireView.setText("点赞 " + EuclidListAdapter.text(profile.get("admin")));
		mConsultView.setText("咨询 " + EuclidListAdapter.text(profile.get("consult")));
		mJobView.setText(EuclidListAdapter.text(profile.get("description_full")));
		mSkillView.setText(EuclidListAdapter.text(profile.get("skill")));
		mSummaryView.setText(EuclidListAdapter.text(profile.get("description_short")));
		mProfileDetails.scrollTo(0, 0);
		// The details cover the list at once, with no animation, unlike the Euclid library, whose
		// activity animates a profile open over the list.
		mProfileDetails.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Back only hides the details here, with no closing animation, unlike the library, which
		// animates them away before the list shows again.
		if (mProfileDetails.getVisibility() == View.VISIBLE) {
			mProfileDetails.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	private TextView addText(LinearLayout parent, int id, float sizeSp) {
		TextView tv = new TextView(this);
		tv.setId(id);
		tv.setTextSize(sizeSp);
		tv.setTextColor(Color.DKGRAY);
		tv.setPadding(dp(6), dp(6), dp(6), dp(6));
		parent.addView(tv);
		return tv;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
