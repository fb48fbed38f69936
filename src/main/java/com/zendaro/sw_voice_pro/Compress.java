package com.zendaro.sw_voice_pro;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs recordings and their photos into one zip for sharing.
 */
public class Compress {
	private static final int BUFFER = 2048;

	/**
	 * Writes each file into zipFile under its own name. Returns false when any of them can't be
	 * read or the zip can't be written.
	 */
	public static boolean zip(String[] files, String zipFile) {
		byte[] data = new byte[BUFFER];
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
			try {
				for (String file : files) {
					BufferedInputStream origin = new BufferedInputStream(new FileInputStream(file), BUFFER);
					try {
						out.putNextEntry(new ZipEntry(new File(file).getName()));
						int count;
						while ((count = origin.read(data, 0, BUFFER)) != -1) {
							out.write(data, 0, count);
						}
					} finally {
						origin.close();
					}
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
