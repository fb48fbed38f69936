/*
 * Drives the Registers tab through AppRun: rows are seeded straight into the database with WAV
 * files, then the list is used as a user would. The tests cover the star filter, player, selection
 * menu, delete, rename, share, zip, photo, reminder and long-press menu. Assertions read the
 * database through RegisterDataSource, the folders in Constants, and the static player, label and
 * dialog that FileExplorerActivity exposes. Seeded rows appear newest first, so three() always
 * shows alfa.wav at 0, beta.wav at 1 and foto.wav at 2. AppRun.select taps a row's badge, or the
 * thumbnail of a row with a photo, and a second select of the same row unselects it.
 */
package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.sw_voice_pro.entity.Register;
import com.zendaro.sw_voice_pro.persistence.RegisterDataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The Registers tab. */
@RunWith(RobolectricTestRunner.class)
public class RegistersTest {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsRowsNewestFirstWithBadgeOrThumbnail() throws Exception {
		// Rows are inserted as beta, foto, alfa, which differs from their date order; the list
		// must follow the dates, newest first: alfa, beta, foto.
		AppRun app = new AppRun(AppRun.row("beta.wav", "2026-12-31 10:00"),
				AppRun.withPhoto(AppRun.row("foto.wav", "2026-11-05 09:00")),
				AppRun.row("alfa.wav", "2027-01-02 08:00"));
		ListView list = app.registers();
		assertEquals(3, list.getAdapter().getCount());
		View first = app.row(0);
		assertEquals("alfa.wav", text(first, R.id.fileName));
		// Only the date part is shown: the stored date formatted with DATE_FORMAT, cut at its
		// first space.
		assertEquals(new SimpleDateFormat(Constants.DATE_FORMAT).format(new SimpleDateFormat("yyyy-MM-dd").parse("2027-01-02")).split(" ")[0],
				text(first, R.id.createDate));
		assertEquals(FileSystemFunctions.getFileSize("alfa.wav"), text(first, R.id.code));
		// AppRun.row sets the duration to 00:00:0 plus the name length mod 10; alfa.wav has 8
		// characters, giving 00:00:08.
		assertEquals("00:00:08", text(first, R.id.duration));
		// A row without a photo shows a letter badge, A for alfa.wav, on a COLOUR_1 background.
		assertEquals("A", text(first, R.id.check));
		assertEquals(Color.parseColor(Constants.COLOUR_1), ((ColorDrawable) first.findViewById(R.id.check).getBackground()).getColor());
		assertEquals("beta.wav", text(app.row(1), R.id.fileName));
		View photo = app.row(2);
		assertEquals("foto.wav", text(photo, R.id.fileName));
		// The photo row shows its thumbnail and hides the badge as INVISIBLE rather than GONE.
		assertEquals(View.VISIBLE, photo.findViewById(R.id.thumbView).getVisibility());
		assertEquals(View.INVISIBLE, photo.findViewById(R.id.check).getVisibility());
	}

	/**
	 * foto.wav alone has a photo and thumbnail, which AppRun writes when it seeds the row.
	 */
	static Register[] three() throws Exception {
		return new Register[] { AppRun.row("beta.wav", "2026-12-31 10:00"),
				AppRun.withPhoto(AppRun.row("foto.wav", "2026-11-05 09:00")), AppRun.row("alfa.wav", "2027-01-02 08:00") };
	}

	@Test
	public void starMarksRowAndFiltersShowMarkedOrAll() throws Exception {
		AppRun app = new AppRun(three());
		ListView list = app.registers();
		// Tapping the star on beta.wav stores "1" as its important value; a second tap at the end
		// clears it back to null.
		app.tap(app.row(1).findViewById(R.id.important));
		assertEquals("1", RegisterDataSource.getRegisterByFileName("beta.wav").isImportant());
		// The important filter leaves only beta.wav; the normal filter brings back all three.
		app.menuItem(R.id.filterImportant);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("beta.wav", text(app.row(0), R.id.fileName));
		app.menuItem(R.id.filterNormal);
		assertEquals(3, list.getAdapter().getCount());
		app.tap(app.row(1).findViewById(R.id.important));
		assertNull(RegisterDataSource.getRegisterByFileName("beta.wav").isImportant());
	}

	/**
	 * Fails unless something is playing, then gives the file name the player's label shows.
	 */
	static String playing() {
		assertTrue(FileExplorerActivity.player.isPlaying());
		return FileExplorerActivity.filePlay.getText().toString();
	}

