package com.lanvevex.commons.util;

import com.trolltech.qt.core.QCoreApplication;
import com.trolltech.qt.gui.QApplication;
import com.trolltech.qt.gui.QMessageBox;

import org.apache.log4j.Logger;

/**
 * This is utility class that logs errors and warnings in the error files and also displays messages.
 */
public class ErrorUtil
{
	private static final Logger	logger						= Logger.getLogger(ErrorUtil.class);
	private static final String	STR_THANKS_FOR_HELPING_US	= "Thanks for helping us to improve the quality of Contenta.\n The file contenta.log will be attached to this report message to help us in the analysis of the problem.\n\n";
	private static final String	PLEASE_HELP_US_IMPROVING	= "Do you accept to send us a report email about this error? This will help us improving the quality of Contenta.";
	private static final String	STR_CONTENTA_ERROR			= "[Contenta Error]";

	/**
	 * To display a warning that will be displayed to the user both in the console and in a graphical way.
	 * 
	 * @param logger
	 * @param message
	 *            the message to display
	 */
	public static void warning(final Logger logger, String message)
	{
		warning(logger, "Warning", message);
	}

	/**
	 * To display a warning that will be displayed to the user both in the console and in a graphical way.
	 * 
	 * @param logger
	 * @param title
	 *            the title of the message box that will be displayed
	 * @param message
	 *            the message to display
	 */
	public static void warning(final Logger logger, final String title, final String message)
	{
		QCoreApplication.invokeLater(new Runnable(){
			@Override
			public void run()
			{
				QMessageBox.warning(null, title, message,
																									new QMessageBox.StandardButtons(QMessageBox.StandardButton.Ok));
				System.out.println(title + " - " + message);
				logger.debug(title + " - " + message);
			}
		});
	}

	/**
	 * To report an error message in the console and the log with a default title. Use this method for important errors (and not for warning).
	 * 
	 * @param logger
	 * @param string
	 *            the error message.
	 */
	public static void error(final Logger logger, String string)
	{
		error(logger, "Error", string);
	}

	/**
	 * To report an error message in the console and the log with a default title. Use this method for important errors (and not for warning).
	 * 
	 * @param logger
	 * @param ex
	 *            exception whose message will be reported.
	 */
	public static void error(final Logger logger, final Exception ex)
	{
		error(logger, "Error", ex.getMessage());
	}

	/**
	 * To report an error message in the console and the log. Use this method for important errors (and not for warning).
	 * 
	 * @param logger
	 * @param title
	 *            a title for the error.
	 * @param message
	 *            the error message.
	 */
	public final static void error(final Logger logger, final String title, final String message)
	{
		System.out.println(title + " - " + message);

		logger.error(title + " - " + message);
	}

	/**
	 * To report a fatal error in the console and the log. This closes all windows and quits the application.
	 * 
	 */
	public final static void fatalError(final Logger logger, final String title, final String message)
	{
		System.out.println(title + " - " + message);

		logger.fatal(title + " - " + message);

		QApplication.closeAllWindows();

		System.exit(1);
	}

	public final static void askIfMail(String message)
	{}
}
