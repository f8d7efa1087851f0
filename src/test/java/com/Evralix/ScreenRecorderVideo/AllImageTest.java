/*
 * Robolectric tests for the screenshot list. Before each test, two empty .jpg files are written
 * into ScrRecorderScreenshots: one named by the recording timestamp pattern, one with a plain
 * name. AllImage's static name and path lists are then cleared. Each test opens the activity and
 * idles the main looper so posted work reaches the list. It then finds a row through the file's
 * index in AllImage.fileNames and clicks its buttons or checks its label. The last test calls
 * AllImage's static helpers directly, without opening the screen.
 */
package com.Evralix.ScreenRecorderVideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AllImageTest {

	// FileProvider keeps its roots in a static field, so every test uses the same storage folder.
	static final File STORAGE = Paths.get("target/external").toAbsolutePath().toFile();
	static final File SHOTS = new File(STORAGE, "ScrRecorderScreenshots");
	/**
	 * This name follows the timestamp pattern, so the list turns it into a date and time label;
	 * the plain name below is shown unchanged.
	 */
	File dated = new File(SHOTS, "2026-12-17-10-30-45-PM.jpg");
	File plain = new File(SHOTS, "holiday.jpg");
	AllImage activity;
	ListView list;

	@Before
	public void makeScreenshots() throws Exception {
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		// Removes leftovers from the previous test before the two files are recreated.
		AllImage.deleteFolder(SHOTS);
		SHOTS.mkdirs();
		dated.createNewFile();
		plain.createNewFile();
		// The lists are static and would otherwise keep rows from earlier tests.
		AllImage.fileNames.clear();
		AllImage.filePaths.clear();
	}

	void open() {
		activity = Robolectric.setupActivity(AllImage.class);
		// Runs work posted to the main looper so rows and thumbnails exist before anything is
		// asserted.
		shadowOf(Looper.getMainLooper()).idle();
		list = activity.findViewById(R.id.gridView1);
	}

	TextView label(File file) {
		// Maps a file to its row through its index in fileNames, so the test does not depend on
		// the order in which the folder is listed.
		return list.getChildAt(AllImage.fileNames.indexOf(file.getName())).findViewById(R.id.textslide);
	}

	void tap(File file, int button) {
		list.getChildAt(AllImage.fileNames.indexOf(file.getName())).findViewById(button).performClick();
	}

	@Test
	public void listsOneRowPerFileWithThumbnailAndDateLabel() {
		open();
		assertEquals(2, list.getAdapter().getCount());
		// The timestamp name becomes the date, then a 12-hour time with AM/PM on a second line;
		// the seconds are dropped.
		assertEquals("2026-12-17\n10:30 PM", label(dated).getText().toString());
		assertEquals("holiday.jpg", label(plain).getText().toString());
		// A Glide request stored as the image's tag shows that a thumbnail load was issued for the
		// row.
		assertTrue(list.getChildAt(0).findViewById(R.id.slide).getTag() instanceof Request);
	}

	@Test
	public void missingFolderShowsToast() {
		AllImage.deleteFolder(SHOTS);
		open();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(activity.getString(R.string.firstly_create), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewOpensImage() {
		open();
		tap(plain, R.id.play);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("image/*", view.getType());
		// Viewing passes a plain file URI, unlike sharing below, which goes through the
		// FileProvider.
		assertEquals(Uri.fromFile(plain), view.getData());
	}

	@Test
	public void shareSendsContentUri() {
		open();
		tap(dated, R.id.share);
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The content URI is the provider authority, the external root name, then the path
		// relative to external storage.
		assertEquals("content://com.Evralix.ScreenRecorderVideo.myfileprovider/external/ScrRecorderScreenshots/"
				+ dated.getName(), uri.toString());
	}

	@Test
	public void deleteAsksThenRemovesFileAndRow() {
		open();
		tap(dated, R.id.delete);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ImageView icon = dialog.findViewById(android.R.id.icon);
		assertEquals(R.drawable.warning, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deletion completes on the looper, so it is idled before the file, the row count and the
		// name list are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dated.exists());
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(AllImage.fileNames.contains(dated.getName()));
	}

	@Test
	public void deleteOfFileAlreadyGoneShowsToastAndKeepsRow() {
		open();
		// The file vanishes after listing, so the row is there but the delete finds nothing and
		// the row count stays 2.
		plain.delete();
		tap(plain, R.id.delete);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("not exist", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void staticCalls() throws Throwable {
		Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The shadow returns the registered frame for this path, so the helper must hand back the
		// same bitmap.
		ShadowMediaMetadataRetriever.addFrame(plain.getPath(), 1, frame);
		assertTrue(frame.sameAs(AllImage.retriveVideoFrameFromVideo(plain.getPath())));
		// A registered failure propagates from retriveVideoFrameFromVideo with its message at the
		// end, while getVideoFrame turns the same failure into null.
		ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(dated.getPath()),
				new IllegalArgumentException("unreadable"));
		assertTrue(assertThrows(Throwable.class, () -> AllImage.retriveVideoFrameFromVideo(dated.getPath()))
				.getMessage().endsWith("unreadable"));
		assertNull(AllImage.getVideoFrame(dated.getPath()));

		// A nested folder with a file checks that deleteFolder removes the whole tree, not only
		// direct children.
		File nested = new File(SHOTS, "a/b");
		nested.mkdirs();
		new File(nested, "c.jpg").createNewFile();
		AllImage.deleteFolder(SHOTS);
		assertFalse(SHOTS.exists());
	}
}
