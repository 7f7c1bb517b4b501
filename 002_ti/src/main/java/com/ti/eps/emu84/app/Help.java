package com.ti.eps.emu84.app;

import com.ti.eps.emu84.util.PlatformManagement;
import com.ti.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * This class locates and launches the help content
 */
public class Help
{

	/** Logger **/
	private final static Logger LOG = Logger.getInstance(Help.class);

	/**
	 * Property containing the top level installation folder
	 */
	public static String INSTALL_DIR_PROP_NAME = "appInstallDir";
	/**
	 * Command used to open the help file outside of Mac
	 */
	private static String openHelp_Command = ResourceManagement.getResources().getString("OpenHelp.Execute.Command");

	private static final String MAC_FILE_PREFIX = "file://";

	/**
	 * Constructor not available.
	 */
	private Help()
	{
	}

	/**
	 * Launches the help file configured in Help.Filepath, relative to the current
	 * directory.
	 * 
	 * On Mac the file is opened with the "open" command, otherwise with the command
	 * configured in OpenHelp.Execute.Command.
	 * 
	 * @return the started process, or null if the help file does not exist or could not
	 *         be launched.
	 */
	public static Process launchAndBrowse()
	{
		String url = "";

		String exePathFilename = openHelp_Command;

		String fileName = "";
		Process p = null;
		try
		{
			// The path is appended directly to the canonical current directory, so it has to start
			// with a separator, e.g. "/help/index.html".
			url = ResourceManagement.getResources().getString("Help.Filepath", "");
			// remove the relative link
			if (url.contains("#"))
			{
				// A file path with an anchor such as "index.html#intro" names no file on disk, so
				// it is cut back to "index.html".
				url = url.substring(0, url.indexOf("#"));
			}
			try
			{
				// Build absolute help file path from the current directory
				File currentDirectory = new File(".");
				File helpFile = new File(currentDirectory.getCanonicalPath() + url);

				if (helpFile == null)
				{
					LOG.error("There is not any help file available " + url);
					return null;
				}
				fileName = helpFile.toString();
				if (!helpFile.exists())
				{
					LOG.error("Help file doesn't exist. " + fileName);
					return null;
				}
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}

			Runtime runtime = Runtime.getRuntime();

			try
			{
				if (PlatformManagement.isMac())
				{
					// Opens the file with the default application
					String[] cmd =
					{ "open", fileName };
					// Passing an array keeps a path with spaces as one argument to open.
					p = runtime.exec(cmd);
				}
				else
				{

					// Outside Mac the configured command and the quoted file name are joined into
					// one command string for exec.
					p = runtime.exec(exePathFilename + " \"" + fileName + "\" ");
				}
			}
			catch (IOException e)
			{
				LOG.error("IO Issue executing help command. " + e);
			}
			catch (Exception e)
			{
				LOG.error("Issue executing help command. " + e);
			}
		}
		catch (Exception e)
		{
			LOG.error("Issue launching help. " + e);
		}
		// Null when the file check or the launch failed.
		return p;
	}

	/**
	 * This method calls launchAndBrowse() to start the help.
	 * 
	 * @param args
	 *            not used
	 */
	public static void main(String args[])
	{
		try
		{
			launchAndBrowse();
		}
		catch (Exception ex)
		{
			LOG.error("Issue loading help.", ex);
		}
	}

}
