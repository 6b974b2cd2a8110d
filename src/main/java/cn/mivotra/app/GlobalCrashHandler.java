/*
 * Singleton handler for uncaught exceptions that logs the crashing thread's name and stack trace
 * and then asks MyApp to restart. init must be given a context before any crash occurs, because
 * uncaughtException reaches MyApp through mContext.
 */
package cn.mivotra.app;

import android.content.Context;
import android.util.Log;

/**
 * 未捕获异常处理：记录崩溃并重新启动应用
 */
public class GlobalCrashHandler implements Thread.UncaughtExceptionHandler {

	private static final GlobalCrashHandler instance = new GlobalCrashHandler();
	private Context mContext;

	public static GlobalCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("crash", thread.getName(), ex);
		((MyApp) mContext.getApplicationContext()).restart();
	}
}
