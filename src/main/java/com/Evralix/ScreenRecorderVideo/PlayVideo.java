/*
 * Plays the video whose path comes in the "file_dir" intent extra, starting it at once and showing
 * a play button when it ends. Sharing goes either through a chooser or through three buttons aimed
 * at specific apps. Each of those buttons is active only when checkapp finds its package, and
 * every share sends a FileProvider content URI for the same path. lengthofvideo reads the duration
 * into maxValue during onCreate.
 */
package com.Evralix.ScreenRecorderVideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class PlayVideo extends Activity implements View.OnClickListener {
	VideoView video;
	ImageView back;
	ImageButton facebook, instagram, share, twitter;
	ImageView play;
	String path;
	int maxValue;
	Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplay);

		AdView mAdView;
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();

		mAdView.loadAd(adRequest);

		back = (ImageView) findViewById(R.id.back);
		play = (ImageView) findViewById(R.id.play);
		facebook = (ImageButton) findViewById(R.id.facebook);
		instagram = (ImageButton) findViewById(R.id.instagram);
		share = (ImageButton) findViewById(R.id.share);
		twitter = (ImageButton) findViewById(R.id.twitter);
		video = (VideoView) findViewById(R.id.videoview);
		intent = getIntent();
		// With no extra, path is null, and lengthofvideo's setDataSource then throws, ending
		// onCreate.
		path = intent.getStringExtra("file_dir");
		// The play button stays hidden during playback. The completion listener shows it, and its
		// own click hides it and restarts the video, so the two listeners toggle it.
		play.setVisibility(View.GONE);

		video.setVideoPath(path);
		// maxValue holds the duration in milliseconds, read before playback starts.
		maxValue = lengthofvideo(path);
		video.start();

		play.setOnClickListener(new View.OnClickListener() {// play video

					@Override
					public void onClick(View v) {

						play.setVisibility(View.GONE);
						video.start();

					}
				});

		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

				play.setVisibility(View.VISIBLE);

			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();// finish this class

			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				File f = new File(path);

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("video/*");

				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");

				Uri fileUri = FileProvider.getUriForFile(
						getApplicationContext(), getPackageName()
								+ ".myfileprovider", f);

				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);

				startActivity(Intent.createChooser(sendIntent, "Share"));

			}
		});// share the video

		// Each app button gets its active icon and this activity as listener only when its package
		// is installed. Otherwise it shows the alternate icon with no listener, so taps do
		// nothing.
		if (checkapp("com.facebook.katana")) {// check the facebook if
												// installed
			facebook.setImageDrawable(getResources().getDrawable(

			R.drawable.facebook));
			facebook.setOnClickListener(this);

		} else {
			facebook.setImageDrawable(getResources().getDrawable(

			R.drawable.facebook1));

		}

		if (checkapp("com.instagram.android")) {// check the instagram app
			instagram.setImageDrawable(getResources().getDrawable(
					R.drawable.instagram

			));
			instagram.setOnClickListener(this);
		} else {
			instagram.setImageDrawable(getResources().getDrawable(

			R.drawable.instagram1));
		}

		if (checkapp("com.twitter.android")) {// check the twitter app
			twitter.setImageDrawable(getResources().getDrawable(

			R.drawable.twitter));
			twitter.setOnClickListener(this);
		} else {
			twitter.setImageDrawable(getResources().getDrawable(
					R.drawable.twitter1));

		}

	}

	public void handler1() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

			}
		}, maxValue);
	}

	/**
	 * Reads METADATA_KEY_DURATION, a string of milliseconds, and parses it; a 95-second file gives
	 * "95000" and returns 95000. A missing duration yields null, and parseLong then throws
	 * NumberFormatException. The release call sits in a try because it is declared to throw
	 * IOException.
	 */
	@SuppressLint({ "NewApi", "InlinedApi" })
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public int lengthofvideo(String path) {

		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(path);
		String time = retriever
				.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		try {
			retriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Casting to int wraps for durations beyond Integer.MAX_VALUE milliseconds, about 24.8
		// days.
		long timeInmillisec = Long.parseLong(time);

		return (int) timeInmillisec;
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, and
	 * that becomes false.
	 */
	private boolean checkapp(String pac) {
		try {
			getPackageManager().getApplicationInfo(pac, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Handles the three app buttons. Each case wraps path in a content URI and uses setPackage, so
	 * the send goes straight to that app without a chooser.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.facebook:

			File f = new File(path);

			Uri file = FileProvider.getUriForFile(getApplicationContext(),
					getPackageName() + ".myfileprovider", f);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("video/*");
			shareIntent.putExtra(Intent.EXTRA_STREAM, file);
			shareIntent.setPackage("com.facebook.katana");
			startActivity(shareIntent);
			break;

		case R.id.instagram:

			File fi = new File(path);

			Uri file1 = FileProvider.getUriForFile(getApplicationContext(),
					getPackageName() + ".myfileprovider", fi);
			Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
			shareIntent1.setType("video/*");
			shareIntent1.putExtra(Intent.EXTRA_STREAM, file1);
			shareIntent1.setPackage("com.instagram.android");
			startActivity(shareIntent1);
			break;

		case R.id.twitter:

			File fil = new File(path);

			Uri file12 = FileProvider.getUriForFile(getApplicationContext(),
					getPackageName() + ".myfileprovider", fil);
			Intent shareIntent11 = new Intent(Intent.ACTION_SEND);
			shareIntent11.setType("video/*");
			shareIntent11.putExtra(Intent.EXTRA_STREAM, file12);
			shareIntent11.setPackage("com.twitter.android");
			startActivity(shareIntent11);

			break;

		default:

			break;
		}
	}

}