	@Test
	public void playerPlaysPausesMovesSeeksAndOpensLargePlayer() throws Exception {
		AppRun app = new AppRun(three());
		app.registers();
		app.tapRow(2);
		assertEquals("foto.wav", playing());
		// Every file lasts 2000 ms here, so after 1200 ms the seek bar has moved and the time
		// label shows 00:00:01, counting whole seconds.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(1200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(((android.widget.SeekBar) app.list(R.id.seek_bar)).getProgress() > 0);
		assertEquals("00:00:01", ((TextView) app.list(R.id.playTime)).getText().toString());
		// play_button toggles: the first tap pauses, the second resumes the same file.
		app.tap(app.list(R.id.play_button));
		assertFalse(FileExplorerActivity.player.isPlaying());
		app.tap(app.list(R.id.play_button));
		assertEquals("foto.wav", playing());
		// mediaNext from row 2 wraps to row 0, alfa.wav, and releases the player it replaces,
		// whose shadow reaches END; a second next gives beta.wav and prev steps back to alfa.wav.
		MediaPlayer replaced = FileExplorerActivity.player;
		app.tap(app.list(R.id.mediaNext));
		assertEquals("alfa.wav", playing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(replaced).getState());
		app.tap(app.list(R.id.mediaNext));
		assertEquals("beta.wav", playing());
		app.tap(app.list(R.id.mediaPrev));
		assertEquals("alfa.wav", playing());

		android.widget.SeekBar bar = (android.widget.SeekBar) app.list(R.id.seek_bar);
		// The bar's max is the file's 2000 ms; a drag from a tenth to three quarters of its width
		// seeks the player to within 60 ms of the bar, past the 1000 ms midpoint.
		assertEquals(2000, bar.getMax());
		AppRun.drag(bar, 0.1f, 0.75f);
		assertEquals(bar.getProgress(), FileExplorerActivity.player.getCurrentPosition(), 60);
		assertTrue(bar.getProgress() > 1000);

		// checkMedia opens the large-player dialog on the current file; its play button pauses the
		// shared player and closeWindow dismisses the dialog.
		app.tap(app.list(R.id.checkMedia));
		assertTrue(FileExplorerActivity.dialog.isShowing());
		assertEquals("alfa.wav", ((TextView) FileExplorerActivity.dialog.findViewById(R.id.fileNameBigPlayerView)).getText().toString());
		app.tap(FileExplorerActivity.dialog.findViewById(R.id.bigPlay_button));
		assertFalse(FileExplorerActivity.player.isPlaying());
		app.tap(FileExplorerActivity.dialog.findViewById(R.id.closeWindow));
		assertFalse(FileExplorerActivity.dialog.isShowing());

		// Resumed playback reaches its 2000 ms end within the 2100 ms idle, so the player is
		// released and the static field is null; the drag that follows must then run without any
		// player.
		MediaPlayer ended = FileExplorerActivity.player;
		app.tap(app.list(R.id.play_button));
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertNull(FileExplorerActivity.player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
		AppRun.drag(bar, 0.1f, 0.5f);

		// A file that can't be opened is not played; the player acts as a device's does.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		// The IOException is registered for beta.wav's path, so its data source fails to open;
		// with ASSERT set above, any call on that player in a wrong state would throw, and the tap
		// on row 1 must end with no player kept.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Constants.REGISTERS_PATH + "/beta.wav"), new IOException("unreadable"));
		app.tapRow(1);
		assertNull(FileExplorerActivity.player);
	}

	@Test
	public void playerControlsWithNoRecordingsSaySo() throws Exception {
		AppRun app = new AppRun();
		app.registers();
		for (int id : new int[] { R.id.play_button, R.id.mediaNext, R.id.mediaPrev }) {
			// Resetting the toast record before each tap makes the assertion read this tap's
			// toast, not the one before.
			org.robolectric.shadows.ShadowToast.reset();
			app.tap(app.list(id));
			assertEquals(app.string(R.string.no_files_to_play), app.toast());
		}
	}

	/**
	 * The seven actions shown when exactly one row is selected; with several rows, only play,
	 * share and delete remain.
	 */
	static final int[] ONE_ROW_ACTIONS = { R.id.action_playItem, R.id.action_makePhoto, R.id.action_shareItem,
			R.id.action_shareZipItem, R.id.action_alarmItem, R.id.action_editItem, R.id.action_deleteItem };

	@Test
	public void selectingOneOrSeveralRowsShowsTheirActions() throws Exception {
		AppRun app = new AppRun(three());
		app.registers();
		// None of them shows before any row is selected.
		for (int id : ONE_ROW_ACTIONS)
			assertFalse(app.menu().findItem(id).isVisible());
		// Row 2 has a photo, so select taps its thumbnail; the selected row is then painted
		// #CEE9F2.
		app.select(2);
		assertEquals(Color.parseColor("#CEE9F2"), ((ColorDrawable) app.row(2).getBackground()).getColor());
		for (int id : ONE_ROW_ACTIONS)
			assertTrue(app.menu().findItem(id).isVisible());
		app.select(0);
		for (int id : ONE_ROW_ACTIONS) {
			// With two rows selected, only the actions counted as several stay visible.
			boolean several = id == R.id.action_playItem || id == R.id.action_shareItem || id == R.id.action_deleteItem;
			assertEquals(several, app.menu().findItem(id).isVisible());
		}
	}

	@Test
	public void playSelectedPlaysOneAfterAnother() throws Exception {
		AppRun app = new AppRun(three());
		app.registers();
		app.select(0);
		app.select(2);
		// The selected rows play one after another: alfa.wav, then foto.wav after 2100 ms, then no
		// player once foto.wav ends.
		app.menuItem(R.id.action_playItem);
		assertEquals("alfa.wav", playing());
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("foto.wav", playing());
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertNull(FileExplorerActivity.player);

		// A tap on a row midway through the queue; the selection actions read the selection anew.
		app.menuItem(R.id.action_playItem);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("foto.wav", playing());
		// The restarted queue is on foto.wav when the tap on beta.wav breaks in; select(2) then
		// unselects foto.wav, leaving alfa.wav the one selection, so the one-row edit item shows
		// and its dialog holds alfa.
		app.tapRow(1);
		app.select(2);
		app.menuItem(R.id.action_editItem);
		assertEquals("alfa", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.registerName)).getText().toString());
	}

	static File file(String folder, String name) {
		return new File(folder, name);
	}

	@Test
	public void deleteAsksWithCountAndRemovesRowsAndFilesOnYesOnly() throws Exception {
		AppRun app = new AppRun(three());
		ListView list = app.registers();
		app.select(0);
		app.select(2);
		app.menuItem(R.id.action_deleteItem);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation message carries the number of selected rows, 2 here.
		assertTrue(shadowOf(confirm).getMessage().toString().contains("2"));
		// No leaves all three rows and the photo in place.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.idle();
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(file(Constants.PHOTOS_PATH, "foto.jpg").exists());

		// Both rows are tapped again, and the delete below removes exactly those two, so the No
		// answer also left them unselected.
		app.select(0);
		app.select(2);
		app.menuItem(R.id.action_deleteItem);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		// Yes removes both rows from the list and database, both WAV files, and foto's photo and
		// thumbnail; beta.wav is untouched.
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(RegisterDataSource.findByFileName("foto.wav"));
		assertFalse(RegisterDataSource.findByFileName("alfa.wav"));
		assertFalse(file(Constants.REGISTERS_PATH, "foto.wav").exists());
		assertFalse(file(Constants.REGISTERS_PATH, "alfa.wav").exists());
		assertFalse(file(Constants.PHOTOS_PATH, "foto.jpg").exists());
		assertFalse(file(Constants.THUMB_PATH, "foto.png").exists());
		assertTrue(file(Constants.REGISTERS_PATH, "beta.wav").exists());
	}

	/** Types the name into the rename dialog that is showing and confirms it. */
	static void rename(String current, String name) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText field = (EditText) dialog.findViewById(R.id.registerName);
		// The field holds the current name without .wav, and the saved name gets the extension
		// back, as nueva becomes nueva.wav.
		assertEquals(current, field.getText().toString());
		field.setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
	}

	@Test
	public void renameRefusesNameInUseElseRenamesRowAndFiles() throws Exception {
		AppRun app = new AppRun(three());
		app.registers();
		app.select(2);
		app.menuItem(R.id.action_editItem);
		// alfa is taken by alfa.wav, so the rename is refused with a toast and foto.wav keeps its
		// row and file.
		rename("foto", "alfa");
		assertEquals("Este nombre ya esta siendo usado por otro archivo.", app.toast());
		assertTrue(RegisterDataSource.findByFileName("foto.wav"));
		assertTrue(file(Constants.REGISTERS_PATH, "foto.wav").exists());

		// foto.wav is still the one selection, since the edit item must show; renaming to nueva
		// moves the WAV, photo and thumbnail to the new base name and updates both paths in the
		// row, which stays at position 2.
		app.menuItem(R.id.action_editItem);
		rename("foto", "nueva");
		assertEquals("nueva.wav", text(app.row(2), R.id.fileName));
		Register row = RegisterDataSource.getRegisterByFileName("nueva.wav");
		assertEquals(file(Constants.PHOTOS_PATH, "nueva.jpg").getPath(), row.getPhotoUrl());
		assertEquals(file(Constants.THUMB_PATH, "nueva.png").getPath(), row.getThumbUrl());
		assertTrue(file(Constants.REGISTERS_PATH, "nueva.wav").exists());
		assertTrue(file(Constants.PHOTOS_PATH, "nueva.jpg").exists());
		assertTrue(file(Constants.THUMB_PATH, "nueva.png").exists());
		assertFalse(file(Constants.REGISTERS_PATH, "foto.wav").exists());
		assertFalse(RegisterDataSource.findByFileName("foto.wav"));

		RecorderTest.installCamera(app.activity);
		// select(2) unselects nueva.wav and select(1) picks beta.wav; a cancelled capture for it
		// must leave no photo path, so the renamed delta.wav keeps its badge.
		app.select(2);
		app.select(1);
		app.menuItem(R.id.action_makePhoto);
		RecorderTest.cancelPhoto(app);
		app.menuItem(R.id.action_editItem);
		rename("beta", "delta");
		assertEquals(View.VISIBLE, app.row(1).findViewById(R.id.check).getVisibility());
		assertNull(RegisterDataSource.getRegisterByFileName("delta.wav").getPhotoUrl());
	}

	/**
	 * The next started activity must be a chooser; the intent it wraps is returned.
	 */
	static Intent sent(AppRun app) {
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void shareAudioAndPhotoSendSelectedFiles() throws Exception {
		AppRun app = new AppRun(three());
		app.registers();
		app.select(0);
		app.select(2);
		// Share offers audio or photo; audio sends both WAV files as file Uris in one
		// ACTION_SEND_MULTIPLE, alfa.wav first.
		app.menuItem(R.id.action_shareItem);
		app.menuItem(R.id.shareAudio);
		Intent audio = sent(app);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, audio.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(file(Constants.REGISTERS_PATH, "alfa.wav")), Uri.fromFile(file(Constants.REGISTERS_PATH, "foto.wav"))),
				audio.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		// The photo choice sends only foto.jpg, since alfa.wav has no photo.
		app.menuItem(R.id.sharePhoto);
		Intent photo = sent(app);
		assertEquals(Arrays.asList(Uri.fromFile(file(Constants.PHOTOS_PATH, "foto.jpg"))), photo.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		// With foto.wav unselected only alfa.wav remains, and the photo choice shows no_photo and
		// starts nothing.
		app.select(2);
		app.menuItem(R.id.sharePhoto);
		assertEquals(app.string(R.string.no_photo), app.toast());
		assertNull(shadowOf(app.activity).getNextStartedActivity());
	}

	@Test
	public void zipHoldsWavAndPhotoAndIsSharedAsFileUri() throws Exception {
		AppRun app = new AppRun(three());
		app.registers();
		app.select(2);
		app.menuItem(R.id.action_shareZipItem);
		// The zip is written to APP_PATH and named after the recording's base name.
		File zip = file(Constants.APP_PATH, "foto.zip");
		java.util.List<String> names = new java.util.ArrayList<String>();
		ZipFile zipFile = new ZipFile(zip);
		for (ZipEntry entry : java.util.Collections.list(zipFile.entries()))
			names.add(entry.getName());
		assertArrayEquals(Files.readAllBytes(file(Constants.REGISTERS_PATH, "foto.wav").toPath()),
				zipFile.getInputStream(zipFile.getEntry("foto.wav")).readAllBytes());
		zipFile.close();
		// Compress.zip stores each file under its bare name, so the entries are foto.wav then
		// foto.jpg, and the WAV entry matches the file byte for byte.
		assertEquals(Arrays.asList("foto.wav", "foto.jpg"), names);
		Intent share = sent(app);
		// It goes out as a single application/zip file Uri in the stream list.
		assertEquals("application/zip", share.getType());
		assertEquals(Arrays.asList(Uri.fromFile(zip)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoAndReminderForSelectedRow() throws Exception {
		AppRun app = new AppRun(three());
		RecorderTest.installCamera(app.activity);
		RecorderTest.installCalendar(app.activity);
		app.registers();
		// The first capture for beta.wav is cancelled; the row keeps its badge and a null photo
		// path.
		app.select(1);
		app.menuItem(R.id.action_makePhoto);
		RecorderTest.cancelPhoto(app);
		app.select(1);
		assertEquals(View.VISIBLE, app.row(1).findViewById(R.id.check).getVisibility());
		assertNull(RegisterDataSource.getRegisterByFileName("beta.wav").getPhotoUrl());

		app.select(1);
		app.menuItem(R.id.action_makePhoto);
		// The photo taken lands at Photos/beta.jpg, a 40-pixel thumbnail is made from it and the
		// row now shows that thumbnail.
		RecorderTest.takePhoto(app, "beta");
		Register row = RegisterDataSource.getRegisterByFileName("beta.wav");
		assertEquals(file(Constants.PHOTOS_PATH, "beta.jpg").getPath(), row.getPhotoUrl());
		assertEquals(40, BitmapFactory.decodeFile(row.getThumbUrl()).getWidth());
		assertEquals(View.VISIBLE, app.row(1).findViewById(R.id.thumbView).getVisibility());

		// The reminder for the selected row opens the calendar's insert screen titled with its
		// name.
		app.menuItem(R.id.action_alarmItem);
		Intent event = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, event.getAction());
		assertTrue(event.getStringExtra(CalendarContract.Events.TITLE).contains("beta"));

		// A later cancelled capture leaves the 160-pixel photo as it was, and the row still plays.
		app.menuItem(R.id.action_makePhoto);
		RecorderTest.cancelPhoto(app);
		assertEquals(160, BitmapFactory.decodeFile(row.getPhotoUrl()).getWidth());
		app.tapRow(1);
		assertEquals("beta.wav", playing());
	}

	/** Long-presses the row and picks the context menu's item at the index. */
	static void contextItem(AppRun app, int position, int index) {
		app.row(position).showContextMenu();
		AppRun.idle();
		ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Robolectric shows the row's context menu as an alert dialog; it must hold four items,
		// with play, send, rename and delete at indexes 0 to 3.
		assertEquals(4, menu.getAdapter().getCount());
		menu.clickOnItem(index);
		AppRun.idle();
	}

	@Test
	public void longPressMenuPlaysSendsRenamesAndDeletesThatRow() throws Exception {
		AppRun app = new AppRun(three());
		app.registers();
		contextItem(app, 1, 0);
		assertEquals("beta.wav", playing());
		contextItem(app, 1, 1);
		// Send from the long-press menu shares that one row's file as a single EXTRA_STREAM Uri,
		// not a list.
		assertEquals(Uri.fromFile(file(Constants.REGISTERS_PATH, "beta.wav")), sent(app).getParcelableExtra(Intent.EXTRA_STREAM));
		contextItem(app, 1, 2);
		rename("beta", "gamma");
		assertTrue(RegisterDataSource.findByFileName("gamma.wav"));
		// Delete asks for confirmation here too; after Yes, gamma.wav is gone and two rows remain.
		contextItem(app, 1, 3);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.idle();
		assertFalse(RegisterDataSource.findByFileName("gamma.wav"));
		assertEquals(2, app.registers().getAdapter().getCount());
	}

	@Test
	public void upgradeOpensStoreOrWebPage() throws Exception {
		AppRun app = new AppRun();
		// Without activity checks, the market Uri for the app's package is started as it stands.
		app.menuItem(R.id.upgrate);
		assertEquals(Uri.parse("market://details?id=com.zendaro.sw_voice_pro"), shadowOf(app.activity).getNextStartedActivity().getData());
		// With checks on, the market intent has no handler; only a browser for http is installed,
		// and the intent that gets started is an http one.
		shadowOf(app.activity.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser.app", "browser.app.View");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(browser, web);
		app.menuItem(R.id.upgrate);
		assertEquals("http", shadowOf(app.activity).getNextStartedActivity().getData().getScheme());
	}
}
