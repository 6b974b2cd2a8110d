/*
 * Hosts the three bottom tabs (home, mine, category) in a FragmentTabHost and registers itself
 * with MyApp. It also holds the category name that CategoryFragment reads when it builds its view,
 * so callers set the name first and then switch to the category tab.
 */
package cn.mivotra.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;

import cn.mivotra.R;
import cn.mivotra.app.MyApp;
import cn.mivotra.fragment.CategoryFragment;
import cn.mivotra.fragment.HomeFragment;
import cn.mivotra.fragment.MineFragment;

public class MainActivity extends FragmentActivity {

	public FragmentTabHost mTabHost;
	/**
	 * The default name maps to product type 1 in CategoryFragment, and any other name maps to type
	 * 2.
	 */
	private String categoryName = "咨询服务";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((MyApp) getApplication()).addActivity(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(mTabHost.newTabSpec("home").setIndicator("首页"), HomeFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("mine").setIndicator("我的"), MineFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("category").setIndicator("分类"), CategoryFragment.class, null);
	}

	public void setCategoryName(String name) {
		categoryName = name;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void activeCategory() {
		// Index 2 is the category tab only because it is the third tab added in onCreate, so
		// reordering the addTab calls changes which tab opens here.
		mTabHost.setCurrentTab(2);
	}
}
