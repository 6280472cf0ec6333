package com.ixreno.hci;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.lorriren.SerialPortManager;
import com.lorriren.UartConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * Builds HCI command frames for the RF test commands and chooses each opcode by chip family. It
 * writes them to the serial port and records a text log of every Tx.
 */
public class HciTestCommander implements UartConnection {
    private final SerialPortManager port = new SerialPortManager(ToolType.RF);
    private String log;
    private ToolType logSource;
    private boolean reading = false;
    private boolean writing = false;
    /**
     * automatic oscillator calibration test flag
     */
    private boolean autoCalibTest = false;
    /**
     * automatic oscillator calibration flag
     */
    private boolean autoCalib = false;
    /**
     * Currently selected chip family
     */
    private static ChipFamily deviceType;

    public HciTestCommander(ChipFamily deviceType) {
        // deviceType is static, so every new instance replaces the family used by all instances
        // for opcode selection.
        this.deviceType = deviceType;
    }

    @Override
    public int connect(boolean blindOpen) {
        // This stops the status checker of the framework's active programming interface before
        // this commander opens its own port. Any other interface leaves its checker running.
        if (ProgrammerMain.getFramework().getActiveMode().equals(ProgrammingInterface.UART)) {
            ProgrammerMain.getFramework().getUartController().disableConnectionStatusChecker();
        } else if (ProgrammerMain.getFramework().getActiveMode().equals(ProgrammingInterface.JTAG)) {
            ProgrammerMain.getFramework().getJtagManager().getCommunicator().disableConnectionStatusChecker();
        }

        int ret = port.connect(blindOpen, false);
        // Any positive result first returns the port to the defaults set in disconnect(). Zero or
        // a negative result leaves the port as connect returned it.
        if (0 < ret) disconnect();

        // Only a result above 1 attaches a ResponseParser, and that happens after the defaults
        // have been reapplied.
        if (1 < ret) {
            // The parser takes its chip family from AbstractMain, not from this instance's
            // deviceType.
            ResponseParser parser = new ResponseParser(port.getSerialPort(), AbstractMain.getChipFamily());

            /*
            disable old Listener if one exists
            and add a new one
             */
            ProgrammerHelper.setPinListener(parser);
            // jssc keeps one event listener per port, so the old one is removed before the parser
            // is added. Failures in either step are ignored, and ret is returned unchanged.
            try {
                port.getSerialPort().removeEventListener();
            } catch (SerialPortException ex) {
                //do nothing
            }
            try {
                port.getSerialPort().addEventListener(parser);
            } catch (SerialPortException ex) {
                //do nothing
            }
        }
        return ret;
    }

    @Override
    public void release(boolean release_turnOff) {
        port.closePort(release_turnOff);
    }

    @Override
    public void releasePort() {
        port.releasePort();
    }

