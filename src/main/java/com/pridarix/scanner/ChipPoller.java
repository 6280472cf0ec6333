package com.pridarix.scanner;

import com.TorriNor.TorriNor;

import java.util.Timer;

/**
 * Iterates through Chip Panels and checks to see if there are any waiting to be resolved.
 * If it finds a Pending Panel, it will determine and set the chip type to the Panel.
 * Else, the Panel will be set to say "Undetected".
 *
 */
public class ChipPoller {

	private Timer timer;
	private final int period;
	TorriNor jtagManager;
	final ChipScanner owner;
	/**
	 * Set by PendingResolver on the timer thread and cleared by ResultApplier on the Swing thread.
	 * This allows only one detection pass at a time.
	 */
	boolean busy = false;

	/**
	 * Construct a poller that checks the given source for Panels that are waiting to be resolved.
	 */
	public ChipPoller(ChipScanner owner, int period) {
		this.owner = owner;
		this.period = period;
		// Detection probes through this separate manager, not through the scanner's own one.
		jtagManager = new TorriNor(null, null);
	}

	/**
	 * Start the PendingResolver.
	 */
	public final void start(){
		final PendingResolver t = new PendingResolver(this);
		timer = new Timer();
		// The first pass runs at once, then every period milliseconds.
		timer.schedule(t, 0, period);
	}

	/**
	 * Stop the PendingResolver
	 */
	public final void stop(){
		timer.cancel();
	}

}
