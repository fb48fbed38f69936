/*
 * Drives the Recorder tab through AppRun as a user would: typing a name, tapping or long-pressing
 * the mic and feeding bytes to the fake microphone. Each test then reads back the WAV file,
 * database row, list entry, notification or started intent. Each test builds a fresh AppRun, so
 * rows and files from one test don't reach the next. MediaProvider, installCamera and
 * installCalendar give the fake package manager the apps the tab hands work to. After the photo
 * button is tapped, takePhoto and cancelPhoto play the camera's side of the capture intent; they
 * and several other helpers are static so RegistersTest reuses them.
 */
package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zendaro.sw_voice_pro.entity.Register;
import com.zendaro.sw_voice_pro.persistence.RegisterDataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** The Recorder tab. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

	/** Checks the 44-byte header and gives the data that follows it. */
	static byte[] wavData(File wav, int rate, int channels) throws Exception {
		byte[] all = Files.readAllBytes(wav.toPath());
		ByteBuffer h = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(all, 0, 4, "US-ASCII"));
		// Offsets follow the canonical 44-byte PCM WAV header: format code 1 at 20, channel count
		// at 22, sample rate at 24, block align at 32 (two bytes per 16-bit sample times the
		// channels, so 2 for mono), bits per sample at 34 and data length at 40.
		assertEquals(1, h.getShort(20));
		assertEquals(channels, h.getShort(22));
		assertEquals(rate, h.getInt(24));
		assertEquals(channels * 2, h.getShort(32));
		assertEquals(16, h.getShort(34));
		// The data length must match the bytes actually present; 3000 recorded bytes give a
		// 3044-byte file whose field reads 3000.
		assertEquals(all.length - 44, h.getInt(40));
		return Arrays.copyOfRange(all, 44, all.length);
	}

	/**
	 * Reads the resource id the shadow recorded when the ImageView's drawable was made, which is
	 * how the tests tell mic_red from mic_yellow on the mic button.
	 */
	static int drawableOf(android.view.View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void recordAndStopSavesWavRowAndListEntry() throws Exception {
		AppRun app = new AppRun();
		NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		byte[] sound = AppRun.bytes(3000, 20);
		app.start("memo");
		assertEquals(R.drawable.mic_red, drawableOf(app.rec(R.id.btnStart)));
		// While recording, the notification carries the typed name as its title and is flagged
		// ongoing.
		assertEquals("memo", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		assertTrue((shadowOf(nm).getAllNotifications().get(0).flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);
		// hear returns only once 1.raw holds all 3000 bytes, so the stop tap below cannot come
		// before the recorder has written them.
		app.hear(1, sound);
		app.tap(app.rec(R.id.btnStart));

		// Rate 16000 and one channel pin the saved format; the data must equal the fed bytes byte
		// for byte.
		assertArrayEquals(sound, wavData(new File(Constants.REGISTERS_PATH, "memo.wav"), 16000, 1));
		Register row = RegisterDataSource.getRegisterByFileName("memo.wav");
		assertEquals(".wav", row.getExt());
		assertEquals(FileSystemFunctions.getFileSize("memo.wav"), row.getSize());
		assertTrue(row.getCreateDate().length() > 0);
		assertTrue(row.getDuration(), row.getDuration().matches("\\d\\d:\\d\\d:\\d\\d"));
		assertEquals("memo.wav", ((Register) ((FileExplorerActivity) app.page(1)).getListAdapter().getItem(0)).getName());
		// Stopping clears the notification, shows the play item for the new recording and removes
		// the raw segment the WAV was built from.
		assertEquals(0, shadowOf(nm).size());
		assertTrue(app.menu().findItem(R.id.action_playRecItem).isVisible());
		assertFalse(new File(Constants.REGISTERS_PATH, "1.raw").exists());

		// Stop while the recorder is still handing over its last buffer, the name edited meanwhile.
		app.start("ultimo");
		((EditText) app.rec(R.id.fileName)).setText("otro");
		// At 300 ms per read, the read that drained the queue is still parked inside
		// readInByteArray when the loop below sees the queue empty, so the stop tap lands before
		// that buffer has been returned; the assertion after it shows that buffer still reaches
		// the file.
		app.lag = 300;
		for (byte b : sound)
			app.mic.add(b);
		while (!app.mic.isEmpty())
			Thread.sleep(5);
		app.tap(app.rec(R.id.btnStart));
		// The file keeps the name typed at start, not the one edited during recording, and nothing
		// appears under the edited name.
		assertArrayEquals(sound, wavData(new File(Constants.REGISTERS_PATH, "ultimo.wav"), 16000, 1));
		assertTrue(RegisterDataSource.findByFileName("ultimo.wav"));
		assertFalse(new File(Constants.REGISTERS_PATH, "otro.wav").exists());
	}

	@Test
	public void takenNameGetsNextNumber() throws Exception {
		AppRun app = new AppRun();
		app.record("nota", AppRun.bytes(100, 1));
		// A second "nota" finds nota.wav taken and is saved as nota_1.wav, which the name field
		// then shows; a third becomes nota_2.wav.
		app.record("nota", AppRun.bytes(100, 2));
		assertEquals("nota_1", ((EditText) app.rec(R.id.fileName)).getText().toString());
		app.record("nota", AppRun.bytes(100, 3));
		assertEquals("nota_2", ((EditText) app.rec(R.id.fileName)).getText().toString());
		assertTrue(RegisterDataSource.findByFileName("nota_1.wav"));
		assertArrayEquals(AppRun.bytes(100, 3), wavData(new File(Constants.REGISTERS_PATH, "nota_2.wav"), 16000, 1));

		// A typed name that already holds an underscore still counts up from _1, so the number is
		// appended to the whole typed name.
		app.record("mi_nota", AppRun.bytes(100, 4));
		app.record("mi_nota", AppRun.bytes(100, 5));
		assertEquals("mi_nota_1", ((EditText) app.rec(R.id.fileName)).getText().toString());
		app.record("mi_nota", AppRun.bytes(100, 6));
		assertEquals("mi_nota_2", ((EditText) app.rec(R.id.fileName)).getText().toString());
	}

	@Test
	public void pauseAndResumeJoinSegmentsInOrder() throws Exception {
		AppRun app = new AppRun();
		byte[] first = AppRun.bytes(2000, 5);
		byte[] second = AppRun.bytes(1500, 60);
		app.start("partes");
		app.hear(1, first);
		// A long press pauses and turns the mic yellow; a second resumes, and the resumed audio
		// goes to 2.raw, which the next hear waits on.
		app.rec(R.id.btnStart).performLongClick();
		assertEquals(R.drawable.mic_yellow, drawableOf(app.rec(R.id.btnStart)));
		app.rec(R.id.btnStart).performLongClick();
		app.hear(2, second);
		app.tap(app.rec(R.id.btnStart));

		// The saved WAV holds first then second, 2000 plus 1500 = 3500 data bytes, and both raw
		// segments are gone once they are joined.
		byte[] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		assertArrayEquals(both, wavData(new File(Constants.REGISTERS_PATH, "partes.wav"), 16000, 1));
		assertFalse(new File(Constants.REGISTERS_PATH, "1.raw").exists());
		assertFalse(new File(Constants.REGISTERS_PATH, "2.raw").exists());
	}

	@Test
	public void levelAddsVolumeSliderAndSliderSetsMonitorVolume() throws Exception {
		AppRun app = new AppRun();
		SeekBar level = (SeekBar) app.rec(R.id.seekBar1);
		SeekBar volume = (SeekBar) app.rec(R.id.volumeSeekbar);
		// 500 bytes all set to -30 give a steady loud signal for the level bar to read.
		byte[] loud = new byte[500];
		Arrays.fill(loud, (byte) -30);
		app.start("nivel");
		app.hear(1, loud);
		// The level bar is expected at 40 with the slider where it starts; after the slider is
		// moved to 20 the expectation becomes 50, ten more.
		waitFor(level, 30 + 10);
		volume.setProgress(20);
		RecActivity rec = (RecActivity) app.page(0);
		// The monitor AudioTrack's left volume, read from its framework field, is 1.0 after the
		// slider is set to 20.
		assertEquals(1.0f, (Float) ReflectionHelpers.getField(rec.audioTrack, "mLeftVolume"), 0.001f);
		// 1.raw already holds 500 bytes, so this hear only waits for the queue to drain before the
		// level is checked again.
		app.hear(1, loud);
		waitFor(level, 30 + 20);
		app.tap(app.rec(R.id.btnStart));
	}

	/**
	 * Polls for up to five seconds because the bar changes asynchronously to the test; the final
	 * assert then reports the last progress seen.
	 */
	private static void waitFor(SeekBar bar, int progress) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (bar.getProgress() != progress && System.currentTimeMillis() < end)
			Thread.sleep(5);
		assertEquals(progress, bar.getProgress());
	}

	@Test
	public void shareSendsTheNewRecording() throws Exception {
		AppRun app = new AppRun();
		// Share stays disabled until a recording exists.
		assertFalse(app.rec(R.id.share).isEnabled());
		app.record("compartir", AppRun.bytes(100, 1));
		app.tap(app.rec(R.id.share));
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(new File(Constants.REGISTERS_PATH, "compartir.wav")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** The device's media provider, which Android asks to scan the camera's file. */
	public static class MediaProvider extends ContentProvider {
		/**
		 * Answers every call with a bundle holding one content Uri under EXTRA_STREAM; the other
		 * methods return null, 0 or true and do no work.
		 */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle result = new Bundle();
			result.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return result;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Installs a camera app; the photo it takes is written by takePhoto. */
	static void installCamera(Activity activity) {
		// Registers MediaProvider under the authority "media", so calls the capture flow makes to
		// that authority get the bundle above.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		PackageManager pm = activity.getPackageManager();
		// Both the camera feature and an activity answering ACTION_IMAGE_CAPTURE are set; the
		// DEFAULT category is needed because implicit intents passed to startActivity only match
		// filters that carry it.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
		shadowOf(pm).addActivityIfNotPresent(camera);
		IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(camera, filter);
	}

	/**
	 * Plays the camera app: writes a JPEG into Photos/<name>.jpg, which the app has made for it
	 * (the intent's output goes through the media provider), and hands back RESULT_OK.
	 */
	static void takePhoto(AppRun app, String name) throws Exception {
		Intent capture = shadowOf(app.activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File photo = new File(Constants.PHOTOS_PATH, name + ".jpg");
		assertTrue(photo.exists());
		// A 160-pixel square, so tests can tell the photo from the 40-pixel thumbnail and later
		// see that a cancelled capture left it unchanged.
		AppRun.writeImage(photo.getPath(), 160, Bitmap.CompressFormat.JPEG);
		shadowOf(app.activity).receiveResult(capture, Activity.RESULT_OK, null);
		// Idling runs the result handling on the main looper before the caller checks the row.
		AppRun.idle();
	}

	/** Plays the camera app: the user backs out, and it hands back RESULT_CANCELED. */
	static void cancelPhoto(AppRun app) {
		Intent capture = shadowOf(app.activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// No image is written here, so whatever photo the row already had must survive the cancel.
		shadowOf(app.activity).receiveResult(capture, Activity.RESULT_CANCELED, null);
	}

	/**
	 * NATIVE graphics mode lets BitmapFactory decode real pixel sizes, which the thumbnail checks
	 * rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoSavesPhotoAndThumbnail() throws Exception {
		AppRun app = new AppRun();
		installCamera(app.activity);
		app.record("foto", AppRun.bytes(100, 1));
		app.tap(app.rec(R.id.photo));
		takePhoto(app, "foto");

		Register row = RegisterDataSource.getRegisterByFileName("foto.wav");
		assertEquals(new File(Constants.PHOTOS_PATH, "foto.jpg").getPath(), row.getPhotoUrl());
		// The thumbnail goes to the thumb folder as a PNG of the same base name and is 40 by 40
		// whatever the 160-pixel photo's size.
		File thumb = new File(Constants.THUMB_PATH, "foto.png");
		assertEquals(thumb.getPath(), row.getThumbUrl());
		Bitmap png = BitmapFactory.decodeFile(thumb.getPath());
		assertEquals(40, png.getWidth());
		assertEquals(40, png.getHeight());
		ListView list = ((FileExplorerActivity) app.page(1)).getListView();
		// getView builds row 0 straight from the adapter without a layout pass; a row with a photo
		// shows its thumbnail.
		android.view.View item = list.getAdapter().getView(0, null, list);
		assertEquals(android.view.View.VISIBLE, item.findViewById(R.id.thumbView).getVisibility());

		// A second capture that is cancelled leaves the earlier photo at 160 pixels wide, and the
		// recording still plays from the Registers tab.
		app.tap(app.rec(R.id.photo));
		cancelPhoto(app);
		assertEquals(160, BitmapFactory.decodeFile(row.getPhotoUrl()).getWidth());
		app.registers();
		app.tapRow(0);
		assertEquals("foto.wav", RegistersTest.playing());
	}

	@Test
	public void photoWithoutCameraShowsMessage() throws Exception {
		AppRun app = new AppRun();
		// With the camera feature off, the photo button only shows the no_camera_checked toast and
		// the row keeps a null photo path.
		shadowOf(app.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		app.record("sincamara", AppRun.bytes(100, 1));
		app.tap(app.rec(R.id.photo));
		assertEquals(app.string(R.string.no_camera_checked), app.toast());
		assertNull(RegisterDataSource.getRegisterByFileName("sincamara.wav").getPhotoUrl());
	}

	/** Installs a calendar app, which matches the reminder by its content:// data. */
	static void installCalendar(Activity activity) {
		// The filter needs the content scheme and the CalendarContract authority, so only an
		// ACTION_INSERT whose data is a calendar content Uri resolves to it.
		ComponentName calendar = new ComponentName("calendar.app", "calendar.app.Edit");
		IntentFilter filter = new IntentFilter(Intent.ACTION_INSERT);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("content");
		filter.addDataAuthority(CalendarContract.AUTHORITY, null);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(calendar);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(calendar, filter);
	}

	@Test
	public void reminderOpensCalendarOrTellsThereIsNone() throws Exception {
		AppRun app = new AppRun();
		// checkActivities(true) makes starting an intent no activity resolves throw
		// ActivityNotFoundException, so the first tap, with no calendar installed, ends in the
		// no_calendar_checked toast.
		shadowOf(app.activity.getApplication()).checkActivities(true);
		app.record("cita", AppRun.bytes(100, 1));
		app.tap(app.rec(R.id.alarma));
		assertEquals(app.string(R.string.no_calendar_checked), app.toast());

		installCalendar(app.activity);
		app.tap(app.rec(R.id.alarma));
		// Once a calendar is installed the insert intent is started, its title holding the
		// recording's name.
		Intent event = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertTrue(event.getStringExtra(CalendarContract.Events.TITLE).contains("cita"));
	}

	@Test
	public void playItemPlaysNewRecordingOrHidesForUnsavedName() throws Exception {
		AppRun app = new AppRun();
		app.record("oir", AppRun.bytes(100, 1));
		// The options-menu play item plays the recording just saved, and the player's file label
		// shows its file name.
		app.menuItem(R.id.action_playRecItem);
		assertTrue(FileExplorerActivity.player.isPlaying());
		assertEquals("oir.wav", ((android.widget.TextView) app.list(R.id.filePlay)).getText().toString());

		((EditText) app.rec(R.id.fileName)).setText("nunca");
		// menuItem asserts the item is shown, so editing the name to one with no file leaves it
		// visible; only the tap finds no file, shows the toast and hides the item.
		app.menuItem(R.id.action_playRecItem);
		assertEquals(app.string(R.string.no_file_checked), app.toast());
		assertFalse(app.menu().findItem(R.id.action_playRecItem).isVisible());
	}
}