    @Override
    public void disconnect() {
        // A missing or closed port is left alone.
        if ((null != port.getSerialPort()) && port.getSerialPort().isOpened()) {
            try {
                // This returns the open port to 115200 baud, 8 data bits, 1 stop bit, no parity
                // and RTS high. Errors are ignored.
                port.getSerialPort().setParams(SerialPort.BAUDRATE_115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                port.getSerialPort().setRTS(true);
            } catch (SerialPortException ex) {
                //do nothing
            }
        }
    }

    /**
     * @return Serial port instance of the panel
     */
    public SerialPort getPort() {
        // This can be null, since disconnect() itself checks for that.
        return this.port.getSerialPort();
    }

    /**
     *  Release the COM port
     **/
    public void release() {
        // The no-argument overload releases the port with release(true).
        this.release(true);
    }

    /**
     * @brief  Request firmware version
     * @return  Nothing
     */
    public void requestFirmwareVersion() {
        // This builds the same frame as queryFirmwareVersion but sends it through sendCommand, so
        // no test log entry is written.
        Frame2 cmd = new Frame2();
        if (deviceType.equals(ChipFamily.DA1458x))
            cmd.opcode = LegacyHciOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
        else
            cmd.opcode = ModeOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
        // flags carries the payload length that becomes the fourth frame byte.
        cmd.flags = 0;
        // The length byte is masked to 0..255 before it sizes the array, so lengths above 127 do
        // not turn negative.
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        sendCommand(cmd);
    }

    private byte[] buildFrame(Frame2 cmd) {
        // Frame layout is the packet indicator, the opcode low byte then high byte, the payload
        // length, and then the payload. The buffer is therefore length + 4 bytes. For example,
        // opcode 0x1234 with payload AA BB gives 01 34 12 02 AA BB, which is 6 bytes.
        byte buf[] = new byte[(cmd.flags & 0xFF) + 0x04];

        // HCI command packet indicator
        buf[0] = 1;
        buf[1] = (byte) (cmd.opcode & 0xFF);
        buf[2] = (byte) ((cmd.opcode >> 8) & 0xFF);
        buf[3] = cmd.flags;
        // Only the first (flags & 0xFF) payload bytes are copied, so payload must hold at least
        // that many. When the length is 0 the loop never touches payload, which is why the
        // zero-length commands can leave it unallocated.
        for (int i = 0; i < (cmd.flags & 0xFF); i++)
            buf[4+i] = cmd.payload[i];
        return buf;
    }

    private boolean writeFrame(byte []buf) {
        boolean ret=false;
        try {
            /*
            log serial port data if stream visible
             */
            if(null != ToolboxMain.getPanelContext().getTePanel()) {
                // The listener's visibility flag is refreshed from the terminal panel before
                // every write. Without a terminal it keeps its last value.
                ProgrammerHelper.getPinListener().setStreamVisible(ToolboxMain.getPanelContext().getTePanel().panel.isVisible());
            }
            if(ProgrammerHelper.getPinListener().isStreamVisible()) {
                // A copy is handed over so the monitor's Tx data does not depend on the frame
                // buffer afterwards. When the stream is hidden, the Tx data is cleared instead.
                ProgrammerHelper.getPinListener().setTxData(Arrays.copyOf(buf, buf.length));
            } else {
                ProgrammerHelper.getPinListener().setTxData(null);
            }
            // A SerialPortException leaves ret false, and that is the only failure signal callers
            // get.
            ret = port.getSerialPort().writeBytes(buf);
        } catch (SerialPortException ex) {
            // return value displays status
        }
        return ret;
    }

    /**
     * @brief  Sends a command frame to the UART
     * @param  cmd: command frame
     * @return Nothing
     */
    private void sendCommand(Frame2 cmd) {
        byte[] buff = buildFrame(cmd);
        if (!writeFrame(buff))
            LogBuffer.log(logSource, Severity.Error, "Failed sending command with op code " + String.format("0x%02X", cmd.opcode));
    }

    /**
     * @brief  Sends a command frame to the UART and appends it to the test log
     * @param  cmd: command frame
     * @return Nothing
     */
    public void transmit(Frame2 cmd){
        // Every public command method resets log and writes its header, ending in "Payload : ",
        // before calling this. The hex dump below completes that line.
        byte[] buff = buildFrame(cmd);
        // A failed write is reported as an error, but the Tx entry is still added to the log
        // afterwards.
        if (!writeFrame(buff))
            LogBuffer.log(logSource, Severity.Error, "Failed sending command with op code " + String.format("0x%02X", cmd.opcode));
        // The dump starts at the opcode low byte and omits the packet indicator. For example,
        // opcode 0x1234 with one payload byte 05 logs "34 12 01 05 ".
        log += String.format("%02X ", buff[1]);
        log += String.format("%02X ", buff[2]);
        log += String.format("%02X ", cmd.flags & 0xFF);
        for(int i=0; i<(cmd.flags & 0xFF); i++)
            log += String.format("%02X ", cmd.payload[i]);

        log += "\n";

        LogBuffer.log(logSource, Severity.Tx, log);
    }
    
    public void setLogSource(ToolType src){
        // The port owner follows the log source, and logSource stays null until this is called.
        this.logSource = src;
        port.setOwner(src);
    }

    /**
     *  Reading function getter
     **/
    public boolean getReading() {
            return this.reading;
    }
    
    /**
     *  Writing function getter
     **/
    public boolean getWriting() {
            return this.writing;
    }
    
    /**
     *  Automatic oscillator calibration test getter
     **/
    public boolean getAutoCalibTest() {
            return this.autoCalibTest;
    }
    
    /**
     *  Automatic oscillator calibration getter
     **/
    public boolean getAutoCalib() {
            return this.autoCalib;
    }
    
    /**
     *  Reset oscillator calibration flags
     **/
    public void resetFlags() {
            // This clears the read and write flags as well as both calibration flags.
            this.reading    = false;
            this.writing    = false;
            this.autoCalibTest  = false;
            this.autoCalib    = false;
    }
    
    /**
     *  HCI RESET
     *  Send command HCI RESET to the UART
     *  @return Function executed successfully
     **/
    public boolean reset()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        // If the family matches none of these branches, the opcode stays as Frame2 created it, and
        // the command is still transmitted.
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.RESET.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
                cmd.opcode = LegacyHciOpcode.RESET.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
                cmd.opcode = HciOpcode.RESET.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
                cmd.opcode = VendorOpcode.RESET.getOpcode();
        
        // A zero length means buildFrame never reads payload, so none is allocated here.
        cmd.flags = 0;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        // SimpleDateFormat is not thread-safe, and a fresh instance per call avoids sharing one
        // between commands.
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";
        this.transmit(cmd);
        return true;
    }

    /**
     *  TX TEST command
     *  @param  freq: frequency (exact)
     *  @param  length: length of data
     *  @param  pktType: packet payload
     *  @return Function executed successfully
     **/
    public boolean txTest(byte freq, byte length, byte pktType)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.TX_TEST.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
                cmd.opcode = LegacyHciOpcode.TX_TEST.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
                cmd.opcode = HciOpcode.TX_TEST.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
                cmd.opcode = VendorOpcode.TX_TEST.getOpcode();
        
        cmd.flags = 3;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = freq;
        cmd.payload[1] = length;
        cmd.payload[2] = pktType;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("frequency          : 0x%02x\n", cmd.payload[0]);
        this.log += String.format("data length        : 0x%02x\n", cmd.payload[1]);
        this.log += String.format("payload type       : 0x%02x\n", cmd.payload[2]);
        this.log += "Payload            : ";
        // Append opcode and length to UI test log

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  RX TEST command
     *  @param  freq: frequency (exact)
     *  @return Function executed successfully
     **/
    public boolean rxTest(byte freq)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.RX_TEST.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
                cmd.opcode = LegacyHciOpcode.RX_TEST.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
                cmd.opcode = HciOpcode.RX_TEST.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
                cmd.opcode = VendorOpcode.RX_TEST.getOpcode();
        
