/*
 * Full-screen viewer that decodes the image file named by the "imagePath" intent extra, shows it
 * in an ImageView with a PhotoViewAttacher attached, and closes when the cancel area is tapped.
 */
package com.calrerex.themer.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.calrerex.themer.R;
import com.calrerex.themer.ui.photoview.PhotoViewAttacher;

public class ImageZoomActivity extends Activity {
	ImageView photoView;
	PhotoViewAttacher attacher;

	   @Override
	   public void onCreate(Bundle savedInstanceState) {
		   
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.image_zoom_activity);
	    findViewById(R.id.cancel_area).setOnClickListener(new FinishOnClickListener(this));
	    photoView = (ImageView) findViewById(R.id.iv_photo);
		
		// decodeFile returns null when the file cannot be decoded, which leaves the view without
		// an image.
		Bitmap currentImage = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
		photoView.setImageBitmap(currentImage);
		attacher = new PhotoViewAttacher(photoView);
	    
	   }
}
