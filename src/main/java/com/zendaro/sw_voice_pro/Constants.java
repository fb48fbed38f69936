/*
 * Holds the storage paths under the external storage root, the file extensions, colour codes,
 * preference keys and recording status codes that the other classes read. Paths are built once,
 * when the class is first loaded, so every path reflects the storage root at that moment. A few
 * fields are non-final statics, such as the selected audio format and its index, so any class can
 * change them for everyone.
 */
package com.zendaro.sw_voice_pro;

import android.media.AudioFormat;
import android.os.Environment;

public class Constants {
	/**
	 * Read once, when the class loads, and never refreshed afterwards.
	 */
	public static final String DIRECTORY_PATH = Environment.getExternalStorageDirectory().getPath();
	public static final String APP_FOLDER = "AudioRecorder";
	public static final String APP_PATH = DIRECTORY_PATH+"/"+APP_FOLDER;
	public static final String REGISTERS_FOLDER = "Registers";
	/**
	 * Has no trailing slash, so callers must add "/" before a file name, as getFileSize does.
	 */
	public static final String REGISTERS_PATH = DIRECTORY_PATH+"/"+APP_FOLDER+"/"+REGISTERS_FOLDER;
	private static final String PHOTOS_SOURCE_FOLDER = "Photos";
	private static final String PHOTOS_THUMB_SOURCE_FOLDER = "Thumbnails";
	/**
	 * Unlike REGISTERS_PATH, this path and THUMB_PATH end in "/", so a file name and extension can
	 * be appended directly.
	 */
	public static final String PHOTOS_PATH = DIRECTORY_PATH+"/"+APP_FOLDER+"/"+PHOTOS_SOURCE_FOLDER+"/";
	public static final String THUMB_PATH = DIRECTORY_PATH+"/"+APP_FOLDER+"/"+PHOTOS_THUMB_SOURCE_FOLDER+"/";

	public static final String AUDIO_RECORDER_TEMP_FILE = "record_temp.raw";
	public static final String PHOTO_EXT = ".jpg";
	public static final String THUMB_EXT = ".png";
	public static final String RECORD_EXT = ".wav";
	public static final String SEPARATOR = "_";
	/**
	 * Starts as null until some caller assigns it; it is shared mutable state, not a constant.
	 */
	public static String AUDIO_FORMAT_SELECTED = null;
	public static final int RECORDER_STEREO = AudioFormat.CHANNEL_IN_STEREO;
	public static final int RECORDER_MONO = AudioFormat.CHANNEL_IN_MONO;
	/**
	 * Non-final shared index; it starts at 0.
	 */
	public static int currentFormat=0;
	/**
	 * Year first, so that create_date sorted as text lists the newest recording first.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss a";
	
	public static final String CHRONO_DEFAULT_TEXT = "00:00:00";
	
	//SOCIAL_APPS_CONSTANTS
	public static String GMAIL ="Gmail";
	public static String FACEBOOK = "Facebook";
	public static String TWITTER="Twitter";
	public static String[] SOCIAL_APPS = {GMAIL,FACEBOOK,TWITTER};
	
	//VOICE_RECOGNITION
	public static String MIC_KEY = "MIC";
	public static String VOICE_RECOGNITION_KEY = "VOICE_RECOGNITION";
	public static String VOICE_COMUNICATION_KEY ="VOICE_COMUNICATION";
	public static String DEFAULT_KEY = "DEFAULT";
	
	public static String COLOUR_1 = "#33B5E5";
	public static String COLOUR_2 = "#AA66CC";
	public static String COLOUR_3 = "#99CC00";
	public static String COLOUR_4 = "#FFBB33";
	public static String COLOUR_5 = "#FF4444";
	public static String COLOUR_6 = "#0099CC";
	public static String COLOUR_7 = "#9933CC";
	public static String COLOUR_8 = "#669900";
	public static String COLOUR_9 = "#FF8800";
	public static String COLOUR_10 = "#CC0000";
	
	/**
	 * Five distinct codes, 0 to 4, for the recorder states; being non-final, they could be
	 * reassigned.
	 */
	public static int STATUS_PREPARED = 0;
	public static int STATUS_RECORDING = 1;
	public static int STATUS_PAUSE = 2;
	public static int STATUS_RESUME= 3;
	public static int STATUS_STOP = 4;
}
