package com.qualario.tools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The app's folder on the external storage (SDPATH), where the cropped head pictures go.
 */
public class FileUtils {

	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/find/";

	public static boolean isFileExist(String fileName) {
		return new File(SDPATH + fileName).exists();
	}

	public static File createSDDir(String dirName) throws IOException {
		File dir = new File(SDPATH + dirName);
		if (!dir.mkdirs() && !dir.isDirectory()) {
			throw new IOException("cannot create " + dir);
		}
		return dir;
	}
}
