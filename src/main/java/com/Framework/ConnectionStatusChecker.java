/*
 * Watches the selected serial port and tells the user when it disappears or comes back. Each call
 * of run, while the connection's checker flag is on, refreshes the port list and looks for the
 * connection's port name among the map keys, treating connectionStatus as a two-state machine:
 * "active" becomes "lost" when the name is missing, and "lost" becomes "active" when it reappears;
 * any other status does nothing. Each transition calls manageConnectionButtons with false on loss
 * and true on return (skipped in parallel-programmer mode) and queues the matching dialog on the
 * Swing event thread.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * class that extends ConnectionStatusThread
 * checks whether the currently selected port is still available and notifies the user when it is lost or comes back
 *
 */
public class ConnectionStatusChecker extends ConnectionStatusThread{

	final SerialConnection connection;

	public ConnectionStatusChecker(SerialConnection sc) {
		super(sc);
		connection = sc;
	}

	@Override
	public void run(){

		if(connection.isConnectionStatusCheckerEnabled){
			switch(connection.connectionStatus){
			case "active" :
				boolean hasPort = false;
				connection.refreshPorts(true);
				Object[] activePortNames = connection.ports.keySet().toArray();
				// A null port name means no port is selected, so the checker switches itself off
				// instead of reporting a loss.
				if(connection.portName == null){
					connection.disableConnectionStatusChecker();
					return;
				}
				for(int i = 0; i < activePortNames.length; i++){
					if(((String)activePortNames[i]).equals(connection.getPortName()))
						hasPort = true;
				}
				if(!hasPort){
					if(!AbstractMain.isParallelProgrammer())
						manageConnectionButtons(false);
					String connectionPortName = "none";
					if(connection.portName != null)
						connectionPortName = connection.portName;
					FlashUtils.setProgressWithFlag(false, 0);
					URL imgPathConL = ProgrammerMain.class.getResource("/resources/images/" + "connection-lost-60x60.png");
					ImageIcon ConnectionLostIcon = new ImageIcon(imgPathConL);
					SwingUtilities.invokeLater(new ConnectionLostDialog(this, connectionPortName, ConnectionLostIcon));
					// Set right after queuing the dialog, so the next run does not queue another
					// one while the port is still missing.
					connection.connectionStatus = "lost";
				}
				break;

			case "lost" :
				hasPort = false;
				connection.refreshPorts(true);
				activePortNames = connection.ports.keySet().toArray();
				if(connection.portName == null){
					connection.disableConnectionStatusChecker();
					return;
				}
				for(int i = 0; i < activePortNames.length; i++){
					if(((String)activePortNames[i]).equals(connection.getPortName()))
						hasPort = true;
				}
				if(hasPort){
					String connectionPortName = "none";
					if(connection.portName != null)
						connectionPortName = connection.portName;
					if(!AbstractMain.isParallelProgrammer())
						manageConnectionButtons(true);
					URL imgPathConEst = ProgrammerMain.class.getResource("/resources/images/" + "connection-established-60x60.png");
					ImageIcon ConnectionEstablishedIcon = new ImageIcon(imgPathConEst);
					SwingUtilities.invokeLater(new ConnectionEstablishedDialog(this, connectionPortName, ConnectionEstablishedIcon));
					connection.connectionStatus = "active";
				}
				break;
			}
		}
	}

}
