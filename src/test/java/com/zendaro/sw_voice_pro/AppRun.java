package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as a user has it: MainActivity launched, with the microphone fed from a queue of bytes
 * and every file the player opens lasting two seconds.
 */
class AppRun {
	final MainActivity activity;
	/** Bytes that the microphone hands out, then silence (reads of no bytes). */
	final ConcurrentLinkedQueue<Byte> mic = new ConcurrentLinkedQueue<Byte>();

	AppRun() {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				int n = 0;
				Byte b;
				while (n < size && (b = mic.poll()) != null)
					data[offset + n++] = b;
				return n;
			}
		});
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Constants' folders last the whole run, while each test has a new database.
		for (String folder : new String[] { Constants.APP_PATH, Constants.REGISTERS_PATH, Constants.PHOTOS_PATH, Constants.THUMB_PATH }) {
			File[] files = new File(folder).listFiles(File::isFile);
			for (int i = 0; files != null && i < files.length; i++)
				files[i].delete();
		}
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A phone shows the window; Robolectric leaves it gone, and chronometers then don't run.
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		idle();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	Fragment page(int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	View rec(int id) {
		return page(0).getView().findViewById(id);
	}

	View list(int id) {
		return page(1).getView().findViewById(id);
	}

	Menu menu() {
		// MainActivity's own list fragment is always in the options menu, so it holds the menu.
		return ((FileExplorerActivity) activity.getSupportFragmentManager().findFragmentById(R.id.phone_container)).menu;
	}

	/** Taps an options menu item as the action bar does; it has to be showing. */
	void menuItem(int id) {
		MenuItem item = menu().findItem(id);
		assertTrue("menu item shown", item.isVisible());
		activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, item);
		idle();
	}

	void tap(View v) {
		assertTrue("enabled", v.isEnabled());
		v.performClick();
		idle();
	}

	/** Types the name and taps the mic. */
	void start(String name) {
		((EditText) rec(R.id.fileName)).setText(name);
		tap(rec(R.id.btnStart));
	}

	/** Lets the microphone hear the bytes and waits until they stand in raw segment number. */
	void hear(int segment, byte[] sound) throws Exception {
		File raw = new File(Constants.REGISTERS_PATH, segment + ".raw");
		for (byte b : sound)
			mic.add(b);
		long end = System.currentTimeMillis() + 10000;
		while (!mic.isEmpty() || raw.length() < sound.length) {
			assertTrue("the recorder took the bytes", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** Records one segment after another under the given name, with a pause between two. */
	void record(String name, byte[]... segments) throws Exception {
		start(name);
		for (int i = 0; i < segments.length; i++) {
			if (i > 0)
				rec(R.id.btnStart).performLongClick();
			hear(i + 1, segments[i]);
			if (i < segments.length - 1)
				rec(R.id.btnStart).performLongClick();
		}
		tap(rec(R.id.btnStart));
	}

	static byte[] bytes(int count, int value) {
		byte[] b = new byte[count];
		for (int i = 0; i < count; i++)
			b[i] = (byte) (value + i % 7);
		return b;
	}

	String toast() {
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	String string(int id) {
		return activity.getString(id);
	}
}
