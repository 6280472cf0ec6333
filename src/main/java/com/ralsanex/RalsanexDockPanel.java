package com.ralsanex;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.BundledFile;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.m.project.ProjectXml;
import com.task.TaskHost;
import com.task.TaskListener;
import com.lorriren.SerialPortManager;
import com.melnonex.PortEventListener;
import com.lorriren.UartConnection;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import jssc.SerialPortException;

/**
 * RALSANEX panel logic.
 * This class parses the lines received from the serial port.
 */
public class RalsanexDockPanel extends DockPanel implements UartConnection, TaskHost, TaskListener {
   public RalsanexDockPanel() {
      super(ToolType.RALSANEX, new ConnectionModeMap());
      self = this;
      initPanel();
      setScrollContent(panel);
      serialPort = new SerialPortManager(this.type);
      // The worker is built from the list models of the panel, so initPanel must have run first.
      this.worker = new ScanController(this, panel.getFoundDevicesModel(), panel.getSelectedDevicesModel(), batchSize, maxLines);
      this.worker.setLabels(panel.getFirmwareSizeLabel(), panel.getCodeSizeLabel(), panel.getVersionLabel(), panel.getTimestampLabel(), panel.getCrcLabel());
      this.worker.setEnableButton(panel.getUpdateButton());
      this.worker.start();
      refresh();
   }

   /* Create the panel and register its listeners */
   private void initPanel() {
      panel = new RalsanexPanel();
      addListeners();
      // bleClientPath is a field initializer, so it is already set when this runs from the
      // constructor.
      panel.getFirmwareLabel().setText(new File(bleClientPath).getName());
   }

   private void addListeners() {
      panel.getBrowseButton().addActionListener(new BrowseFileAction(this));
      panel.getPrepareButton().addActionListener(new StopAction(this));
      panel.getReleaseButton().addActionListener(new RefreshAction(this));
      panel.getUpdateButton().addActionListener(new ReloadAction(this));
      panel.getSupportCheckBox().addItemListener(new ScanModeListener(this));
      panel.getAddButton().addActionListener(new AddSelectedAction(this));
      panel.getRemoveButton().addActionListener(new RemoveSelectedAction(this));
      panel.getClearListButton().addActionListener(new ScanFilterAction(this));
      panel.getAddManuallyButton().addActionListener(new AddMacButtonListener(this));
      panel.getSelectedDevicesList().addMouseListener(createClickListener(panel.getSelectedDevicesList()));
      panel.getSelectedDevicesList().addMouseMotionListener(createMotionListener(panel.getSelectedDevicesList()));
   }

   final void clearDeviceLabels() {
      panel.getFirmwareSizeLabel().setText("-");
      panel.getCodeSizeLabel().setText("-");
      panel.getVersionLabel().setText("-");
      panel.getTimestampLabel().setText("-");
      panel.getCrcLabel().setText("-");
   }

   protected final void setButtonsEnabled(boolean enabled) {
      panel.getClearListButton().setEnabled(enabled);
      panel.getAddManuallyButton().setEnabled(enabled);
      panel.getAddButton().setEnabled(enabled);
      panel.getRemoveButton().setEnabled(enabled);
   }

   protected final MouseMotionAdapter createMotionListener(JList list) {
      return new DeviceListMotionListener(this, list);
   }

   protected final MouseListener createClickListener(JList list) {
      return new DeviceListClickListener(this, list);
   }

   //start RALSANEX task
   final void startTask() {
      new Thread(new RalsanexBurner(this)).start();
   }

   final void connectDevice(String device) {
      new Thread(new ScanConnectTask(this, device)).start();
   }

   final void startBatchUpdate() {
      new Thread(new BatchUpdateTask(this)).start();
   }

