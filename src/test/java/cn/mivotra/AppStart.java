/*
 * Drives the app from its launcher intent through up to five screens under Robolectric with native
 * graphics, printing each activity's class name and the visible text of its views, then saving a
 * PNG of the last screen. start builds each activity from the current intent and polls the main
 * looper until that screen starts the next one. print walks the decor view tree, and save draws it
 * into a bitmap. The backend must be running before the first screen so its requests get answers.
 */
package cn.mivotra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as Android would: the backend replacement, then the launcher intent, following each
 * activity that the app starts and printing what each screen shows. Run by the README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		BackendServer.start();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("cn.mivotra");
		Activity activity = null;
		// The loop ends when a screen starts nothing within its wait, or after five screens, so
		// screens that keep starting each other cannot run forever; activity keeps the last screen
		// built.
		for (int screen = 0; intent != null && screen < 5; screen++) {
			// The class is resolved by name from the intent's component, so the launcher intent
			// must name one; setup takes the activity through create, start and resume.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = null;
			// Up to 100 rounds, each a 50 ms real sleep plus 100 ms of looper time: about 5 s real
			// and 10 s simulated, for answers from other threads and for delayed posts.
			for (int i = 0; i < 100 && intent == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			System.out.println("== " + activity.getClass().getName());
			print(activity.getWindow().getDecorView());
		}
		// Needs at least one screen to have been built, since activity is read directly.
		save(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Prints every non-empty child rather than only the shown one, and stops there without
		// descending further.
		if (view instanceof TextSwitcher) {
			// Robolectric's view animator shadow keeps its own displayed child, so the text set last may sit in a hidden child
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (((TextView) ((ViewGroup) view).getChildAt(i)).getText().length() > 0)
					System.out.println("  TextSwitcher: " + ((TextView) ((ViewGroup) view).getChildAt(i)).getText());
			return;
		}
		// Buttons and EditTexts are TextViews too, so they are printed under their own simple
		// class name.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}

	private static void save(View view) {
		try {
			// createBitmap throws for a zero width or height, as for a view never laid out; the
			// catch prints that instead of failing the run.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			File out = new File("target/last-screen.png");
			FileOutputStream fo = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
			fo.close();
			System.out.println("picture of the last screen: " + out.getPath());
		} catch (Throwable e) {
			System.out.println("no picture of the last screen: " + e);
		}
	}
}
