/*
 * Process-wide Application object that holds shared state and sets up libraries at startup.
 * onCreate configures the image loader and the database library, stores the static instance, reads
 * the device's Android ID and installs the crash handler as the default for uncaught exceptions.
 * Login state is just whether user is non-null: isLogin(Activity) opens the login screen when it
 * is null. Activities registered in mList are finished by exit and restart, while detailList is
 * trimmed from its oldest end by removeExtraActivity.
 */
package cn.mivotra.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import cn.mivotra.activity.LoginActivity;
import cn.mivotra.activity.MainActivity;
import cn.mivotra.bmob.signup.AirUser;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

/**
 * 全局使用的信息
 */
public class MyApp extends Application {

	private AirUser user;
	private ArrayList<Activity> mList = new ArrayList<>();
	private ArrayList<Activity> detailList = new ArrayList<>();
	private String city;// 选择了哪个城市

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity() {
		// A null or empty city falls back to this default, and the default is stored, so later
		// calls return it directly.
		if (TextUtils.isEmpty(city))
			city = "哈尔滨市";
		return city;
	}

	private static MyApp instance;
	private static String uuid;

	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(this);
		ActiveAndroid.initialize(this);

		// Set after the two library initialisations, so getUUID returns the placeholder until this
		// line has run.
		instance = this;

		uuid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		GlobalCrashHandler crashHandler = GlobalCrashHandler.getInstance();
		// The handler gets the application context, not this object, before it is installed as the
		// default handler.
		crashHandler.init(getApplicationContext());
		// 设置默认的未捕获异常处理器
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

	}

	public static MyApp getInstance() {
		return instance;
	}

	public static String getUUID() {
		if (instance == null) {
			return "android_unrecognized_device ";
		}
		return uuid;
	}

	private void initJPush() {
	}

	/**
	 * 初始化UinversalImageLoader;
	 * 
	 * @param context
	 */
	public void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				// 线程优先级别
				.threadPriority(Thread.NORM_PRIORITY - 2)
				// 禁止在内存缓存中缓存同一图片的多个尺寸
				.denyCacheImageMultipleSizesInMemory()
				// 文件名用MD5生成
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				// 加载任务优先级,从栈的尾部插入
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 如果没有登录 触发登录
	 * 
	 * @param act
	 */
	public boolean isLogin(Activity act) {
		// Starts the login screen as a side effect and reports false, so callers should stop their
		// action and wait for the result.
		if (user == null) {
			login(act);
			return false;
		}
		return true;
	}

	/** 是否登录 */
	public boolean isLogin() {
		return user != null;
	}

	public AirUser getLoginUser() {
		return user;
	}

	public void setUser(AirUser user) {
		this.user = user;
	}

	/**
	 * 登录
	 * 
	 * @param act
	 */
	public void login(Activity act) {
		Intent intent = new Intent(act, LoginActivity.class);
		// Request code 20000 reaches the calling activity's onActivityResult when login returns.
		act.startActivityForResult(intent, 20000);
	}

	/** 加入列表 */
	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/** 退出 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so the process ends even if finishing an activity throws.
			System.exit(0);
		}
	}

	/** 关闭所有页面后重新启动主页并结束当前进程 */
	public void restart() {
		try {
			for (Activity activity : mList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Intent it = new Intent(instance, MainActivity.class);
			it.putExtra("crash", "");

			// The start is made from the application context, which has no task of its own, so a
			// new task is required.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			// Killing the process right after the start leaves the new main screen to run in a
			// fresh process.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void addDetailActivity(Activity activity) {
		detailList.add(activity);
	}

	public void removeExtraActivity() {
		// Acts only with three or more entries and removes just one per call. With three entries
		// it finishes and drops index 0, leaving two; with four it leaves three.
		if (detailList.size() > 2) {
			detailList.get(0).finish();
			detailList.remove(0);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only requests a collection, which the runtime may ignore.
		System.gc();
	}
}
