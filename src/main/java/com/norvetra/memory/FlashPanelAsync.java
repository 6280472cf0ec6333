/*
 * Panel variant whose connect action runs the accessor's download on a new thread under a wait
 * cursor; region bounds are inherited unchanged.
 */
package com.norvetra.memory;

import com.selratix.module.ModuleHolder;

@SuppressWarnings("serial")
class FlashPanelAsync extends FlashPanel implements ModuleHolder
{
	protected FlashPanelAsync() {}
	
	@Override
	protected void applyRegionBounds()
	{
		super.applyRegionBounds();
	}
	
	
    @Override
    public void runAsync()
    {
        (new Thread(new CursorWaitTask(this))).start();
    }
}
