package com.zendaro.sw_voice_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 1, and the start command: launches MainActivity and saves its screen as target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartTest {

	/** A finger swipes across the pager from one fraction of its width to another. */
	static void swipe(View pager, float from, float to) {
		long now = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pager.getWidth() * from, y, 0));
		for (int i = 1; i <= 10; i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() * (from + (to - from) * i / 10), y, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, pager.getWidth() * to, y, 0));
		AppRun.idle();
	}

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

		View root = app.activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target", "screen.png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		bar.getTabAt(1).select();
		AppRun.idle();
		assertEquals(1, pager.getCurrentItem());
		swipe(pager, 0.2f, 0.9f);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, bar.getSelectedNavigationIndex());
		swipe(pager, 0.9f, 0.1f);
		assertEquals(1, bar.getSelectedNavigationIndex());
	}
}
