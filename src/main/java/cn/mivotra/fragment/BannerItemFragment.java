/*
 * One page of a banner that shows a picture and opens a web page when tapped. setPicInfo must be
 * called before the view is created, because onCreateView reads picInfo without a null check.
 */
package cn.mivotra.fragment;

import mivotra.common.bean.PicInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivotra.R;
import cn.mivotra.activity.WebActivity;

import com.lib.uil.UILUtils;

public class BannerItemFragment extends Fragment {

	private PicInfo picInfo;

	public void setPicInfo(PicInfo picInfo) {
		this.picInfo = picInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_banner_item, container, false);
		ImageView img = (ImageView) layout.findViewById(R.id.img_cover);
		// An empty imgPath falls back to the bundled defaultPic resource, and any other path is
		// loaded through UILUtils.
		if (TextUtils.isEmpty(picInfo.imgPath)) {
			img.setImageResource(picInfo.defaultPic);
		} else {
			UILUtils.displayImage(getActivity(), picInfo.imgPath, img);
		}
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored when the link is empty, so banners without a link do nothing.
				if (!TextUtils.isEmpty(picInfo.link)) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("link", picInfo.link);
					startActivity(intent);
				}
			}
		});
		return layout;
	}
}