   final void updateDevices(DefaultListModel list, RalsanexProgressDialog pd) {
      // An empty list returns before the progress dialog is shown.
      if (list.size() <= 0) return; // nothing to update
      worker.setDeviceView(pd);
      pd.setVisible(true);
      for (int i = 0; i < list.getSize(); i++) {
         setState(RalsanexState.IDLE);
         if (pd.isAborted()) return;
         pd.nextDevice();

         //connect
         String name = (String) list.getElementAt(i);
         // The pattern finds the first six colon-separated hex pairs anywhere in the entry. An
         // entry without one is skipped and its table row is not touched.
         Pattern macRegex = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
         Matcher m = macRegex.matcher(name);
         if (!m.find()) continue;
         String mac = m.group();
         setState(RalsanexState.CONNECTING);
         sendCommand("connect " + mac);
         // The thread blocks until something notifies the lock, and resetState does so with
         // notifyAll. After waking, the outcome is read from getState().
         synchronized (getLock()) {
            try {
               getLock().wait();
            } catch (InterruptedException e) {}
            // On abort, a device that reached READY is disconnected, and otherwise the pending
            // connect is cancelled. The code then falls through to IDLE and leaves the loop.
            if (pd.isAborted()) {
               if (getState() == RalsanexState.READY)
                  sendCommand("disconnect");
               else sendCommand("connect cancel");
            } else {
               if (getState() != RalsanexState.READY) {
                  setState(RalsanexState.IDLE);
                  sendCommand("connect cancel");
                  // Column 3 of row i in the progress table holds the status of the device.
                  pd.getTable().getModel().setValueAt("Failed", i, 3);
                  continue;
               } else pd.getTable().getModel().setValueAt("Updating", i, 3);
               setState(RalsanexState.UPDATING);
               sendCommand("update");
               try {
                  getLock().wait();
               } catch (InterruptedException e) {}
               if (getState() != RalsanexState.FINISHED) {
                  pd.getTable().getModel().setValueAt("Failed", i, 3);
                  continue;
               } else pd.getTable().getModel().setValueAt("Succeeded", i, 3);
               // Column 5 gets the version last set through setFirmwareVersion.
               pd.getTable().getModel().setValueAt(firmwareVersion, i, 5);
               continue;
            }
            setState(RalsanexState.IDLE);
            return;
         }
      }
   }

   public RalsanexState getState() {
      return state;
   }

   public void setState(RalsanexState nextState) {
      this.state = nextState;
   }

   public final Object getLock() {
      return lock;
   }

   public final void setProgress(int value) {
      this.progress = value;
   }

   public final void setFirmwareVersion(String value) {
      this.firmwareVersion = value;
   }

   @Override
   public void flushBuffer(StringBuilder ingBuffer, int[] params) {
      // At most batchSize pending lines are moved into the buffer per call, oldest first.
      int count = Math.min(worker.getPendingText().size(), batchSize);
      for (int i = 0; i < count; i++)
         ingBuffer.append(worker.getPendingText().remove(0));
      while (ingBuffer.toString().contains(newline)) {
         // Only the first complete line is taken, with trailing whitespace such as "\r" stripped.
         // Text after the last newline stays in the buffer for the next call.
         String incomingLine = ingBuffer.toString().split(newline, 2)[0].replaceAll("\\s+$", "");
         ingBuffer.replace(0, ingBuffer.toString().length(), ingBuffer.toString().split(newline, 2)[1]);
         worker.getQueue().add(parseLine(incomingLine, params[0]));
         // params[0] applies only to the first line parsed in each call.
         params[0] = 0;
      }
   }

   /* Entry for the worker's queue: a list whose first element is the pair [line, line start]. */
   private final ArrayList parseLine(String line, int lineStart) {
      ArrayList text = new ArrayList();
      text.add(line);
      text.add(lineStart);
      ArrayList entry = new ArrayList();
      entry.add(text);
      return entry;
   }

   @Override
   public boolean sendCommand(String cmd) {
      // The port is opened on demand without a dialog, and a negative result means no command is
      // sent.
      if (connect(false) < 0) return false;
      try {
         // Each command is ended with a carriage return.
         serialPort.getSerialPort().writeString(cmd + "\r");
      } catch (SerialPortException e) {}
      return true;
   }

   @Override
   public void appendText(String line) {
      worker.getPendingText().add(line);
      synchronized(worker.getWorkerThread()) {
         worker.getWorkerThread().notify();
      }
   }

   @Override
   public int connect(boolean dialog) {
      int output = serialPort.connect(dialog, false);
      if (output > 1) {
         // Despite its name, disconnect() keeps the port open and only reapplies the line
         // settings.
         disconnect();
         ProgrammerMain.getFramework().getUartController().enableConnectionStatusChecker();
         try {
            serialPort.getSerialPort().addEventListener(new PortEventListener(this, serialPort));
         } catch (SerialPortException e) {
            serialPort.closePort(false);
            output = -1;
         }
      }
      return output;
   }

   @Override
   public void release(boolean isConnectAction) {
      serialPort.closePort(isConnectAction);
      setButtonsEnabled(false);
      panel.getUpdateButton().setEnabled(false);
   }

