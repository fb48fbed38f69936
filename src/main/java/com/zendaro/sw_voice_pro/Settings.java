package com.zendaro.sw_voice_pro;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Preference screen opened from the main menu. Every change goes to the default shared
 * preferences, whose listeners in MainActivity, RecActivity, FileExplorerActivity and VoiceAdapter
 * apply it at once.
 */
public class Settings extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
