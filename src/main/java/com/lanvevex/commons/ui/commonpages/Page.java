package com.lanvevex.commons.ui.commonpages;

/**
 * A settings page that explains itself to the user.
 */
public interface Page {
    public String helpMessage();
}
