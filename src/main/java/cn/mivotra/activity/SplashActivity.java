/*
 * Launch screen that checks connectivity and the app version before moving on to MainActivity.
 * initView prepares an animation whose end starts MainActivity and finishes the splash, and
 * start() plays it. With no network, a dialog's only button ends the process. Otherwise
 * checkVersionThenDownLoad asks VersionCheckManager for JSON. A parse failure, a missing
 * "androidClientApp" object, or a version that is empty or equal to the installed name leads to
 * start(). A different version opens a non-cancelable dialog that downloads through
 * AutoDownLoadManager, finishes, or starts, depending on the URL and the force flag. The back key
 * is swallowed throughout.
 */
package cn.mivotra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.utils.AutoDownLoadManager;
import cn.mivotra.utils.ConnectionDetector;
import cn.mivotra.utils.SystemUtils;
import cn.mivotra.utils.Utils;
import cn.mivotra.utils.VersionCheckManager;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.VolleyError;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	private ImageView mSplashItem_iv;//启动界面图标
	/**
	 * Loaded in initView and played by start(); its end listener is the path to MainActivity shown
	 * here.
	 */
	Animation translate;
	/**
	 * Kept in fields because the dialog's confirm listener reads them later; both are reset to ""
	 * before each parse.
	 */
	private String version;
	private String downloadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mSplashItem_iv = (ImageView) findViewById(R.id.splash_loading_item);

		// Must run before any start() call, since start() uses translate and the version callback
		// may call it.
		initView();

		// Without network, no version check or animation runs; the dialog's button calls
		// System.exit(0).
		if (!ConnectionDetector.isNetworkAvailable(SplashActivity.this)) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("无法访问网络， 请检查网络设置")
					.setPositiveButton("退  出", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					}).create();
			alertDialog.show();
		} else {
			checkVersionThenDownLoad();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with JPushInterface.onPause below, following the activity's resume and pause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	private void initView() {
		translate = AnimationUtils.loadAnimation(this, R.anim.splash_loading);
		translate.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(SplashActivity.this,
						MainActivity.class));
				// Passing 0 for both arguments removes the transition animation, and finishing
				// keeps the splash out of the back stack.
				overridePendingTransition(0, 0);
				SplashActivity.this.finish();
			}
		});
	}

	/**
	 * 更新检测
	 */
	private void update() {
		String url = "https://www.petclinic.example/clinic/download/update";
		Log.e("/download/update_url", url);
		HTTPUtils.getVolley(getApplicationContext(), url, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!TextUtils.isEmpty(error.getMessage())) {
					Log.e("/download/update_result", error.getMessage());
				}
				Toast.makeText(SplashActivity.this, "获取更新信息失败！",
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(Object result) {
				String json = (String) result;
				Log.e("/interface/do_login_result", json);
				try {
					JSONObject job = new JSONObject(json);
					// Compares integer versions; for example, a remote 12 against a local 11 opens
					// the "url" with ACTION_VIEW. An ActivityNotFoundException, thrown when no app
					// can handle that URI, is caught below.
					int version = job.getInt("version");
					int localVersion = Utils.getVersion(SplashActivity.this);
					if (version > localVersion) {
						Uri uri = Uri.parse(job.getString("url"));
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						Toast.makeText(SplashActivity.this, "请选择下载的浏览器！",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(SplashActivity.this, "已经是最新版本!",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(SplashActivity.this, "获取更新信息失败！",
							Toast.LENGTH_LONG).show();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(SplashActivity.this, "抱歉，系统中尚未安装可下载更新包的工具！",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * 启动Activity
	 */
	void start() {
		mSplashItem_iv.startAnimation(translate);
	}

	/**
	 * 检查新版本
	 */
	private void checkVersionThenDownLoad() {
		new VersionCheckManager(new VersionCheckManager.VersionCheckListener() {

			@Override
			public void finish(String json) {
				Log.e("josn", json);
				JSONObject jo;
				try {
					// If the whole response fails to parse, the app still proceeds through
					// start().
					jo = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
					start();
					return;
				}

				try {
					if (jo.has("androidClientApp")) {
						JSONObject child_job = jo
								.getJSONObject("androidClientApp");
						
						// The installed versionName and the remote "version" are compared as
						// strings, so "1.2" and "1.2.0" count as different and trigger the prompt.
						String versionName = SystemUtils
								.getAppVersionName(getApplicationContext());// 当前版本
						version = "";
						downloadUrl = "";

						if (child_job.has("version"))
							version = child_job.getString("version");// 新版本
						if (child_job.has("url"))
							downloadUrl = child_job.getString("url");
						// getBoolean and getString throw when "isForceUpdate", "selectablePrompt"
						// or (when forced) "forcePrompt" is missing. The outer catch then calls
						// start(), so an incomplete entry skips the prompt.
						final boolean isForceUpdate = child_job
								.getBoolean("isForceUpdate");

						String cancelTxt = "暂不更新";
						String promptTxt = child_job
								.getString("selectablePrompt");
						// A forced update relabels the cancel button as exit and uses the forced
						// prompt text.
						if (isForceUpdate) {
							cancelTxt = "退出";
							promptTxt = child_job.getString("forcePrompt");
						}

						if (TextUtils.isEmpty(version)
								|| TextUtils.equals(versionName, version))
							start();
						else {
							showAlertDialogWithCancel("客户端有新版本", promptTxt,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// With a URL, the APK is downloaded into the app's
											// external Downloads directory under a name containing
											// the version. onError and onCancelled fall back to
											// start(); onComplete does nothing further here.
											if (!TextUtils
													.isEmpty(downloadUrl)) { // 自动下载更新
												AutoDownLoadManager adlm = new AutoDownLoadManager(
														SplashActivity.this);
												adlm.setOnCompleteListner(new AutoDownLoadManager.OnDownloadCompleteListner() {

													@Override
													public void onError() {
														start();

													}

													@Override
													public void onComplete(
															File file) {
													}

													@Override
													public void onCancelled() {
														start();
													}
												});
												// 把apk包下载在SD卡中的自定义路径
												File path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
												File file = new File(path,
														"MoblieOA_" + version
																+ ".apk");
												adlm.download(
														downloadUrl,
														file,
														"正在加载最新安装文件v"
																+ version);
											} else if (isForceUpdate)
												SplashActivity.this.finish();
											else
												start();
										}
									}, "立即更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Cancel finishes the splash on a forced update and
											// otherwise continues through start().
											if (isForceUpdate)
												SplashActivity.this.finish();
											else
												start();
										}
									}, cancelTxt);
						}
					}
					else
						start();
				} catch (JSONException e) {
					e.printStackTrace();
					start();
				}
			}
		}).checkVersion("https://www.petclinic.example/clinic/download/update");
	}

	/**
	 * 带取消(返回)按钮的alertDialog对话框
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param event
	 *            确认按钮事件
	 */
	public void showAlertDialogWithCancel(String title, String message,
			DialogInterface.OnClickListener event, String confirm,
			DialogInterface.OnClickListener eventCancel, String cancel) {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		// setCancelable(false) means the dialog can only be closed with one of its two buttons.
		ab.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(confirm, event)
				.setNegativeButton(cancel, eventCancel);
		AlertDialog ad = ab.create();
		ad.show();
	}

	/**
	 * 屏蔽后退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns without calling super for the back key, so Activity's default back handling
		// never runs while the splash is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
