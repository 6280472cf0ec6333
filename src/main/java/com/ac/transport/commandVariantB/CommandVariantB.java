/*
 * Subclass of TerminalDownloadAction with no members of its own, so it keeps all inherited
 * behaviour.
 */
package com.ac.transport.commandVariantB;

import com.zaldevex.download.TerminalDownloadAction;

public class CommandVariantB extends TerminalDownloadAction{}
