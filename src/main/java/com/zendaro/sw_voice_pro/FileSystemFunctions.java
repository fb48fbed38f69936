/*
 * Creates the app's storage folders under Constants' paths and turns a recording's byte size into
 * a short readable text.
 */
package com.zendaro.sw_voice_pro;

import java.io.File;
import java.text.DecimalFormat;

public class FileSystemFunctions {
	public static void createInitialDirectoryIfNotCreated()	{
		File registerDirectory = new File(Constants.REGISTERS_PATH);
		// mkdirs also creates the missing AudioRecorder parent folder; its boolean result is
		// ignored.
		if(!registerDirectory.exists())
			registerDirectory.mkdirs();
		File photoDirectory = new File(Constants.PHOTOS_PATH);
		if(!photoDirectory.exists())
			photoDirectory.mkdirs();
		File photoThumbDirectory = new File(Constants.THUMB_PATH);
		if(!photoThumbDirectory.exists())
			photoThumbDirectory.mkdirs();
	}
	
	public static String getFileSize(String fileName){
		File file = new File(Constants.REGISTERS_PATH+"/"+fileName);
		// File.length gives 0 for a file that does not exist, so a missing recording shows "0.00
		// KB".
		long bytes = file.length();
		double kb = bytes / 1024.0;
		DecimalFormat dec = new DecimalFormat("0.00");
		String hrSize;
		// For example, 1,572,864 bytes gives kb = 1536, which is shown as "1.50 MB", while exactly
		// 1,048,576 bytes gives kb = 1024, which is not greater than 1024 and so is shown as
		// "1024.00 KB".
		if(kb>1024){
			hrSize = dec.format(kb / 1024.0).concat(" MB");
		}else{
			hrSize = dec.format(kb).concat(" KB");
		}
		return hrSize;
	}
}