        cmd.flags = 1;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = freq;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("frequency          : 0x%02x\n", cmd.payload[0]);
        this.log += "Payload            : ";
        // Append opcode and length to UI test log

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  TEST END command
     *  @return Function executed successfully
     **/
    public boolean endTest()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.TEST_END.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
                cmd.opcode = LegacyHciOpcode.TEST_END.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
                cmd.opcode = HciOpcode.TEST_END.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
                cmd.opcode = VendorOpcode.TEST_END.getOpcode();
        
        cmd.flags = 0;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  PACKET TX command
     *  @param  freq: frequency (exact)
     *  @param  length: length of data
     *  @param  pktType: packet payload
     *  @param  pktCounter: number of packets
     *  @return Function executed successfully
     **/
    public boolean packetTx(byte freq, byte length, byte pktType, short pktCounter)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        // There is no VendorOpcode branch here. For DA1469x, DA1459x and DA1470x no opcode is set,
        // and the frame is still sent.
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.PACKET_TX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
                cmd.opcode = LegacyHciOpcode.PACKET_TX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
                cmd.opcode = HciOpcode.PACKET_TX.getOpcode();
        
        cmd.flags = 5;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = freq;
        cmd.payload[1] = length;
        cmd.payload[2] = pktType;
        // The packet count is sent low byte first. For example, 0x0102 goes out as 02 01, and
        // (short) 0xFFFF goes out as FF FF.
        cmd.payload[3] = (byte) (pktCounter & 0xFF);
        cmd.payload[4] = (byte) (pktCounter >> 8);
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("frequency          : 0x%02x\n", cmd.payload[0]);
        this.log += String.format("data length        : 0x%02x\n", cmd.payload[1]);
        this.log += String.format("payload type       : 0x%02x\n", cmd.payload[2]);
        // The mask turns a negative short into its unsigned value for the log. For example, -1
        // shows as 0xffff.
        this.log += String.format("number of packets  : 0x%04x\n", pktCounter & 0xFFFF);
        this.log += "Payload            : ";
        // Append opcode and length to UI test log

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  START PACKET RX STATS command
     *  @param  freq: frequency (exact)
     *  @return Function executed successfully
     **/
    public boolean startPacketRxStats(byte freq)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.START_PKT_RX_STATS.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
                cmd.opcode = LegacyHciOpcode.START_PKT_RX_STATS.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
                cmd.opcode = HciOpcode.START_PKT_RX_STATS.getOpcode();
        
        cmd.flags = 1;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = freq;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("frequency          : 0x%02x\n", cmd.payload[0]);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  STOP PACKET RX STATS
     *  @return Function executed successfully
     **/
    public boolean stopPacketRxStats()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.STOP_PKT_RX_STATS.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
                cmd.opcode = LegacyHciOpcode.STOP_PKT_RX_STATS.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
                cmd.opcode = HciOpcode.STOP_PKT_RX_STATS.getOpcode();
        
