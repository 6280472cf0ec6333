/*
 * Polls a TimeoutDelegate every 100 ms, refreshing its elapsed time, until the delegate is
 * finished or times out.
 */
package com.ixreno;

import com.Framework.RalsanexStep;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.Date;

class TimeoutWatcher implements Runnable
{
	final TimeoutDelegate delegate;

	TimeoutWatcher(TimeoutDelegate self) 
	{
		delegate = self;
	}

	@Override
	public void run() 
	{
		while (!delegate.finished) 
		{			
			// On timeout with a controller, a download is aborted for the patch-data or
			// base-address steps. Then onDisconnected(true) runs and finished is set, which ends
			// the loop.
			if (delegate.elapsed >= delegate.timeoutMillis) 
			{
				if (delegate.callback instanceof SpotaController)
				{
					if(SpotaController.getDownloadStep() != null)
					{
						if(delegate.name.equals(RalsanexStep.WRITE_PATCH_DATA.name()) || delegate.name.equals(RalsanexStep.WRITE_BASE_ADDRESS.name()))
						{
							SpotaController.abortDownload();
						}
						if(delegate.name.equals("ConnCompleteDelegate"))
						{
							// could not establish link
							LogBuffer.log(ToolType.SPOTA, Severity.Info, "Could not establish link.");
						}
					}
					delegate.callback.onDisconnected(true);
					delegate.finished = true;
				}
				continue;
			}
			else 
			{
				try 
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e) 
				{
				}
				
				// With a 5000 ms timeout, this fires after roughly 50 sleeps.
				delegate.elapsed = new Date().getTime() - delegate.startTime;
			}
		}
	}
}
