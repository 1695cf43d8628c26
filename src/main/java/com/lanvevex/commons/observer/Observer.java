/*
 * Observer half of a subject/observer pair: update receives the Subject concerned.
 */
package com.lanvevex.commons.observer;

public interface Observer {
	public void update(Subject s);
}
