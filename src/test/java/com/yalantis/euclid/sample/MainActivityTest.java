package com.yalantis.euclid.sample;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivotra.R;
import cn.mivotra.fragment.HomeFragment;
import cn.mivotra.fragment.MainTabs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// The vet profiles, opened from the home tab with a type's vets or with one vet
public class MainActivityTest extends MainTabs {

	private MainActivity open(int id) throws Exception {
		HomeFragment home = start(null);
		waitFor(() -> vetRow(home).size() == 2);
		View button = home.getView().findViewById(id);
		(id == R.id.more_btn ? button : ((ViewGroup) button).getChildAt(1)).performClick();
		Intent intent = nextStarted();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static String text(MainActivity profiles, int id) {
		return ((TextView) profiles.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsDetailsAndPraise() throws Exception {
		MainActivity profiles = open(R.id.more_btn);
		ListView list = (ListView) profiles.findViewById(R.id.list_view);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(View.VISIBLE, profiles.findViewById(R.id.wrapper_profile_details).getVisibility());
		assertEquals("李明", text(profiles, R.id.vet_name));
		assertEquals("兽医师", text(profiles, R.id.vet_type));
		assertEquals("牛羊常见病", text(profiles, R.id.text_view_profile_description_skill));
		profiles.findViewById(R.id.button_profile).performClick();
		assertEquals("赞一个!", ShadowToast.getTextOfLatestToast());
		profiles.onBackPressed();
		assertEquals(View.GONE, profiles.findViewById(R.id.wrapper_profile_details).getVisibility());
	}

	@Test
	public void oneVetFromItsAvatar() throws Exception {
		MainActivity profiles = open(R.id.home_vet_wrapper);
		ListView list = (ListView) profiles.findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("李明", text(profiles, R.id.vet_name));
		assertEquals("擅长反刍动物疾病。", text(profiles, R.id.text_view_profile_description_summary));
	}
}
