/*
 * Decodes the image at the intent's path at a reduced size, cuts the largest centered square out
 * of it and shows it. The confirm button scales that square to CROP_SIZE by CROP_SIZE, writes it
 * as a JPEG in the camera cache directory and returns its path as the result. The bitmap field
 * carries the square from initViews to onCropClick.
 */
package com.dralaza.infant.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.dralaza.infant.R;
import com.dralaza.infant.utils.CommonParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片裁成正方形（取中间），保存后以"key_file_path"返回裁好的文件路径。
 */
public class ImageCropActivity extends BaseActivity {

	public static final String KEY_FILE_PATH = "key_file_path";

	/**
	 * 裁出的头像边长
	 */
	private static final int CROP_SIZE = 480;

	private Bitmap bitmap;

	public static void start(Activity activity, String imagePath, int requestCode) {
		Intent intent = new Intent(activity, ImageCropActivity.class);
		intent.putExtra(KEY_FILE_PATH, imagePath);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_image_crop;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("裁剪图片");
		String path = getIntent().getStringExtra(KEY_FILE_PATH);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// inSampleSize doubles while one more halving would keep the short side at or above
		// CROP_SIZE. Example: for 2000x1500, 1500/2=750 is at least 480, so it becomes 2. Then
		// 1500/4=375 is below 480, so it stops at 2 and decodes about 1000x750.
		while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= CROP_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null for a missing or unreadable image, and the screen then closes
		// without a result.
		if (bitmap == null) {
			toast("无法读取图片");
			finish();
			return;
		}
		// Example: 1000x750 gives size 750, an x offset of (1000-750)/2=125 and a y offset of 0.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		((ImageView) findViewById(R.id.ivImage)).setImageBitmap(bitmap);
		setTopBarRightView("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCropClick();
			}
		});
	}

	private void onCropClick() {
		// The timestamp in the name gives each crop its own file.
		File file = new File(CommonParameter.getCameraCacheDir(mActivity), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Only the scaled copy is saved, so the output is always 480 pixels square, at JPEG
			// quality 90.
			Bitmap.createScaledBitmap(bitmap, CROP_SIZE, CROP_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			toast("保存图片失败");
			return;
		}
		Intent data = new Intent();
		data.putExtra(KEY_FILE_PATH, file.getAbsolutePath());
		// The caller reads the saved file's absolute path under KEY_FILE_PATH in onActivityResult.
		setResult(RESULT_OK, data);
		finish();
	}
}
