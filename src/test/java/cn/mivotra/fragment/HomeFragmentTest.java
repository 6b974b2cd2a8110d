package cn.mivotra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivotra.R;
import cn.mivotra.activity.CourseActivity;
import cn.mivotra.activity.LoginActivity;
import cn.mivotra.activity.PublishActivity;
import cn.mivotra.activity.PublishListActivity;
import cn.mivotra.activity.SearchActivity;
import cn.mivotra.activity.WebActivity;

import com.an.cityselect.City;
import com.an.cityselect.CitySelectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class HomeFragmentTest extends MainTabs {

	private static final String WEB = "http://www.vetclinic.example/app/";

	private View view(HomeFragment home, int id) {
		return home.getView().findViewById(id);
	}

	private static void assertStarted(Class<?> screen, String key, Object value) {
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		if (key != null)
			assertEquals(value, intent.getExtras().get(key));
	}

	// The saved city, its vets, the type buttons switching the row
	@Test
	public void showsSavedCityVetsByType() throws Exception {
		HomeFragment home = start("长春市");
		assertEquals("长春市", ((TextView) view(home, R.id.img_home_city)).getText().toString());
		assertEquals("长春市", app().getCity());
		waitFor(() -> vetRow(home).equals(Arrays.asList("郑伟")));
		view(home, R.id.vet_type5).performClick();
		assertEquals(Arrays.asList("钱红"), vetRow(home));
		view(home, R.id.vet_type2).performClick();
		assertEquals(Collections.emptyList(), vetRow(home));
	}

	// Back from logging in, the user's city is the app's: the home tab and 咨询 show its vets
	@Test
	public void showsLoggedInUsersCity() throws Exception {
		HomeFragment home = start("长春市");
		waitFor(() -> vetRow(home).equals(Arrays.asList("郑伟")));
		login("13800000001");
		controller.pause().resume();
		assertEquals("哈尔滨市", ((TextView) view(home, R.id.img_home_city)).getText().toString());
		assertEquals("哈尔滨市", app().getCity());
		waitFor(() -> vetRow(home).equals(Arrays.asList("王建国", "李明")));
		view(home, R.id.btn_zixun).performClick();
		ListView list = (ListView) tab(2, "category").getView().findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
	}

	// Logged in at the start, the user's city loads twice, and each vet shows once
	@Test
	public void loggedInAtStartShowsEachVetOnce() throws Exception {
		login("13800000001");
		HomeFragment home = start(null);
		waitFor(() -> vetRow(home).equals(Arrays.asList("王建国", "李明")));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("王建国", "李明"), vetRow(home));
	}

	// Banner pager, rotating headlines and bottom banners, each opening its link
	@Test
	public void bannersAndHeadlinesOpenTheirLinks() throws Exception {
		HomeFragment home = start(null);
		ViewGroup dots = (ViewGroup) view(home, R.id.indicator_wrapper);
		waitFor(() -> dots.getChildCount() == 2 && view(home, R.id.bottom_banner2).getTag() != null);
		assertEquals(WEB + "banner/1.html", view(home, R.id.bottom_banner1).getTag());
		view(home, R.id.bottom_banner2).performClick();
		assertStarted(WebActivity.class, "link", WEB + "banner/2.html");

		// Robolectric's ViewAnimator always writes the same child of the switcher
		ViewGroup headline = (ViewGroup) view(home, R.id.headline);
		waitFor(() -> "生猪养殖补贴政策解读".equals(((TextView) headline.getChildAt(1)).getText().toString()));
		headline.performClick();
		assertStarted(WebActivity.class, "link", WEB + "headline/2.html");
		// headlines rotated while the tab was away show in turn when it comes back
		tab(1, "mine");
		Thread.sleep(6500);
		tab(0, "home");
		waitFor(() -> "春季动物防疫工作全面展开".equals(((TextView) headline.getChildAt(1)).getText().toString()));

		// the banner shown opens its picture's link: the first page, built before the pictures arrived,
		// and the fifth, built after the tab came back
		ViewPager pager = (ViewPager) view(home, R.id.pager_banner);
		for (int item : new int[] {1000, 1004}) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(item == 1000 ? 0 : 19));
			assertEquals(item, pager.getCurrentItem());
			Fragment page = (Fragment) home.adapter.instantiateItem(pager, item);
			page.getView().findViewById(R.id.img_cover).performClick();
			assertStarted(WebActivity.class, "link", WEB + "news/1.html");
		}
	}

	// The pictures that arrive while another tab shows are there when the home tab comes back
	@Test
	public void picturesArrivingWhileAwayShowOnReturn() throws Exception {
		HomeFragment home;
		ViewGroup dots;
		synchronized (server.state()) { // the server answers once the home tab is away
			home = start(null);
			dots = (ViewGroup) view(home, R.id.indicator_wrapper);
			tab(2, "category");
		}
		waitFor(() -> dots.getChildCount() == 2);
		tab(0, "home");
		ViewPager pager = (ViewPager) view(home, R.id.pager_banner);
		Fragment page = (Fragment) home.adapter.instantiateItem(pager, pager.getCurrentItem());
		page.getView().findViewById(R.id.img_cover).performClick();
		assertStarted(WebActivity.class, "link", WEB + "news/1.html");
	}

	// A pull at the top reloads the city's vets from the server and shows the first type;
	// the headlines and the banners keep their pace
	@Test
	public void pullReloadsVets() throws Exception {
		long timers = headlineTimers();
		HomeFragment home = start(null);
		waitFor(() -> vetRow(home).equals(Arrays.asList("王建国", "李明")));
		JsonArray vets = server.state().getAsJsonObject("vets").getAsJsonArray("哈尔滨市");
		synchronized (server.state()) {
			vets.add(JsonParser.parseString("{uid:'299',code:'shouyi',real_name:'陈新',photo:'',products:[]}"));
		}
		view(home, R.id.vet_type2).performClick();
		try {
			View ptr = view(home, R.id.ptrScrollView_home);
			long t = SystemClock.uptimeMillis();
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
			waitFor(() -> vetRow(home).equals(Arrays.asList("王建国", "李明", "陈新")));
			assertEquals(R.drawable.vet_shouyi_b, shadowOf(view(home, R.id.vet_type1).getBackground()).getCreatedFromResId());
			view(home, R.id.more_btn).performClick();
			assertEquals(1, nextStarted().getIntExtra("vetType", 0));

			// once the pull's other answers are in: one banner loop, one headline timer
			Thread.sleep(1000);
			ViewPager pager = (ViewPager) view(home, R.id.pager_banner);
			int item = pager.getCurrentItem();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			assertEquals(item + 2, pager.getCurrentItem());
			View headline = view(home, R.id.headline);
			int steps = 0, last = (Integer) headline.getTag();
			for (long end = System.currentTimeMillis() + 6500; System.currentTimeMillis() < end; Thread.sleep(25)) {
				shadowOf(Looper.getMainLooper()).idle();
				steps += ((Integer) headline.getTag() - last + 3) % 3;
				last = (Integer) headline.getTag();
			}
			assertTrue("headline steps: " + steps, steps >= 2 && steps <= 3);
			// and none once the screen is gone
			controller.pause().stop().destroy();
			waitFor(() -> headlineTimers() == timers);
		} finally {
			synchronized (server.state()) {
				vets.remove(vets.size() - 1);
			}
		}
	}

	private static long headlineTimers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("headline")).count();
	}

	// A city picked in the city picker becomes the app's city and its vets show
	@Test
	public void cityChangeLoadsThatCitysVets() throws Exception {
		HomeFragment home = start(null);
		waitFor(() -> vetRow(home).equals(Arrays.asList("王建国", "李明")));
		view(home, R.id.img_home_city).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CitySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(main).receiveResult(pick.intent, 10010, new Intent().putExtra("city", new City("吉林省", "长春市", "朝阳区")));
		assertEquals("长春市", ((TextView) view(home, R.id.img_home_city)).getText().toString());
		assertEquals("长春市", app().getCity());
		waitFor(() -> vetRow(home).equals(Arrays.asList("郑伟")));
	}

	@Test
	public void unreachableServerToasts() throws Exception {
		serverUnreachable();
		start(null);
		waitForToast("检测到您的网络不太稳定！");
	}

	// 咨询/预约/诊断/检验 open the category tab with their service
	@Test
	public void serviceButtonsOpenCategoryTab() {
		HomeFragment home = start(null);
		int[] ids = {R.id.btn_zixun, R.id.btn_yuyue, R.id.btn_zhenduan, R.id.btn_jiance};
		String[] names = {"咨询服务", "预约兽医", "现场诊断", "购买检验"};
		for (int i = 0; i < ids.length; i++) {
			main.mTabHost.setCurrentTab(0);
			view(home, ids[i]).performClick();
			assertEquals(names[i], main.getCategoryName());
			assertEquals(2, main.mTabHost.getCurrentTab());
		}
	}

	// Courses, lists, search, and the vet profiles from 更多 and from an avatar
	@Test
	public void entriesStartTheirScreens() throws Exception {
		HomeFragment home = start(null);
		view(home, R.id.layout_recom).performClick();
		assertStarted(CourseActivity.class, null, null);
		view(home, R.id.btn_hot_demand).performClick();
		assertStarted(PublishListActivity.class, "type", 0);
		view(home, R.id.btn_rec_service).performClick();
		assertStarted(PublishListActivity.class, "type", 1);
		view(home, R.id.layout_home_search).performClick();
		assertStarted(SearchActivity.class, null, null);

		waitFor(() -> vetRow(home).size() == 2);
		view(home, R.id.more_btn).performClick();
		Intent more = nextStarted();
		assertEquals(com.yalantis.euclid.sample.MainActivity.class.getName(), more.getComponent().getClassName());
		assertTrue(more.getStringExtra("vetlist").matches(".*王建国.*李明.*"));
		assertEquals("哈尔滨市", more.getStringExtra("city"));
		assertEquals(1, more.getIntExtra("vetType", 0));
		((ViewGroup) view(home, R.id.home_vet_wrapper)).getChildAt(1).performClick();
		assertTrue(nextStarted().getStringExtra("vet").contains("\"real_name\":\"李明\""));
	}

	// 更多 in a city with no vets
	@Test
	public void moreWithoutVetsToasts() {
		HomeFragment home = start("北京市");
		view(home, R.id.more_btn).performClick();
		assertEquals("抱歉，没有更多的兽医！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());
	}

	// 发布需求/发布服务 ask for a login first, then open the publish screen
	@Test
	public void publishNeedsLogin() throws Exception {
		HomeFragment home = start(null);
		view(home, R.id.layout_my_focus).performClick();
		IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
		assertEquals(20000, gate.requestCode);
		login("13800000001");
		view(home, R.id.layout_my_focus).performClick();
		assertStarted(PublishActivity.class, "type", 0);
		view(home, R.id.layout_logistics).performClick();
		assertStarted(PublishActivity.class, "type", 1);
	}
}
