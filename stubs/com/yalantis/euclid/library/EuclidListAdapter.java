/*
 * Replaces EuclidListAdapter of the Euclid library (com.yalantis.euclid.library):
 * rows inflated from the given layout, showing a profile's "name", "description_short" and
 * circle-cropped "avatar" (ids image_view_avatar, text_view_name, text_view_description).
 */
package com.yalantis.euclid.library;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivotra.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;
import java.util.Map;

public class EuclidListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private int mLayout;
	private List<Map<String, Object>> mData;

	public EuclidListAdapter(Context context, int layout, List<Map<String, Object>> data) {
		mInflater = LayoutInflater.from(context);
		mLayout = layout;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayout, parent, false);
		}
		Map<String, Object> profile = mData.get(position);
		((TextView) convertView.findViewById(R.id.text_view_name)).setText(text(profile.get("name")));
		((TextView) convertView.findViewById(R.id.text_view_description)).setText(text(profile.get("description_short")));
		showAvatar((ImageView) convertView.findViewById(R.id.image_view_avatar), text(profile.get("avatar")));
		return convertView;
	}

	static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	static void showAvatar(ImageView view, String photo) {
		Picasso picasso = Picasso.with(view.getContext());
		RequestCreator request = TextUtils.isEmpty(photo) ? picasso.load(R.drawable.vet_shouyi_default)
				: picasso.load("http://www.app-host.example/app/vet/photo/" + photo).placeholder(R.drawable.vet_shouyi_default);
		request.transform(new CircleTransform()).into(view);
	}
}
