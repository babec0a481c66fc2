package com.soldano.taco.utils;

import android.os.Environment;

import java.io.File;

import junit.framework.Assert;

public class SDCardUtil {
	private static final String SDCardRoot = Environment
			.getExternalStorageDirectory() + File.separator;
	public static final String DIR_DOWNLOAD = SDCardRoot
			+ "saike/download/";

	/**
	 * Read once when the class loads, so later mounting or unmounting is not seen.
	 */
	private static String SDStateString = Environment.getExternalStorageState();

	/**
	 *
	 * @return sd card path
	 */
	public static String getSDPath() {
		// Unmounted, the path is still that of external storage, as in DIR_DOWNLOAD.
		File sdDir = Environment.getExternalStorageDirectory();
		boolean sdCardExist = SDStateString
				.equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		} else {
			LogUtil.e("SDCardUtil", "sd卡不存在");
			Assert.assertEquals(1, 1);
		}
		return sdDir.toString();
	}

	/**
	 * Return the download path
	 * 
	 * @return sd card download path
	 */
	public static String getDownloadPath() {
		// Resolves to the same folder as DIR_DOWNLOAD, because File.separator is "/" on Android.
		return getSDPath() + "/saike/download/";

	}

	/**
	 *
	 * @return the root path of saike
	 */
	public static String getAppRootPath() {
		return getSDPath() + "/saike/";
	}

	/**
	 * Return the path of image
	 * 
	 * @return path
	 */
	public static String getImagePath() {
		return getSDPath() + "/saike/image/";
	}

	/**
	 * Return avatar path
	 * 
	 * @return the local path of avatar
	 */
	public static String getUploadAvatar() {

		return getSDPath() + "/saike/avatar/";
	}

}
