/*
 * Edits recording settings kept in the "Sereen" SharedPreferences file: two size values, bitrate,
 * frame rate and a name. onCreate reads the saved values, loads a banner and an interstitial ad,
 * binds the fields, copies their text into the statics, and finally calls setData to fill them.
 * Done parses and saves all five values and closes the screen. The rate button shows the
 * interstitial if it is ready and opens the store page.
 */
package com.Evralix.ScreenRecorderVideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class SettingActivity extends Activity {

	EditText edit1, edit2, edit3, edit4, edit5;
	Button done;

	/**
	 * Static, so the values outlive this activity instance. size11, size22, bitrate1 and
	 * framerate1 mirror stored values; size1, size2, bitrate, framerate and name hold parsed field
	 * text.
	 */
	static int size11, size22, bitrate1, framerate1;
	static int size1, size2, bitrate;
	SharedPreferences settings;
	SharedPreferences.Editor editor;
	ImageView rate;
	String rateUrl = "https://play.google.com/store/apps/details?id=com.Evralix.ScreenRecorderVideo";
	String ptr;
	String name1;
	static String name;
	static InterstitialAd interstitial;
	static int framerate;

	/**
	 * Rereads the preferences with the same defaults as onCreate and shows them as text. It needs
	 * the fields bound, which is why onCreate calls it last.
	 */
	void setData() {
		settings = getSharedPreferences("Sereen", MODE_PRIVATE);

		// These defaults apply until Done first saves: sizes 1080 and 1920, bitrate 6000000, frame
		// rate 30 and name REC.
		size11 = settings.getInt("size1", 1080);
		size22 = settings.getInt("size2", 1920);
		bitrate1 = settings.getInt("bitrate", 6000000);
		framerate1 = settings.getInt("framerate", 30);
		name1 = settings.getString("name", "REC");

		edit1.setText("" + size11);
		edit2.setText("" + size22);

		edit3.setText("" + bitrate1);

		edit4.setText(name1);

		edit5.setText("" + framerate1);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		settings = getSharedPreferences("Sereen", MODE_PRIVATE);
		editor = settings.edit();

		size11 = settings.getInt("size1", 1080);
		size22 = settings.getInt("size2", 1920);
		bitrate1 = settings.getInt("bitrate", 6000000);
		framerate1 = settings.getInt("framerate", 30);
		name1 = settings.getString("name", "REC");

		AdView mAdView;
		mAdView = (AdView) findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("INSERT_YOUR_TEST_DEVICE_ID_HERE").build();

		mAdView.loadAd(adRequest);
		// Loaded at creation so it can be ready by the time the rate button is tapped.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getResources().getString(R.string.add_idntra));
		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest2);

		edit1 = (EditText) findViewById(R.id.edit1);
		edit2 = (EditText) findViewById(R.id.edit2);
		edit3 = (EditText) findViewById(R.id.edit3);
		edit4 = (EditText) findViewById(R.id.edit4);

		edit5 = (EditText) findViewById(R.id.edit5);

		size1 = Integer.parseInt(edit1.getText().toString());
		size2 = Integer.parseInt(edit2.getText().toString());

		bitrate = Integer.parseInt(edit3.getText().toString());
		name = edit4.getText().toString();

		framerate = Integer.parseInt(edit5.getText().toString());

		done = (Button) findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty or non-numeric text makes parseInt throw before anything is saved.
				// The screen then stays open so that the field can be corrected.
				try {
					size1 = Integer.parseInt(edit1.getText().toString());
					size2 = Integer.parseInt(edit2.getText().toString());

					bitrate = Integer.parseInt(edit3.getText().toString());
					name = edit4.getText().toString();

					framerate = Integer.parseInt(edit5.getText().toString());
				} catch (NumberFormatException e) {
					return;
				}

				// The keys match the ones read in onCreate and setData. apply writes
				// asynchronously, and the last apply carries all five values.
				editor.putInt("size1", size1);
				editor.apply();
				editor.putInt("size2", size2);
				editor.apply();
				editor.putInt("framerate", framerate);
				editor.apply();
				editor.putInt("bitrate", bitrate);
				editor.apply();
				editor.putString("name", name);
				editor.apply();
				finish();

			}
		});

		rate = (ImageView) findViewById(R.id.review);

		rate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 // An ad that has not loaded yet is skipped; the store page opens either way.
				 if (interstitial.isLoaded()) {
					    interstitial.show();
					}
				
				Intent rateIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(SettingActivity.this.rateUrl));
				SettingActivity.this.startActivity(rateIntent);

			}
		});
		setData();

	}

}
