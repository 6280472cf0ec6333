/*
 * Names the three pairings of the two current channels and charge.
 */
package com.brivelio.ui;

public enum ChannelPair {
	Current1AndCharge,
	
	Current1AndCurrent2,
	
	Current2AndCharge
}
