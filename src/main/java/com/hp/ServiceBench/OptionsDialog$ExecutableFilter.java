/*
 * File-chooser filter that shows directories plus files with an "exe" extension.
 */
package com.hp.ServiceBench;

import com.hp.ServiceBench.Util.Utilities;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class OptionsDialog$ExecutableFilter extends FileFilter
{
	public OptionsDialog$ExecutableFilter()
	{}

	public boolean accept(File file)
	{
		String s = Utilities.getExtension(file);
		// Directories pass so the user can navigate into them; "exe".equals(s) is false, not an
		// exception, when s is null.
		return file.isDirectory() || "exe".equals(s);
	}

	public String getDescription()
	{
		return "Executable files";
	}
}
