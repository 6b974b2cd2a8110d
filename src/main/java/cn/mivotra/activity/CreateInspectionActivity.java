/*
 * Lets the logged-in user submit profile and vet credential details, along with an avatar and
 * credential photos, as one multipart upload. onCreate prefills fields from the app's cached login
 * user. It hides the vet-only sections for non-vet users, and hides the type and credential
 * sections for users who are already approved. Picking an image goes through selectPic, which
 * records requestFrom and then launches either the camera or the gallery. onActivityResult routes
 * each result by request code: avatar images go through a crop step into iconFile, and credential
 * images are inserted at the front of imageList. upload sends only the fields whose sections are
 * visible. On success it updates the cached login user and closes the screen.
 */
package cn.mivotra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.mivotra.R;
import cn.mivotra.app.MyApp;
import cn.mivotra.bmob.signup.AirUser;
import cn.mivotra.bmob.signup.AirUserAttachment;
import cn.mivotra.utils.ImageUtils;

import com.android.volley.VolleyError;
import com.example.loadingtest.LoadingUtils;
import com.lib.uil.UILUtils;
import com.lib.volley.HTTPUtils;
import com.lib.volley.VolleyListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateInspectionActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private RelativeLayout mIconLayout;
    private EditText mMobileEdit;
    private TextView mNameEdit;
    private ImageView mIconImageView;
    private EditText mJobEdit, mPlaceEdit, mGoodatEdit, mSummaryEdit;

    private Spinner mTypeSpinner;
    private GridView mGridView;
    
    /**
     * This becomes true only after a non-empty cropped image has been shown as the avatar, and
     * upload attaches iconFile only when it is true.
     */
    private boolean hasChanged = false;
    
    /**
     * These request codes let onActivityResult tell apart results from the camera, the gallery,
     * and the crop screen.
     */
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 2;
	public static final int PICK_IMAGE_REQUEST_CODE = 1;
	public static final int REQUEST_CODE_CROP_IMAGE = 101;
	

	/**
	 * These values are stored in requestFrom, and onActivityResult uses them to decide whether a
	 * chosen picture becomes the avatar or a credential photo.
	 */
	public static final int IMAGE_SET_FOR_ICON= 1;
	public static final int IMAGE_SET_FOR_GRIDVIEW = 2;

	/**
	 * selectPic sets this before any picker is launched, and it is read when the result comes
	 * back.
	 */
	public int requestFrom;
    
    /**
     * Holds local file paths of credential photos. The last element is always the empty string
     * added in onCreate, which renders as the add button, because new paths are inserted at index
     * 0 and clicks on the last cell never remove.
     */
    private List<String> imageList = new ArrayList<String>();
    
    LayoutInflater inflater;
    
    /**
     * 兽医类型
     */
    String vetType = "兽医师";
	/**
	 * This is the file the camera is told to write to, and it is read back when the capture result
	 * arrives.
	 */
	File currentPhotoFile;
	private File iconFile;
    /**
     * This is the output target handed to the crop screen; it is cleared once a non-empty cropped
     * file has been accepted.
     */
    private Uri cropImageUri;
    
    //仅兽医需要填写的信息栏
    private View  jobLayout, placeLayout, goodatLayout, summaryLayout, typeLayout, zizhiLayout;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_inspection);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//初始化数据
        mIconLayout = (RelativeLayout)findViewById(R.id.layout_mine_icon);
        mIconLayout.setOnClickListener(this);
        mIconImageView = (ImageView)findViewById(R.id.user_icon);
        
        mJobEdit = (EditText)findViewById(R.id.jobEdit);
        mPlaceEdit = (EditText)findViewById(R.id.placeEdit);
        mGoodatEdit = (EditText)findViewById(R.id.goodatEdit);
        mSummaryEdit = (EditText)findViewById(R.id.summaryEdit);
        
        findViewById(R.id.btn_submit).setOnClickListener(this);

        mGridView = (GridView)findViewById(R.id.gridView);
        mTypeSpinner = (Spinner)findViewById(R.id.typeSpinner);
        
        typeLayout = findViewById(R.id.type_layout);
	    jobLayout = findViewById(R.id.job_layout);
	    placeLayout = findViewById(R.id.place_layout);
	    goodatLayout = findViewById(R.id.goodat_layout);
	    summaryLayout = findViewById(R.id.summary_layout);
	    zizhiLayout = findViewById(R.id.zizhi_layout);
	    
		// The vet text fields are prefilled from the login user's attachment when one exists.
		MyApp app = (MyApp)getApplication();
		if(app.getLoginUser().attachment != null){
			mJobEdit.setText(app.getLoginUser().attachment.company);
			mPlaceEdit.setText(app.getLoginUser().attachment.office);
			mGoodatEdit.setText(app.getLoginUser().attachment.skill);
			mSummaryEdit.setText(app.getLoginUser().attachment.summary);
		}
		// The stored photo can be a full http URL or a bare file name; a bare name is appended to
		// the vet photo path prefix.
		if(!TextUtils.isEmpty(app.getLoginUser().photo)){
			if(app.getLoginUser().photo.startsWith("http")){
				UILUtils.displayImage(this, app.getLoginUser().photo, mIconImageView);
			}else{
				UILUtils.displayImage(this, "http://www.vetclinic.example/vetclinic/vet/photo/" + app.getLoginUser().photo, mIconImageView);
			}
		}
		//如果已经通过认证
		if(app.getLoginUser().attachment != null && !TextUtils.isEmpty(app.getLoginUser().attachment.typeName) &&  TextUtils.equals(app.getLoginUser().auditstatus, "2")){
			// A user whose auditstatus is "2" and whose attachment has a typeName no longer sees
			// the type or credential sections, so upload omits vet_type.
			typeLayout.setVisibility(View.GONE);
			zizhiLayout.setVisibility(View.GONE);
		}
		
		// The flag defaults to false, so a launch without the extra is treated as a non-vet user
		// and every vet-only section is hidden.
		boolean isVet = getIntent().getBooleanExtra("isVet", false);
		//普通用户，隐藏其余一些不必要的选项
		if(! isVet){
			typeLayout.setVisibility(View.GONE);
	    	jobLayout.setVisibility(View.GONE);
	    	placeLayout.setVisibility(View.GONE);
	    	goodatLayout.setVisibility(View.GONE);	
	    	summaryLayout.setVisibility(View.GONE);	
	    	zizhiLayout.setVisibility(View.GONE);	
		}
		
		
		mTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The spinner position indexes the departments string array, so the spinner
				// entries must follow the same order as that array.
				vetType = getResources().getStringArray(R.array.departments)[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});


        // This one-time empty entry is the add-button sentinel that always stays at the end of
        // imageList.
        imageList.add("");
        mGridView.setAdapter(new BaseAdapter(){

			@Override
			public int getCount() {
				return imageList.size();
			}

			@Override
			public String getItem(int position) {
				// Out-of-range positions return null instead of throwing.
				return position < imageList.size() ? imageList.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView;
				if(convertView == null){
					imageView = (ImageView) inflater.inflate(R.layout.item_img, null);
				}else{
					imageView = (ImageView) convertView;
				}
				String imageUri = getItem(position);
				// An empty path draws the add icon, and any other path loads the local file; both
				// are resized to 200x200 and center-cropped.
				if(TextUtils.isEmpty(imageUri)){
					Picasso.with(CreateInspectionActivity.this).load(R.mipmap.icon_add).resize(200, 200).centerCrop()
					.placeholder(getResources().getDrawable(R.drawable.error1)).into(imageView);
				}else{
					Picasso.with(CreateInspectionActivity.this).load(new File(imageUri)).resize(200, 200).centerCrop()
							.placeholder(getResources().getDrawable(R.drawable.error1)).into(imageView);
				}
				return imageView;
			}});
        mGridView.setOnItemClickListener(this);
	}
	/**
	 * 上传个人资料
	 */
    private void upload() {
    	MyApp app = (MyApp) getApplication();
    	
    	boolean isLogined  = app.isLogin();
    	final AirUser user = app.getLoginUser();
    	// Submitting is refused with a toast when the user is not logged in or no user is cached.
    	if(!isLogined || user == null){
    		Toast.makeText(CreateInspectionActivity.this, "请先进行登录！", Toast.LENGTH_LONG).show();
    		return;
    	}
		
		String url = "http://www.vetclinic.example/vetclinic/interface/upload_vet_info";
		Log.e("/interface/do_login_url", url);
		final String company = mJobEdit.getText().toString();
		final String place = mPlaceEdit.getText().toString();
		final String goodat= mGoodatEdit.getText().toString();
		final String summary = mSummaryEdit.getText().toString();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user.id);
		
		// Only sections that are visible contribute a parameter, so hidden fields are left out of
		// the request entirely instead of being sent empty.
		if(typeLayout.getVisibility() == View.VISIBLE)
			params.put("vet_type", vetType);
		if(jobLayout.getVisibility() == View.VISIBLE)
			params.put("vet_job", company);
		if(placeLayout.getVisibility() == View.VISIBLE)
			params.put("vet_place", place);
		if(goodatLayout.getVisibility() == View.VISIBLE)
			params.put("goodat", goodat);
		if(summaryLayout.getVisibility() == View.VISIBLE)
			params.put("vet_summary", summary);
		
		Map<String, List<File>> files = new HashMap<String, List<File>>();
		//上传头像
		if(hasChanged && iconFile != null){
			List<File> iconFiles = new ArrayList<File>();
			iconFiles.add(iconFile);
			files.put("iconFile", iconFiles);
		}

		// A size above 1 means at least one real photo besides the sentinel. For example,
		// ["a.jpg","b.jpg",""] yields two files under zizhiFile and vet_zizhi_count "2".
		if(imageList.size() > 1){
			List<File> zizhiFiles = new ArrayList<File>();
			for(String path : imageList){
				if(!TextUtils.isEmpty(path)){
					zizhiFiles.add(new File(path));
				}
			}
			if(zizhiFiles.size() > 0)
				files.put("zizhiFile", zizhiFiles);
			params.put("vet_zizhi_count", "" + zizhiFiles.size());
		}
		
    	// The dialog is dismissed in every branch of both callbacks below.
    	final AlertDialog ab =  LoadingUtils.showAlertDialog(this);
		HTTPUtils.multiVolley(this, url, params, files, new VolleyListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				if(!TextUtils.isEmpty(error.getMessage()))
					Log.e("/interface/do_login_result", error.getMessage());
				Toast.makeText(CreateInspectionActivity.this, "信息提交失败！", Toast.LENGTH_LONG).show();
				ab.dismiss();
			}

			@Override
			public void onResponse(Object result) {
				String json = (String)result;
				Log.e("/interface/do_login_result", json);
				try {
					JSONObject job = new JSONObject(json);
					
					if(job.getInt("ret") == 0){
						Log.e("result1", json);
						MyApp app = (MyApp) getApplication();
						// On success, the cached login user is updated in memory with any returned
						// photo name and with the submitted text, creating an attachment if none
						// existed.
						if(job.has("photo"))
							app.getLoginUser().photo = job.getString("photo");
						if(app.getLoginUser().attachment == null)
							app.getLoginUser().attachment = new AirUserAttachment();
						app.getLoginUser().attachment.company = company;
						app.getLoginUser().attachment.office = place;
						app.getLoginUser().attachment.summary = summary;
						app.getLoginUser().attachment.skill = goodat;
						Toast.makeText(CreateInspectionActivity.this, "信息提交成功", Toast.LENGTH_LONG).show();
						ab.dismiss();
						
				        finish();
					}else{
						Toast.makeText(CreateInspectionActivity.this, job.getString("msg"), Toast.LENGTH_LONG).show();
						ab.dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CreateInspectionActivity.this, "信息提交失败", Toast.LENGTH_LONG).show();
					ab.dismiss();
				}
			}
		});
		
	
	}

    private void selectPic(int requestFrom){
    	this.requestFrom = requestFrom;
			// Choice 0 launches the camera and choice 1 launches the gallery, and both use the
			// requestFrom value recorded above.
			new AlertDialog.Builder(CreateInspectionActivity.this).setItems(new String[] { "拍照","从相册选取" }, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						takePhoto();
						break;
					case 1:
						selectPicFromLocal();
						break;
					}
				}
			}).show();
		}
    

    private void selectPicFromLocal() {
        Intent intent;
        // Before KitKat the picker uses ACTION_GET_CONTENT filtered to images; later versions use
        // ACTION_PICK on MediaStore's external images.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
    	//最后一项为添加按钮，其余项点击即移除
    	if(position == parent.getAdapter().getCount() - 1){
    		// Because the last cell is always the sentinel, this branch opens the picker, and the
    		// remove branch can only drop real photos.
    		selectPic(IMAGE_SET_FOR_GRIDVIEW);
    	}else{
    		imageList.remove(position);
    		((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
    	}
    }
    

    private void takePhoto() {
		String status = Environment.getExternalStorageState();  
		// The camera is used only when external storage is mounted; the photo is named after the
		// current time in milliseconds inside the app's external pictures directory.
		if(status.equals(Environment.MEDIA_MOUNTED)){  
			try {  
				currentPhotoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis()+".jpg");  
				Intent intentcapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
				Uri photoUri = Uri.fromFile(currentPhotoFile); 
				intentcapture.putExtra("orientation", 0);
				// With EXTRA_OUTPUT set, the camera writes the full image to currentPhotoFile, so
				// the capture result reads that file rather than the returned intent.
				intentcapture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intentcapture, CAPTURE_IMAGE_REQUEST_CODE);  
			} catch (ActivityNotFoundException e) {  
				Toast.makeText(CreateInspectionActivity.this, "没有找到储存目录", Toast.LENGTH_LONG).show();    
			}  
		}else{   
			Toast.makeText(CreateInspectionActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();    
		}  
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
            	upload();
                break;
            case R.id.layout_mine_icon:
            	selectPic(IMAGE_SET_FOR_ICON);
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any result other than RESULT_OK, such as a cancel, is ignored for all three request
    	// codes.
    	if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CROP_IMAGE) {
				if(cropImageUri != null){
					Toast.makeText(this, " 图片" + cropImageUri.getPath() , Toast.LENGTH_LONG).show();
					iconFile = new File(cropImageUri.getPath());
					// A crop counts only if its output file exists and is non-empty. Only the
					// avatar flow then sets the image view and hasChanged.
					if(iconFile.exists() && iconFile.length() > 0){
						if(requestFrom == IMAGE_SET_FOR_ICON){
							Bitmap bmp = ImageUtils.getBitmapFromFile(iconFile, 180, 180);
							mIconImageView.setImageBitmap(bmp);
							hasChanged = true;
						}
						cropImageUri = null;
					}
				}
			}else if (requestCode == PICK_IMAGE_REQUEST_CODE) {
				if (null != data) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						String picturePath;
						Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
						if (cursor != null) {
							int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							// The path comes from the MediaStore DATA column; it is null when the
							// cursor has no row or that column is absent.
							picturePath = cursor.moveToFirst() && columnIndex != -1 ? cursor.getString(columnIndex) : null;
							cursor.close();
							// The literal string "null" is treated the same as a missing path.
							if (picturePath == null || picturePath.equals("null")) {
								Toast toast = Toast.makeText(this, "未找到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							}
						} else {
							// When the query returns no cursor, the Uri's path is used directly as
							// a file path and must exist on disk.
							File file = new File(selectedImage.getPath());
							if (!file.exists()) {
								Toast toast = Toast.makeText(this, "未找到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							}
							picturePath = file.getAbsolutePath();
						}
						
						// An avatar pick is cropped to 300x300 into a new timestamped file. A
						// credential pick is inserted at index 0 so the add button stays last.
						if(requestFrom == IMAGE_SET_FOR_ICON){
							cropImageUri = Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis()+".jpg"));
							ImageUtils.startCropImage(this, Uri.fromFile(new File(picturePath)), cropImageUri, 300, 300, REQUEST_CODE_CROP_IMAGE);
						}else if(requestFrom == IMAGE_SET_FOR_GRIDVIEW){
							imageList.add(0, picturePath);
							((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
						}
					}
				}
			}  else if (requestCode == CAPTURE_IMAGE_REQUEST_CODE) {
				try {  
	                if (currentPhotoFile!=null && currentPhotoFile.exists()) {  
	                	//将照片加入系统相册
	                	MediaStore.Images.Media.insertImage(getContentResolver(), currentPhotoFile.getAbsolutePath(), null,null);  
	                	// insertImage can throw FileNotFoundException, which is caught below and
	                	// only printed. When that happens, neither the crop nor the grid insert
	                	// runs.
	                	cropImageUri = Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis()+".jpg"));
	                	if(requestFrom == IMAGE_SET_FOR_ICON){
	                		ImageUtils.startCropImage(this, Uri.fromFile(currentPhotoFile), cropImageUri, 300, 300, REQUEST_CODE_CROP_IMAGE);
	                	}else if(requestFrom == IMAGE_SET_FOR_GRIDVIEW){
	                		imageList.add(0, currentPhotoFile.getAbsolutePath());
	                		((BaseAdapter)mGridView.getAdapter()).notifyDataSetChanged();
	                	}
	                	Toast.makeText(CreateInspectionActivity.this, "拍照成功,图片保存在" + cropImageUri.getPath(), Toast.LENGTH_SHORT).show();
	                }else{
	                	Toast.makeText(CreateInspectionActivity.this, "抱歉，拍照失败！", Toast.LENGTH_SHORT).show();
	                }  
		        } catch (FileNotFoundException e) {  
		        	e.printStackTrace();  
		        }
			}
    	}
    }



	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		
    }
}
