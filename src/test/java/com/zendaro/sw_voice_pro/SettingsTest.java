/*
 * Reaches the Settings screen from the main menu, as a user does, and checks that each preference
 * change reaches the running main activity. Theme changes must recolour the window, action bar,
 * tabs, recorder, list and player dialog. The fullscreen box must set or clear the window flag,
 * and the rate, channel and source choices must show in the recorder and rule the next recording.
 * The fileName preference must fill the name field. The open, pick and check helpers are shared by
 * every test, and pick and check call AppRun.idle after each change so the asserts run only after
 * it.
 */
package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Settings screen and what each of its preferences changes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Opens Settings from the main menu, as the user does. */
	static Settings open(AppRun app) {
		app.menuItem(R.id.menu_settings);
		// The menu click only records the intent; it is read back here, checked to target
		// Settings, and used to build the activity, so Settings sees exactly what the menu sent.
		Intent started = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Settings.class, started).setup().get();
	}

	@SuppressWarnings("deprecation")
	@Test
	public void settingsItemOpensScreenWithEveryKey() throws Exception {
		Settings settings = open(new AppRun());
		assertEquals(settings.getString(R.string.complete_screen_settings_title), settings.findPreference("fullscreen").getTitle());
		assertEquals(settings.getString(R.string.theme_settings_title), settings.findPreference("color").getTitle());
		assertEquals(settings.getString(R.string.quality_settings_title), settings.findPreference("khz").getTitle());
		assertEquals(settings.getString(R.string.channels_settings_title), settings.findPreference("mode").getTitle());
		assertEquals(settings.getString(R.string.audio_settings_title), settings.findPreference("bits").getTitle());
		assertEquals(settings.getString(R.string.origin_settings_title), settings.findPreference("audioSource").getTitle());
		assertEquals(settings.getString(R.string.label_settings_title), settings.findPreference("fileName").getTitle());
		ListPreference color = (ListPreference) settings.findPreference("color");
		// Index 1 must be "Dark", the value the colour tests later pick.
		assertEquals("Dark", color.getEntryValues()[1]);
		// 16000 must be among the offered rates; the recording test picks 8000 instead.
		assertTrue(java.util.Arrays.asList(((ListPreference) settings.findPreference("khz")).getEntryValues()).contains("16000"));
	}

	@SuppressWarnings("deprecation")
	static void pick(Settings settings, String key, String value) {
		((ListPreference) settings.findPreference(key)).setValue(value);
		AppRun.idle();
	}

	@SuppressWarnings("deprecation")
	static void check(Settings settings, String key, boolean value) {
		((CheckBoxPreference) settings.findPreference(key)).setChecked(value);
		AppRun.idle();
	}

	/** The colour of the screen's pixel at the point. */
	static int pixel(AppRun app, int x, int y) {
		// Reads from the rendered bitmap, so the asserts check what is actually drawn and not only
		// a view property.
		return app.screen().getPixel(x, y);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void darkAndDefaultRecolourMainScreenAndKeepTwoTabs() throws Exception {
		AppRun app = new AppRun();
		Settings settings = open(app);
		// The action bar title belongs to the platform, so its id is looked up by name in the
		// "android" package.
		TextView title = (TextView) app.activity.findViewById(app.activity.getResources().getIdentifier("action_bar_title", "id", "android"));
		pick(settings, "color", "Dark");
		assertEquals(Color.parseColor("#4b4b4d"), ((ColorDrawable) app.activity.getWindow().getDecorView().getBackground()).getColor());
		assertEquals(Color.parseColor("#4b4b4d"), pixel(app, 2, 2));
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		assertEquals(2, app.activity.getActionBar().getTabCount());
		assertEquals(Color.WHITE, ((TextView) app.activity.getActionBar().getTabAt(1).getCustomView()).getCurrentTextColor());

		pick(settings, "color", "Default");
		assertEquals(Color.parseColor("#f8f8f8"), ((ColorDrawable) app.activity.getWindow().getDecorView().getBackground()).getColor());
		// Under Default the corner pixel at (2, 2) differs from the window background "#f8f8f8",
		// so both values are asserted separately; under Dark both are "#4b4b4d".
		assertEquals(Color.parseColor("#e6e7e8"), pixel(app, 2, 2));
		assertEquals(Color.BLACK, title.getCurrentTextColor());
		// The tab count must stay 2 after each theme switch, so recolouring neither adds nor drops
		// a tab.
		assertEquals(2, app.activity.getActionBar().getTabCount());
	}

	@Test
	public void darkAndDefaultRecolourRecorderListAndPlayer() throws Exception {
		// One stored row gives the registers list something to recolour.
		AppRun app = new AppRun(AppRun.row("uno.wav", "2026-12-01 10:00"));
		Settings settings = open(app);
		pick(settings, "color", "Dark");
		assertEquals(Color.WHITE, ((TextView) app.rec(R.id.registerInfo)).getCurrentTextColor());
		assertEquals(Color.parseColor("#373435"), ((ColorDrawable) app.rec(R.id.relativeLayout1).getBackground()).getColor());
		assertEquals(Color.parseColor("#373435"), ((ColorDrawable) app.list(R.id.relativeLayout2).getBackground()).getColor());
		// The play and next icons flip with the theme: Dark uses media_play and media_next, while
		// Default uses their _white variants.
		assertEquals(R.drawable.media_play, RecorderTest.drawableOf(app.list(R.id.play_button)));
		// The player dialog is reached through the static FileExplorerActivity.dialog.
		assertEquals(R.drawable.media_next, RecorderTest.drawableOf(FileExplorerActivity.dialog.findViewById(R.id.bigMedia_next)));
		app.registers();
		assertEquals(Color.WHITE, ((TextView) app.row(0).findViewById(R.id.fileName)).getCurrentTextColor());

		pick(settings, "color", "Default");
		assertEquals(Color.BLACK, ((TextView) app.rec(R.id.registerInfo)).getCurrentTextColor());
		assertEquals(Color.parseColor("#eeeeee"), ((ColorDrawable) app.list(R.id.relativeLayout2).getBackground()).getColor());
		assertEquals(R.drawable.media_play_white, RecorderTest.drawableOf(app.list(R.id.play_button)));
		assertEquals(R.drawable.media_next_white, RecorderTest.drawableOf(FileExplorerActivity.dialog.findViewById(R.id.bigMedia_next)));
		assertEquals(Color.BLACK, ((TextView) app.row(0).findViewById(R.id.fileName)).getCurrentTextColor());
	}

	@Test
	public void fullscreenSetsAndClearsTheFlag() throws Exception {
		AppRun app = new AppRun();
		Settings settings = open(app);
		check(settings, "fullscreen", true);
		// Only the FLAG_FULLSCREEN bit is masked out, so other window flags don't affect the
		// result.
		assertTrue((app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		check(settings, "fullscreen", false);
		assertEquals(0, app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void rateChannelsAndSourceShowAndRuleTheNextRecording() throws Exception {
		AppRun app = new AppRun();
		Settings settings = open(app);
		pick(settings, "khz", "8000");
		check(settings, "mode", true);
		pick(settings, "audioSource", Constants.VOICE_RECOGNITION_KEY);
		// The info line must already read " a 8000 Hz | " plus the stereo text before anything is
		// recorded.
		assertTrue(((TextView) app.rec(R.id.registerInfo)).getText().toString()
				.endsWith(" a 8000 Hz | " + app.string(R.string.bit_channel_txt_stereo)));

		byte[] sound = AppRun.bytes(800, 3);
		app.record("ajustes", sound);
		assertEquals(8000, app.record.getSampleRate());
		assertEquals(2, app.record.getChannelCount());
		// The bits preference is left untouched here, so 16-bit PCM is the expected default.
		assertEquals(AudioFormat.ENCODING_PCM_16BIT, app.record.getAudioFormat());
		assertEquals(MediaRecorder.AudioSource.VOICE_RECOGNITION, app.record.getAudioSource());
		// The data read back from ajustes.wav, parsed as 8000 Hz with 2 channels, must equal the
		// bytes fed in, so the file matches the chosen settings.
		org.junit.Assert.assertArrayEquals(sound, RecorderTest.wavData(new File(Constants.REGISTERS_PATH, "ajustes.wav"), 8000, 2));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void fileNameBecomesTheNameField() throws Exception {
		AppRun app = new AppRun();
		Settings settings = open(app);
		((EditTextPreference) settings.findPreference("fileName")).setText("entrevista");
		AppRun.idle();
		// After the idle step, the text set on the preference must already appear in the
		// recorder's name field.
		assertEquals("entrevista", ((EditText) app.rec(R.id.fileName)).getText().toString());
	}
}
