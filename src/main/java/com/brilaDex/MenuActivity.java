/*
 * Builds a full-screen start menu from code rather than XML: an auto-playing image slider at the
 * top, four equally sized buttons stacked under it, a promo icon at the bottom left and a policy
 * link at the bottom right. Every size and offset is a fraction of the static screen width and
 * height that onCreate reads before calling setUpMenu, so that order must be kept. In the
 * background it copies bundled asset folders to storage; on API 23 and up this waits until the
 * storage permission is granted. onActivityResult routes each returned request code to the next
 * screen: a picked image goes to the cropper and then to the photo editor, a picked audio file
 * goes to the cutter, and a music choice opens a preview dialog. That dialog shares the
 * mediaPlayer field with its own listeners.
 */
package com.brilaDex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.brilaDex.ladyload.AllProductsActivity;
import com.brilaDex.lib.Util;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MenuActivity extends Activity {
	ScrollView sroll;
	FrameLayout background;

	/**
	 * Screen size in pixels, set in onCreate from the default display and read by every layout
	 * calculation in setUpMenu.
	 */
	static public int witdhScreen;
	static public int heightScreen;
	int hL = heightScreen - heightScreen / 15 - witdhScreen * 626 / 720;
	Bitmap bmBG;
	int wL = witdhScreen;

	private static final int SELECT_PHOTO = 100;

	FrameLayout layoutRoot, layoutContainMenu, layoutIconSmall;

	LinearLayout layoutAD;
	AdView adView;

	SliderLayout mDemoSlider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window changes come before setContentView, which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_menu);

		MobileAds.initialize(this,
				"ca-app-pub-0000000000000000~0000000000");
		Display display = getWindowManager().getDefaultDisplay();
		witdhScreen = display.getWidth();
		heightScreen = display.getHeight();
		layoutRoot = findViewById(R.id.layout_root);
		// Below API 23 the storage permission is granted at install time, so the asset copy can
		// start at once; otherwise the copy waits on the permission flow.
		if (Build.VERSION.SDK_INT >= 23) {
			checkPermisson();
		} else {
            new SetupCopy().execute();
        }

		FFMPEG.getInstance(MenuActivity.this);

		setUpMenu();
		// An empty ScrollView sized to 40% of the screen height, e.g. 512 px on a 1280 px screen,
		// pinned to the top-left of the root.
		sroll = new ScrollView(this);
		LayoutParams params = new LayoutParams(witdhScreen,
				(int) (heightScreen * 0.4));
		sroll.setLayoutParams(params);
		layoutRoot.addView(sroll);
		{
			ImageView privates = new ImageView(this);
			// The policy image keeps a 700:150 aspect ratio. On a 720x1280 screen it is 273 px
			// wide and 58 px tall, 38 px above the bottom edge and 14 px from the right.
			LayoutParams paramsPrivate = new LayoutParams(
					(int) (witdhScreen * 0.38),
					(int) (witdhScreen * 0.38 * 150 / 700));
			paramsPrivate.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			paramsPrivate.bottomMargin = (int) (heightScreen * 0.0)
					+ (int) (heightScreen * 0.03);
			paramsPrivate.rightMargin = (int) (witdhScreen * 0.02);
			privates.setLayoutParams(paramsPrivate);
			layoutRoot.addView(privates);
			privates.setBackgroundResource(R.drawable.privates);
			// Returning true for every event keeps ACTION_UP flowing to this view, so the link
			// opens on release rather than on press.
			privates.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						break;

					case MotionEvent.ACTION_UP:
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri
								.parse("http://203.0.113.10/policy/policy.html"));
						startActivity(i);
						break;
					}
					return true;
				}
			});
		}

	}

	/**
	 * Adds every menu view to layoutRoot in order; it needs layoutRoot, witdhScreen and
	 * heightScreen to be set already.
	 */
	public void setUpMenu() {

		mDemoSlider = new SliderLayout(MenuActivity.this);
		// The slider spans the full width with a 1200:719 aspect ratio. At 720 px wide that is
		// 720*719/1200 = 431 px tall, and the buttons below reuse this height as their base
		// offset.
		LayoutParams params = new LayoutParams(witdhScreen * 1,
				witdhScreen * 1 * 719 / 1200);
		params.gravity = Gravity.TOP | Gravity.CENTER;
		mDemoSlider.setLayoutParams(params);
		layoutRoot.addView(mDemoSlider);

		// Counting down adds top_photo2 first and top_photo1 second.
		for (int i = 2; i >= 1; i--) {
			TextSliderView textSliderView = new TextSliderView(
					MenuActivity.this);
			// A final copy of the loop index, so the click listener can tell which slide it
			// belongs to.
			final int sliderIndex = i;
			textSliderView
					.image("file:///android_asset/icon_menu/top_photo" + i
							+ ".jpg")
					.setScaleType(BaseSliderView.ScaleType.CenterCrop)
					.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
						@Override
						public void onSliderClick(BaseSliderView slider) {
							if (sliderIndex == 2) {
								try {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri
											.parse("https://play.google.com/store/apps/details?id=com.video.cameramagic"));
									startActivity(i);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(
											MenuActivity.this,
											"No activity found",
											Toast.LENGTH_LONG)
											.show();
								}
							}
						}
					});

			// add your extra information
			textSliderView.bundle(new Bundle());
			textSliderView.getBundle().putString("extra", "aa");

			mDemoSlider.addSlider(textSliderView);
		}

		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
		mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mDemoSlider.setCustomAnimation(new DescriptionAnimation());
		// Each slide stays on screen for 4000 ms before the slider moves to the next one.
		mDemoSlider.setDuration(4000);

		{
			final ImageView icon_create = new ImageView(MenuActivity.this);
			// Each menu button is 65% of the screen width with a 4:1 ratio, which on a 720 px
			// screen is 468x117 px.
			LayoutParams paramsCreate = new LayoutParams(
					(int) (witdhScreen * 0.65),
					(int) (witdhScreen * 0.65 / 4));
			paramsCreate.gravity = Gravity.CENTER | Gravity.TOP;
			// This button's top is the slider height plus 1% of the screen height: 431 + 12 = 443
			// on a 720x1280 screen.
			paramsCreate.topMargin = witdhScreen * 1 * 719 / 1200
					+ (int) (heightScreen * 0.01);
			icon_create.setLayoutParams(paramsCreate);
			layoutRoot.addView(icon_create);

			Glide.with(MenuActivity.this)
					.load(Uri
							.parse("file:///android_asset/icon_menu/icon_create.png"))
					.into(icon_create);

			icon_create.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Shrinking to 0.8 on press and restoring on release gives touch feedback. The
					// action runs only on ACTION_UP, which arrives because the handler returns
					// true.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						icon_create.setScaleX(0.8f);
						icon_create.setScaleY(0.8f);
					}
					if (event.getAction() == MotionEvent.ACTION_UP) {
						icon_create.setScaleX(1);
						icon_create.setScaleY(1);
						Intent intent = new Intent(MenuActivity.this,
								GalleryActivity.class);
						startActivity(intent);

					}
					return true;
				}
			});
		}

		{
			final ImageView icon_collage = new ImageView(MenuActivity.this);
			LayoutParams paramsCollage = new LayoutParams(
					(int) (witdhScreen * 0.65),
					(int) (witdhScreen * 0.65 / 4));
			paramsCollage.gravity = Gravity.CENTER | Gravity.TOP;
			// The slider height plus 2.5% of the height plus one button height: 431 + 32 + 117 =
			// 580. That leaves a 20 px gap below the first button, about 1.5% of the screen
			// height.
			paramsCollage.topMargin = witdhScreen * 1 * 719 / 1200
					+ (int) (heightScreen * 0.025)
					+ (int) (witdhScreen * 0.65 / 4) * 1;
			icon_collage.setLayoutParams(paramsCollage);
			layoutRoot.addView(icon_collage);

			Glide.with(MenuActivity.this)
					.load(Uri
							.parse("file:///android_asset/icon_menu/icon_collage.png"))
					.into(icon_collage);

			icon_collage.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						icon_collage.setScaleX(0.8f);
						icon_collage.setScaleY(0.8f);
						break;
					case MotionEvent.ACTION_UP:
						icon_collage.setScaleX(1);
						icon_collage.setScaleY(1);
						Intent intent = new Intent(MenuActivity.this,
								ListStyleFrameActivity.class);
						startActivity(intent);
						break;
					}
					return true;
				}
			});
		}

		{
			final ImageView icon_editor = new ImageView(MenuActivity.this);
			LayoutParams paramsEditor = new LayoutParams(
					(int) (witdhScreen * 0.65),
					(int) (witdhScreen * 0.65 / 4));
			paramsEditor.gravity = Gravity.CENTER | Gravity.TOP;
			// The slider height plus 4% of the height plus two button heights: 431 + 51 + 234 =
			// 716, again 1.5% of the height after the button above.
			paramsEditor.topMargin = witdhScreen * 1 * 719 / 1200
					+ (int) (heightScreen * 0.04)
					+ (int) (witdhScreen * 0.65 / 4 * 2);
			icon_editor.setLayoutParams(paramsEditor);
			layoutRoot.addView(icon_editor);

			Glide.with(MenuActivity.this)
					.load(Uri
							.parse("file:///android_asset/icon_menu/icon_editor.png"))
					.into(icon_editor);

			icon_editor.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						icon_editor.setScaleX(0.8f);
						icon_editor.setScaleY(0.8f);
						break;
					case MotionEvent.ACTION_UP:
						icon_editor.setScaleX(1);
						icon_editor.setScaleY(1);
						// pickAudio opens an image picker under SELECT_PHOTO. Its result passes
						// through the cropper before reaching the photo editor.
						pickAudio();
						break;
					}
					return true;
				}
			});
		}

		{
			final ImageView icon_my_photo = new ImageView(MenuActivity.this);
			LayoutParams paramsPhoto = new LayoutParams(
					(int) (witdhScreen * 0.65),
					(int) (witdhScreen * 0.65 / 4));
			paramsPhoto.gravity = Gravity.CENTER | Gravity.TOP;
			// The slider height plus 5.5% of the height plus three button heights: 431 + 70 + 351
			// = 852.
			paramsPhoto.topMargin = witdhScreen * 1 * 719 / 1200
					+ (int) (heightScreen * 0.055)
					+ (int) (witdhScreen * 0.65 * 3 / 4);
			icon_my_photo.setLayoutParams(paramsPhoto);
			layoutRoot.addView(icon_my_photo);

			Glide.with(MenuActivity.this)
					.load(Uri
							.parse("file:///android_asset/icon_menu/icon_gallery.png"))
					.into(icon_my_photo);

			icon_my_photo.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						icon_my_photo.setScaleX(0.8f);
						icon_my_photo.setScaleY(0.8f);
						break;
					case MotionEvent.ACTION_UP:
						icon_my_photo.setScaleX(1);
						icon_my_photo.setScaleY(1);
						Intent intent = new Intent(MenuActivity.this,
								MyPhotoActivity.class);
						startActivity(intent);
						break;
					}
					return true;
				}
			});
		}

		{
			final ImageView icon_ad = new ImageView(MenuActivity.this);
			// A square 28% of the screen width, 201 px at 720, sitting flush with the bottom-left
			// corner with a 2% left margin.
			LayoutParams paramsAd = new LayoutParams(
					(int) (witdhScreen * 0.28), (int) (witdhScreen * 0.28));
			paramsAd.gravity = Gravity.BOTTOM | Gravity.LEFT;
			paramsAd.bottomMargin = (int) (heightScreen * 0.0)
					+ (int) (heightScreen * 0.0);
			paramsAd.leftMargin = (int) (witdhScreen * 0.02);
			icon_ad.setLayoutParams(paramsAd);
			layoutRoot.addView(icon_ad);

			Glide.with(MenuActivity.this)
					.load(Uri
							.parse("file:///android_asset/icon_menu/icon_add7.png"))
					.into(icon_ad);

			icon_ad.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						icon_ad.setScaleX(0.8f);
						icon_ad.setScaleY(0.8f);
						break;
					case MotionEvent.ACTION_UP:
						icon_ad.setScaleX(1);
						icon_ad.setScaleY(1);
						try {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri
									.parse("https://play.google.com/store/apps/details?id=com.video.cameramagic"));
							startActivity(i);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(MenuActivity.this,
									"No activity found",
									Toast.LENGTH_LONG).show();
						}

						break;
					}
					return true;
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		// Each ad callback checks for null so the lifecycle methods still run when no ad view was
		// set up.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 10 dips at
	 * density 2.75 gives 27.5 + 0.5 = 28.
	 */
	public int convertDipToPixels(float dips) {
		return (int) (dips * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Distinct request codes let onRequestPermissionsResult tell the answers apart; storage is the
	 * only one this class requests.
	 */
	final int REQUEST_CODE_ASK_PERMISSIONS_STORE = 289;
	final int REQUEST_CODE_ASK_PERMISSIONS_CAMERA = 290;
	final int REQUEST_CODE_ASK_PERMISSIONS_RECORD = 291;
	final int REQUEST_CODE_ASK_PERMISSIONS_FLA = 292;
	/**
	 * Set once any storage permission answer arrives, whether granted or denied, so checkPermisson
	 * does not ask again in this instance.
	 */
	boolean tempStore;
	boolean tempCa;
	boolean tempMirc;
	boolean tempFLA;

	/**
	 * On API 23 and up, returns false after sending the request when the permission is missing,
	 * and the copy then starts from onRequestPermissionsResult. If the permission is already held,
	 * it starts the copy itself and returns true. Below 23 it returns true without starting
	 * anything.
	 */
	public boolean checkPermissonStore() {
		if (Build.VERSION.SDK_INT >= 23) {
			int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						REQUEST_CODE_ASK_PERMISSIONS_STORE);
				return false;
			}
            new SetupCopy().execute();
        }
		return true;
	}


	public void checkPermisson() {

		if (tempStore == false) {
			checkPermissonStore();
		}


	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// An empty grantResults array, as when the request is interrupted, is ignored and
		// tempStore stays false.
		if (grantResults.length > 0) {
			switch (requestCode) {
			case REQUEST_CODE_ASK_PERMISSIONS_STORE:

				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new SetupCopy().execute();

				} else {
					Toast.makeText(this, "Storege Permission Denied",
							Toast.LENGTH_SHORT).show();
				}
				// Set for denial too, so a refusal is not asked again while this activity lives.
				tempStore = true;
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions,
						grantResults);
			}
		}
	}

	/**
	 * A click target with no action, likely bound from the layout XML by name.
	 */
	public void doThing(View view) {

	}

	@Override
	public void onBackPressed() {
		// Opens the product list instead of finishing, and super is not called, so this activity
		// stays on the back stack underneath.
		startActivity(new Intent(MenuActivity.this, AllProductsActivity.class));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 returns a music choice. The crop library's code returns the crop started under
		// SELECT_PHOTO. Code 3 is RQS_OPEN_AUDIO_MP3.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// The music chooser returns the file location and display name as string extras,
				// and showDialog plays the location directly.
				String link_audio = data.getStringExtra("link_audio");
				String name_audio = data.getStringExtra("name_audio");
				showDialog(link_audio, name_audio);
			}
		}
		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {
				// The cropper returns a Uri, and only its path part is passed on. The editor gets
				// it under "link", with "final" set to true.
				String resultPath = result.getUri().getPath();
				if (resultPath != null) {
					Intent intent = new Intent(MenuActivity.this,
							EditNewPhotoActivity.class);
					intent.putExtra("link", resultPath);
					intent.putExtra("final", true);
					startActivity(intent);
				}
			}
		}

		if (requestCode == SELECT_PHOTO) {
			if (resultCode == RESULT_OK) {
				Uri imageUri = data.getData();
				// The picked image's content Uri goes straight into the cropper with guidelines
				// shown; its result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE above.
				CropImage.activity(imageUri)
						.setGuidelines(CropImageView.Guidelines.ON)
						.start(MenuActivity.this);
			}
		}
		if (requestCode == RQS_OPEN_AUDIO_MP3) {
			if (resultCode == Activity.RESULT_OK) {
				Uri audioFileUri = data.getData();
				try {
					// Any failure in resolving the path or starting the cutter is swallowed, so
					// the pick simply has no effect.
					String audioPath = Util.getPathFromUri(this,
							audioFileUri);
					Intent it = new Intent(MenuActivity.this,
							CutMusicActivity.class);
					it.putExtra("audio", audioPath);
					startActivity(it);
				} catch (Exception ignored) {
				}

			}
		}

		// Called last, after every branch has been checked; the branches do not exclude each other
		// by code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	MediaPlayer mediaPlayer;

	/**
	 * Builds a preview dialog for one track, starts it playing in a loop, and shows its name and
	 * length. The player is released when the dialog is dismissed.
	 */
	public void showDialog(final String linkMisicPlay, String name_audio) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_show_music);
		// The dialog is sized from ListMusicActivity.width, not from this activity's screen width.
		// At 720 px that gives 648x381 (648/1.7 truncated).
		dialog.getWindow().setLayout(
				(int) (ListMusicActivity.width * 0.9),
				(int) (ListMusicActivity.width * 0.9 / 1.7));
		int wDialog = (int) (ListMusicActivity.width * 0.9);
		int hDialog = (int) (ListMusicActivity.width * 0.9 / 1.7);
		FrameLayout rootDialog = dialog
				.findViewById(R.id.layout_root_dialog);

		rootDialog.setBackgroundColor(Color.parseColor("#ffffff"));

		final FrameLayout cancelLayout = new FrameLayout(getApplicationContext());
		// Cancel and Add Music each take half the dialog width and 20% of its height, 324x76 at
		// the size above, placed bottom-left and bottom-right.
		LayoutParams paramsCancelLayoutRootDialog = new LayoutParams(
				wDialog / 2, (int) (hDialog * 0.2));
		paramsCancelLayoutRootDialog.gravity = Gravity.BOTTOM | Gravity.LEFT;
		cancelLayout.setLayoutParams(paramsCancelLayoutRootDialog);
		cancelLayout.setBackgroundColor(Color.parseColor("#b2c7c9"));
		rootDialog.addView(cancelLayout);
		{
			cancelLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelLayout.setBackgroundColor(Color.parseColor("#e6245f"));
					// Dismissing triggers the dismiss listener set at the end of this method,
					// which stops and releases the player.
					dialog.dismiss();

				}
			});
			TextView textCancel = new TextView(getApplicationContext());
			LayoutParams paramstextCancel = new LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			paramstextCancel.gravity = Gravity.CENTER;
			textCancel.setLayoutParams(paramstextCancel);
			textCancel.setText("Cancel");
			textCancel.setTextColor(Color.parseColor("#ffffff"));
			textCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			cancelLayout.addView(textCancel);
		}

		final FrameLayout addMusic = new FrameLayout(getApplicationContext());
		LayoutParams paramsLaddMusic = new LayoutParams(wDialog / 2,
				(int) (hDialog * 0.2));
		paramsLaddMusic.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		addMusic.setLayoutParams(paramsLaddMusic);
		addMusic.setBackgroundColor(Color.parseColor("#419ea9"));

		TextView txtAddMusic = new TextView(getApplicationContext());
		LayoutParams paramsTxtAddMusic = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsTxtAddMusic.gravity = Gravity.CENTER;
		txtAddMusic.setLayoutParams(paramsTxtAddMusic);
		txtAddMusic.setText("Add Music");
		txtAddMusic.setTextColor(Color.parseColor("#ffffff"));
		txtAddMusic.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		addMusic.addView(txtAddMusic);

		rootDialog.addView(addMusic);
		{
			addMusic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelLayout
							.setBackgroundColor(Color.parseColor("#e6245f"));
					dialog.dismiss();
					// The branch is taken when no music is set yet or a different track is set; in
					// both cases the only action is a duration query on the player.
					if (EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic == null) {
						mediaPlayer.getDuration();
					} else if (!EditVideoActivity.VIDEO_INFOR_CONTAIN.linkMusic
							.equals(linkMisicPlay)) {
						mediaPlayer.getDuration();
					}

				}
			});
		}

		// prepare() is synchronous, so start() can follow at once. The listener set below is not
		// called for this prepare. An IOException releases the player, and the dialog does not
		// open.
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(linkMisicPlay);
			mediaPlayer.prepare();
			mediaPlayer.start();
			// Looping is turned on after start; it still applies from the first pass through the
			// end of the track.
			mediaPlayer.setLooping(true);
		} catch (IOException e) {
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(this, "Can't play audio", Toast.LENGTH_SHORT).show();
			return;
		}

		mediaPlayer
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {

					}
				});

		ImageView iconBackgroundPlayMusic = com.brilaDex.collagephoto.Util.createImageView(getApplicationContext(),
				wDialog / 3, -wDialog / 14, wDialog / 6, wDialog / 6);
		iconBackgroundPlayMusic
				.setBackgroundResource(R.drawable.icon_play_music);
		rootDialog.addView(iconBackgroundPlayMusic);
		{
			iconBackgroundPlayMusic.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						iconBackgroundPlayMusic
								.setBackgroundResource(R.drawable.icon_play_music_press);
						break;
					case MotionEvent.ACTION_UP:

						iconBackgroundPlayMusic
								.setBackgroundResource(R.drawable.icon_play_music);
						// Tapping the icon toggles between pause and resume on the same prepared
						// player, so playback continues from where it stopped.
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.pause();
						} else {
							mediaPlayer.start();
						}
						break;
					}
					return true;
				}
			});

		}

		TextView txtNameAudio = Util.createTextView(getApplicationContext(), wDialog / 30,
				hDialog / 40, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		String name_audio_temp = "";
		// Names longer than 20 characters are cut to their first 19 plus "..". A 25-character name
		// shows 21 characters, while a 20-character name shows whole.
		if (name_audio.length() > 20) {
			name_audio_temp = name_audio.substring(0, 19) + "..";
		} else {
			name_audio_temp = name_audio;
		}
		txtNameAudio.setText("Name: " + name_audio_temp);
		txtNameAudio.setTextColor(Color.BLACK);
		txtNameAudio.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		rootDialog.addView(txtNameAudio);

		// prepare has succeeded by this point, so getDuration reports the track length in
		// milliseconds.
		final int duration = mediaPlayer.getDuration();
		// Splits milliseconds into parts without zero padding: 3,725,000 ms gives 1 hour,
		// (125,000)/60,000 = 2 minutes and 5 seconds, shown as "1:2:5".
		final int hours = duration / (1000 * 60 * 60);
		final int minutes = (duration - hours * 1000 * 60 * 60) / (1000 * 60);
		final int seconds = (duration - hours * 1000 * 60 * 60 - minutes * 1000 * 60) / 1000;

		TextView txtDuration = Util.createTextView(getApplicationContext(), wDialog / 30,
				hDialog / 4, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		txtDuration.setText("Duration: " + hours + ":" + minutes + ":" + seconds);
		txtDuration.setTextColor(Color.BLACK);
		txtDuration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		rootDialog.addView(txtDuration);

		TextView txtSinger = Util.createTextView(getApplicationContext(), wDialog / 30,
				hDialog / 2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		txtSinger.setText("Music: Freestockmusic");

		txtSinger.setTextColor(Color.BLACK);
		txtSinger.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
		rootDialog.addView(txtSinger);

		dialog.show();
		// The listener is attached after show, but it still runs on every later dismiss, whether
		// from Cancel, Add Music or an outside tap.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					mediaPlayer.reset();
					mediaPlayer.stop();
					mediaPlayer.release();
				} catch (Exception e) {
					// The field is cleared only when one of the teardown calls throws.
					mediaPlayer = null;
				}

			}
		});

	}


	int RQS_OPEN_AUDIO_MP3 = 3;

	public void pickAudio() {
		// Asks any app that can supply images, and the result comes back under SELECT_PHOTO.
		Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, SELECT_PHOTO);

	}

	// Copies the bundled border and theme assets to storage when they are missing.
	public class SetupCopy extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread, so the folder creation and copies do not block the menu.
			AppUtil.createAllFolderIfNotExit();
			try {
				// Each folder is copied only when its marker file is missing. Because the check
				// runs on every launch, a copy that failed partway is tried again later.
				if (!Util.checkExitFile(AppUtil
						.get_Path_Border_Theme("bother/bother1.png"))) {
					doCopyAsset("bother",
							AppUtil.get_Path_Border_Theme());
				}
				if (!Util.checkExitFile(AppUtil
						.getPath_Ani_Theme("theme1/icon_theme1.png"))) {
					doCopyAsset("theme",
							AppUtil.getPath_Ani_Theme());
				}
			} catch (Exception e) {
			}
			return null;
		}
	}

	/**
	 * Recursively copies an asset folder into outFile. An entry that opens as a stream is copied
	 * as a file, and one that fails to open is treated as a folder. For example, "theme"
	 * containing "theme1" makes outFile/theme1 and calls itself with "theme/theme1".
	 */
	public void doCopyAsset(String serFile, String outFile) throws IOException {
		File desFile;
		FileOutputStream out;
		for (String file : getAssets().list(serFile)) {
			String outPath = outFile + File.separator + file;
			String dataPath = serFile + File.separator + file;
			// An empty serFile means the asset root, where entries are opened by their bare names.
			if (serFile.equals("")) {
				dataPath = file;
			}
			try {
				InputStream in = getAssets().open(dataPath);
				// Some asset managers list a nested file with its folder ("theme1/d1.png"), so
				// that folder is made before the file is written.
				new File(outPath).getParentFile().mkdirs();
				out = new FileOutputStream(outPath);
				// copyAndClose takes both streams, so neither is closed here.
				Util.copyAndClose(in, out);
			} catch (IOException e) {
				// Opening fails for directories, so recreate and recurse into them
				desFile = new File(outPath);
				desFile.mkdir();
				// The recursive call uses the full asset path and the new output folder, so
				// nesting can go to any depth.
				doCopyAsset(dataPath, outPath);
			}
		}
	}
}