   @Override
   public void disconnect() {
      // If there is no port or it is not open, there is nothing to configure.
      if (serialPort.getSerialPort() == null || !serialPort.getSerialPort().isOpened()) {
         return;
      }
      try {
         // In jSSC these values mean 115200 baud, 8 data bits, 1 stop bit and no parity. Flow
         // control mode 1 is RTS/CTS on input.
         serialPort.getSerialPort().setParams(115200, 8, 1, 0);
         serialPort.getSerialPort().setFlowControlMode(1);
      } catch (SerialPortException e) {}
   }

   @Override
   public void releasePort() {
   }

   @Override
   public void setContent(ProjectXml xml) {
      HashMap<SettingKey, String> content = new HashMap<>();
      content.put(SettingKey.RALSANEX_PathToFirmware, panel.getImageField().getText());
      xml.writeSection(type, content);
   }

   @Override 
   protected void refresh() {
      String path = (String) AbstractMain.getConfigCache().getValues().get(SettingKey.RALSANEX_PathToFirmware);
      if (fileExists(path)) {
         panel.getImageField().setText(path);
         panel.getPrepareButton().setEnabled(connected);
         if (panel.getPrepareButton().isEnabled()) panel.getPrepareButton().setToolTipText(proxyHint);
         else panel.getPrepareButton().setToolTipText(uartHint);
      }
   }

   public final void setConnected(boolean value) {
      this.connected = value;
   }

   public void updateControls() {
      // While an update is running, the controls are left as they are.
      if (updating) return;
      // Prepare needs both an image path and a connection.
      panel.getPrepareButton().setEnabled(!panel.getImageField().getText().isEmpty() && connected);
      if (panel.getPrepareButton().isEnabled()) panel.getPrepareButton().setToolTipText(proxyHint);
      else panel.getPrepareButton().setToolTipText(uartHint);
      if (connected) panel.getStatusLabel().setText("Connected");
          else panel.getStatusLabel().setText("Disconnected");
   }

   public void resetState() {
      setState(RalsanexState.IDLE);
      release(true);
      worker.reset();
      progress = 0;
      firmwareVersion = "";
      updating = false;
      clearDeviceLabels();
      updateControls();
      panel.getFoundDevicesModel().clear();
      panel.getSelectedDevicesModel().clear();
      panel.getReleaseButton().setEnabled(false);
      // Waking every waiter lets a batch that is blocked in updateDevices see IDLE and mark the
      // current device Failed.
      synchronized (lock) {
         lock.notifyAll();
      }
      // The status checker of whichever programming interface is active is turned back on. A null
      // interface skips this step.
      if (ProgrammerMain.getFramework().getActiveMode() != null) {
          if (ProgrammerMain.getFramework().getActiveMode().equals(ProgrammingInterface.UART))
             ProgrammerMain.getFramework().getUartController().enableConnectionStatusChecker();
          else if (ProgrammerMain.getFramework().getActiveMode().equals(ProgrammingInterface.JTAG))
             ProgrammerMain.getFramework().getJtagManager().getCommunicator().enableConnectionStatusChecker();
      }
   }

   @Override
   protected void updateState(boolean isRight, boolean isTop, boolean isDock) {
      // The panel counts as connected only when both isRight and isTop are true. Anything else
      // resets the whole panel.
      isTop = isRight && isTop;
      setConnected(isTop);
      if (isTop == false) {
         resetState();
      } else updateControls();
   }

   private RalsanexState state = RalsanexState.IDLE;
   protected final RalsanexDockPanel self;
   /**
    * These paths are resolved once, at construction, from the current chip family and chip name.
    */
   protected final String partitionTablePath = AbstractMain.getResourcePath(BundledFile.partition_table.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
   protected final String ralsanexHeaderPath = AbstractMain.getResourcePath(BundledFile.RALSANEX_header.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
   protected final String bleClientPath = AbstractMain.getResourcePath(BundledFile.ble_ralsanex_client.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
   protected final SerialPortManager serialPort;
   private final String proxyHint = "You need to use the connected chip to act as a proxy device and help you reach Remote Targets.";
   private final String uartHint = "Please select UART port under Board > UART menu and the RALSANEX image file to enable the button.";
   private final String newline = "\n";
   private final int maxLines = 500;
   private final int batchSize = 100;
   protected final Object lock = new Object();
   protected final ScanController worker;
   boolean connected = false;
   boolean updating = false;
   protected RalsanexPanel panel;
   protected int progress = 0;
   protected String firmwareVersion = "";
}
