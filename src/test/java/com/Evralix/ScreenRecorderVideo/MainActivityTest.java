/*
 * Robolectric tests for MainActivity's buttons and record flow. Each test resets the static
 * recording state and registers a fake H.264 encoder that copies input to output, so a
 * ScreenRecorder can be built. It then launches the activity. answerPrompt clicks Record and takes
 * the capture-consent intent the activity started. It feeds that intent back with a result whose
 * data carries a Binder as the projection token, so onActivityResult runs as it would after a real
 * prompt.
 */
package com.Evralix.ScreenRecorderVideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.view.Display;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity activity;
	Button record;

	@Before
	public void launch() {
		// These statics outlive a test, so a recorder from an earlier test would otherwise make
		// the button start in Stop mode.
		MainActivity.recording = false;
		MainActivity.mRecorder = null;
		ShadowMediaCodec.addEncoder("video/avc",
				new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));
		activity = Robolectric.setupActivity(MainActivity.class);
		record = activity.findViewById(R.id.record);
	}

	void answerPrompt(int result) {
		record.performClick();
		Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent data = new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder());
		shadowOf(activity).receiveResult(prompt, result, data);
	}

	@Test
	public void buttonsOpenTheScreens() {
		assertEquals("Record", record.getText().toString());
		activity.findViewById(R.id.settings).performClick();
		assertEquals(SettingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.screenshots).performClick();
		assertEquals(AllImage.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recordUsesStoredSettingsAndStopOpensPlayer() {
		// Only size and name are stored; bitrate and frame rate fall back to the defaults read in
		// onActivityResult.
		activity.getSharedPreferences("Sereen", 0).edit().putInt("size1", 720)
				.putInt("size2", 1280).putString("name", "Game").apply();
		answerPrompt(Activity.RESULT_OK);
		assertTrue(MainActivity.recording);
		// The virtual display's size proves the stored 720 by 1280 reached ScreenRecorder instead
		// of the 1080 by 1920 defaults.
		Display display = MainActivity.mRecorder.display.getDisplay();
		assertEquals(720, display.getWidth());
		assertEquals(1280, display.getHeight());
		assertEquals("Stop", record.getText().toString());

		ScreenRecorder recorder = MainActivity.mRecorder;
		record.performClick();
		assertFalse(MainActivity.recording);
		// The recorder thread has already ended when the click returns.
		assertFalse(recorder.isAlive());
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
		File file = new File(play.getStringExtra("file_dir"));
		assertTrue(file.exists());
		// The file name is the stored prefix followed by the timestamp.
		assertTrue(file.getName().matches("Game-\\d{4}-\\d\\d-\\d\\d-.*\\.mp4"));
		assertEquals("Record", record.getText().toString());
	}

	@Test
	public void cancelledPromptStartsNothing() {
		answerPrompt(Activity.RESULT_CANCELED);
		assertFalse(MainActivity.recording);
		assertNull(MainActivity.mRecorder);
	}

	@Test
	public void pausecontrolStopsTheRecorder() {
		answerPrompt(Activity.RESULT_OK);
		ScreenRecorder recorder = MainActivity.mRecorder;
		// pausecontrol is expected to stop and drop the recorder while leaving Constant.recording
		// true.
		Constant.pausecontrol();
		assertFalse(recorder.isAlive());
		assertNull(MainActivity.mRecorder);
		assertTrue(Constant.recording);
	}
}
