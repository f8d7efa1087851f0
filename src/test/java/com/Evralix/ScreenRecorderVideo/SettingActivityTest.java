/*
 * Robolectric tests for the settings form. The form has five text fields that map, in order, to
 * width, height, bitrate, name and frame rate in the "Sereen" preferences, as the shown defaults
 * reveal. shown reads all five fields into one array so a whole form can be compared in a single
 * assertion.
 */
package com.Evralix.ScreenRecorderVideo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	static final int[] FIELDS = { R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4, R.id.edit5 };

	String[] shown(Activity activity) {
		String[] texts = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			texts[i] = ((EditText) activity.findViewById(FIELDS[i])).getText().toString();
		}
		return texts;
	}

	@Test
	public void fieldsShowStoredValuesAndDoneSavesThem() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		// With nothing stored, the fields show the same defaults MainActivity falls back to.
		assertArrayEquals(new String[] { "1080", "1920", "6000000", "REC", "30" }, shown(activity));

		String[] typed = { "720", "1280", "4000000", "Game", "24" };
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) activity.findViewById(FIELDS[i])).setText(typed[i]);
		}
		activity.findViewById(R.id.done).performClick();
		assertTrue(activity.isFinishing());

		SharedPreferences saved = activity.getSharedPreferences("Sereen", 0);
		assertEquals(720, saved.getInt("size1", 0));
		assertEquals(24, saved.getInt("framerate", 0));
		// A fresh activity must read back exactly what Done stored.
		assertArrayEquals(typed, shown(Robolectric.setupActivity(SettingActivity.class)));
	}

	@Test
	public void doneWithEmptyFieldSavesNothingAndStays() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		((EditText) activity.findViewById(R.id.edit1)).setText("720");
		((EditText) activity.findViewById(R.id.edit3)).setText("");
		// One empty field blocks the whole save, even of the width that was edited.
		activity.findViewById(R.id.done).performClick();
		assertFalse(activity.isFinishing());
		// An absent size1 key shows that nothing at all was written.
		assertFalse(activity.getSharedPreferences("Sereen", 0).contains("size1"));
	}

	@Test
	public void rateOpensStorePage() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		activity.findViewById(R.id.review).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store page opened is whatever rateUrl holds, parsed as a URI.
		assertEquals(Uri.parse(activity.rateUrl), store.getData());
	}
}
