/*
 * Shows news and article rows in a list, one row per entry of value1, with the text columns taken
 * from value1, value2 and value4 at the same position and the image from value3. The constructor
 * stores the arrays and configures the shared ImageLoader singleton, which getView then uses to
 * load each row's image. Tapping a row copies its current title, description, posted date and
 * rendered image into an Intent and opens NewsArticles_Second.
 */
package com.garrilia.app.chemistpulse.newsnarticles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garrilia.app.chemistpulse.R;

public class NewsnArticlesCustom extends ArrayAdapter<String> {
	private ImageLoader imageLoader;
	String[] value1, value2, value3, value4, value5;
	Activity context;

	public NewsnArticlesCustom(Activity context, String[] value1,
			String[] value2, String[] value3, String[] value4, String[] value5) {
		// value1 is the array handed to ArrayAdapter, so the row count is value1.length; value2,
		// value3 and value4 must be at least as long, or getView throws
		// ArrayIndexOutOfBoundsException.
		super(context, R.layout.newsandarticles_child, value1);
		this.context = context;
		this.value1 = value1;
		this.value2 = value2;
		this.value3 = value3;
		this.value4 = value4;
		this.value5 = value5;
		// imageLoader is assigned only inside configImageLoader, so this call must finish before
		// any getView runs.
		this.configImageLoader();
	}

	@SuppressLint("SimpleDateFormat")
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inf = context.getLayoutInflater();
		// A fresh row is inflated on every call, so each row gets its own views and click
		// listener.
		View rowview = inf.inflate(R.layout.newsandarticles_child, null, true);
		final ImageView img_prdct = (ImageView) rowview.findViewById(R.id.product_img);
		final TextView txt_title = (TextView) rowview.findViewById(R.id.txt_title);
		final TextView txt_post = (TextView) rowview.findViewById(R.id.txt_posted_data);
		final TextView txt_desc_disc = (TextView) rowview.findViewById(R.id.txt_descdisc);
		txt_title.setText(value1[position]);
		txt_desc_disc.setText(value2[position]);
		txt_post.setText(value4[position]);
		// decodeFile treats value3 as a local file path; when that path is not a readable image it
		// returns null, and the view stays empty until the loader fills it.
		Bitmap bitmap = BitmapFactory.decodeFile(value3[position]);
		img_prdct.setImageBitmap(bitmap);
		// Loads value3 asynchronously into the same ImageView, using the memory-cached, RGB_565
		// default options set in configImageLoader.
		imageLoader.displayImage(value3[position], img_prdct,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						switch (failReason.getType()) {
						case IO_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
						}
					}

				});

		imageLoader.displayImage(value3[position], img_prdct,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						switch (failReason.getType()) {
						case IO_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				});
		rowview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click reads what the row currently shows, so the image extra is the rendered
				// drawing cache and the text extras come from the TextViews rather than from the
				// arrays.
				img_prdct.buildDrawingCache();
				Bitmap bitmap = img_prdct.getDrawingCache();
				Intent i = new Intent(context, NewsArticles_Second.class);
				i.putExtra("title",txt_title.getText().toString());
				i.putExtra("Descripotionfull", txt_desc_disc.getText().toString());
				// A Bitmap is Parcelable, so it can travel as an Intent extra under the key
				// "image".
				i.putExtra("image", bitmap);
				i.putExtra("posteddate", txt_post.getText().toString());
				context.startActivity(i);
			}
		});

		return rowview;
	}

	@SuppressLint("NewApi")
	private void configImageLoader() {
		// RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves the
		// memory each cached image needs.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		Display display = context.getWindowManager().getDefaultDisplay();
		Point sizePoint = new Point();
		display.getSize(sizePoint);
		int width = sizePoint.x;
		// Images kept in the memory cache are limited to the screen width by 250 pixels; on a
		// 1080-pixel-wide screen that is at most 1080x250.
		int height = 250;

		// ImageLoader configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheExtraOptions(width, height)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options).writeDebugLogs().build();

		// The singleton is destroyed before init because ImageLoader ignores init on an already
		// initialised instance. That order lets each new adapter's configuration take effect; if
		// destroy throws, the catch still calls init.
		try {
			if (imageLoader != null) {
				if (imageLoader.isInited()) {
					imageLoader.destroy();
				}
			}
			ImageLoader.getInstance().destroy();
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			ImageLoader.getInstance().init(config);
		}
		imageLoader = ImageLoader.getInstance();
		imageLoader.handleSlowNetwork(true);
	}
}
