/*
 * Serializable holder of sub-folder options: whether to create sub-folders and the pattern for
 * them. equals compares both fields, treating two null patterns as equal.
 */
package com.lanvevex.commons.parameters;

import java.io.Serializable;

public class SubFoldersParameters implements Serializable
{

	private static final long serialVersionUID = 1248332061256557550L;
    public boolean doSubfolders;
    public String pattern;
    
    /**
     * Equal when the flag matches and both patterns are null or equal strings.
     */
    @Override
	public boolean equals(final Object aThat)
    {
        if ( this == aThat ) return true;
        
        if ( !(aThat instanceof SubFoldersParameters) ) return false;

        SubFoldersParameters params = (SubFoldersParameters) aThat;

        // now a proper field-by-field evaluation can be made
        if( this.doSubfolders != params.doSubfolders ) return false;
        
        if( this.pattern == null )
        {
           if( params.pattern != null ) return false;
        }
        else if( !this.pattern.equals(params.pattern) ) return false;
        
        return true;
   }
    
}
