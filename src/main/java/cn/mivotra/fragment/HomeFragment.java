/*
 * Builds and drives the home tab. onCreateView inflates the layout once and wires clicks in
 * initView, then starts four network loads whose callbacks fill shared lists (banner pictures,
 * bottom pictures, headlines and vets by type) and redraw the views that show them. Vets live in
 * mVetInfoMap keyed by type 1 to 5, are shown one type at a time by clickVetType, and are reloaded
 * on a city change, a login city seen in onResume, or pull to refresh. A looping ViewPager reads
 * picInfos by modulo, a Runnable posted on the pager steps it, and a Timer rotates the headline
 * until onDestroy cancels it.
 */
package cn.mivotra.fragment;

import mivotra.common.bean.HeadInfo;
import mivotra.common.bean.PicInfo;
import mivotra.common.bean.VetInfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.mivotra.R;
import cn.mivotra.activity.CourseActivity;
import cn.mivotra.activity.DetailActivity;
import cn.mivotra.activity.GoodsListActivity;
import cn.mivotra.activity.PublishActivity;
import cn.mivotra.activity.PublishListActivity;
import cn.mivotra.activity.SearchActivity;
import cn.mivotra.activity.WebActivity;
import cn.mivotra.app.MyApp;
import cn.mivotra.bean.GoodsInfo;
import cn.mivotra.bmob.signup.AirUser;

