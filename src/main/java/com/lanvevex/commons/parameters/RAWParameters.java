/*
 * Serializable holder of raw image conversion settings: white balance, temperature, brightness,
 * denoising and three boosting flags. equals compares the six white balance, temperature,
 * brightness and denoising fields and ignores the colour, contrast and sharpness boosting flags.
 */
package com.lanvevex.commons.parameters;

import java.io.Serializable;

public class RAWParameters implements Serializable
{
	public int cameraWhiteBalance;
    public double temperature;

    public boolean useBrightness;
    public double brightness;  

    public boolean doDenoising;    
    public int denoisingLevel;    

    public  boolean colorBoosting;
    public  boolean contrastBoosting;
    public  boolean sharpnessBoosting;
    
    /**
     * The two doubles are compared with exact equality, so values that differ only by rounding
     * count as different.
     */
    @Override
	public boolean equals(final Object aThat)
    {
        if ( this == aThat ) return true;
        
        if ( !(aThat instanceof RAWParameters) ) return false;

        RAWParameters params = (RAWParameters) aThat;

        // now a proper field-by-field evaluation can be made
        if( this.cameraWhiteBalance != params.cameraWhiteBalance ) return false;
        if( this.temperature != params.temperature ) return false;
        if( this.useBrightness != params.useBrightness ) return false;
        if( this.brightness != params.brightness ) return false;
        if( this.doDenoising != params.doDenoising ) return false;
        if( this.denoisingLevel != params.denoisingLevel ) return false;
        
        return true;
   }
    
}
