/*
 * Tests the profile form opened with an isVet extra: a vet sees six extra sections, others see
 * none. The main test picks a gallery picture for the icon, answers the crop request with a second
 * file, and adds a licence through a content URI that a fake cursor resolves. It then submits and
 * checks the server's stored user and the uploaded files byte for byte. Results are delivered by
 * hand through the shadow activity, because no gallery or crop screen runs, and user 2 is saved
 * and restored in the server state.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateInspectionActivityTest extends AppTest {

	/**
	 * Sections that only a vet's form shows; the tests expect all of them VISIBLE for a vet and
	 * GONE otherwise.
	 */
	private static final int[] VET_ONLY = {R.id.type_layout, R.id.job_layout, R.id.place_layout, R.id.goodat_layout,
			R.id.summary_layout, R.id.zizhi_layout};

	private static CreateInspectionActivity open(boolean isVet) {
		return Robolectric.buildActivity(CreateInspectionActivity.class, new Intent().putExtra("isVet", isVet)).setup().get();
	}

	/**
	 * Writes a 24 by 24 PNG filled with one colour; distinct colours keep the picked, cropped and
	 * licence files different.
	 */
	private static File png(File file, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Chooses 从相册选取 in the picture dialog and answers the gallery with this picture. */
	private static ShadowActivity.IntentForResult pick(Activity a, Uri picture) {
		// Item 1 of the latest dialog's list, so the caller must have opened the picture dialog
		// first.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		// Returns the next request started after the picture arrives (the crop, for the icon), or
		// null when none was started.
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/**
	 * Takes no lock itself; each caller holds the state lock.
	 */
	private JsonObject serverUser(String id) {
		for (JsonElement u : server.state().getAsJsonArray("users"))
			if (u.getAsJsonObject().get("id").getAsString().equals(id))
				return u.getAsJsonObject();
		return null;
	}

	@Test
	public void aVetUploadsTheProfileIconAndLicence() throws Exception {
		login("13800000002");
		JsonObject saved;
		synchronized (server.state()) {
			saved = serverUser("2").deepCopy();
		}
		try {
			CreateInspectionActivity a = open(true);
			for (int id : VET_ONLY)
				assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
			// The job field is prefilled from the logged-in user's company.
			assertEquals("哈尔滨市畜牧兽医站", ((TextView) a.findViewById(R.id.jobEdit)).getText().toString());

			File picked = png(new File(a.getFilesDir(), "picked.png"), Color.RED);
			a.findViewById(R.id.layout_mine_icon).performClick();
			ShadowActivity.IntentForResult crop = pick(a, Uri.fromFile(picked));
			assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
			assertEquals(Uri.fromFile(picked), crop.intent.getData());
			// Writes the crop result to the file the crop intent named as its output, as a crop
			// app would, before the result comes back.
			File cropped = png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.BLUE);
			shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
			BitmapDrawable icon = (BitmapDrawable) ((ImageView) a.findViewById(R.id.user_icon)).getDrawable();
			// The icon shows a decoded 24-pixel picture; which file it came from is checked after
			// submit against the uploaded photo.
			assertEquals(24, icon.getBitmap().getWidth());

			File licence = png(new File(a.getFilesDir(), "licence.png"), Color.GREEN);
			Uri content = Uri.parse("content://gallery.example/images/7");
			// Every query on this URI gets one row whose column, under any name, holds the licence
			// file's path.
			shadowOf(a.getContentResolver()).setCursor(content, new BaseCursor() {
				@Override
				public boolean moveToFirst() {
					return true;
				}

				@Override
				public int getColumnIndex(String column) {
					return 0;
				}

				@Override
				public String getString(int column) {
					return licence.getPath();
				}

				@Override
				public void close() {
				}
			});
			GridView grid = (GridView) a.findViewById(R.id.gridView);
			grid.performItemClick(null, 0, 0);
			pick(a, content);
			assertEquals(2, grid.getAdapter().getCount());
			assertEquals(licence.getPath(), grid.getAdapter().getItem(0));

			((TextView) a.findViewById(R.id.jobEdit)).setText("松北动物医院");
			a.findViewById(R.id.btn_submit).performClick();
			waitForToast("信息提交成功");
			assertTrue(a.isFinishing());
			JsonObject user;
			synchronized (server.state()) {
				user = serverUser("2").deepCopy();
			}
			assertEquals("松北动物医院", user.getAsJsonObject("attachment").get("company").getAsString());
			assertEquals("兽医师", user.getAsJsonObject("attachment").get("office").getAsString());
			assertEquals("兽医师", user.getAsJsonObject("attachment").get("typeName").getAsString());
			String photo = user.get("photo").getAsString();
			// The app's login user also gets the stored photo name and company, not only the
			// server.
			assertEquals(photo, app().getLoginUser().photo);
			assertEquals("松北动物医院", app().getLoginUser().attachment.company);
			// The uploaded icon is the cropped file, not the one picked.
			assertArrayEquals(Files.readAllBytes(cropped.toPath()), download(photo));
			JsonArray zizhi = user.getAsJsonArray("zizhi");
			assertEquals(1, zizhi.size());
			assertArrayEquals(Files.readAllBytes(licence.toPath()), download(zizhi.get(0).getAsString()));
		} finally {
			synchronized (server.state()) {
				JsonArray users = server.state().getAsJsonArray("users");
				// Replaces user 2 with the copy saved before the test, even when an assertion
				// failed.
				users.set(users.asList().indexOf(serverUser("2")), saved);
			}
		}
	}

	private static byte[] download(String name) throws Exception {
		// Reads the stored file back from the photo path over plain HTTP.
		InputStream in = new URL("http://www.vetclinic.example/vetclinic/vet/photo/" + name).openStream();
		byte[] data = in.readAllBytes();
		in.close();
		return data;
	}

	@Test
	public void aPictureWithoutAPathIsRefused() throws Exception {
		login("13800000001");
		CreateInspectionActivity a = open(false);
		Uri content = Uri.parse("content://gallery.example/documents/8");
		// a document with no file path column, and no row
		shadowOf(a.getContentResolver()).setCursor(content, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return false;
			}

			@Override
			public int getColumnIndex(String column) {
				return -1;
			}

			@Override
			public void close() {
			}
		});
		a.findViewById(R.id.layout_mine_icon).performClick();
		// With no row, the picked URI yields no path: no crop is started and a toast says so.
		assertNull(pick(a, content));
		assertEquals("未找到图片", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFarmerSeesNoVetFieldsAndAnUnknownIdGetsTheServersMessage() throws Exception {
		// Changing the id after login makes the submit name a user the server does not have.
		login("13800000001").id = "999";
		CreateInspectionActivity a = open(false);
		for (int id : VET_ONLY)
			assertEquals(View.GONE, a.findViewById(id).getVisibility());
		a.findViewById(R.id.btn_submit).performClick();
		waitForToast("用户不存在");
		// The form stays open after the server's refusal.
		assertFalse(a.isFinishing());
	}
}
