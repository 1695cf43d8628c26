/*
 * Subject half of the pair: it registers and unregisters the Observers it tells.
 */
package com.lanvevex.commons.observer;

public interface Subject {
	public void addObserver(Observer o);

	public void removeObserver(Observer o);
}
