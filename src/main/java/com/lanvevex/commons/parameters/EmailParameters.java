/*
 * Serializable holder of e-mail sending options: whether to zip, whether to split into several
 * messages, and a maximum message size. equals compares all three fields.
 */
package com.lanvevex.commons.parameters;

import java.io.Serializable;

public class EmailParameters implements Serializable
{

	private static final long serialVersionUID = -7246491336443800270L;

	public boolean doZip;
    public boolean doMultipleMessages;
    public int maxSizeMessage;

    /**
     * Two instances are equal exactly when all three fields match.
     */
    @Override
	public boolean equals(final Object aThat)
    {
        if ( this == aThat ) return true;
        
        if ( !(aThat instanceof EmailParameters) ) return false;

        EmailParameters params = (EmailParameters) aThat;

        // now a proper field-by-field evaluation can be made
        if( this.doZip != params.doZip ) return false;
        if( this.doMultipleMessages != params.doMultipleMessages ) return false;
        if( this.maxSizeMessage != params.maxSizeMessage ) return false;

        return true;
   }    
}
