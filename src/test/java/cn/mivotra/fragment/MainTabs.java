package cn.mivotra.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;
import cn.mivotra.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the main screen as the splash does and reaches its tabs. */
public abstract class MainTabs extends AppTest {

	protected ActivityController<MainActivity> controller;
	protected MainActivity main;

	/** The main screen with this city saved in login_info (null: none saved); returns the home tab. */
	protected HomeFragment start(String city) {
		if (city != null)
			app().getSharedPreferences("login_info", 0).edit().putString("city", city).commit();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		return tab(0, "home");
	}

	@SuppressWarnings("unchecked")
	protected <F extends Fragment> F tab(int index, String tag) {
		main.mTabHost.setCurrentTab(index);
		shadowOf(Looper.getMainLooper()).idle();
		return (F) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The names in the home tab's row of vets. */
	protected static List<String> vetRow(HomeFragment home) {
		ViewGroup row = (ViewGroup) home.getView().findViewById(R.id.home_vet_wrapper);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++)
			names.add(((TextView) row.getChildAt(i).findViewById(R.id.vet_name)).getText().toString());
		return names;
	}
}
