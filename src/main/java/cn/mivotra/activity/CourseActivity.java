/*
 * Shows a list of courses fetched from the server and lets the user open a course's video. On
 * create, the activity binds an adapter to the shared courseList, sets up the back button and row
 * clicks, and then makes a single POST request. Rows parsed from the response are appended to
 * courseList and the adapter is notified. Tapping a row opens that course's video URL in the
 * in-app WebActivity, or shows a toast when the course has no URL. A loading dialog covers the
 * request and is dismissed on every outcome.
 */
package cn.mivotra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.bean.CourseInfo;

import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.uil.UILUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseActivity extends Activity implements View.OnClickListener{
	CourseAdapter adapter;
	ListView  listview;
	/**
	 * This is the same list object the adapter wraps, so adding to it and calling
	 * notifyDataSetChanged refreshes the ListView; the row click handler and getView also index
	 * into it by position.
	 */
	private ArrayList<CourseInfo> courseList = new ArrayList<CourseInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		listview = (ListView) findViewById(R.id.listview);
		// The list is emptied before it is bound, so the first fetch starts from zero rows.
		courseList.clear();
		// Resource 0 is passed because getView inflates its own row layout and never uses
		// ArrayAdapter's default view.
		adapter = new CourseAdapter(this, 0, courseList);
		listview.setAdapter(adapter);
		findViewById(R.id.img_back).setOnClickListener(new  View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CourseActivity.this.finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as a courseList index; this works because
				// the ListView has no header rows and the adapter is backed by this list.
				CourseInfo info = courseList.get(position);
				if(!TextUtils.isEmpty(info.videoUrl)){
					openBrowser(info.videoUrl);
				}else{
					Toast.makeText(CourseActivity.this, "抱歉，该课程暂时无法播放！", Toast.LENGTH_LONG).show();
				}
			}
			
		});
		// The fetch starts only after the adapter and listeners are in place, so rows added by the
		// callback land in a list that is already bound.
		getCourseList();
	}

	private void openBrowser(String url) {
		//在应用内的WebActivity中打开链接
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra("link", url);
		startActivity(intent);
	}

	/**
	 * 从服务器获取课程列表
	 */
    private void getCourseList() {
    	String url = "http://www.vetclinic.example/vetclinic/interface/getCourseList";
		Log.e("/interface/do_login_url", url);
		// The map is left empty, so the request carries no form fields.
		HashMap<String, String> params = new HashMap<String, String>();
		
    	// The dialog stays up until one of the two callbacks below dismisses it.
    	final AlertDialog ab =  LoadingUtils.showAlertDialog(this);
		HTTPUtils.postVolley(getApplicationContext(), url, params, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if(!TextUtils.isEmpty(error.getMessage()))
					Log.e("/interface/do_login_result", error.getMessage());
				Toast.makeText(CourseActivity.this, "获取课程列表失败！", Toast.LENGTH_LONG).show();
				ab.dismiss();
			}

			@Override
			public void onResponse(Object result) {
				String json = (String)result;
				Log.e("/interface/getCourseList_result", json);
				try {
					JSONObject job = new JSONObject(json);
					
					// A ret of 0 means success, and any other value shows the server's msg text; a
					// missing key or malformed JSON throws JSONException, which is handled by the
					// catch block below.
					if(job.getInt("ret") == 0){
						Log.e("result1", json);
						JSONArray jsonArr = job.getJSONArray("list");
						// An empty list shows a "no courses yet" toast and leaves courseList
						// unchanged.
						if(jsonArr.length() > 0){
							for(int i=0;i<jsonArr.length(); i++){
								JSONObject jobCourse = jsonArr.getJSONObject(i);
								CourseInfo info = new CourseInfo();
								info.init(jobCourse);
								// Parsed courses are appended after whatever courseList already
								// holds, in response order.
								courseList.add(info);
							}
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(CourseActivity.this, "暂无课程，敬请期待！", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(CourseActivity.this, job.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CourseActivity.this, "获取课程列表失败！", Toast.LENGTH_LONG).show();
				}
				// This dismissal runs after success, after a non-zero ret, and after a parse
				// failure alike.
				ab.dismiss();
			}
		});
	
	}

	
	/**
	 * The adapter is an inner class, so it can read courseList and the activity's
	 * getLayoutInflater.
	 */
	class CourseAdapter extends ArrayAdapter<CourseInfo>{
		public CourseAdapter(Context context, int resource,
				List<CourseInfo> objects) {
			super(context, resource, objects);
		}
		
		@Override
		public int getCount() {
			return super.getCount();
		}
		
		@Override
		public CourseInfo getItem(int position) {
			return super.getItem(position);
		}
		
		/**
		 * Caching the child views in the row's tag lets a recycled convertView skip the
		 * findViewById lookups.
		 */
		class ViewHolder{
			ImageView imgCover;
			TextView tvTitle, tvLecturer, tvTime;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View inflate;
			ViewHolder holder;
			if(convertView == null){
				inflate = getLayoutInflater().inflate(R.layout.item_course_list, null);
				holder = new ViewHolder();
				holder.imgCover = (ImageView) inflate.findViewById(R.id.img_cover);
				holder.tvTitle = (TextView) inflate.findViewById(R.id.tv_title);
				holder.tvLecturer = (TextView) inflate.findViewById(R.id.tv_lecturer);
				holder.tvTime = (TextView) inflate.findViewById(R.id.tv_time);
				inflate.setTag(holder);
			}else{
				inflate = convertView;
				holder = (ViewHolder) inflate.getTag();
			}
			CourseInfo info = courseList.get(position);
			holder.tvTitle.setText(info.name);
			holder.tvLecturer.setText(info.lecturer);	
			holder.tvTime.setText(info.time);	
			// The course's cover field is a file name, which is appended to a fixed image path
			// prefix to build the URL the image loader fetches.
			UILUtils.displayImage(CourseActivity.this, "http://www.vetclinic.example/vetclinic/course/" + info.cover, holder.imgCover);
				
			return inflate;
		}
	}

	@Override
	public void onClick(View v) {
		
	}


}
