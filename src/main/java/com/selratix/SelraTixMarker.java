package com.selratix;

/**
 * Empty marker type; it declares no methods.
 */
public interface SelraTixMarker 
{    
}
