/*
 * Shows a list of published entries of one kind, chosen by the intent's "type" extra and fetched
 * from a server once when the activity is created. onCreate sets the title and a label word from
 * type, binds PublishAdapter to publishList, then calls getPublishList. That method posts type to
 * the server while a loading dialog shows. When ret is 0, each element of "list" becomes a
 * PublishInfo appended to the shared publishList and the adapter redraws; other outcomes show a
 * toast built with the label word.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.bean.PublishInfo;

import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishListActivity  extends Activity implements View.OnClickListener{

	private ArrayList<PublishInfo> publishList=new ArrayList<PublishInfo>();
	ListView listview;
	TextView tvTitle;
	PublishAdapter adapter;
	private int type;//type ：0 热门需求  其他 推荐服务
	/**
	 * Label word inserted into the failure and empty-list toasts, set alongside the title in
	 * onCreate.
	 */
	String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		// Defaults to 0 when the intent has no "type" extra; the value is later sent as the
		// request's "type" parameter.
		type=getIntent().getIntExtra("type", 0);
		if(type==0){
			tvTitle.setText("热门需求");
			name="需求";
		}else{
			tvTitle.setText("推荐服务");
			name="服务";
		}
		Log.e("type1", ""+type);
		listview=(ListView) findViewById(R.id.listview);
		findViewById(R.id.img_back).setOnClickListener(this);
		// publishList is the adapter's backing list, so the adapter built next sees items appended
		// later by getPublishList.
		publishList.clear();
		// Resource id 0 is passed because getView inflates its own row layout instead of using the
		// base adapter's resource.
		adapter=new PublishAdapter(MyPublishListActivity.this, 0, publishList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		getPublishList();
	}
	private void openBrowser(String url){
		Intent i=new Intent(MyPublishListActivity.this,WebActivity.class);
		i.putExtra("link", url);
		startActivity(i);
	}
	/**
	 * 获取发布列表（需求或服务）
	 */
	private void getPublishList() {
		String url ="http://www.service.example/app/interface/getPublishList";
		Log.e("/interface/getPublishList_url", url);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type+"");
		Log.e("type2", ""+type);
		// Held final so both callbacks can dismiss the same dialog.
		final AlertDialog ab=LoadingUtils.showAlertDialog(this);
		HTTPUtils.postVolley(getApplicationContext(), url, params, new VolleyListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Logs only when the Volley error carries a message; the toast and dismiss happen
				// either way.
				if(!TextUtils.isEmpty(error.getMessage())){
					Log.e("/interface/getPublishList_result", error.getMessage());
				}
				Toast.makeText(MyPublishListActivity.this, "获取"+name+"列表失败！", Toast.LENGTH_LONG).show();
				ab.dismiss();
			}

			@Override
			public void onResponse(Object result) {
				String json=(String) result;
				Log.e("/interface/getCourseList_result", json);
				JSONObject job;
				try {
					job = new JSONObject(json);
					// A ret of 0 means success; any other value shows the server's "msg" text. A
					// missing ret or msg raises JSONException, caught below.
					if (job.getInt("ret")==0) {
						Log.e("result1", json);
						JSONArray jsonArr=job.getJSONArray("list");
						// Example: a list of 3 objects appends 3 PublishInfo items and triggers
						// one redraw; an empty list leaves publishList unchanged and shows the
						// empty-content toast.
						if(jsonArr.length()>0){
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject jobCourse=jsonArr.getJSONObject(i);
								PublishInfo info=new PublishInfo();
								info.init(jobCourse);
								// Items are appended, not replaced; publishList is cleared only in
								// onCreate.
								publishList.add(info);
							}
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(MyPublishListActivity.this, "暂无"+name+"内容，敬请期待！", Toast.LENGTH_LONG).show();
						}
							
					} else {
						Toast.makeText(MyPublishListActivity.this, job.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(MyPublishListActivity.this, "获取"+name+"列表失败！", Toast.LENGTH_LONG).show();
				}
				// Reached after success, empty list, server error and parse failure alike.
				ab.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * getCount and getItem defer to ArrayAdapter, which reads the same publishList passed to the
	 * constructor.
	 */
	class PublishAdapter extends ArrayAdapter<PublishInfo>{

		public PublishAdapter(Context context, int resource,
				List<PublishInfo> objects) {
			super(context, resource, objects);
		}

		@Override
		public int getCount() {
			return super.getCount();
		}

		@Override
		public PublishInfo getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;

			// A recycled row reuses the ViewHolder stored as its tag and skips findViewById; a new
			// row is inflated and tagged.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.item_publish_list, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) v.findViewById(R.id.tv_name);// 标题
				holder.tvDes = (TextView) v.findViewById(R.id.tv_des);// 描述
				holder.tvkeyWord= (TextView) v.findViewById(R.id.tv_keyword);// 关键词
				holder.tvFee=(TextView) v.findViewById(R.id.tv_fee);//价格
				holder.tvMobile=(TextView) v.findViewById(R.id.tv_mobile);//手机
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Reads the activity's publishList directly, the list the base adapter also holds, so
			// positions match getCount.
			PublishInfo info = publishList.get(position);
			holder.tvName.setText(info.name);
			holder.tvDes.setText(info.des);
			holder.tvkeyWord.setText(info.keyword);
			holder.tvFee.setText("金额："+info.planFee+"元");
			holder.tvMobile.setText(info.mobile);
			return v;
		}
		/**
		 * Caches one row's five text views so rebinding a recycled row needs no lookups.
		 */
		class ViewHolder {
			TextView tvName;// 标题
			TextView tvDes;// 描述
			TextView tvkeyWord;// 关键词
			TextView tvFee;// 计划费用
			TextView tvMobile;//电话
		}
	}
}
