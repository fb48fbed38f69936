/*
 * Main screen: it makes sure the storage folders exist, opens the register data source, and on
 * first creation adds a FileExplorerActivity fragment to phone_container. A two-page ViewPager is
 * kept in step with the action bar tabs in both directions: a swipe selects the tab, and a tab
 * selection moves the pager. Theme and fullscreen come from the default shared preferences, and a
 * registered listener reapplies them on every change. onDestroy undoes what onCreate opened: it
 * unregisters the listener and closes the data source.
 */
package com.zendaro.sw_voice_pro;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zendaro.sw_voice_pro.persistence.RegisterDataSource;

import java.util.Locale;

//Principal activity, hosts the main fragments (recording and registers) as tabs
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {
	/**
	 * Opened in onCreate and closed in onDestroy, so it is usable only between the two.
	 */
	RegisterDataSource dataSource;
	ListView listView;

	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	/**
	 * Static, so it is shared by every instance and reassigned each time onCreate runs.
	 */
	static SharedPreferences prefs;
	/**
	 * Kept in a field because SharedPreferences holds its listeners only weakly; without a strong
	 * reference the listener could be garbage collected and stop firing.
	 */
	private PreferenceChangeListener mPreferenceListener = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_main);
		FileSystemFunctions.createInitialDirectoryIfNotCreated();
		dataSource = new RegisterDataSource(this);
		dataSource.open();
		
		// Only on the first creation; after a re-creation the fragment manager restores the
		// fragment it already has, and adding it again would duplicate it.
		if(savedInstanceState == null){
            FileExplorerActivity fragment = new FileExplorerActivity();

            FragmentManager fm = getSupportFragmentManager();
             
            FragmentTransaction ft = fm.beginTransaction();
           
            ft.add(R.id.phone_container, fragment);
            
            ft.commit();
        }
		
		final ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Page changes select the matching tab, and onTabSelected does the reverse, which keeps
		// both views in step.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});
		// For each of the sections in the app, add a tab to the action
		// bar.
		for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
			// The font is loaded again on each pass through the loop.
			Typeface robotoRegularTF = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
			TextView t = new TextView(this);
			t.setText(mSectionsPagerAdapter.getPageTitle(i));
			t.setTypeface(robotoRegularTF);
			// setHeight takes pixels, so the tab height does not scale with screen density.
			t.setHeight(80);
			t.setTextColor(Color.BLACK);
			t.setGravity(Gravity.CENTER_VERTICAL);
			actionBar.addTab(actionBar.newTab().setCustomView(t).setTabListener(this));
		}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);		
		mPreferenceListener = new PreferenceChangeListener();
		prefs.registerOnSharedPreferenceChangeListener(mPreferenceListener);
		// Runs after the tabs are added; with "Default" or "Dark" it removes these tabs and
		// rebuilds them in that theme's colours.
		applySettings();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered before the data source is closed, so no settings change can reach
		// applySettings during teardown.
		prefs.unregisterOnSharedPreferenceChangeListener(mPreferenceListener);
		dataSource.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only menu_settings is handled here, by opening Settings; every item still reaches the
		// superclass result.
		switch (item.getItemId())	{
		case R.id.menu_settings:
			Intent i = new Intent(MainActivity.this,Settings.class);
            startActivity(i);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	//fragment adapter for tabs
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Position 0 gives a RecActivity and any other position a FileExplorerActivity; each gets
		 * "section_number" set to position + 1, so 1 or 2.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			if(position == 0){
				fragment = new RecActivity();
				Bundle args = new Bundle();
				args.putInt("section_number", position + 1);
				fragment.setArguments(args);
			}else{
				fragment = new FileExplorerActivity();
				Bundle args = new Bundle();
				args.putInt("section_number", position + 1);
				fragment.setArguments(args);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must agree with the tab loop in onCreate and with the two cases in getPageTitle.
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return getString(R.string.title_section1).toUpperCase(l);
			case 1:
				return getString(R.string.title_section2).toUpperCase(l);
			}
			// Reached only for a position outside 0 and 1.
			return null;
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
		// When the given tab is selected, switch to the corresponding page in
		// the ViewPager.
		mViewPager.setCurrentItem(tab.getPosition());
	}
	
	@Override
	public void onTabReselected(ActionBar.Tab arg0, android.app.FragmentTransaction arg1) {
	}	
	
	@Override
	public void onTabUnselected(ActionBar.Tab arg0, android.app.FragmentTransaction arg1) {
	}
	
	/**
	 * Reads "fullscreen", default false, and "color", default "Default".
	 */
	public void applySettings(){
        Boolean fullscreen = prefs.getBoolean("fullscreen", false);
        if (fullscreen)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String coloract = prefs.getString("color", "Default");
        View view = getWindow().getDecorView();
        ActionBar bar = getActionBar();
        Typeface robotoRegularTF = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        // Looks up the platform's action bar title view by resource name, since it has no public
        // constant.
        int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        TextView abTitle = (TextView) findViewById(titleId);

        // Only "Default" and "Dark" change anything; any other colour value leaves the current
        // colours and tabs as they are.
        if(coloract.equals("Default")) {
        	// The tabs are removed first, so calling this again, as every preference change does,
        	// does not stack duplicate tabs.
        	bar.removeAllTabs();
        	view.setBackgroundColor(Color.parseColor("#f8f8f8"));
        	bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e6e7e8")));
        	abTitle.setTextColor(Color.BLACK);
        	bar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#d2d3d5")));
        	
			TextView t0 = new TextView(this);
			t0.setText(mSectionsPagerAdapter.getPageTitle(0));
			t0.setTypeface(robotoRegularTF);
			t0.setHeight(80);
			t0.setTextColor(Color.BLACK);
			t0.setGravity(Gravity.CENTER_VERTICAL);
			bar.addTab(bar.newTab().setCustomView(t0).setTabListener(this));
			
			TextView t1 = new TextView(this);
			t1.setText(mSectionsPagerAdapter.getPageTitle(1));
			t1.setTypeface(robotoRegularTF);
			t1.setHeight(80);
			t1.setTextColor(Color.BLACK);
			t1.setGravity(Gravity.CENTER_VERTICAL);
			bar.addTab(bar.newTab().setCustomView(t1).setTabListener(this));
		}else if (coloract.equals("Dark")) {
			bar.removeAllTabs();
			view.setBackgroundColor(Color.parseColor("#4b4b4d"));
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4b4b4d")));
			abTitle.setTextColor(Color.WHITE);
			bar.setStackedBackgroundDrawable(new ColorDrawable(Color.parseColor("#373435")));
			TextView t0 = new TextView(this);
			t0.setText(mSectionsPagerAdapter.getPageTitle(0));
			t0.setTypeface(robotoRegularTF);
			t0.setHeight(80);
			t0.setTextColor(Color.WHITE);
			t0.setGravity(Gravity.CENTER_VERTICAL);
			bar.addTab(bar.newTab().setCustomView(t0).setTabListener(this));
			
			TextView t1 = new TextView(this);
			t1.setText(mSectionsPagerAdapter.getPageTitle(1));
			t1.setTypeface(robotoRegularTF);
			t1.setHeight(80);
			t1.setTextColor(Color.WHITE);
			t1.setGravity(Gravity.CENTER_VERTICAL);
			bar.addTab(bar.newTab().setCustomView(t1).setTabListener(this));
				
		}
       

}
 
/**
 * Reacts to every key, not only "fullscreen" or "color", so any preference change rebuilds the
 * tabs.
 */
private class PreferenceChangeListener implements  SharedPreferences.OnSharedPreferenceChangeListener{
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                applySettings();
        }
}
}
