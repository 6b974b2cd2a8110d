/*
 * Shows a web page in a window with no system title, using a dialog-style layout with its own
 * title text and a back button that finishes the activity. onCreate removes the title feature,
 * inflates the layout, wires the back button and then runs initWebView. That method loads the
 * "link" extra when it is non-empty, and otherwise loads a fixed address picked by the "direction"
 * extra, with JavaScript enabled. A chrome client copies load progress into the bar and hides it
 * when the page reaches 100.
 */
package cn.mivotra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mivotra.R;

public class WebDialogActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; requesting one after content is
		// added makes Android throw.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_dialog_web);
		this.findViewById(R.id.img_back).setOnClickListener(this);
		this.initWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		// Defaults to 0 when the intent has no "direction", and 0 falls through every case.
		final int direction = getIntent().getIntExtra("direction", 0);
		final TextView tvTitle = (TextView) findViewById(R.id.tv_title);

		WebView mWebView = (WebView) findViewById(R.id.webView1);
		final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mWebView.getSettings().setJavaScriptEnabled(true);
		String url = getIntent().getStringExtra("link");
		// The title is set up front so it shows for a supplied link and for an unmatched direction
		// alike.
		tvTitle.setText("空中兽医");
		// The switch runs only for a null or empty link; any non-empty link is loaded as given.
		if (TextUtils.isEmpty(url))
			switch (direction) {
			// Each case from 1 to 12 sets an identical title and address, so every direction in
			// that range opens the same page. Directions outside it keep the intent's value.
			case 1:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 2:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 3:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 4:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 5:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 6:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 7:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 8:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 9:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 10:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 11:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			case 12:
				tvTitle.setText("空中兽医");
				url = "http://mp.weixin.qq.com/s?__biz=MzA3Nzk5OTQ4OA==&mid=402074850&idx=1&sn=74b19aed399956a4abfcc4df8e8489d5&scene=0#wechat_redirect";
				break;
			}
		// The chrome client is attached only after this call starts loading.
		mWebView.loadUrl(url);

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress values 0 to 100 map directly onto the bar.
				progressBar.setProgress(newProgress);
				// Hidden when the bar reads 100 and never made visible again here, so navigations
				// inside the page show no progress.
				if (progressBar.getProgress() == 100)
					progressBar.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			this.finish();
			break;

		default:
			break;
		}

	}
}
