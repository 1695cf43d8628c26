package com.lanvevex.videobrowser.exploration;

/**
 * To reinit its model. 
 * 
 */
public interface CanReinit {
	/**
	 * The implementation will wipe all the data of the model and initialize with new data.
	 */
	public void reinitModel();
}
