/*
 * Shows an about screen whose upgrade row asks the server for update info through
 * HTTPUtils.getVolley, compares the server's integer version with the local one from
 * Utils.getVersion, and, when it is newer, opens the returned URL with an ACTION_VIEW intent so
 * another app can fetch the package. A second flow, checkVersionThenDownLoad, uses
 * VersionCheckManager instead: it compares a version string with the installed version name, asks
 * the user in a dialog, and downloads the APK with AutoDownLoadManager. The fields version and
 * downloadUrl carry the parsed values from that check callback to the dialog's confirm listener.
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
import android.view.View;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.utils.AutoDownLoadManager;
import cn.mivotra.utils.SystemUtils;
import cn.mivotra.utils.Utils;
import cn.mivotra.utils.VersionCheckManager;

import com.android.volley.VolleyError;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.layout_upgrade).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The back icon closes the screen, and the upgrade row starts update().
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.layout_upgrade:
			update();
		default:
			break;
		}
	}


	/**
	 * Both fields are written in the version-check callback and read later, when the confirm
	 * button is pressed. They are reset to "" before each parse, so a missing key leaves an empty
	 * string rather than a value from an earlier check.
	 */
	private String version,downloadUrl;
	private void checkVersionThenDownLoad(){

		new VersionCheckManager(new VersionCheckManager.VersionCheckListener() {
			@Override
			public void finish(String result) {
				Log.e("josn",result);
				JSONObject jo;
				// The first try catches a body that is not JSON at all, and the second catches a
				// reply whose expected fields are missing or of the wrong type. Both show the same
				// error toast.
				try {
					jo = new JSONObject(result);

				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(AboutActivity.this, "检查版本更新文件出错", Toast.LENGTH_LONG).show();
					return;
				}

				try {
					if (jo.has("androidClientApp")) {
						JSONObject child_job = jo.getJSONObject("androidClientApp");
						String versionName = SystemUtils.getAppVersionName(getApplicationContext());
						version = "";
						downloadUrl = "";
						if (child_job.has("version")) {
							version = child_job.getString("version");
						}
						if (child_job.has("url")) {
							downloadUrl = child_job.getString("url");
						}
						// Any difference from the installed name counts as an update, not just a
						// higher one: installed "1.2" against server "1.1" still prompts. An empty
						// server version is treated as up to date.
						if (!TextUtils.isEmpty(version) && !TextUtils.equals(versionName, version)) {
							// 有新版本

							showAlertDialogWithCancel("客户端有新版本", "是否更新客户端？", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (!TextUtils.isEmpty(downloadUrl)) {
										AutoDownLoadManager adlm = new AutoDownLoadManager(AboutActivity.this);
										adlm.setOnCompleteListner(new AutoDownLoadManager.OnDownloadCompleteListner() {
											@Override
											public void onComplete(File file) {

											}

											@Override
											public void onError() {
												Toast.makeText(AboutActivity.this, "检查版本更新文件出错", Toast.LENGTH_LONG).show();
											}

											@Override
											public void onCancelled() {
												Toast.makeText(AboutActivity.this, "检查版本更新文件出错", Toast.LENGTH_LONG).show();
											}
										});

										// The version is part of the file name, so version "2.0"
										// is saved as MoblieOA_2.0.apk in the app-specific
										// Downloads directory.
										File path = AboutActivity.this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
										File path1 = new File(path, "MoblieOA_" + version + ".apk");

										adlm.download(downloadUrl, path1,
												"正在加载最新安装文件v" + version);
									}
								}}, "立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}}, "暂不更新");
						} else {
							Toast.makeText(AboutActivity.this, "当前版本已经是最新！", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(AboutActivity.this, "检查版本更新文件出错", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(AboutActivity.this, "检查版本更新文件出错", Toast.LENGTH_LONG).show();
				}
			}
		}).checkVersion("https://www.vetclinic.example/app/download/update");

	}

	public void showAlertDialogWithCancel(String title, String message,DialogInterface.OnClickListener event,String confirm,DialogInterface.OnClickListener eventCancel,String cancel) {

		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		// Because setCancelable(false) is set, the dialog can only be closed through one of its
		// two buttons.
		ab.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(confirm, event).setNegativeButton(cancel, eventCancel);

		ab.create().show();

	}

	private void update() {
		String url = "https://www.vetclinic.example/app/download/update";
		Log.e("/download/update_url", url);
		HTTPUtils.getVolley(getApplicationContext(), url, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!TextUtils.isEmpty(error.getMessage())) {
					Log.e("/download/update_result", error.getMessage());
				}
				Toast.makeText(AboutActivity.this, "获取更新信息失败！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onResponse(Object response) {
				// The listener hands over an Object, which is cast to String before it is parsed.
				String json = (String)response;
				Log.e("/interface/do_login_result", json);
				try {
					JSONObject job = new JSONObject(json);
					// The versions are compared as integers, and the server's must be strictly
					// greater: server 12 against local 12 reports up to date. getInt throws
					// JSONException when the key is missing or not numeric, and that is caught
					// below.
					int version = job.getInt("version");
					int localVersion = Utils.getVersion(AboutActivity.this);
					if (version > localVersion) {
						Uri uri = Uri.parse(job.getString("url"));
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						// startActivity throws ActivityNotFoundException when no installed app can
						// handle the URL. The browser toast therefore appears only if the launch
						// succeeds.
						startActivity(it);
						Toast.makeText(AboutActivity.this, "请选择下载的浏览器！", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(AboutActivity.this, "已经是最新版本!", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AboutActivity.this, "获取更新信息失败！", Toast.LENGTH_LONG).show();
				} catch (ActivityNotFoundException ex) { //判断手机是否存在浏览器
					ex.printStackTrace();
					Toast.makeText(AboutActivity.this, "抱歉，系统中尚未安装可下载更新包的工具！", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
