/*
 * Abstract holder for a ChannelPair that exposes only a setter and a getter.
 */
package com.torvinor.trace;

import com.brivelio.ui.ChannelPair;

abstract public class ChannelSource {

	abstract public void setChannel(ChannelPair channel);
	abstract public ChannelPair getChannel();
}
