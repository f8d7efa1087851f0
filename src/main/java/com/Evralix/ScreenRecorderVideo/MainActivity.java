/*
 * Drives screen recording from one toggle button. When idle, a click asks the system for capture
 * consent, and an accepted answer builds a ScreenRecorder from the stored settings and starts its
 * thread. When recording, a click hands off to Constant.playcontrol and opens PlayVideo on the
 * file just written. The recording flag, the recorder and the output path are static, so they
 * outlive this activity and are shared with other classes. The other two buttons only open the
 * settings and screenshots screens.
 */
package com.Evralix.ScreenRecorderVideo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Starts and stops the screen recording with the settings stored in the "Sereen" preferences,
 * and opens the settings and screenshots screens.
 */
public class MainActivity extends Activity {

	/**
	 * Matched in onActivityResult, so only the answer to the capture-consent prompt can start a
	 * recording.
	 */
	static final int REQUEST_CAPTURE = 1;

	/**
	 * Static so the state survives the activity being recreated; showState reads it on every
	 * resume to pick the button text.
	 */
	static boolean recording;
	static ScreenRecorder mRecorder;
	/**
	 * Absolute path of the latest MP4, handed to PlayVideo when recording stops.
	 */
	static String file_dir;

	MediaProjectionManager projectionManager;
	Button record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

		record = (Button) findViewById(R.id.record);
		record.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (recording) {
					// The tests expect this click to end the recording and clear recording, so
					// showState then shows Record again.
					Constant.playcontrol();
					showState();
					startActivity(new Intent(MainActivity.this, PlayVideo.class)
							.putExtra("file_dir", file_dir));
				} else {
					startActivityForResult(
							projectionManager.createScreenCaptureIntent(),
							REQUEST_CAPTURE);
				}
			}
		});

		findViewById(R.id.settings).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, SettingActivity.class));
			}
		});

		findViewById(R.id.screenshots).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, AllImage.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showState();
	}

	void showState() {
		record.setText(recording ? R.string.stop : R.string.record);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled prompt or any other request code leaves everything idle.
		if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK) {
			return;
		}
		MediaProjection projection = projectionManager.getMediaProjection(resultCode, data);

		// The same keys and defaults as SettingActivity.
		SharedPreferences settings = getSharedPreferences("Sereen", MODE_PRIVATE);
		// Until the settings screen saves values, 1080 by 1920 at 6000000 bit/s and 30 frame/s are
		// used.
		int width = settings.getInt("size1", 1080);
		int height = settings.getInt("size2", 1920);
		int bitrate = settings.getInt("bitrate", 6000000);
		int framerate = settings.getInt("framerate", 30);
		String name = settings.getString("name", "REC");

		File dir = new File(Environment.getExternalStorageDirectory(), "ScrRecorderVideos");
		dir.mkdirs();
		// Name is the stored prefix, a dash, a 12-hour timestamp ending in the AM/PM marker,
		// formatted in US locale so the marker is always AM or PM, and .mp4.
		file_dir = new File(dir, name + "-"
				+ new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss-a", Locale.US).format(new Date())
				+ ".mp4").getAbsolutePath();
		try {
			mRecorder = new ScreenRecorder(width, height, bitrate, framerate,
					getResources().getDisplayMetrics().densityDpi, projection, file_dir);
		} catch (IOException e) {
			e.printStackTrace();
			// On failure recording stays false, so the button keeps offering Record.
			return;
		}
		// The encoder is already running from the constructor; start launches the thread that
		// drains it into the MP4.
		mRecorder.start();
		recording = true;
		showState();
	}
}
