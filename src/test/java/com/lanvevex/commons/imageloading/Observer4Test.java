/*
 * Test observer that prints a trace line and sets isUpdated once any subject calls update.
 */
package com.lanvevex.commons.imageloading;

import com.lanvevex.commons.observer.Observer;
import com.lanvevex.commons.observer.Subject;

public class Observer4Test implements Observer {
	boolean isUpdated = false;

	public void update(Subject subject) {
		System.out.println("update");
		isUpdated = true;
	}
}
