package com.lanvevex.videobrowser.browser;

/**
 * Interface USED ONLY for type checking
 */
public interface Page 
{

}
