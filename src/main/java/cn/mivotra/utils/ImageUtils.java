/*
 * Helpers for decoding a picture file at reduced size and for asking the system crop activity to
 * produce a sized square image.
 */
package cn.mivotra.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageUtils {

	/** 读取图片文件，按约 w×h 的尺寸采样缩小 */
	public static Bitmap getBitmapFromFile(File file, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first decode reads only the image's width and height, without loading any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		// Taking the smaller ratio keeps both sides at least as large as the target. For example,
		// a 4000x2000 file with w and h of 1000 gives min(4, 2) = 2, so the result is about
		// 2000x1000. max(1, ...) stops images smaller than the target from being enlarged, and the
		// decoder may round the factor down to a power of two.
		opts.inSampleSize = Math.max(1, Math.min(opts.outWidth / w, opts.outHeight / h));
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	/** 调用系统裁剪，把 source 裁成 w×h 写入 output */
	public static void startCropImage(Activity activity, Uri source, Uri output, int w, int h, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		// The aspect ratio is fixed at 1:1, whatever w and h are.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", w);
		intent.putExtra("outputY", h);
		intent.putExtra("scale", true);
		// return-data is false, so the cropped image is written to the EXTRA_OUTPUT uri instead of
		// being returned inside the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}
}
