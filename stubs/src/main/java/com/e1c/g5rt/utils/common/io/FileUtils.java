// Stand-in for the platform's file name helpers; only what this module calls.
package com.e1c.g5rt.utils.common.io;

public final class FileUtils
{
	private FileUtils()
	{
	}

	/**
	 * The file name without directories and without its last extension: {@code a/Sales.yaml} gives {@code Sales}.
	 */
	public static String getNameWithoutExtension(String fileName)
	{
		String name = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
