/*
 * Subclass of TerminalDownloadAction with no members of its own, so it keeps all inherited
 * behaviour.
 */
package com.ac.transport.commandVariantC;

import com.zaldevex.download.TerminalDownloadAction;

public class CommandVariantC extends TerminalDownloadAction{}
