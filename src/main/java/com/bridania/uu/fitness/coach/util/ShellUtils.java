/*
 * Makes path readable and writable by its owner only; failures are ignored.
 */
package com.bridania.uu.fitness.coach.util;

import java.io.File;

public class ShellUtils {

	/**
	 * 使path对本应用可读可写
	 */
	public static void ChangeReadWritePermission(String path) {
		File file = new File(path);
		file.setReadable(true, true);
		file.setWritable(true, true);
	}
}
