/*
 * Combines the UART connection, task listener and task host roles into one type.
 */
package com;

import com.task.TaskHost;
import com.task.TaskListener;
import com.lorriren.UartConnection;

public interface PinConfigurable extends UartConnection, TaskListener, TaskHost {}
