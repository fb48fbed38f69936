package com.zendaro.sw_voice_pro;

import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * Free space of the external storage, shown in the Recorder tab's info line.
 */
public class MemoryStatus {
	/**
	 * Bytes that the app may still write on external storage.
	 */
	public static long getAvailableExternalMemorySize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	/**
	 * Same text as FileSystemFunctions.getFileSize, with GB above 1024 MB: 1572864 bytes gives
	 * "1.50 MB".
	 */
	public static String formatSize(long size) {
		double kb = size / 1024.0;
		DecimalFormat dec = new DecimalFormat("0.00");
		if (kb > 1024 * 1024) {
			return dec.format(kb / (1024.0 * 1024.0)).concat(" GB");
		} else if (kb > 1024) {
			return dec.format(kb / 1024.0).concat(" MB");
		}
		return dec.format(kb).concat(" KB");
	}
}
