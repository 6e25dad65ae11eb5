/*
 * Removes a folder tree depth first, since a folder can only be deleted once it is empty.
 */
package com.qihoo.lottery.ui;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes the folder with everything it holds.
	 */
	public static void deleteDirectory(File dir) {
		// null for something that isn't a folder or on an I/O error; then only dir itself is
		// tried.
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteDirectory(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		dir.delete();
	}
}
