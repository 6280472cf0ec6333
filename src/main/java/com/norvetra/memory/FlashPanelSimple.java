/*
 * Panel variant that adds image-owner hooks as no-ops: it reports no table address and ignores
 * info text.
 */
package com.norvetra.memory;

import com.d.image.ImageOwner;

class FlashPanelSimple extends FlashPanel implements ImageOwner
{
    protected FlashPanelSimple() {}

    @Override
    public String getTableAddress()
    {
    	return null;
    }
    
    @Override public void setInfoText(String string)  {}

}
