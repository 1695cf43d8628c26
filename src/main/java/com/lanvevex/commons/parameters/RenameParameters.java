/*
 * Serializable holder of file renaming options: whether to rename, the starting number, the digit
 * count and a pattern. equals compares all four fields, treating two null patterns as equal.
 */
package com.lanvevex.commons.parameters;

import java.io.Serializable;

public class RenameParameters implements Serializable
{
	
	private static final long serialVersionUID = 3898870859431947262L;

	public boolean doRename;
    public int startNum;
    public int nbDigits;
    public String pattern;
        
    /**
     * A null pattern equals only another null pattern; any other pattern is compared with
     * String.equals.
     */
    @Override
	public boolean equals(final Object aThat)
    {
        if ( this == aThat ) return true;
        
        if ( !(aThat instanceof RenameParameters) ) return false;

        RenameParameters params = (RenameParameters) aThat;

        // now a proper field-by-field evaluation can be made
        if( this.doRename != params.doRename ) return false;
        if( this.startNum != params.startNum ) return false;
        if( this.nbDigits != params.nbDigits ) return false;
        
        if( this.pattern == null )
        {
           if( params.pattern != null ) return false;
        }
        else if( !this.pattern.equals(params.pattern) ) return false;

        return true;
   }
    
    
}
