/*
 * Robolectric tests for the player screen. Before each test, an empty MP4 named like a recording
 * is created under ScrRecorderVideos. The metadata shadow reports a 65000 ms duration for it, so
 * the activity's maxValue can be checked. open starts PlayVideo with the file's path in the
 * file_dir extra, as MainActivity does on stop. contentUri builds the FileProvider URI that every
 * share path is expected to carry.
 */
package com.Evralix.ScreenRecorderVideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

	/**
	 * Reuses AllImageTest's storage folder, since the FileProvider root is the same for every
	 * test.
	 */
	File video = new File(AllImageTest.STORAGE, "ScrRecorderVideos/REC-2026-12-17-10-30-45-PM.mp4");

	@Before
	public void makeVideo() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(AllImageTest.STORAGE.toPath());
		video.getParentFile().mkdirs();
		video.createNewFile();
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(),
				MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
	}

	PlayVideo open() {
		return Robolectric.buildActivity(PlayVideo.class,
				new Intent().putExtra("file_dir", video.getPath())).setup().get();
	}

	Uri contentUri() {
		return Uri.parse("content://com.Evralix.ScreenRecorderVideo.myfileprovider/external/ScrRecorderVideos/"
				+ video.getName());
	}

	@Test
	public void playsReplaysOnCompletionAndBackCloses() {
		PlayVideo activity = open();
		ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.videoview));
		assertEquals(video.getPath(), player.getVideoPath());
		// maxValue is the reported duration taken as is, in milliseconds.
		assertEquals(65000, activity.maxValue);
		View replay = activity.findViewById(R.id.play);
		assertEquals(View.GONE, replay.getVisibility());

		// Completion is fired by hand since no real playback runs; the replay button then becomes
		// visible.
		player.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, replay.getVisibility());
		replay.performClick();
		assertEquals(View.GONE, replay.getVisibility());
		// Replay hides the button again and restarts playback on the same view.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareSendsContentUri() {
		PlayVideo activity = open();
		activity.findViewById(R.id.share).performClick();
		// The generic share goes through a chooser, so the send intent is read from the chooser's
		// wrapped extra.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/*", send.getType());
		assertEquals(contentUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void directShareOnlyToInstalledApps() {
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Only this package is installed, so its button gets the active icon and a click handler,
		// while the Instagram button keeps the other icon and no listener.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
		PlayVideo activity = open();

		ImageButton installed = activity.findViewById(R.id.facebook);
		assertEquals(R.drawable.facebook, shadowOf(installed.getDrawable()).getCreatedFromResId());
		installed.performClick();
		Intent send = shadowOf(activity).getNextStartedActivity();
		// A direct share names the package itself instead of going through a chooser.
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals("video/*", send.getType());
		assertEquals(contentUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));

		ImageButton missing = activity.findViewById(R.id.instagram);
		assertEquals(R.drawable.instagram1, shadowOf(missing.getDrawable()).getCreatedFromResId());
		assertFalse(missing.hasOnClickListeners());
	}
}
