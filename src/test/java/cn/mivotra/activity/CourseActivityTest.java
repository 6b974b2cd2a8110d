/*
 * Tests the course list: after the server answers, two rows show title, lecturer and date; a row
 * with a video opens WebActivity on its link, a row without one shows a toast and starts nothing,
 * and an unreachable server leaves the list empty with a failure toast.
 */
package cn.mivotra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivotra.AppTest;
import cn.mivotra.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CourseActivityTest extends AppTest {

	@Test
	public void listsTheCoursesAndPlaysThoseWithAVideo() throws Exception {
		CourseActivity a = Robolectric.buildActivity(CourseActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// getView with no convert view builds a fresh row, so its texts can be checked without
		// laying out the ListView.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("猪瘟的诊断与防控", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("王建国", ((TextView) row.findViewById(R.id.tv_lecturer)).getText().toString());
		assertEquals("2016-03-12", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

		// performItemClick calls the list's item-click listener for position 0.
		list.performItemClick(row, 0, 0);
		Intent web = nextStarted();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.vetclinic.example/vetclinic/video/1.html", web.getStringExtra("link"));

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The second course has no video, so nothing is started.
		assertNull(nextStarted());
		assertEquals("抱歉，该课程暂时无法播放！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnreachableServerSaysTheListFailed() throws Exception {
		serverUnreachable();
		CourseActivity a = Robolectric.buildActivity(CourseActivity.class).setup().get();
		waitForToast("获取课程列表失败！");
		assertEquals(0, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
	}
}
