package cn.mivotra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.mivotra.R;
import cn.mivotra.activity.AboutActivity;
import cn.mivotra.activity.CreateInspectionActivity;
import cn.mivotra.activity.LoginActivity;
import cn.mivotra.activity.MyPublishListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

// The mine tab
public class MineFragmentTest extends MainTabs {

	private void assertLoginAsked() {
		IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(20000, login.requestCode);
	}

	@Test
	public void loggedOutAsksLogin() {
		start(null);
		View mine = tab(1, "mine").getView();
		assertEquals(View.GONE, mine.findViewById(R.id.tv_mobile).getVisibility());
		mine.findViewById(R.id.btn_login).performClick();
		assertLoginAsked();
		mine.findViewById(R.id.layout_mine_account_center).performClick();
		assertLoginAsked();
		mine.findViewById(R.id.layout_mine_service_manager).performClick();
		assertEquals(MyPublishListActivity.class.getName(), nextStarted().getComponent().getClassName());
		mine.findViewById(R.id.layout_about).performClick();
		assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loggedInShowsMobileAndOpensVetProfile() throws Exception {
		start(null);
		View mine = tab(1, "mine").getView();
		login("13800000002");
		controller.pause().resume();
		assertEquals(View.GONE, mine.findViewById(R.id.btn_login).getVisibility());
		assertEquals("13800000002", ((TextView) mine.findViewById(R.id.tv_mobile)).getText().toString());
		mine.findViewById(R.id.layout_mine_account_center).performClick();
		Intent intent = nextStarted();
		assertEquals(CreateInspectionActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("isVet", false));
	}
}
