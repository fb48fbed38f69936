package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.widget.ListView;

import com.zendaro.sw_voice_pro.entity.Register;
import com.zendaro.sw_voice_pro.persistence.RegisterDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as a user has it: MainActivity launched, with the microphone fed from a queue of bytes
 * and every file the player opens lasting two seconds.
 */
class AppRun {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	/** Bytes that the microphone hands out, then silence (reads of no bytes). */
	final ConcurrentLinkedQueue<Byte> mic = new ConcurrentLinkedQueue<Byte>();
	/** The recorder that the app opened last. */
	AudioRecord record;
	/** Milliseconds that a read handing out bytes takes before it returns them. */
	volatile long lag;

	/** Saves the rows, with their WAV files, through the app's data source, then launches. */
	AppRun(Register... rows) throws Exception {
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			{
				AppRun.this.record = record;
			}

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				int n = 0;
				Byte b;
				while (n < size && (b = mic.poll()) != null)
					data[offset + n++] = b;
				if (n > 0)
					LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(lag));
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
		new File(Constants.REGISTERS_PATH).mkdirs();
		RegisterDataSource dataSource = new RegisterDataSource(RuntimeEnvironment.getApplication());
		dataSource.open();
		for (Register row : rows) {
			Files.write(new File(Constants.REGISTERS_PATH, row.getName()).toPath(), bytes(200, row.getName().length()));
			row.setSize(FileSystemFunctions.getFileSize(row.getName()));
			if (row.getPhotoUrl() != null) {
				writeImage(row.getPhotoUrl(), 80, Bitmap.CompressFormat.JPEG);
				writeImage(row.getThumbUrl(), 40, Bitmap.CompressFormat.PNG);
			}
			RegisterDataSource.crearRegistro(row);
		}
		dataSource.close();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// A phone shows the window; Robolectric leaves it gone, and chronometers then don't run.
		activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		idle();
	}

	/** A saved recording made at the given "yyyy-MM-dd HH:mm" time, dated as the recorder does. */
	static Register row(String name, String time) throws Exception {
		Register row = new Register();
		row.setName(name);
		row.setExt(Constants.RECORD_EXT);
		row.setCreateDate(new SimpleDateFormat(Constants.DATE_FORMAT).format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time)));
		row.setDuration("00:00:0" + name.length() % 10);
		return row;
	}

	/** The same with a photo and its thumbnail, which the launch writes as the camera flow does. */
	static Register withPhoto(Register row) {
		String base = row.getName().substring(0, row.getName().indexOf("."));
		row.setPhotoUrl(new File(Constants.PHOTOS_PATH, base + Constants.PHOTO_EXT).getPath());
		row.setThumbUrl(new File(Constants.THUMB_PATH, base + Constants.THUMB_EXT).getPath());
		return row;
	}

	/** What the screen shows, drawn as the device would. */
	Bitmap screen() {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		return bitmap;
	}

	static void writeImage(String path, int side, Bitmap.CompressFormat format) throws Exception {
		new File(path).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(path);
		Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(format, 90, out);
		out.close();
	}

	/** Goes to the Registers tab as a user does, by its tab. */
	ListView registers() {
		activity.getActionBar().getTabAt(1).select();
		idle();
		return ((FileExplorerActivity) page(1)).getListView();
	}

	/** The row on screen at the position, after the list has been laid out again. */
	View row(int position) {
		ListView list = ((FileExplorerActivity) page(1)).getListView();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	void tapRow(int position) {
		ListView list = ((FileExplorerActivity) page(1)).getListView();
		list.performItemClick(row(position), position, position);
		idle();
	}

	/** Taps the badge, or the thumbnail of a row with a photo. */
	void select(int position) {
		View row = row(position);
		View badge = row.findViewById(R.id.check);
		tap(badge.getVisibility() == View.VISIBLE ? badge : row.findViewById(R.id.thumbView));
	}

	/** A finger drags across the view from one fraction of its width to another. */
	static void drag(View view, float from, float to) {
		long now = android.os.SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
		for (int i = 1; i <= 10; i++)
			view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 10, android.view.MotionEvent.ACTION_MOVE, view.getWidth() * (from + (to - from) * i / 10), y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 110, android.view.MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
		AppRun.idle();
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
