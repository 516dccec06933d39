/*
 * Shows the photos in Share.al_my_photos in a swipeable pager with a two-digit page counter, and
 * runs actions on whichever photo is on screen: share through a chooser, set it as wallpaper, send
 * it to WhatsApp, Facebook or Instagram, or attach it to an email. onCreate sets up in a fixed
 * order: look up the views, attach listeners, size the icons, then fill the pager. Each click
 * first rebuilds uri1 from the pager's current position, so the actions use the visible photo.
 * Wallpaper decoding runs on a worker thread, which reports back on the UI thread.
 */
package com.va.butterfly;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.va.butterfly.custom.CustomPagerAdapter;
import com.va.butterfly.share.Share;

import java.io.IOException;

/**
 * The activity is its own click listener, and onClick picks a branch by comparing the clicked view
 * with the icon fields.
 */
public class FinalScreenActivity extends ActionBarActivity implements
		View.OnClickListener {
	/**
	 * File Uri of the photo at the pager's current position, refreshed at the start of each click.
	 * It stays null while the photo list is empty, which the share, wallpaper, WhatsApp and
	 * Facebook branches check for.
	 */
	private Uri uri1;
	private LinearLayout ll_my_photo, ll_no_img;
	private ImageView iv_facebook, iv_whatsapp, iv_instagram, iv_mail, iv_save,
			iv_share, iv_set_wallpaper;
	private ViewPager viewPager;
	private TextView tv_current_page, tv_total_page;
	private CustomPagerAdapter customPagerAdapter;
	private SharedPreferences sharedpreferences;
	private FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen);
		// Any failure getting analytics is swallowed, leaving mFirebaseAnalytics null; nothing
		// else in this class reads it.
		try {
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		} catch (Exception e) {

		}
		sharedpreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The order matters: SetListners and SetLayParams use the views InitView looks up, and
		// InitViewAction needs viewPager and both counter text views.
		InitView();
		SetListners();
		SetLayParams();
		InitViewAction();
	}

	private void InitView() {
		iv_save = (ImageView) findViewById(R.id.iv_save);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_set_wallpaper = (ImageView) findViewById(R.id.iv_set_wallpaper);
		iv_facebook = (ImageView) findViewById(R.id.iv_facebook);
		iv_whatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
		iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
		iv_mail = (ImageView) findViewById(R.id.iv_mail);
		ll_my_photo = (LinearLayout) findViewById(R.id.ll_my_photo);
		ll_no_img = (LinearLayout) findViewById(R.id.ll_no_img);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tv_current_page = (TextView) findViewById(R.id.tv_current_page);
		tv_total_page = (TextView) findViewById(R.id.tv_total_page);
	}

	private void SetListners() {
		iv_save.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_set_wallpaper.setOnClickListener(this);
		iv_whatsapp.setOnClickListener(this);
		iv_facebook.setOnClickListener(this);
		iv_instagram.setOnClickListener(this);
		iv_mail.setOnClickListener(this);
	}

	private void SetLayParams() {
		// Each of the seven icons is made square with a side of Share.height / 6, using integer
		// division; for example, a height of 1200 gives 200 by 200, and 1205 also gives 200.
		iv_save.getLayoutParams().width = Share.height / 6;
		iv_save.getLayoutParams().height = Share.height / 6;
		iv_share.getLayoutParams().width = Share.height / 6;
		iv_share.getLayoutParams().height = Share.height / 6;
		iv_set_wallpaper.getLayoutParams().width = Share.height / 6;
		iv_set_wallpaper.getLayoutParams().height = Share.height / 6;
		iv_facebook.getLayoutParams().width = Share.height / 6;
		iv_facebook.getLayoutParams().height = Share.height / 6;
		iv_whatsapp.getLayoutParams().width = Share.height / 6;
		iv_whatsapp.getLayoutParams().height = Share.height / 6;
		iv_instagram.getLayoutParams().width = Share.height / 6;
		iv_instagram.getLayoutParams().height = Share.height / 6;
		iv_mail.getLayoutParams().width = Share.height / 6;
		iv_mail.getLayoutParams().height = Share.height / 6;
	}

	private void InitViewAction() {
		// The extra "value" equal to "1", ignoring case, triggers Share.Show_AD. If the extra is
		// missing, m is null and m.equalsIgnoreCase throws NullPointerException; the catch absorbs
		// it, no ad is shown and setup carries on.
		try {
			Intent intent = getIntent();
			if (intent != null) {
				String m = intent.getStringExtra("value");
				Log.e("value", "value" + m);
				if (m.equalsIgnoreCase("1")) {
					Log.e("value", "value1" + m);
					Share.Show_AD();
				}

			}
		} catch (NullPointerException e) {

		}

		// The adapter is built over the shared list Share.al_my_photos, and the pager opens on the
		// first photo.
		customPagerAdapter = new CustomPagerAdapter(this, Share.al_my_photos);
		viewPager.setAdapter(customPagerAdapter);
		viewPager.setCurrentItem(0);
		// Counts below 10 get a leading zero: 7 photos show "07", 12 show "12", and an empty list
		// shows "00".
		if (Share.al_my_photos.size() < 10) {
			tv_total_page.setText("0"
					+ String.valueOf(Share.al_my_photos.size()));
		} else {
			tv_total_page.setText(String.valueOf(Share.al_my_photos.size()));
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Log.e("TAG", "onPageScrolled");
				// The counter is updated from onPageScrolled, not from onPageSelected, using
				// getCurrentItem plus one for 1-based display and the same padding, so position 4
				// shows "05".
				if (viewPager.getCurrentItem() + 1 < 10) {
					tv_current_page.setText("0"
							+ String.valueOf(viewPager.getCurrentItem() + 1));
				} else {
					tv_current_page.setText(String.valueOf(viewPager
							.getCurrentItem() + 1));
				}
			}

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		// With an empty list this is skipped and uri1 keeps its earlier value, which starts as
		// null.
		if (Share.al_my_photos.size() > 0)
			uri1 = Uri.fromFile(Share.al_my_photos.get(viewPager
					.getCurrentItem()));
		if (v == iv_save) {
			// The save icon only closes this screen; no file is written here.
			finish();
		} else if (v == iv_share) {

			if (uri1 != null) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, uri1);
				startActivity(Intent.createChooser(share, "Share Image"));
			}

		} else if (v == iv_set_wallpaper) {
			if (uri1 != null) {
				// The dialog shows while a worker thread decodes the image in full and hands it to
				// the wallpaper manager; it is dismissed on the UI thread on both the success and
				// the IOException path.
				final ProgressDialog pd = Share
						.createProgressDialog(FinalScreenActivity.this);
				pd.show();
				final WallpaperManager myWallpaperManager = WallpaperManager
						.getInstance(getApplicationContext());
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// getBitmap decodes the full image through the content resolver; a
							// null result skips setBitmap, while the toast and dismissal still
							// run.
							Bitmap bitmap = MediaStore.Images.Media.getBitmap(
									getContentResolver(), uri1);
							if (bitmap != null) {
								myWallpaperManager.setBitmap(bitmap);
							}
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(FinalScreenActivity.this,
											"Successfully set your wallpaper", Toast.LENGTH_SHORT)
											.show();
									pd.dismiss();
								}
							});
						} catch (IOException e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									pd.dismiss();
								}
							});
						}
					}
				}).start();

			}
		} else if (v == iv_whatsapp) {

			if (uri1 != null) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.whatsapp");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri1);
				shareIntent.setType("image/jpeg");
				// The read-grant flag lets the receiving app open the file Uri passed as the
				// stream.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// Check if package exists or not. If not then code
				// in catch block will be called
				try {
				    startActivity(shareIntent);
				} catch (ActivityNotFoundException e) {
				    Toast.makeText(FinalScreenActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
				} 
			}

		} else if (v == iv_facebook) {
			try {
				if (uri1 != null)
					MediaStore.Images.Media.getBitmap(getContentResolver(),
							uri1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (uri1 != null) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.facebook.katana");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri1);
				shareIntent.setType("image/jpeg");
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				try {
				    startActivity(shareIntent);
				} catch (ActivityNotFoundException e) {
				    Toast.makeText(FinalScreenActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
						// When Facebook is missing, the Play Store market: link is tried first,
						// then the web store URL if no app handles market:.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=com.facebook.katana")));
						} catch (ActivityNotFoundException e1) {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=com.facebook.katana")));
						}
				}	
			}

		} else if (v == iv_instagram) {
			// Whether Instagram is installed is checked with getLaunchIntentForPackage instead of
			// catching ActivityNotFoundException; a null result opens its store listing in a new
			// task.
			Intent intent = this.getPackageManager()
					.getLaunchIntentForPackage("com.instagram.android");
			if (intent != null) {
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setPackage("com.instagram.android");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri1);
				shareIntent.setType("image/jpeg");
				startActivity(shareIntent);
			} else {
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent1.setData(Uri
						.parse("market://details?id=com.instagram.android"));
				startActivity(intent1);
			}

		} else if (v == iv_mail) {
			// ACTION_SENDTO with a bare mailto: restricts the chooser to email apps. The body
			// holds fixed promotional text and the stream holds the current photo; if no client
			// exists, the exception becomes a toast.
			Intent i = new Intent(Intent.ACTION_SENDTO);
			i.setData(Uri.parse("mailto:"));
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			i.putExtra(
					Intent.EXTRA_TEXT,
					"Try this awesome app To help you make beutiful picture of you by adding frame and effects.\n\n https://play.google.com/store/apps/details?id=com.va.butterfly");
			i.putExtra(Intent.EXTRA_STREAM, uri1);
			try {
				startActivity(Intent.createChooser(i, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(FinalScreenActivity.this,
						"There are no email clients installed.",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