import com.an.cityselect.City;
import com.an.cityselect.CitySelectActivity;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.picasso.Picasso;
import com.yalantis.euclid.library.CircleTransform;
import com.yalantis.euclid.sample.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener{
	int counter = 0;
	/**
	 * Vet type (1 to 5) whose list is on screen; set by clickVetType and read by the more button
	 * to pick which list and type to pass on.
	 */
	int currentTypeIndex = 1;
	/**
	 * Flips on each banner tick so the recommendation strip scrolls to its right end, then its
	 * left end, then right again.
	 */
	private boolean isFoucusRight;
	MyPagerAdapter adapter;
	/**
	 * Index of the next headline to show; it wraps to 0 once it reaches the size of headInfos, so
	 * a shorter reloaded list restarts from the top.
	 */
	int headCounter = 0;
	/**
	 * Local pictures that seed picInfos so the pager has a page before getPicWall answers; getItem
	 * divides by the size of picInfos, and this seed plus the non-empty check in getPicWall keep
	 * that size above zero.
	 */
	private int mBanner[] = {R.drawable.banner_1};
	private List<PicInfo> picInfos = new ArrayList<PicInfo>();
	private List<HeadInfo> headInfos = new ArrayList<HeadInfo>();
	private List<PicInfo> bottomPicInfos = new ArrayList<PicInfo>();
	/**
	 * Type codes 1 to 5; each is also the key of its list in mVetInfoMap and one more than the
	 * index of its button in mVetTypeGroup and of its drawables in the two drawable arrays.
	 */
	public static final int VET_TYPE_SHOUYI = 1;
	public static final int VET_TYPE_JIANCE = 2;
	public static final int VET_TYPE_SIYANG = 3;
	public static final int VET_TYPE_FANZHI = 4;
	public static final int VET_TYPE_YINGYANG = 5;
	private Button mVetType1;
	private Button mVetType2;
	private Button mVetType3;
	private Button mVetType4;
	private Button mVetType5;
	/**
	 * Root view kept across view recreation; onCreateView hands it back instead of inflating
	 * again, and onDestroyView detaches it from its old parent.
	 */
	private View layout;
	private ViewPager mPager;
	/**
	 * True only while the user drags the pager; the banner loop skips its page step then.
	 */
	private boolean isDragging;
	private ImageView mImageView;
	private LinearLayout indicatorWrapper;
	/**
	 * Page selected before the current one, compared in onPageSelected to decide which side the
	 * cover slides in from.
	 */
	private int mLastPos;
	private PullToRefreshScrollView mPtrScrollView;
	private HorizontalScrollView mScrollView;
	private HorizontalScrollView mScrollView2;
	private LinearLayout mServiceLayout;
	private LinearLayout mChuangkeLayout;
	private GoodsInfo[] mInfos;
	private TextView mHomeCityBtn;
	/**
	 * Last city returned by CitySelectActivity; sent back to that screen on the next pick.
	 */
	private City city;
	private LinearLayout mHomeVetWrapper;
	private ImageView mImgCover;
	TextSwitcher headline;
	private int secondCount = 60*60*3;
	/**
	 * Vet lists by type, one list per key 0 to 5 made in the constructor; the lists are cleared
	 * and refilled in place, never replaced, so get(type) returns a list for each of those keys.
	 * Key 0 collects vets whose menu code matches no known type.
	 */
	private HashMap<Integer, List<VetInfo>> mVetInfoMap = new HashMap<Integer, List<VetInfo>> ();
	private Gson gson;
	/**
	 * Rotates headlines; replaced on each non-empty headline load and cancelled in onDestroy.
	 */
	private Timer headTimer;
	/**
	 * Banner loop currently posted on mPager, kept so autoScroll can remove it before posting a
	 * new one.
	 */
	private Runnable bannerLoop;
	
	private Button[]mVetTypeGroup = new Button[5];
	/**
	 * Indexed like mVetTypeGroup: an A drawable marks an unselected type button, the B drawable at
	 * the same index the selected one.
	 */
	private int VetTypeDrawableGroupA[] = {R.drawable.vet_shouyi_a, R.drawable.vet_jiance_a, R.drawable.vet_siyang_a, R.drawable.vet_fanzhi_a, R.drawable.vet_yingyang_a}; 
	private int VetTypeDrawableGroupB[] = {R.drawable.vet_shouyi_b, R.drawable.vet_jiance_b, R.drawable.vet_siyang_b, R.drawable.vet_fanzhi_b, R.drawable.vet_yingyang_b}; 
	private TextView more_btn;
	/**
	 * Stays true until onResume has applied the logged in user's city once; later resumes leave
	 * the city the user picked alone.
	 */
	private boolean isCityChange = true;
	
	public HomeFragment() {
		gson = new Gson();
		// Pre-creates lists for keys 0 to 5 so initVetInfos can add to mVetInfoMap.get(type) for
		// any parsed type, including the fallback 0.
		for (int i = 0; i < 6; i++) {
			List<VetInfo> mVetInfos = new ArrayList<VetInfo>();
			mVetInfoMap.put(i, mVetInfos);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.d("home", "onResume");
		
		MyApp app = (MyApp) getActivity().getApplication();
		AirUser user = app.getLoginUser();
		// Only the first resume with a logged in user whose city is set overrides the city from
		// preferences; it reloads vets and marks the first type button selected before the reply
		// arrives, and the reply's callback selects it again through clickVetType.
		if (user != null) {
			if (!TextUtils.isEmpty(user.city)) {
				if (isCityChange) {
					mHomeCityBtn.setText(user.city);
					app.setCity(user.city);
					initVetInfos(user.city);
					for (int i = 0; i < mVetTypeGroup.length; i++) {
						if (i == 0) {
							mVetTypeGroup[i].setBackgroundResource(VetTypeDrawableGroupB[i]);
						} else {
							mVetTypeGroup[i].setBackgroundResource(VetTypeDrawableGroupA[i]);
						}
					}
					
					isCityChange = false;
				}
			} 
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// A retained layout is returned as is, so the loads below run once per fragment instance
		// and not on every return to this tab.
		if(layout != null)
			return layout;
		// Must come before initPager, since the adapter reads picInfos by modulo of its size.
		initPicInfos();
		layout = inflater.inflate(R.layout.fragment_home, container, false);
		initView();
		// initView must run first: it sets the city label from preferences, and that label text is
		// the city sent here and in getPicWall.
		initVetInfos(mHomeCityBtn.getText().toString());
		initPager();
		getPicWall();	
		getBottomPicWall();
		getHeadline();
		return layout;
	}

	private void initPicInfos() {
		for (int i = 0; i < mBanner.length; i++) {
			PicInfo pic = new PicInfo();
			pic.defaultPic = mBanner[i];
			picInfos.add(pic);
		}
	}
	
	/**
	 * Posts the city and fetches vets grouped by menu; the reply is an object whose values each
	 * hold an item with a code and a vetlist array.
	 */
	private void initVetInfos(String city) {
		String url = "http://www.app-host.example/app/interface/get_vet_menu_and_vet_list";
		Log.e("/interface/get_vet_menu_and_vet_list_url", url);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("city", city);
		params.put("platform", "client");
		
		HTTPUtils.postVolley(getActivity(), url, params, new VolleyListener() {
			
			@Override
			public void onResponse(Object result) {
				String json = (String) result;
				Log.e("/interface/get_vet_menu_and_vet_list_result", json);
				try {
					JSONObject job =new JSONObject(json);
					Iterator<String> it = job.keys();
					// Every list is emptied before parsing, so a reply that throws partway leaves
					// only the vets parsed before the error.
					for (List<VetInfo> mVetInfos : mVetInfoMap.values()) {
						mVetInfos.clear();
					}
					
					while(it.hasNext()) {
						String key = it.next();
						JSONObject job0 = job.getJSONObject(key);
						JSONObject vetType = job0.getJSONObject("item");
						JSONArray vetInfosArr = job0.getJSONArray("vetlist");
						// An unknown code leaves type 0, so those vets go to the spare list at key
						// 0, which no type button shows.
						int type = 0;
						switch (vetType.getString("code")) {
						case "shouyi":
							type = VET_TYPE_SHOUYI;
							break;
						case "jiance":
							type = VET_TYPE_JIANCE;
							break;
						case "siyang":
							type = VET_TYPE_SIYANG;
							break;
						case "fanzhi":
							type = VET_TYPE_FANZHI;
							break;
						case "yingyang":
							type = VET_TYPE_YINGYANG;
							break;

						default :
							break;
						}
						for (int j = 0; j < vetInfosArr.length(); j++) {
							JSONObject vetJob = vetInfosArr.getJSONObject(j);
							VetInfo vf = new VetInfo();
							vf.init(vetJob);
							// The menu code, not the vet record, decides the type; initVetView
							// picks the default avatar from this field.
							vf.type = type;
							mVetInfoMap.get(type).add(vf);
						}
					}
					
					Log.e("result1", json);
					// Each successful reload resets the selection to the first type and redraws
					// its vets.
					clickVetType(R.id.vet_type1);
					
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("error_pic_wall", "json parse error");
					Toast.makeText(getActivity(), "检测到您的网络不太稳定！", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				
				if (error.getMessage() != null) {
					Log.e("GET_VET_MENU_AND_LIST", error.getMessage());
				}
				Toast.makeText(getActivity(), "检测到您的网络不太稳定！", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Rebuilds the vet strip for one type: clears mHomeVetWrapper, then inflates one item per vet
	 * in that type's list, tagged with its VetInfo so a tap can serialize it with Gson and hand it
	 * to the vet screen.
	 */
	private void initVetView(int type) {
		LayoutInflater inflator = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mHomeVetWrapper.removeAllViews();
		for (VetInfo vf : mVetInfoMap.get(type)) {
			LinearLayout wrapper = (LinearLayout) inflator.inflate(R.layout.item_homt_vet_img, null, false);
			wrapper.setTag(vf);
			wrapper.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(getActivity(), MainActivity.class);
					String json = gson.toJson(v.getTag());
					intent2.putExtra("vet", json);
					startActivity(intent2);
				}
			});
			ImageView vetAvatar = (ImageView) wrapper.findViewById(R.id.vet_avatar);
			// Default avatar for the vet's type; it is the image itself when the vet has no photo
			// and the placeholder while a photo loads.
			int drawable = R.drawable.vet_shouyi_default;
			switch (vf.type) {
			case VET_TYPE_SHOUYI:
				drawable = R.drawable.vet_shouyi_default;
				break;
			case VET_TYPE_JIANCE:
				drawable = R.drawable.vet_jiance_default;
				break;
			case VET_TYPE_SIYANG:
				drawable = R.drawable.vet_siyang_default;
				break;
			case VET_TYPE_FANZHI:
				drawable = R.drawable.vet_fanzhi_default;
				break;
			case VET_TYPE_YINGYANG:
				drawable = R.drawable.vet_yingyang_default;
				break;

			default:
				break;
			}
			// Both branches crop to a 100 by 100 circle, so items with and without photos look
			// alike.
			if (TextUtils.isEmpty(vf.photo)) {
				 Picasso.with(getActivity())
					.load(drawable)
					.resize(100, 100)
					.transform(new CircleTransform())
					.centerCrop()
					.placeholder(R.color.light_gray)
					.into(vetAvatar);
			} else {
				Picasso.with(getActivity())
				.load("http://www.app-host.example/app/vet/photo/" + vf.photo)
				.resize(100, 100)
				.transform(new CircleTransform())
				.centerCrop()
				.placeholder(drawable)
				.into(vetAvatar);
			}
			
			TextView vetName = (TextView) wrapper.findViewById(R.id.vet_name);
			vetName.setText(vf.real_name);
			mHomeVetWrapper.addView(wrapper);
		}
	}
	
	/**
	 * Looks up and wires every view the fragment uses; it must run before any loader, since their
	 * callbacks write into these fields.
	 */
	private void initView() {
		
		mHomeCityBtn = (TextView) layout.findViewById(R.id.img_home_city);
		mHomeCityBtn.setOnClickListener(this);
		SharedPreferences prefs = getActivity().getSharedPreferences("login_info", Activity.MODE_PRIVATE);
		// City comes from the saved login info, with a fixed city name as default, and is also
		// pushed into the app object so other screens read the same city.
		String city = prefs.getString("city", "哈尔滨市");
		MyApp app = (MyApp)getActivity().getApplication();
		app.setCity(city);
		Log.e("home-city", city);
		mHomeCityBtn.setText(city);
		
		mHomeVetWrapper = (LinearLayout) layout.findViewById(R.id.home_vet_wrapper);

		layout.findViewById(R.id.img_home_search_code).setOnClickListener(this);
		layout.findViewById(R.id.btn_yuyue).setOnClickListener(this);
		layout.findViewById(R.id.btn_zixun).setOnClickListener(this);
		layout.findViewById(R.id.btn_zhenduan).setOnClickListener(this);
		layout.findViewById(R.id.btn_jiance).setOnClickListener(this);
		layout.findViewById(R.id.layout_my_focus).setOnClickListener(this);
		layout.findViewById(R.id.layout_logistics).setOnClickListener(this);
		layout.findViewById(R.id.btn_hot_demand).setOnClickListener(this);
		layout.findViewById(R.id.btn_rec_service).setOnClickListener(this);
		

		layout.findViewById(R.id.layout_more).setOnClickListener(this);
		layout.findViewById(R.id.layout_home_search).setOnClickListener(this);
		
		layout.findViewById(R.id.layout_recom).setOnClickListener(this);
		layout.findViewById(R.id.layout_recom2).setOnClickListener(this);
		layout.findViewById(R.id.layout_recom4).setOnClickListener(this);
		layout.findViewById(R.id.layout_recom5).setOnClickListener(this);
		layout.findViewById(R.id.bottom_banner1).setOnClickListener(this);
		layout.findViewById(R.id.bottom_banner2).setOnClickListener(this);
		
		
		layout.findViewById(R.id.mivotra_chuangke_btn).setOnClickListener(this);
		layout.findViewById(R.id.mivotra_service_btn).setOnClickListener(this);
		layout.findViewById(R.id.more_btn).setOnClickListener(this);
		
		mVetType1 = (Button) layout.findViewById(R.id.vet_type1);
		mVetType1.setOnClickListener(this);
		mVetType2 = (Button) layout.findViewById(R.id.vet_type2);
		mVetType2.setOnClickListener(this);
		mVetType3 = (Button) layout.findViewById(R.id.vet_type3);
		mVetType3.setOnClickListener(this);
		mVetType4 = (Button) layout.findViewById(R.id.vet_type4);
		mVetType4.setOnClickListener(this);
		mVetType5 = (Button) layout.findViewById(R.id.vet_type5);
		mVetType5.setOnClickListener(this);
		
		// Button order here sets the type: index i is type i + 1 in clickVetType.
		mVetTypeGroup[0] = mVetType1;
		mVetTypeGroup[1] = mVetType2;
		mVetTypeGroup[2] = mVetType3;
		mVetTypeGroup[3] = mVetType4;
		mVetTypeGroup[4] = mVetType5;

		mPtrScrollView = (PullToRefreshScrollView) layout.findViewById(R.id.ptrScrollView_home);
		mPtrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Refresh runs through GetDataTask, whose onPostExecute ends the refresh
				// indicator.
				new GetDataTask().execute();
			}
		});
		
		mServiceLayout = (LinearLayout) layout.findViewById(R.id.service);
		mChuangkeLayout = (LinearLayout) layout.findViewById(R.id.chuangke);
		
		mImgCover = (ImageView) layout.findViewById(R.id.img_cover);
		mImageView = (ImageView) layout.findViewById(R.id.img_indicator01);
		indicatorWrapper = (LinearLayout) layout.findViewById(R.id.indicator_wrapper);
		mScrollView = (HorizontalScrollView) layout.findViewById(R.id.layout_recom_banner);
		mScrollView2 = (HorizontalScrollView) layout.findViewById(R.id.layout_special_banner);
		headline = (TextSwitcher) layout.findViewById(R.id.headline);
		// The switcher builds its two child views from this factory; each is a single light grey
		// 16sp line, cut with an ellipsis at the end.
		headline.setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView tv = new TextView(getActivity());
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				tv.setTextColor(Color.LTGRAY);
				tv.setSingleLine();
				FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				tv.setLayoutParams(p);
				tv.setEllipsize(TextUtils.TruncateAt.END);
				return tv;
			}
		});
	}
	
	/**
	 * Loads headline titles with optional links; a non-empty array replaces headInfos and restarts
	 * the rotation, while an empty array or a parse error keeps the old headlines running.
	 */
	private void getHeadline() {
		String url = "http://www.app-host.example/app/headline/content.json";
		Log.e("/headline/content.json_url", url);
		
		HTTPUtils.getVolley(getActivity(), url, new VolleyListener() {
			
			@Override
			public void onResponse(Object result) {
				String json = (String) result;
				Log.e("/interface/reg_result", json);
				JSONArray arr;
				try {
					arr = new JSONArray(json);
					
					if (arr != null && arr.length() > 0) {
						headInfos.clear();
						
						for (int i = 0; i < arr.length(); i++) {
							JSONObject job = arr.getJSONObject(i);
							HeadInfo info = new HeadInfo();
							info.title = job.getString("title");
							if (job.has("url")) {
								info.link = job.getString("url");
							}
							headInfos.add(info);
						}
						
						// rotate the headlines every 3 seconds
						if (headTimer != null)
							headTimer.cancel();
						// The timer thread only posts to the switcher, so the text and listener
						// change on the UI thread.
						headTimer = new Timer("headline");
						headTimer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								headline.post(new Runnable() {
									
									@Override
									public void run() {
										if (headCounter >= headInfos.size()) {
											headCounter = 0;
										}
										headline.setText(headInfos.get(headCounter).title);
										// The index shown is stored as the tag, so a tap opens the
										// link of the title on screen rather than of headCounter,
										// which has already moved on.
										headline.setTag(headCounter);
										headline.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												Intent intent = new Intent(getActivity(), WebActivity.class);
												
												intent.putExtra("link", headInfos.get((Integer)v.getTag()).link);
												startActivity(intent);
												
											}
										});
										headCounter++;
									}
								});
								
							}
						}, 0, 3000);
					}
					
					Log.e("result1", json);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("error_pic_wall", "json parse error");
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.getMessage() != null) {
					Log.e("error_pic_wall", error.getMessage());
				}
			}
		});
		
	}

	/**
	 * Marks the button with the given view id selected and the rest unselected, shows that type's
	 * vets and records the type; an id matching no button unselects all and redraws nothing.
	 * Example: vet_type3 matches index 2, so type 3 is drawn and stored.
	 */
	private void clickVetType(int id) {
		for (int i = 0; i < mVetTypeGroup.length; i++) {
			if (id == mVetTypeGroup[i].getId()) {
				mVetTypeGroup[i].setBackgroundResource(VetTypeDrawableGroupB[i]);
				initVetView(i + 1);
				this.currentTypeIndex = i + 1;
			} else {
				mVetTypeGroup[i].setBackgroundResource(VetTypeDrawableGroupA[i]);
			}
		}
	}

	/**
	 * Casts the host to the app's MainActivity, so it works only while hosted there.
	 */
	private void activeCategory() {
		cn.mivotra.activity.MainActivity activity = (cn.mivotra.activity.MainActivity) getActivity();
		activity.activeCategory();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the headline timer so its thread stops posting to the switcher.
		if (headTimer != null)
			headTimer.cancel();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the kept layout so onCreateView can hand it to a new container without it
		// having two parents.
		ViewGroup parent = (ViewGroup)layout.getParent();
		parent.removeView(layout);
	}
	
	private void initPager() {
		mPager = (ViewPager) layout.findViewById(R.id.pager_banner);
		// Child fragment manager, so the banner page fragments belong to this fragment.
		FragmentManager fm = getChildFragmentManager();
		adapter = new MyPagerAdapter(fm);
		mPager.setAdapter(adapter);
		// Starts at page 1000 of 10000 so the user can swipe back about 1000 pages; page 1000
		// shows picture 1000 % size.
		mPager.setCurrentItem(1000);
		mPager.setOnPageChangeListener(new MyPagerListener());
	}
	
	/**
	 * Loads the two bottom banners; only a non-empty reply replaces bottomPicInfos, and autoScroll
	 * then paints the first two entries.
	 */
	private void getBottomPicWall() {
		String url = "http://www.app-host.example/app/picwall/content.json";
		Log.e("/picwall/content.json_url", url);
		
		HTTPUtils.getVolley(getActivity(), url, new VolleyListener() {
			
			@Override
			public void onResponse(Object result) {
				String json = (String) result;
				Log.e("/interface/reg_result", json);
				JSONArray arr;
				try {
					arr = new JSONArray(json);
					
					if (arr != null && arr.length() > 0) {
						bottomPicInfos.clear();
						
						for (int i = 0; i < arr.length(); i++) {
							JSONObject job = arr.getJSONObject(i);
								PicInfo info = new PicInfo();
								info.imgPath = job.getString("pic");
								if (job.has("url")) {
									info.link = job.getString("url");
								}
								bottomPicInfos.add(info);
						}
						autoScroll();
					}
					
					Log.e("result1", json);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("error_pic_wall", "json parse error");
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.getMessage() != null) {
					Log.e("error_pic_wall", error.getMessage());
				}
			}
		});
	}

	private void autoScroll() {
		
		// Needs at least two entries, one per bottom banner; with fewer nothing is drawn and no
		// banner loop is started. Each image is resized to 75% by 21% of screen width, so a 1080
		// px screen gives 810 by 226.
		if (bottomPicInfos.size() >= 2) {
			ImageView banner1 = (ImageView) layout.findViewById(R.id.bottom_banner1);
			banner1.setTag(bottomPicInfos.get(0).link);
			ImageView banner2 = (ImageView) layout.findViewById(R.id.bottom_banner2);
			banner2.setTag(bottomPicInfos.get(1).link);
			Picasso.with(getActivity())
			    .load(bottomPicInfos.get(0).imgPath)
			    .resize((int)(getResources().getDisplayMetrics().widthPixels * 0.75), (int)(getResources().getDisplayMetrics().widthPixels * 0.21))
			    .placeholder(R.drawable.img_home_banner8)
			    .into(banner1);
			Picasso.with(getActivity())
		    .load(bottomPicInfos.get(1).imgPath)
		    .resize((int)(getResources().getDisplayMetrics().widthPixels * 0.75), (int)(getResources().getDisplayMetrics().widthPixels * 0.21))
		    .placeholder(R.drawable.img_home_banner9)
		    .into(banner2);
			// Removing the old loop first keeps a single loop on the pager when the bottom
			// pictures load again on refresh.
			mPager.removeCallbacks(bannerLoop);
			// First tick after 3 s, then every 5 s; each tick advances the pager unless it is
			// being dragged and swings the recommendation strip to its other end.
			mPager.postDelayed(bannerLoop = new Runnable() {
				
				@Override
				public void run() {
					if (!isDragging) {
						mPager.setCurrentItem(mPager.getCurrentItem() + 1);
					}
					
					if (isFoucusRight) {
						mScrollView.fullScroll(View.FOCUS_LEFT);
					} else {
						mScrollView.fullScroll(View.FOCUS_RIGHT);
					}
					
					isFoucusRight = !isFoucusRight;
					mPager.postDelayed(this, 5000);
				}
			}, 3000);
		}
	}

	/**
	 * Loads top banner pictures for the city on the label; a non-empty reply replaces picInfos,
	 * rebuilds the dots and makes the adapter remake every page.
	 */
	private void getPicWall() {
		String url = "http://www.app-host.example/app/interface/getpicwall";
		Log.e("/interface/getpicwall_url", url);
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("city", mHomeCityBtn.getText().toString());
		params.put("platform", "client");
		HTTPUtils.postVolley(getActivity(), url, params, new VolleyListener() {
			
			@Override
			public void onResponse(Object result) {
				String json = (String) result;
				Log.e("/interface/reg_result", json);
				JSONArray arr;
				try {
					arr = new JSONArray(json);
					
					if (arr != null && arr.length() > 0) {
						picInfos.clear();
						
						for (int i = 0; i < arr.length(); i++) {
							JSONObject job = arr.getJSONObject(i);
								PicInfo info = new PicInfo();
								info.imgPath = job.getString("imgpath");
								if (job.has("url")) {
									info.link = job.getString("url");
								}
								picInfos.add(info);
						}
						
						updateIndicator();
						
						adapter.notifyDataSetChanged();
					}
					
					Log.e("result1", json);
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("error_pic_wall", "json parse error");
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error.getMessage() != null) {
					Log.e("error_pic_wall", error.getMessage());
				}
			}
		});
	}

	/**
	 * One inactive dot per picture, each weight 1 with a 4 px right margin; onPageSelected reads
	 * that margin back to place the cover over a dot.
	 */
	private void updateIndicator() {
		if(indicatorWrapper != null) {
			indicatorWrapper.removeAllViews();
			for (int i = 0 ; i < picInfos.size(); i++) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.gravity = Gravity.CENTER;
				layoutParams.rightMargin = 4;
				layoutParams.weight = 1;
				ImageView image = new ImageView(getActivity());
				image.setImageResource(R.drawable.jshop_banner_point_inactive);
				indicatorWrapper.addView(image, layoutParams);
			}
		}
		
	}

	/**
	 * Serves a fixed 10000 pages, each a new BannerItemFragment for the picture at position modulo
	 * the list size; with 3 pictures, page 1000 shows picture 1.
	 */
	class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
        	BannerItemFragment fragment = new BannerItemFragment();
        	fragment.setPicInfo(picInfos.get( position % picInfos.size()));
            return fragment;
        }

        // large page count so the banner can be paged in a loop
        @Override
        public int getCount() {
            return 10000;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every live page, so a new picInfos
            // shows at once.
            return POSITION_NONE;
        }

        // the pages are rebuilt from picInfos: a state saved while the tab is away names pages gone since
        @Override
        public Parcelable saveState() {
            return null;
        }
	}
	
	/**
	 * Tracks drag state for the banner loop and slides the cover over the dot of the selected
	 * page.
	 */
	class MyPagerListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {
			// Settling counts as not dragging, so the loop may step again once the finger lifts.
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				isDragging = false;
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				isDragging = true;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:
				isDragging = false;
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The slot width is the cover width plus the dot margin, and the end offset is that
			// width times the picture index. Example: cover 20 px, margin 4, 3 pictures, moving
			// forward to page 1002: end is 24 * 2 = 48 and start is 24 * 1 = 24; forward onto
			// picture 0 starts at -24. Going backward the start is one slot to the right.
			if (indicatorWrapper.getChildCount() != 0) {
				int width = mImgCover.getWidth();
				int rightMargin = ((LinearLayout.LayoutParams)(indicatorWrapper.getChildAt(0).getLayoutParams())).rightMargin;
				int endPos = (width + rightMargin) * (position % picInfos.size());
				int startPos = 0;
				if (mLastPos < position) {
					startPos = (width + rightMargin) * (position % picInfos.size() - 1);
				} else {
					startPos = (width + rightMargin) * (position % picInfos.size() + 1);
				}
				ObjectAnimator.ofFloat(mImgCover, "translationX", startPos, endPos).setDuration(300).start();
				mLastPos = position;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Routes each wired view by id: four service buttons set a category name on the host and
		// switch its tab to index 2, the type buttons go through clickVetType, and the rest open
		// screens or show toasts.
		switch (v.getId()) {
		case R.id.btn_zixun:
			((cn.mivotra.activity.MainActivity) getActivity()).setCategoryName("咨询服务");
			((cn.mivotra.activity.MainActivity) getActivity()).mTabHost.setCurrentTab(2);
			break;
		case R.id.btn_yuyue:
			((cn.mivotra.activity.MainActivity) getActivity()).setCategoryName("预约兽医");
			((cn.mivotra.activity.MainActivity) getActivity()).mTabHost.setCurrentTab(2);
			break;
		case R.id.layout_home_search:
			gotoSearch();
			break;
		case R.id.img_home_city:
			selectCity();
			break;
		case R.id.mivotra_service_btn:
			showMenu(0);
			break;
		case R.id.mivotra_chuangke_btn:
			showMenu(1);
			break;
		case R.id.layout_discount:
			gotoDetail(4);
			break;
		case R.id.layout_discount_phone:
			gotoDetail(5);
			break;
		case R.id.img_discount_banner:
			gotoDetail(6);
			break;
		case R.id.layout_recom:
			startActivity(new Intent(getActivity(), CourseActivity.class));
			break;
		case R.id.layout_recom2:
			showToast("鉴别诊断，敬请期待！");
			break;
		case R.id.layout_recom4:
			showToast("医学计算，敬请期待！");
			break;
		case R.id.layout_recom5:
			showToast("药物手册，敬请期待！");
			break;
		case R.id.bottom_banner1:
			// The tag holds the link autoScroll stored for this banner.
			openBrowser((String) v.getTag());
			break;
		case R.id.bottom_banner2:
			openBrowser((String) v.getTag());
			break;
		case R.id.layout_special:
			gotoDetail(0);
			break;
		case R.id.layout_special2:
			gotoDetail(1);
			break;
		case R.id.layout_special3:
			gotoDetail(2);
			break;
		case R.id.layout_special4:
			gotoDetail(3);
			break;
		case R.id.img_banner8:
			gotoDetail(13);
			break;
		case R.id.img_banner9:
			gotoDetail(14);
			break;
		case R.id.more_btn:
			// Passes the current type's whole list as JSON with the city and type; an empty list
			// shows a toast and the break skips the launch.
			Intent intent2 = new Intent(getActivity(), MainActivity.class);
			List<VetInfo> list = mVetInfoMap.get(currentTypeIndex);
			if (list == null || list.size() == 0) {
				Toast.makeText(getActivity(), "抱歉，没有更多的兽医！", Toast.LENGTH_LONG).show();
				break;
			}
			String json = gson.toJson(list);
			intent2.putExtra("vetlist", json);
			intent2.putExtra("city", mHomeCityBtn.getText().toString());
			intent2.putExtra("vetType", currentTypeIndex);
			startActivity(intent2);
			break;
		case R.id.vet_type1:
			clickVetType(R.id.vet_type1);
			break;
		case R.id.vet_type2:
			clickVetType(R.id.vet_type2);
			break;
		case R.id.vet_type3:
			clickVetType(R.id.vet_type3);
			break;
		case R.id.vet_type4:
			clickVetType(R.id.vet_type4);
			break;
		case R.id.vet_type5:
			clickVetType(R.id.vet_type5);
			break;
		case R.id.btn_zhenduan:
			((cn.mivotra.activity.MainActivity) getActivity()).setCategoryName("现场诊断");
			((cn.mivotra.activity.MainActivity) getActivity()).mTabHost.setCurrentTab(2);
			break;
		case R.id.btn_jiance:
			((cn.mivotra.activity.MainActivity) getActivity()).setCategoryName("购买检验");
			((cn.mivotra.activity.MainActivity) getActivity()).mTabHost.setCurrentTab(2);
			break;
		case R.id.layout_more:
			Toast.makeText(getActivity(), "更多精彩内容，敬请期待！", Toast.LENGTH_LONG).show();
			break;
		case R.id.layout_my_focus:
			// isLogin gates posting: when it returns false nothing is started here.
			MyApp app = (MyApp) getActivity().getApplication();
			if (!app.isLogin(getActivity())) {
				break;
			}
			Intent in = new Intent(getActivity(), PublishActivity.class);
			in.putExtra("type", 0);
			startActivity(in);
			break;
		case R.id.layout_logistics:
			MyApp app2 = (MyApp) getActivity().getApplication();
			if (!app2.isLogin(getActivity())) {
				break;
			}
			Intent in2 = new Intent(getActivity(), PublishActivity.class);
			in2.putExtra("type", 1);
			startActivity(in2);
			break;
		case R.id.btn_hot_demand:
			Intent in3 = new Intent(getActivity(), PublishListActivity.class);
			in3.putExtra("type", 0);
			startActivity(in3);
			break;
		case R.id.btn_rec_service:
			Intent in4 = new Intent(getActivity(), PublishListActivity.class);
			in4.putExtra("type", 1);
			startActivity(in4);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows one of the two menu panels and hides the other; any other value leaves both as they
	 * are.
	 */
	private void showMenu(int which) {
		switch (which) {
			case 0:
				mServiceLayout.setVisibility(View.VISIBLE);
				mChuangkeLayout.setVisibility(View.GONE);
				break;
			case 1:
				mServiceLayout.setVisibility(View.GONE);
				mChuangkeLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		
	}

	/**
	 * Sends the goods entry at index to DetailActivity as a parcel extra.
	 */
	private void gotoDetail(int index) {
		Intent intent = new Intent(getActivity(), DetailActivity.class);
		intent.putExtra("goodsinfo_to_detail", mInfos[index]);
		startActivity(intent);
	}
	
	/**
	 * Opens the goods list for the given menu type.
	 */
	private void gotoGoodsList(String type) {
		Intent intent = new Intent(getActivity(), GoodsListActivity.class);
		intent.putExtra("MENU_TYPE", type);
		startActivity(intent);
	}

	private void gotoSearch() {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		startActivity(intent);
		// Zero animations so the search screen appears without a transition.
		getActivity().overridePendingTransition(0, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the reply to selectCity's request 10000 with result 10010, and ignores a
		// city with an empty province. A kept city updates the label and the app's city and
		// reloads vets; the top banners keep the old city until the next load.
		if (resultCode == 10010 && requestCode == 10000) {  
            City city = data.getParcelableExtra("city");  
            if (!city.getProvince().equals("")) {  
                this.city = city;
                mHomeCityBtn.setText(this.city.getCity());
                MyApp app = (MyApp) getActivity().getApplication();
        		app.setCity(city.getCity());
                initVetInfos(city.getCity());
            }
            
		}
	}
	
	private void selectCity() {
		Intent in = new Intent(getActivity(), CitySelectActivity.class);
		// The current pick goes along so the picker can show it; the choice comes back in
		// onActivityResult.
		in.putExtra("city", city);
		startActivityForResult(in, 10000);
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Opens WebActivity with the link under the same extra the headline tap uses.
	 */
	private void openBrowser(String url) {
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("link", url);
		startActivity(intent);
	}
	
	private void showToast(String des) {
		Toast.makeText(getActivity(), des, Toast.LENGTH_LONG).show();
	}
	/**
	 * Pull to refresh: doInBackground starts the same four loads as onCreateView and returns null,
	 * then onPostExecute ends the refresh indicator on the UI thread.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			initVetInfos(mHomeCityBtn.getText().toString());
			getPicWall();	
			getBottomPicWall();
			getHeadline();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mPtrScrollView.onRefreshComplete();
		}
	}
}
