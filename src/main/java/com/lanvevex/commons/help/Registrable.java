package com.lanvevex.commons.help;

/**
 * Callback told when the product has been registered successfully.
 */
public interface Registrable {
	public void registrationIsOK();
}
