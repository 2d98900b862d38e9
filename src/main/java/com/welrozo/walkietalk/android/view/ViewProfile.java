/*
 * Shows the user's status message and profile picture and lets them replace the picture from the
 * camera or the album. A tap on the picture opens a dialog of two sources, and the chosen one
 * starts an activity. onActivityResult sends both sources into a square crop, shows the cropped
 * bitmap and saves it as a JPEG in photoFile. photoUri and photoFile are shared between these
 * steps and the listeners, which receive this view.
 */
package com.welrozo.walkietalk.android.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welrozo.walkietalk.R;
import com.welrozo.walkietalk.android.country.BitmapDownloader;

import java.io.File;
import java.io.FileOutputStream;

public class ViewProfile extends UCSView implements View.OnClickListener {
	/**
	 * The image to be cropped: a camera temp file from startCameraCapture, or the URI in a
	 * request-1 result; its file is deleted once the crop returns.
	 */
	Uri photoUri;
	private ImageView pictureView;
	/**
	 * Null until a crop is saved, and again after a failed save.
	 */
	File photoFile = null;
	private CharSequence[] sourceOptions = { "사진촬영", "앨범선택" };

	private Handler handler = new ProfileUploadHandler(this);

	// Starts the camera, writing the captured picture to a temporary file on external storage
	static void startCameraCapture(ViewProfile profile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String tmpName = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		profile.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tmpName));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, profile.photoUri);
		// With EXTRA_OUTPUT set, request 0 does not read the result's data; the crop reads the
		// file at photoUri instead.
		profile.startActivityForResult(intent, 0);
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled step returns here and leaves photoUri and photoFile unchanged.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		// No break: after storing the picked URI, control falls into case 0 so both sources are
		// cropped the same way.
		case 1:
			photoUri = data.getData();
		case 0:
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(photoUri, "image/*");
			// A 90 by 90 square with return-data true, so case 2 gets the bitmap from the extras
			// under "data".
			cropIntent.putExtra("outputX", 90);
			cropIntent.putExtra("outputY", 90);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", true);
			startActivityForResult(cropIntent, 2);
			break;
		case 2:
			Bundle extras = data.getExtras();

			if (extras != null) {
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				pictureView.setImageBitmap(bitmap);

				try {
					// The timestamp gives each saved crop its own file name, so photoFile always
					// points at the latest JPEG, written at quality 70. A failed save clears
					// photoFile, so no unwritten file is uploaded.
					String tmpName = "tmp_new" + String.valueOf(System.currentTimeMillis()) + ".jpg";
					photoFile = new File(Environment.getExternalStorageDirectory(), tmpName);
					FileOutputStream fileStream = new FileOutputStream(photoFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileStream);
					fileStream.close();
				} catch (Exception e) {
					photoFile = null;
				}
			}

			// Runs whether or not a bitmap came back.
			File f = new File(photoUri.getPath());

			if (f.exists()) {
				f.delete();
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setTitle("1472워키톡");
		// Each listener gets this view so it can act on the view's state.
		build.setItems(sourceOptions, new ProfileImagePickListener(this));
		build.setNegativeButton("닫기", new PhotoSourceDismissListener(this));
		build.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		// Any failure here silently skips the remaining setup steps.
		try {
			// Text
			EditText editStatusMsg =  (EditText)findViewById(R.id.editTextStatusMsg);
			editStatusMsg.setText(app.getMemberInfo().statusMessage);

			// Complete
			Button buttonComplete = (Button)findViewById(R.id.btnComplete);
			buttonComplete.setOnClickListener(new ProfileSaveListener(this));

			// Finish
			Button buttonGoHome = (Button)findViewById(R.id.buttonGoHome);			
			try {
				// When more than two views are open, the button shows a back image.
				if (UCSView.getViewCount() > 2) {
					buttonGoHome.setBackgroundResource(R.drawable.selector_back);	
				}
			} catch (Exception e) {				
			}

			buttonGoHome.setOnClickListener(new ProfileFinishListener(this));

			// Photo
			ImageButton imgButton =  (ImageButton) findViewById(R.id.imageButtonPicture);			
			imgButton.setOnClickListener(this);

			pictureView = (ImageView) findViewById(R.id.imageViewPicture);

			Bitmap bitmap = BitmapDownloader.download("http://203.0.113.52/usrphoto/" + app.getMemberInfo().userId + ".jpg");

			// No download result falls back to the default image.
			if (bitmap == null) {
				pictureView.setImageResource(R.drawable.img_profile_def_b2);				
			} else {
				pictureView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
		}
	}

	@Override
    public void onPause() {
        // onPause and onResume only call the superclass.
        super.onPause();
    }

    @Override
    public void onResume() {
    	super.onResume();	    	
    }
	 
}
