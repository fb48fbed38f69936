/*
 * Launches the main activity on a fixed 411 × 891 dp screen with native graphics, and one test
 * checks the start-up state: two titled tabs, the registers, photos and thumbnail folders, the
 * database file, the settings menu item and the visible start button. It then saves the rendered
 * screen as target/screen.png, checks that tab taps and swipes keep the pager and the action bar
 * in step, and runs a database upgrade. Finally it destroys the activity and checks that no
 * connection to the app's database stays open.
 */
package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.database.sqlite.SQLiteDebug;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zendaro.sw_voice_pro.persistence.MySQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start command: launches MainActivity and saves its screen as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {

	@Test
	public void launchShowsTabsFoldersDatabaseAndMenu() throws Exception {
		AppRun app = new AppRun();
		ActionBar bar = app.activity.getActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("RECORDER", ((TextView) bar.getTabAt(0).getCustomView()).getText().toString());
		assertEquals("REGISTERS", ((TextView) bar.getTabAt(1).getCustomView()).getText().toString());
		assertTrue(new File(Constants.REGISTERS_PATH).isDirectory());
		assertTrue(new File(Constants.PHOTOS_PATH).isDirectory());
		assertTrue(new File(Constants.THUMB_PATH).isDirectory());
		assertTrue(app.activity.getDatabasePath("sw_voice_recorder").exists());
		assertNotNull(app.menu().findItem(R.id.menu_settings));
		ViewPager pager = (ViewPager) app.activity.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(app.rec(R.id.btnStart).isShown());

		// Writing the PNG needs an existing "target" folder relative to the working directory.
		FileOutputStream out = new FileOutputStream(new File("target", "screen.png"));
		app.screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		bar.getTabAt(1).select();
		AppRun.idle();
		assertEquals(1, pager.getCurrentItem());
		// Dragging from 0.2 to 0.9 must move back to page 0 and also move the action bar's
		// selection; the reverse drag from 0.9 to 0.1 moves both to index 1.
		AppRun.drag(pager, 0.2f, 0.9f);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, bar.getSelectedNavigationIndex());
		AppRun.drag(pager, 0.9f, 0.1f);
		assertEquals(1, bar.getSelectedNavigationIndex());

		MySQLiteOpenHelper helper = new MySQLiteOpenHelper(app.activity);
		// An upgrade from version 1 to 2 must leave the records readable and empty.
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertTrue(app.activity.dataSource.getAllRegistros().isEmpty());
		helper.close();
		// The helper is closed and the activity taken through pause, stop and destroy before
		// counting, so a connection left open by either makes the count non-zero.
		app.controller.pause().stop().destroy();
		assertEquals(0, openDatabases());
	}

	/** The databases open on the app's file. */
	static int openDatabases() {
		int open = 0;
		// Pool statistics entries are skipped so each open database is counted once, matched by a
		// name ending in "sw_voice_recorder".
		for (SQLiteDebug.DbStats stats : SQLiteDebug.getDatabaseInfo().dbStats)
			if (stats.dbName.endsWith("sw_voice_recorder") && !stats.arePoolStats)
				open++;
		return open;
	}
}