        cmd.flags = 0;

        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  PLATFORM_RESET
     *  @return Function executed successfully
     **/
    public boolean platformReset()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x)) {
            cmd.opcode = HciOpcode.HCI_PLATFORM_RESET_CMD_OPCODE.getOpcode();
        } else {
            // For families other than DA14585_586 and DA1453x nothing is sent, yet the method
            // still reports true. The setTxPw-style methods return false in that case.
            return true;
        }
        
        cmd.flags = 0;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Platform reset <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  UNMODULATED TX/RX
     *  @param  mode TX/RX
     *  @param  frequency
     *  @return Function executed successfully
     **/
    public boolean unmodulatedTxRx(byte mode, byte frequency)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
            cmd.opcode = ModeOpcode.UNMODULATED_TXRX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
            cmd.opcode = LegacyHciOpcode.UNMODULATED_TXRX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
            cmd.opcode = HciOpcode.UNMODULATED_TXRX.getOpcode();
        
        cmd.flags = 2;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = mode;
        cmd.payload[1] = frequency;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("mode               : 0x%02x\n", cmd.payload[0]);
        this.log += String.format("frequency          : 0x%02x\n", cmd.payload[1]);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }

    /**
     *  START CONTINUOUS TX
     *  @param  freq: frequency (exact)
     *  @param  pktType: packet payload
     *  @param  dummy: unused
     *  @return Function executed successfully
     **/
    public boolean startContinuousTx(byte freq, byte pktType, byte dummy)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
            cmd.opcode = ModeOpcode.START_CONT_TX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
            cmd.opcode = LegacyHciOpcode.START_CONT_TX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
            cmd.opcode = HciOpcode.START_CONT_TX.getOpcode();
        
        // Only freq and pktType are sent, so the dummy parameter never reaches the frame.
        cmd.flags = 2;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = freq;
        cmd.payload[1] = pktType;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("frequency          : 0x%02x\n", cmd.payload[0]);
        this.log += String.format("payload type       : 0x%02x\n", cmd.payload[1]);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }

    /**
     *  STOP CONTINUOUS TX
     *  @return Function executed successfully
     **/
    public boolean stopContinuousTx()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
            cmd.opcode = ModeOpcode.STOP_CONT_TX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
            cmd.opcode = LegacyHciOpcode.STOP_CONT_TX.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
            cmd.opcode = HciOpcode.STOP_CONT_TX.getOpcode();
        
        cmd.flags = 0;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  SLEEP
     *  @param  mode
     *  @param  minutes
     *  @param  seconds
     *  @return Function executed successfully
     **/
    public boolean sleep(byte mode, byte minutes, byte seconds)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
            cmd.opcode = ModeOpcode.SLEEP.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
            cmd.opcode = LegacyHciOpcode.SLEEP.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
            cmd.opcode = HciOpcode.SLEEP.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
                cmd.opcode = VendorOpcode.SLEEP.getOpcode();
        
        cmd.flags = 3;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = mode;
        cmd.payload[1] = minutes;
        cmd.payload[2] = seconds;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  XTRIM
     *  @param  operation: operation mode
     *  @param  value: value
     *  @return Function executed successfully
     **/
    public boolean xtrim(byte operation, short value)
    {
        // All four flags are cleared first. Each is then true only when operation equals its
        // RegisterOp code, so any other operation leaves all four false.
        this.resetFlags();
        this.log = new String();
        this.reading     = operation == RegisterOp.READ.getOpcode();
        this.writing     = operation == RegisterOp.WRITE.getOpcode();
        this.autoCalibTest   = operation == RegisterOp.AUTO_CALIB_TEST.getOpcode();
        this.autoCalib   = operation == RegisterOp.AUTO_CALIB.getOpcode();
        Frame2 cmd = new Frame2();
        
        if (deviceType.equals(ChipFamily.DA1468x))
            cmd.opcode = ModeOpcode.XTRIM.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1458x))
            cmd.opcode = LegacyHciOpcode.XTRIM.getOpcode();
        else if (deviceType.equals(ChipFamily.DA14585_586) || deviceType.equals(ChipFamily.DA1453x))
            cmd.opcode = HciOpcode.XTRIM.getOpcode();
        else if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
                cmd.opcode = VendorOpcode.XTRIM.getOpcode();
        
        cmd.flags = 3;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = operation;
        // value is sent low byte first. For example, 0x0123 goes out as 23 01.
        cmd.payload[1] = (byte) (value & 0xFF);
        cmd.payload[2] = (byte) ((value >> 8) & 0xFF);
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  PACKET TX INTERVAL command
     *  @param  freq: frequency (exact)
     *  @param  length: length of data
     *  @param  pktType: packet payload
     *  @param  pktCounter: number of packets
     *  @parma  pktInterval: interval between transmitted packets
     *  @return Function executed successfully
     **/
    public boolean packetTxInterval(byte freq, byte length, byte pktType, short pktCounter, int pktInterval)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        // Only DA1468x gets an opcode assigned. Every other family sends the frame with the opcode
        // Frame2 starts with.
        if (deviceType.equals(ChipFamily.DA1468x))
                cmd.opcode = ModeOpcode.PACKET_TX_INTERVAL.getOpcode();
        
        cmd.flags = 9;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = freq;
        cmd.payload[1] = length;
        cmd.payload[2] = pktType;
        cmd.payload[3] = (byte) (pktCounter & 0xFF);
        cmd.payload[4] = (byte) (pktCounter >> 8);
        // The interval is sent as four bytes, low byte first. For example, 1250 (0x4E2) goes out
        // as E2 04 00 00. The top mask is a negative int, but the byte cast still keeps the right
        // eight bits.
        cmd.payload[5] = (byte) ((pktInterval & 0xFF) >> 0);
        cmd.payload[6] = (byte) ((pktInterval & 0xFF00) >> 8);
        cmd.payload[7] = (byte) ((pktInterval & 0xFF0000) >> 16);
        cmd.payload[8] = (byte) ((pktInterval & 0xFF000000) >> 24);
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("frequency          : 0x%02x\n", cmd.payload[0]);
        this.log += String.format("data length        : 0x%02x\n", cmd.payload[1]);
        this.log += String.format("payload type       : 0x%02x\n", cmd.payload[2]);
        this.log += String.format("number of packets  : 0x%04x\n", pktCounter & 0xFFFF);
        // %04x only sets a minimum width, so intervals above 0xFFFF print with more digits.
        this.log += String.format("interval (us)      : 0x%04x\n", pktInterval);
        this.log += "Payload            : ";
        // Append opcode and length to UI test log

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  OTP READ
     *  @param  p_wOffset: address offset
     *  @param  byNumWords: 32-bit words to be read
     *  @return Function executed successfully
     **/
    public boolean otpRead(byte[] p_wOffset, byte byNumWords)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        // This has no family check, so the vendor opcode is sent for whatever chip is selected.
        cmd.opcode = VendorOpcode.OTP_READ.getOpcode();
        
        cmd.flags = 3;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        // p_wOffset must hold at least two bytes, low byte first. For example, {0x10, 0x00} is
        // logged as address 0x0010.
        cmd.payload[0] = p_wOffset[0];
        cmd.payload[1] = p_wOffset[1];
        cmd.payload[2] = byNumWords;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("address            : 0x%04X\n", ((cmd.payload[0] & 0xff) << 0) | ((cmd.payload[1] & 0xff) << 8));
        this.log += String.format("number of words    : 0x%02X\n", cmd.payload[2]);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  OTP WRITE
     *  @param  p_wOffset: address offset
     *  @param  byNumWords: 32-bit words to be written
     *  @parma  p_wDataBuf: data to be written
     *  @return Function executed successfully
     **/
    public boolean otpWrite(byte[] p_wOffset, byte byNumWords, ArrayList p_wDataBuf)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
    
        cmd.opcode = VendorOpcode.OTP_WRITE.getOpcode();
        
        // The length byte counts 3 header bytes plus 4 per word, so byNumWords must stay within
        // 0..63. For example, 2 words give 11, and 63 words give 255. A larger count wraps the
        // byte, and the payload array no longer matches the loop below.
        cmd.flags = (byte) (3 + 4*byNumWords);
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = p_wOffset[0];
        cmd.payload[1] = p_wOffset[1];
        cmd.payload[2] = byNumWords;
        
        for (int i = 0; i < 4 * byNumWords; i += 4)
        {
            // Each word removes the first element of p_wDataBuf, so the caller's list shrinks by
            // byNumWords. Each element must be a Byte[] of at least four entries.
            Byte dataToBeWritten[] = (Byte[]) p_wDataBuf.remove(0);
            
            cmd.payload[3+i+0] = dataToBeWritten[0];
            cmd.payload[3+i+1] = dataToBeWritten[1];
            cmd.payload[3+i+2] = dataToBeWritten[2];
            cmd.payload[3+i+3] = dataToBeWritten[3];
        }
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("address            : 0x%04X\n", ((cmd.payload[0] & 0xff) << 0) | ((cmd.payload[1] & 0xff) << 8));
        this.log += String.format("number of words    : 0x%02X\n", cmd.payload[2]);
        
        // The logged word reads its four bytes low byte first. For example, stored bytes 78 56 34
        // 12 are shown as 0x12345678.
        for (int i = 0; i < 4 * byNumWords; i += 4)
            this.log += String.format("word %02d            : 0x%08X\n", i / 4, ((cmd.payload[3+i+0] & 0xff) << 0) | ((cmd.payload[3+i+1] & 0xff) << 8) | ((cmd.payload[3+i+2] & 0xff) << 16) | ((cmd.payload[3+i+3] & 0xff) << 24));

        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  REGISTER READ/WRITE 32-bit
     *  @param  operation: read/write operation mode
     *  @param  p_wAddress: register address
     *  @parma  p_wValue: register value
     *  @return Function executed successfully
     **/
    public boolean registerReadWrite(byte operation, byte[] p_wAddress, byte[] p_wValue)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.REGISTER_READ_WRITE.getOpcode();
        
        cmd.flags = 9;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = operation;
        // p_wAddress and p_wValue each need at least four bytes, low byte first. For example, 78
        // 56 34 12 logs as 0x12345678.
        cmd.payload[1] = p_wAddress[0];
        cmd.payload[2] = p_wAddress[1];
        cmd.payload[3] = p_wAddress[2];
        cmd.payload[4] = p_wAddress[3];
        cmd.payload[5] = p_wValue[0];
        cmd.payload[6] = p_wValue[1];
        cmd.payload[7] = p_wValue[2];
        cmd.payload[8] = p_wValue[3];
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("operation          : 0x%02X\n", cmd.payload[0]);
        this.log += String.format("address            : 0x%08X\n", ((cmd.payload[1] & 0xff) << 0) | ((cmd.payload[2] & 0xff) << 8) | ((cmd.payload[3] & 0xff) << 16) | ((cmd.payload[4] & 0xff) << 24));
        this.log += String.format("value              : 0x%08X\n", ((cmd.payload[5] & 0xff) << 0) | ((cmd.payload[6] & 0xff) << 8) | ((cmd.payload[7] & 0xff) << 16) | ((cmd.payload[8] & 0xff) << 24));
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  QUERY FIRMWARE VERSION
     *  @return Function executed successfully
     **/
    public boolean queryFirmwareVersion()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        // DA1458x uses the legacy opcode, and every other family uses ModeOpcode.
        if (deviceType.equals(ChipFamily.DA1458x))
            cmd.opcode = LegacyHciOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
        else
            cmd.opcode = ModeOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
        
        cmd.flags = 0;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  READ ADC
     *  @return Function executed successfully
     **/
    public boolean readAdc()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.MIS_READ_ADC.getOpcode();
        
        cmd.flags = 0;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  CUSTOM ACTION
     *  @param  action
     *  @return Function executed successfully
     **/
    public boolean customAction(byte action)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.MIS_CUSTOM_ACTION.getOpcode();
        
        cmd.flags = 1;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = action;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("action             : 0x%02X\n", cmd.payload[0]);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  UART LOOP
     *  @param  length: length of data to be looped
     *  @param  data: data to be looped
     *  @return Function executed successfully
     **/
    public boolean uartLoop(byte length, final byte[] data)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.MIS_UART_LOOP.getOpcode();
        
        // The length argument sets both the frame length and the payload size. The copy below uses
        // data.length, so data must not be longer than (length & 0xFF). A shorter array leaves the
        // remaining payload bytes at Java's default of zero.
        cmd.flags = length;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        
        for (int i = 0; i < data.length; i++)
            cmd.payload[i] = data[i];
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  SET UART BAUD
     *  @param  baud: baud flag
     *  @return Function executed successfully
     **/
    public boolean setBaud(byte baud)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.HCI_SET_BAUD.getOpcode();
        
        cmd.flags = 1;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        // Only the request is sent here; the settings of this class's own port are not changed by
        // this method.
        cmd.payload[0] = baud;

        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  EXT 32kHz TEST
     *  @return Function executed successfully
     **/
    public boolean ext32kHzTest()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.HCI_EXT32KHZ_TEST.getOpcode();
        
        cmd.flags = 0;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  GET DIE TEMPERATURE
     *  @return Function executed successfully
     **/
    public boolean getDieTemp()
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.HCI_GET_DIE_TEMP.getOpcode();
        
        cmd.flags = 0;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  GPIO READ
     *  @param  latch: gpio address
     *  @return Function executed successfully
     **/
    public boolean gpioRead(byte latch)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.MIS_GPIO_READ.getOpcode();
        
        cmd.flags = 1;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = latch;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("gpio               : 0x%02X\n", cmd.payload[0]);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  GPIO SET
     *  @param  latch: gpio address
     *  @param  edge: gpio mode
     *  @param  io: voltage
     *  @param  state: action
     *  @return Function executed successfully
     **/
    public boolean gpioSet(byte latch, byte edge, byte io, byte state)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.MIS_GPIO_SET.getOpcode();
        
        cmd.flags = 4;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = latch;
        cmd.payload[1] = edge;
        cmd.payload[2] = io;
        cmd.payload[3] = state;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
        this.log += String.format("length             : 0x%02X\n", cmd.flags);
        this.log += String.format("gpio               : 0x%02X\n", cmd.payload[0]);
        this.log += String.format("mode               : 0x%02X\n", cmd.payload[1]);
        this.log += String.format("volt               : 0x%02X\n", cmd.payload[2]);
        this.log += String.format("action             : 0x%02X\n", cmd.payload[3]);
        // Append opcode and length to UI test log
        this.log += "Payload            : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  SENSOR ACTION
     *  @param  interface: interface type (0=SPI, 1=I2C)
     *  @param  action: action type
     *  @param  clkPort: clock port
     *  @param  clkPin: clock pin
     *  @param  dataPort: data port
     *  @param  dataPin: data pin
     *  @param  doPort: data output port
     *  @param  doPin: data output pin
     *  @param  csPort: chip select port
     *  @param  csPin: chip select pin
     *  @param  regAddress: register address
     *  @param  data: data to write
     *  @param  slaveAddr: slave address
     *  @param  drdyCheck: data ready check
     *  @param  drdyPort: data ready port
     *  @param  drdyPin: data ready pin
     *  @param  voltageLevel: voltage level
     *  @return Function executed successfully
     **/
    public boolean sensorAction(byte interFace, byte action, byte clkPort, byte clkPin, byte dataPort, byte dataPin, byte doPort, byte doPin, byte csPort, byte csPin, byte regAddress, byte data, byte slaveAddr, byte drdyCheck, byte drdyPort, byte drdyPin, byte voltageLevel)
    {
        this.log = new String();
        Frame2 cmd = new Frame2();
        
        cmd.opcode = VendorOpcode.MIS_SENSOR_ACTION.getOpcode();
        
        // The payload is a fixed 17 bytes in parameter order, which gives a 21-byte frame.
        cmd.flags = 17;
        cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
        cmd.payload[0] = interFace;
        cmd.payload[1] = action;
        cmd.payload[2] = clkPort;
        cmd.payload[3] = clkPin;
        cmd.payload[4] = dataPort;
        cmd.payload[5] = dataPin;
        cmd.payload[6] = doPort;
        cmd.payload[7] = doPin;
        cmd.payload[8] = csPort;
        cmd.payload[9] = csPin;
        cmd.payload[10] = regAddress;
        cmd.payload[11] = data;
        cmd.payload[12] = slaveAddr;
        cmd.payload[13] = drdyCheck;
        cmd.payload[14] = drdyPort;
        cmd.payload[15] = drdyPin;
        cmd.payload[16] = voltageLevel;
        
        // Update UI test log
        Calendar cal    = Calendar.getInstance();
        SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
        
        this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
        // The label column is one character wider here, and the "Payload" line below is padded to
        // match.
        this.log += String.format("opcode              : 0x%04X\n", cmd.opcode);
        this.log += String.format("length              : 0x%02X\n", cmd.flags);
        this.log += String.format("interface           : 0x%02X\n", cmd.payload[0]);
        this.log += String.format("action              : 0x%02X\n", cmd.payload[1]);
        // Clock
        String clk = (interFace == 0) ? "CLK" : "SCL";
        
        this.log += String.format("%s Port            : 0x%02X\n", clk, cmd.payload[2]);
        this.log += String.format("%s Pin             : 0x%02X\n", clk, cmd.payload[3]);
        // Data input/output
        String dt = (interFace == 0) ? "DI " : "SDA";
        
        this.log += String.format("%s Port            : 0x%02X\n", dt, cmd.payload[4]);
        this.log += String.format("%s Pin             : 0x%02X\n", dt, cmd.payload[5]);
        // The DO and CS lines are logged only for interFace 0, and the slave address only for
        // interFace 1. All 17 bytes are sent whatever the interface.
        if (interFace == 0)
        {
            this.log += String.format("DO Port             : 0x%02X\n", cmd.payload[6]);
            this.log += String.format("DO Pin              : 0x%02X\n", cmd.payload[7]);
            this.log += String.format("CS Port             : 0x%02X\n", cmd.payload[8]);
            this.log += String.format("CS Pin              : 0x%02X\n", cmd.payload[9]);
        }
        this.log += String.format("Register address    : 0x%02X\n", cmd.payload[10]);
        this.log += String.format("Data                : 0x%02X\n", cmd.payload[11]);
        if (interFace == 1)
            this.log += String.format("Slave address       : 0x%02X\n", cmd.payload[12]);
        this.log += String.format("DRDY/INT GPIO Check : 0x%02X\n", cmd.payload[13]);
        this.log += String.format("DRDY/INT GPIO Port  : 0x%02X\n", cmd.payload[14]);
        this.log += String.format("DRDY/INT GPIO Pin   : 0x%02X\n", cmd.payload[15]);
        this.log += String.format("Voltage level       : 0x%02X\n", cmd.payload[16]);
        // Append opcode and length to UI test log
        this.log += "Payload             : ";

        this.transmit(cmd);
        return true;
    }
    
    /**
     *  SET TEST MODE FOR TX POWER
     *  @param  powerIndex: the power index value
     *  @param  coarseAtten: the coarse attenuation
     *  @param  femFineAtten: the FEM fine attenuation
     *  @return Function executed successfully
     **/
    public boolean setTxPwTestMode(byte powerIndex, byte coarseAtten, byte femFineAtten)
    {
        // Only DA1469x, DA1459x and DA1470x are accepted; any other family returns false without
        // sending.
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.SET_TX_PW_TEST_MODE.getOpcode();

            cmd.flags = 3;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            cmd.payload[0] = powerIndex;
            cmd.payload[1] = coarseAtten;
            cmd.payload[2] = femFineAtten;

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            this.log += String.format("power index        : 0x%02X\n", cmd.payload[0]);
            this.log += String.format("coarse atten.      : 0x%02X\n", cmd.payload[1]);
            
            // This checks the global chip family from AbstractMain, not deviceType. The FEM byte
            // is sent either way; only its log line is skipped.
            if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
            {
                this.log += String.format("FEM fine atten.    : 0x%02X\n", cmd.payload[2]);
            }
            
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            // No frame is sent and log is left unchanged when the family is not supported.
            return false;
        }
    }
    
    /**
     *  SET CURRENT PA TX POWER LEVEL
     *  @param  airOperation: the bitfield that shows the status of switches to find the current air operation
     *  @param  powerIndex: the power index value
     *  @return Function executed successfully
     **/
    public boolean setTxPw(byte powerIndex, byte airOperation)
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {

            // This pads the bit string to nine characters and groups the bits by nibble. For
            // example, 0x05 gives "101", which grows to "0000 0101". The space goes in once
            // all eight bits are present.
            String s = Integer.toBinaryString(airOperation & 0xFF);
            while (s.length() < 8)
            {
                s = "0" + s;
            }
            s = s.substring(0, 4) + " " + s.substring(4);
            this.log = new String();
            Frame2 cmd = new Frame2();
            
            cmd.opcode = VendorOpcode.SET_TX_PW.getOpcode();
            
            cmd.flags = 2;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            // The wire order is airOperation then powerIndex, which is the reverse of the
            // parameter order.
            cmd.payload[0] = airOperation;
            cmd.payload[1] = powerIndex;

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            this.log += String.format("air operation      : 0x%02X (Binary: %s)\n", cmd.payload[0], s);
            this.log += String.format("power index        : 0x%02X\n", cmd.payload[1]);
            
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  SET TX POWER LEVEL
     *  @param  powerLevel: TX power level
     *  @return Function executed successfully
     **/
    public boolean setTxPowerLevel(byte powerLevel)
    {
        if (deviceType.equals(ChipFamily.DA1453x)) {
            this.log = new String();
            Frame2 cmd = new Frame2();

            // This opcode comes from VendorCommand, not VendorOpcode, and only DA1453x sends it.
            cmd.opcode = VendorCommand.SET_TX_PW.getOpcode();

            cmd.flags = 1;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            cmd.payload[0] = powerLevel;

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            this.log += String.format("power level        : 0x%02X\n", cmd.payload[0]);
            
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  START RF CALIBRATION
     *  @param  mode: calibration type
     *  @return Function executed successfully
     **/
    public boolean startRfCalibration(byte mode)
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.START_RF_CALIBR.getOpcode();

            cmd.flags = 1;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            cmd.payload[0] = mode;

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            this.log += String.format("calibration type   : 0x%02X\n", cmd.payload[0]);
            
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  GET THE RESULT OF RF CALIBRATION
     *  @return Function executed successfully
     **/
    public boolean getCalibrationResult()
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.GET_CALIBR_RESULT.getOpcode();
            
            cmd.flags = 0;
            
            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  ENHANCED DEBUG TX TEST COMMAND
     *  @param  testType: test type
     *  @param  freq: frequency
     *  @param  length: length of data
     *  @param  pktType: packet payload
     *  @param  phy: PHY type to use
     *  @param  pktInterval: interval between packets (usec)
     *  @param  pktCounter: number of packets
     *  @return Function executed successfully
     **/
    public boolean debugTxTestEnh(byte testType, byte freq, byte length, byte pktType, byte phy, int pktInterval, short pktCounter)
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.HCI_DBG_TX_TEST_ENH.getOpcode();

            cmd.flags = 11;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            cmd.payload[0] = freq;
            cmd.payload[1] = length;
            cmd.payload[2] = pktType;
            cmd.payload[3] = phy;
            // The payload order differs from the parameter order. testType sits at index 4, and
            // the packet count (5..6) comes before the interval (7..10).
            cmd.payload[4] = testType;
            cmd.payload[5] = (byte) ((pktCounter & 0xFF) >> 0);
            cmd.payload[6] = (byte) ((pktCounter & 0xFF00) >> 8);
            // The interval is little-endian. For example, 625 (0x271) goes out as 71 02 00 00,
            // which makes the frame 11 + 4 = 15 bytes.
            cmd.payload[7] = (byte) ((pktInterval & 0xFF) >> 0);
            cmd.payload[8] = (byte) ((pktInterval & 0xFF00) >> 8);
            cmd.payload[9] = (byte) ((pktInterval & 0xFF0000) >> 16);
            cmd.payload[10] = (byte) ((pktInterval & 0xFF000000) >> 24);
            
            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            this.log += String.format("frequency          : 0x%02X\n", cmd.payload[0]);
            this.log += String.format("packet length      : 0x%02X\n", cmd.payload[1]);
            this.log += String.format("payload            : 0x%02X\n", cmd.payload[2]);
            this.log += String.format("phy                : 0x%02X\n", cmd.payload[3]);
            this.log += String.format("test type          : 0x%02X\n", cmd.payload[4]);
            this.log += String.format("IFS (us)           : 0x%08x\n", pktInterval);
            // %04x on a short prints the unsigned value, so a count of -1 logs as ffff.
            this.log += String.format("# packets          : 0x%04x\n", pktCounter);
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  ENHANCED HCI LE TEST ENHANCED TX 
     *  @param  freq: frequency
     *  @param  length: length of data
     *  @param  pktType: packet payload
     *  @param  phy: PHY type to use
     *  @return Function executed successfully
     **/
    public boolean leTxTestEnh(byte freq, byte length, byte pktType, byte phy)
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.HCI_LE_TX_TEST_ENH.getOpcode();

            cmd.flags = 4;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            cmd.payload[0] = freq;
            cmd.payload[1] = length;
            cmd.payload[2] = pktType;
            cmd.payload[3] = phy;

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            this.log += String.format("frequency          : 0x%02X\n", cmd.payload[0]);
            this.log += String.format("packet length      : 0x%02X\n", cmd.payload[1]);
            this.log += String.format("payload            : 0x%02X\n", cmd.payload[2]);
            this.log += String.format("phy                : 0x%02X\n", cmd.payload[3]);
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  ENHANCED DEBUG RX TEST COMMAND
     *  @param  freq: frequency
     *  @param  phy: PHY type to use
     *  @param  fwWin: first window setting
     *  @param  length: packet length
     *  @param  pktInterval: interval between packets (usec)
     *  @param  normWin: normal window size (usec)
     *  @param  firstWinSlots: first window size (slots)
     *  @return Function executed successfully
     **/
    public boolean debugRxTestEnh(byte freq, byte phy, byte fwWin, byte length, int pktInterval, short normWin, short firstWinSlots)
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.HCI_DBG_RX_TEST_ENH.getOpcode();

            cmd.flags = 12;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            cmd.payload[0] = freq;
            cmd.payload[1] = phy;
            // fwWin is sent at index 2 but is not written to the test log.
            cmd.payload[2] = fwWin;
            cmd.payload[3] = length;
            cmd.payload[4] = (byte) ((pktInterval & 0xFF) >> 0);
            cmd.payload[5] = (byte) ((pktInterval & 0xFF00) >> 8);
            cmd.payload[6] = (byte) ((pktInterval & 0xFF0000) >> 16);
            cmd.payload[7] = (byte) ((pktInterval & 0xFF000000) >> 24);
            // Both windows are 16-bit values sent low byte first. The log lists the fields in a
            // different order from the payload.
            cmd.payload[8] = (byte) ((normWin & 0xFF) >> 0);
            cmd.payload[9] = (byte) ((normWin & 0xFF00) >> 8);
            cmd.payload[10] = (byte) ((firstWinSlots & 0xFF) >> 0);
            cmd.payload[11] = (byte) ((firstWinSlots & 0xFF00) >> 8);

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode                     : 0x%04X\n", cmd.opcode);
            this.log += String.format("length                     : 0x%02X\n", cmd.flags);
            this.log += String.format("frequency                  : 0x%02X\n", cmd.payload[0]);
            this.log += String.format("packet length              : 0x%02X\n", cmd.payload[3]);
            this.log += String.format("phy                        : 0x%02X\n", cmd.payload[1]);
            this.log += String.format("IFS (us)                   : 0x%08x\n", pktInterval);
            this.log += String.format("normal window size (us)    : 0x%04x\n", normWin);
            this.log += String.format("first window size (slots)  : 0x%04x\n", firstWinSlots);
            // Append opcode and length to UI test log
            this.log += "Payload                    : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  ENHANCED HCI LE TEST ENHANCED RX 
     *  @param  freq: frequency
     *  @param  phy: PHY type to use
     *  @param  modIndex: modulation index of the received packet
     *  @return Function executed successfully
     **/
    public boolean leRxTestEnh(byte freq, byte phy, byte modIndex)
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.HCI_LE_RX_TEST_ENH.getOpcode();

            cmd.flags = 3;
            cmd.payload = new byte[(short) (cmd.flags & 0xFF)];
            cmd.payload[0] = freq;
            cmd.payload[1] = phy;
            cmd.payload[2] = modIndex;

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode                     : 0x%04X\n", cmd.opcode);
            this.log += String.format("length                     : 0x%02X\n", cmd.flags);
            this.log += String.format("frequency                  : 0x%02X\n", cmd.payload[0]);
            this.log += String.format("phy                        : 0x%02X\n", cmd.payload[1]);
            this.log += String.format("Modulation index           : 0x%02x\n", cmd.payload[2]);
            // Append opcode and length to UI test log
            this.log += "Payload                    : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     *  GET RX TEST STATISTICS 
     *  @return Function executed successfully
     **/
    public boolean getRxTestStats()
    {
        if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x)) {
            
            this.log = new String();
            Frame2 cmd = new Frame2();

            cmd.opcode = VendorOpcode.RX_TEST_STATS_GET.getOpcode();

            cmd.flags = 0;

            // Update UI test log
            Calendar cal    = Calendar.getInstance();
            SimpleDateFormat sdf      = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
            
            this.log += "\n====> [" + sdf.format(cal.getTime()) + "] Tx <==== \n";
            this.log += String.format("opcode             : 0x%04X\n", cmd.opcode);
            this.log += String.format("length             : 0x%02X\n", cmd.flags);
            // Append opcode and length to UI test log
            this.log += "Payload            : ";

            this.transmit(cmd);
            return true;
        } else {
            return false;
        }
    }
}
