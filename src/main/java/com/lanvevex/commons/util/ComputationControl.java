package com.lanvevex.commons.util;

/**
 * Singleton class that maintains the state of the batch conversion progress.
 * 
 */
public class ComputationControl
{
	// #############################################################
	// ## Attributes
	// #############################################################

	private static ComputationControl	control			= null;
	private boolean						bConvertionStarted;
	private boolean						bConversionStopped;
	private boolean						isOverwriteYesToAll;
	private boolean						definitive;
	private boolean						isOverwriteNoToAll;
	private boolean isEstimationPaused;

	// #############################################################
	// ## to make this a singleton class
	// #############################################################

	public static ComputationControl getInstance()
	{
		if (control == null)
		{
			control = new ComputationControl();
		}
		return control;
	}

	// #############################################################
	// ## Getters and setters
	// #############################################################

	public boolean isStarted()
	{
		return bConvertionStarted;
	}

	public void setStarted(boolean convertionStarted)
	{
		bConvertionStarted = convertionStarted;
	}

	public boolean isStopped()
	{
		return bConversionStopped;
	}

	public void setStopped(boolean conversionStopped)
	{
		bConversionStopped = conversionStopped;
	}

	public boolean isOverwriteYesToAll()
	{
		return isOverwriteYesToAll;
	}

	public void setOverwriteYesToAll(boolean isOverwriteYesToAll)
	{
		this.isOverwriteYesToAll = isOverwriteYesToAll;
	}

	public boolean isDefinitive()
	{
		return definitive;
	}

	public void setDefinitive(boolean definitive)
	{
		this.definitive = definitive;
	}

	public boolean isOverwriteNoToAll()
	{
		return isOverwriteNoToAll;
	}

	public void setOverwriteNoToAll(boolean isOverwriteNoToAll)
	{
		this.isOverwriteNoToAll = isOverwriteNoToAll;
	}

	/**
	 * When running long operations like the estimation of destination folder sizes, users can pause the operation.
	 * @param b
	 */
	public void setEstimationPaused(boolean b)
	{
		this.isEstimationPaused = b;
	}
	
	/**
	 * When running long operations like the estimation of destination folder sizes, users can pause the operation.
	 */
	public boolean isEstimationPaused()
	{
		return isEstimationPaused;
	}
}
