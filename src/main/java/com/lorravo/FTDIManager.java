/*
 * Drives an FTDI USB chip in MPSSE mode through the D2XX library, bound with JNA, to set up and
 * read two kinds of measurement hardware. A caller lists the devices and opens one by its list
 * index. That handle becomes the single ftdiHandle every instance call uses. The caller then runs
 * either initialize for the A2D path, or detectPmm2 and initializePMM2 for the power measurement
 * module. The PMM2 command builder yields 11 reply bytes per repeat, the sample size
 * readIntsFromA2DPMM2 decodes, while the A2D readers take 3 bytes per sample. Calibration values,
 * channel selections and the log source tag are shared fields read by the setup and decode steps,
 * and close resets the bit mode before releasing the handle.
 */
package com.lorravo;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.SampleRate;
import com.Framework.ToolSettings;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;
import java.util.List;

public class FTDIManager {
	
	/**
	 * Names chosen for the two measurement channels; initializePMM2 looks them up in ToolSettings
	 * to build the multiplexer byte and the gains, and fails if either is still null.
	 */
	private String selectedInputCh3 = null;
    private String selectedInputCh4 = null;
	/**
	 * Supplies the single bit, "1" or "0", that initializePMM2 places between the CH4 description
	 * bits and the CH4 key bits.
	 */
	private boolean isHibernationMode = false;
	/**
	 * Wall-clock milliseconds from System.currentTimeMillis, set only by readFloatsFromA2D when it
	 * reads data.
	 */
	private double lastReadTimestamp; 
	private static int cnt = 0;
	/**
	 * Scale factors read from ToolSettings during initializePMM2; a lookup result of 0 aborts
	 * initialization, so a successful run leaves both nonzero.
	 */
	private double ch3Gain;
	private double ch4Gain;
	
	/**
	 * Tag passed to LogBuffer.logMessage; initialize and pmmInitialization reset it to "PP",
	 * overwriting any value set by listDevices, open or setSource.
	 */
	private String source;
	/**
	 * Exposes the raw JNA binding, which is null when the constructor could not load the library.
	 */
	public FTD2XX getFtd2xx() {
		return ftd2xx;
	}


	/**
	 * Stays null if loading the native library failed, so every method that calls the driver
	 * depends on isDriverIntalled being true.
	 */
	FTD2XX ftd2xx = null;
	/**
	 * The one device handle used by all instance calls except openSilently, getPortNumber(Pointer)
	 * and closeSilently, which take or return their own handle.
	 */
	Pointer ftdiHandle;
	/**
	 * Sent to the chip only by initialize, low byte first; for the default 4 the command bytes are
	 * 86 04 00.
	 */
	int clockDivisor=4;

	/**
	 * Linear calibration applied by bytes2Float: volts times multiplier plus offset. bytes2Float
	 * reads the offset field directly, so setZeroOffset has no effect on it.
	 */
	double multiplier = 1.0d;
	double offset = 0.0d;
	/**
	 * Per-channel offsets that are only stored and returned here; their getters report 0 while
	 * isZeroOffset is set.
	 */
	double offsetCh1 = 0.0d;
	double offsetCh2 = 0.0d;
	
	String ch3Input;
	String ch4Input;
	
	/**
	 * Cleared by the constructor when loading the native library throws an Error.
	 */
	boolean isDriverInstalled = true; 
	/**
	 * Byte count pmmEepromRead expects back; 0x100 is 256, the same length the MPSSE read command
	 * FF 00 (0x00FF + 1) asks for in that method.
	 */
	private static int pmmEepromSize = 0x100;	
	/**
	 * Static, so one value is shared by every FTDIManager instance.
	 */
	private static int contFaultFrames = 0; 
	private static int contFaultFramesMaxAllowed = 15;
	private static int contFaultFrameFlag = 0;
	/**
	 * When true the offset getters report 0 but the stored offsets are kept, so clearing it
	 * restores the previous values.
	 */
	private boolean isZeroOffset;
	/**
	 * Running count of PMM2 samples parsed by readIntsFromA2DPMM2 across all calls; nothing in
	 * this class resets it.
	 */
	int counter = 0;
			

	/**
	 * Loads the D2XX library through JNA under the name ProgrammerMain supplies. Any Error,
	 * including UnsatisfiedLinkError, is caught, so construction itself never fails and the
	 * outcome is reported only through isDriverIntalled.
	 */
	public FTDIManager() {
		try {
			ftd2xx = Native.loadLibrary(ProgrammerMain.getFtdiLibName(), FTD2XX.class);
		} catch (UnsatisfiedLinkError e) {
			isDriverInstalled = false;
			System.err.println("Unsatisfied link exception");
		}
		catch (Error err) {
			isDriverInstalled = false;
			System.err.println("Error");
		}
		
	}
	
	public boolean isDriverIntalled() {
		return isDriverInstalled;
	}

	public void setMultiplier(double mult) {
		multiplier = mult;
	}

	public double getMultiplier() {
		return multiplier;
	}

	public void setOffset(double newOffset) {
		offset = newOffset;
	}

	/**
	 * Returns 0 while isZeroOffset is set, leaving the stored offset untouched; the two channel
	 * getters below follow the same rule.
	 */
	public double getOffset() {
		if (isZeroOffset) {
			return 0.0;
		}
		return offset;
	}
	
	public void setOffsetCh1(double offset) {
 		offsetCh1 = offset;
 	}

 	public double getOffsetCh1() {
 		if (isZeroOffset) {
 			return 0.0;
 		}
 		return offsetCh1;
 	}

 	public void setOffsetCh2(double offset) {
 		
 		offsetCh2 = offset;
 	}

 	public double getOffsetCh2() {
 		if (isZeroOffset) {
 			return 0.0;
 		}
 		return offsetCh2;
 	}

 
	/**
	 * Only stored here; the next initialize sends it as two bytes, so bits above the lowest 16 are
	 * dropped.
	 */
	public void setClockDivisor(int new_clkDiv)  {
		clockDivisor = new_clkDiv;
	}

	/**
	 * Builds the driver's device info list, then queries each entry. Returns null when the count
	 * is 0 or the list call fails. Otherwise it returns only the entries whose detail call
	 * succeeded, so the array can be shorter than the count. Each Device keeps its list position
	 * i, which open and openSilently pass to FT_Open, so the list must still be current when
	 * opening.
	 */
	public Device[] listDevices(String source) {
		this.source = source;
        IntByReference lpdwNumDevs = new IntByReference();
        int ftStatus = ftd2xx.FT_CreateDeviceInfoList(lpdwNumDevs.getPointer());

        int devicesCount = lpdwNumDevs.getValue();
        if (devicesCount == 0 || ftStatus != 0) return null;
        
        List<Device> devices = new ArrayList<Device>();
        
        for (int i=0;i<devicesCount;i++) {
            PointerByReference ftHandleTemp = new PointerByReference();
            IntByReference lpdwFlags = new IntByReference();
            IntByReference lpdwType = new IntByReference();
            IntByReference lpdwID = new IntByReference();
            IntByReference lpdwLocId = new IntByReference();
            // Native buffers of 16 and 64 bytes for serial number and description; getString(0)
            // reads each up to its first zero byte.
            Memory pSerialNumber = new Memory(16);
            Memory pDescription = new Memory(64);
            
            ftStatus = ftd2xx.FT_GetDeviceInfoDetail(i, lpdwFlags.getPointer(), lpdwType.getPointer(), lpdwID.getPointer(), lpdwLocId.getPointer(),
                                                         pSerialNumber, pDescription, ftHandleTemp);
            
            if (ftStatus==0) {
            	Device d = new Device();
            	d.setIndex(i);            	
            	d.setFlags(lpdwFlags.getValue());
            	d.setType(lpdwType.getValue());
            	d.setId(lpdwID.getValue());
            	d.setLocId(lpdwLocId.getValue());
            	d.setSerialNumber(pSerialNumber.getString(0));
            	d.setDescription(pDescription.getString(0));
            	devices.add(d);
            }
        }
        return devices.toArray(new Device[devices.size()]);
  
	}

	/**
	 * Closes whatever handle is current, then opens the device at its list index and stores the
	 * new handle for all later instance calls.
	 */
	public void open(Device dev, String source, boolean closeBefore) {
		this.source = source;
        try {
			close();
		} catch (FTDIException e1) {
			// closing a port that may already be open before reopening it
		}
        PointerByReference ftHandleTemp = new PointerByReference();
        int iPort = dev.getIndex();
        ftd2xx.FT_Open(iPort,ftHandleTemp);
        ftdiHandle=ftHandleTemp.getValue();
	}
	
	/**
	 * Opens the device without changing the current handle.
	 * @param dev the device to open
	 * @return the handle, or null if the device could not be opened
	 */
	public Pointer openSilently(Device dev) {
        // The handle is returned without being stored in ftdiHandle, so the caller owns it and
        // releases it with closeSilently.
        int iPort = dev.getIndex();
        int status=0;
        PointerByReference ftHandleTemp = new PointerByReference();
        status=ftd2xx.FT_Open(iPort,ftHandleTemp);
        if (status==0)
               return ftHandleTemp.getValue();
        else
        	return null;
	}

	/**
	 * Puts the opened device into MPSSE mode for the A2D path. Order matters: reset and drain, set
	 * USB, character, timeout, latency and flow settings, reset then enable bit mode 2, wait 50 ms
	 * and drain again. It then proves MPSSE alignment with two bad-command echoes and sets
	 * clocking, pins, clock divisor and loopback. Failures throw FTDIException; success is logged.
	 */
	public void initialize() {
		source = "PP";
		int status = 0;
		IntByReference bytesWritten = new IntByReference(0);		
		IntByReference bytesRead = new IntByReference();
		Memory outBuffer = new Memory(512);
		IntByReference inBytesQueue = new IntByReference(0);
		
		// Statuses are OR-ed, so the check below only learns that some call returned nonzero, and
		// the combined value rather than one driver code goes into the exception.
		status = ftd2xx.FT_ResetDevice(ftdiHandle);
		status|= ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
		int inBytes = inBytesQueue.getValue();

		// Stale bytes from earlier use are read and discarded so they cannot be taken for the sync
		// replies below.
		if (status == 0 && inBytes > 0) {
			status |= ftd2xx.FT_Read(ftdiHandle, new Memory(inBytes), inBytes, bytesRead.getPointer());
		}
		int bytesReaded = bytesRead.getValue();
		
		status |= ftd2xx.FT_SetUSBParameters(ftdiHandle, new NativeLong(ProgrammerMain.getPowerTransferSize()), new NativeLong(ProgrammerMain.getPowerTransferSize()));
		status |= ftd2xx.FT_SetChars(ftdiHandle, (byte) 0x00, (byte) 0, (byte) 0, (byte) 0);
		// Read and write timeouts of 3000 ms bound every FT_Read and FT_Write that follows.
		status |= ftd2xx.FT_SetTimeouts(ftdiHandle, new NativeLong(3000), new NativeLong(3000));
		status |= ftd2xx.FT_SetLatencyTimer(ftdiHandle, (byte) 0x01);
		status |= ftd2xx.FT_SetFlowControl(ftdiHandle, ftd2xx.FT_FLOW_RTS_CTS, (byte) 0, (byte) 0);
		// Mode 0 resets the bit mode before mode 2 enables MPSSE; the command bytes written
		// afterwards are interpreted only in that mode.
		status |= ftd2xx.FT_SetBitMode(ftdiHandle, (byte) 0, (byte) 0);
		status |= ftd2xx.FT_SetBitMode(ftdiHandle, (byte) 0, (byte) 2);

		if (status != ftd2xx.FT_OK) {
			LogBuffer.logMessage(source, Severity.Error, "Failed to initialize FTDI device !");
			throw new FTDIException(status,"Fail on initialize FTDI device !");
		}

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// After the 50 ms pause, bytes produced by the mode switch are drained the same way.
		status |= ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
		inBytes= inBytesQueue.getValue();
		if (status == 0 && inBytes > 0) {
			Memory outBuffer2 = new Memory(inBytes);
			status |= ftd2xx.FT_Read(ftdiHandle, outBuffer2, inBytes, bytesRead.getPointer());
		}
		bytesReaded = bytesRead.getValue();
		
        //SYNCHRONIZE MPSSE WITH COMMAND AA
        bytesWritten = new IntByReference(0);

		// AA is not a valid MPSSE opcode, so the engine answers with FA followed by the rejected
		// byte; finding that pair proves that commands and replies are aligned.
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("AA"));
		bytesWritten.setValue(bytesWritten.getValue()+1);
		ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
		//BYTES SHOULD BE AVAILABLE NOW
		do {
		// Spins until the driver reports queued bytes; it ends early only if the status call fails
		// and has no time limit of its own.
		status = ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
		inBytes = inBytesQueue.getValue();
		} while(inBytes == 0 && status == 0);
		bytesReaded = 0;
		//READ AA COMMAND ECHO
		ftd2xx.FT_Read(ftdiHandle, outBuffer, inBytes, bytesRead.getPointer());
		bytesReaded = bytesRead.getValue(); 
		//CHECK IF SYNCHRONIZED WITH MPSSE

		boolean succesfullySynchronized=false;
		// Scans adjacent pairs, so a reply shorter than two bytes never matches; for the reply FA
		// AA the pair at index 0 matches.
		for (int i = 0; i < bytesReaded-1; i++) {
			if (outBuffer.getByte(i) == hex2byte("FA") && outBuffer.getByte(i+1) == hex2byte("AA")) {
				succesfullySynchronized = true;
				break;
			}
		}
		if (!succesfullySynchronized) {
			System.out.println("Failed to synchronize MPSSE with command '0xAA'");
			throw new FTDIException("Failed to synchronize MPSSE with command '0xAA'");
		} else {
			System.out.println("Successfully synchronized MPSSE with command '0xAA'");
		}
		
		//Synchronize MPSSE with command AB
		bytesWritten = new IntByReference(0);
		// A second, different bad opcode confirms the first match was not a leftover; the expected
		// reply is FA AB.
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("AB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
		//BYTES SHOULD BE AVAILABLE NOW
		do{
			status = ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
			inBytes = inBytesQueue.getValue();
		}while(inBytes == 0 && status == 0);
		bytesReaded = 0;
		//READ AB COMMAND ECHO
		ftd2xx.FT_Read(ftdiHandle, outBuffer, inBytes, bytesRead.getPointer());
		bytesReaded = bytesRead.getValue(); 
		//CHECK IF SYNCHRONIZED WITH MPSSE
		succesfullySynchronized=false;
		for (int i = 0; i < bytesReaded - 1; i++) {
			if (outBuffer.getByte(i) == hex2byte("FA") && outBuffer.getByte(i+1) == hex2byte("AB")) {
				succesfullySynchronized = true;
				break;
			}
		}
		if (!succesfullySynchronized) {
			System.out.println("Failed to synchronize MPSSE with command '0xAB'");
			throw new FTDIException("Failed to synchronize MPSSE with command '0xAB'");
		} else {
			System.out.println("Successfully synchronized MPSSE with command '0xAB'");
		}
		
        //Configuring A2D
        //Disable Adaptive clocking 0x97
        //Disable Three-phase clocking 0x8D
        //Disable CLOCK_TO_DIVIDE BY 5 0x8A
        bytesWritten = new IntByReference(0);
	
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("8A"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("97"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("8D"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
		
		// Set the high byte data bits
		bytesWritten = new IntByReference(0);
		// Opcode 82 sets the high pin byte: value 00, then direction mask 82, where set bits are
		// outputs.
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("82"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("82"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		ftd2xx.FT_Write(ftdiHandle,outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());

		// Toggle RESET Line
		bytesWritten = new IntByReference(0);
		// Opcode 80 sets the low pin byte with direction 1B; across this write and the next the
		// value goes from 00 to 10, driving bit 4 low and then high.
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("1B"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		ftd2xx.FT_Write(ftdiHandle,outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
		
		// Toggle RESET Line
		bytesWritten = new IntByReference(0);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("10"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("1B"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());

		// Read the pins to see if the line is high
		bytesWritten = new IntByReference(0);
		// Opcode 83 returns one byte holding the high pin states, which the check below reads.
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("83"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
		do {
			status = ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
			inBytes = inBytesQueue.getValue();
		} while(inBytes == 0 && status == 0);
		 bytesReaded = 0; 
			ftd2xx.FT_Read(ftdiHandle, outBuffer, inBytes, bytesRead.getPointer());
			bytesReaded = bytesRead.getValue(); 
			// hex2byte("01") is 1, so this tests bit 0 of the first reply byte; an empty reply
			// also fails and throws.
			if(bytesReaded == 0 || (outBuffer.getByte(0) & hex2byte("01"))!=hex2byte("01")){
				System.out.println("Failed to initialize A2D\n");
				throw new FTDIException("Failrd to initialize A2D");
			}else {
				System.out.println("Successfully initialized A2D\n");
			}
			// Configure CLKDIV (the speed of the SPI clock)
				bytesWritten = new IntByReference(0);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("86"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				// The divisor goes out low byte first, then high byte; clockDivisor 300 (0x12C)
				// gives 86 2C 01.
				outBuffer.setByte(bytesWritten.getValue(), (byte) ((clockDivisor) & hex2byte("FF")));// setting value for clock divisor
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), (byte) ((clockDivisor >> 8)));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
				
				// Fixed pauses of 20 ms and 30 ms follow these writes; an interrupt only prints a
				// stack trace and the sequence continues.
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				//Disable LOOP BACK
				bytesWritten = new IntByReference(0);

				outBuffer.setByte(bytesWritten.getValue(), hex2byte("85"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
	
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			
				LogBuffer.logMessage(source, Severity.Info, "Device initialized successfully");
	}
	
	/**
	 * PMM version of the first half of initialize, shared by detectPmm2 and initializePMM2. It
	 * resets, drains, sets USB parameters, characters and 3000 ms timeouts, and sets a latency
	 * timer of 0 on linux and 2 elsewhere. It then resets and enables MPSSE, drains again and runs
	 * a single AB bad-command check. It sets no flow control, and failures log and return false
	 * instead of throwing.
	 */
	private boolean pmmInitialization() {
		source = "PP";
        int status = 0;
        IntByReference bytesWritten = new IntByReference(0);
        
        IntByReference bytesRead = new IntByReference();
        int bytesReaded;
        Memory outBuffer = new Memory(512);
        IntByReference inBytesQueue = new IntByReference(0);
        status = ftd2xx.FT_ResetDevice(ftdiHandle);
        status |= ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
        int inBytes=inBytesQueue.getValue();
        if (status == 0 && inBytes > 0) {
	              status |= ftd2xx.FT_Read(ftdiHandle, new Memory(inBytes), inBytes, bytesRead.getPointer());
        }
        bytesReaded = bytesRead.getValue();
        status |= ftd2xx.FT_SetUSBParameters(ftdiHandle, new NativeLong(ProgrammerMain.getPowerTransferSize()), new NativeLong(ProgrammerMain.getPowerTransferSize()));
        status |= ftd2xx.FT_SetChars(ftdiHandle, (byte) 0x00, (byte) 0, (byte) 0, (byte) 0);
        status |= ftd2xx.FT_SetTimeouts(ftdiHandle, new NativeLong(3000), new NativeLong(3000));
        
        if(AbstractMain.getPlatform().equals("linux"))
        	status |= ftd2xx.FT_SetLatencyTimer(ftdiHandle, (byte) 0x00);
        else
        	status |= ftd2xx.FT_SetLatencyTimer(ftdiHandle, (byte) 0x02);
        status |= ftd2xx.FT_SetBitMode(ftdiHandle, (byte) 0x00, (byte) 0x00);
		status |= ftd2xx.FT_SetBitMode(ftdiHandle, (byte) 0x00, (byte) 0x02);
		
		if (status != ftd2xx.FT_OK) {
			LogBuffer.logMessage(source, Severity.Error, "Failed to initialize FTDI device");
			return false;
		}
    	
        status |= ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
        inBytes= inBytesQueue.getValue();
	        if(status == 0 && inBytes > 0){
	        	Memory outBuffer2 = new Memory(inBytes);
	            status |= ftd2xx.FT_Read(ftdiHandle, outBuffer2, inBytes, bytesRead.getPointer());
	    	}
 
		bytesWritten = new IntByReference(0);
		outBuffer = new Memory(512);
		//SYNCHRONIZE MPSSE WITH COMMAND AB
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("AB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		status|= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
	    
		//BYTES SHOULD BE AVAILABLE NOW
		do{
			// Because status is OR-ed here, a failure earlier in the method ends the wait after
			// one pass, and the echo check then decides the result.
			status |= ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
			inBytes = inBytesQueue.getValue();
		}while(inBytes == 0 && status == 0);
		bytesReaded = 0;
	
		//READ AB COMMAND ECHO
		status |= ftd2xx.FT_Read(ftdiHandle, outBuffer, inBytes, bytesRead.getPointer());
		bytesReaded = bytesRead.getValue();
		//CHECK IF SYNCHRONIZED WITH MPSSE
		boolean succesfullySynchronized=false;
			for (int i = 0; i < bytesReaded - 1; i++) {
				if (outBuffer.getByte(i) == hex2byte("FA")
						&& outBuffer.getByte(i + 1) == hex2byte("AB")) {
					succesfullySynchronized = true;
					break;
				}
			}
			if (!succesfullySynchronized) {
				LogBuffer.logMessage(source, Severity.Error, "Failed to synchronize MPSSE");
				return false;
			}
			return true;
	}
	/**
	 * Reads the module's 256-byte EEPROM over the MPSSE pins and needs pmmInitialization to have
	 * run first. It calls hwSetup, sets divisor 2 and confirms sync with AB. It then queues one
	 * write holding the start condition, a two-byte transfer, a 256-byte read and the stop
	 * condition. The native buffer is returned only when all statuses are 0 and exactly
	 * pmmEepromSize bytes arrived; otherwise the method logs and returns null.
	 */
	private Memory pmmEepromRead() {
        IntByReference bytesRead = new IntByReference();
        Memory inBuffer  = new Memory(512);
        Memory outBuffer = new Memory(512);
        
        IntByReference inBytesQueue  = new IntByReference(0);
        int inBytes;
        int status = 0;
        IntByReference bytesWritten = null;
       
        	if (!hwSetup())
        		return null;	
        // Configure CLKDIV (the speed of the SPI clock)
        bytesWritten = new IntByReference(0);
        // 86 02 00 sets divisor 2: low byte 02, high byte 00.
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("86"));
        bytesWritten.setValue(bytesWritten.getValue() + 1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("02"));
        bytesWritten.setValue(bytesWritten.getValue() + 1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
        //SYNCHRONIZE MPSSE WITH COMMAND AB       
        bytesWritten = new IntByReference(0);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("AB"));
        bytesWritten.setValue(bytesWritten.getValue() + 1);        
        status |= ftd2xx.FT_Write(ftdiHandle, outBuffer,bytesWritten.getValue(), bytesWritten.getPointer());
    
	        //BYTES SHOULD BE AVAILABLE NOW
	        do{
	        		status |= ftd2xx.FT_GetQueueStatus(ftdiHandle,inBytesQueue.getPointer());
	        		inBytes = inBytesQueue.getValue();
	        }while(inBytes == 0 && status == 0);
        
        	//READ AB COMMAND ECHO
	        inBuffer  = new Memory(512);
	        status |= ftd2xx.FT_Read(ftdiHandle, inBuffer, inBytes,bytesRead.getPointer());
	        int bytesReaded = bytesRead.getValue();
	        
	        //CHECK IF SYNCHRONIZED WITH MPSSE
	        boolean succesfullySynchronized = false;
	        for (int i = 0; i < bytesReaded - 1; i++) {
	        	if (inBuffer.getByte(i) == hex2byte("FA") && inBuffer.getByte(i + 1) == hex2byte("AB")) {
	        		succesfullySynchronized = true;
	        		break;
	        	}
	        }
	        if (!succesfullySynchronized) {
	        	LogBuffer.logMessage(source, Severity.Error, "Failed to synchronize EEPROM");
	        	return null;
	        }
	   
        bytesWritten = new IntByReference(0);
        // Start Condition
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
        bytesWritten.setValue(bytesWritten.getValue() + 1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("88"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
        bytesWritten.setValue(bytesWritten.getValue() + 1);
        
        // Set Active Low on SCL and SDA
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("08"));
        bytesWritten.setValue(bytesWritten.getValue() + 1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
        bytesWritten.setValue(bytesWritten.getValue() + 1);
        
        // Opcode 11 clocks bytes out MSB first with length 0x0001 + 1 = 2, so exactly the two
        // following bytes, 00 and 03, are sent.
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("11"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("01"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("03"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
        bytesWritten.setValue(bytesWritten.getValue()+1);

        // Opcode 20 clocks bytes in with length 0x00FF + 1 = 256, which matches pmmEepromSize.
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("20"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("FF"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
        bytesWritten.setValue(bytesWritten.getValue()+1);
        
        // Stop Condition
        // Tri State SCL
       	outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   		outBuffer.setByte(bytesWritten.getValue(), hex2byte("08"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   	
   	    // Tri State SCL, SDA
   	    outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   		outBuffer.setByte(bytesWritten.getValue(), hex2byte("88"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);

   		// Tri State SCL, SDA, Free Bus
   		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   		outBuffer.setByte(bytesWritten.getValue(), hex2byte("89"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
   		bytesWritten.setValue(bytesWritten.getValue()+1);
   		
   		// The whole transaction leaves in one write, and the reply is collected by a single
   		// FT_Read bounded by the 3000 ms read timeout set in pmmInitialization.
   		status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(),bytesWritten.getPointer());
   		
   			Memory inBuffer2 = new Memory(512);
	   		// A reply shorter than 256 bytes within the timeout counts as failure even when the
	   		// status is 0.
	   		status |= ftd2xx.FT_Read(ftdiHandle,inBuffer2,pmmEepromSize,bytesRead.getPointer());
	   		
	   		if( status==0 && bytesRead.getValue() == pmmEepromSize ) {
	     	return inBuffer2;
	   		}else {
				LogBuffer.logMessage(source, Severity.Error, "Failed to read EEPROM");
	   			return null;
	   		}
		
	 
	}
	

	/**
	 * Returns true only when the EEPROM reads back with the marker A5 A5 at offsets 0 and 1 and
	 * the ASCII characters 5, 0, 0, 2, 9 at offsets 24 to 28. A wrong marker logs a warning; a
	 * correct marker with other characters returns false without logging. The device is left in
	 * MPSSE mode with the EEPROM clock setting.
	 */
	public boolean detectPmm2() {
	if (!pmmInitialization()) return false;
		Memory ptr = pmmEepromRead();
		if (  ptr == null ) 
			return false;
		// Both sides are signed bytes, so comparing getByte with hex2byte("A5") works without
		// masking.
		if (ptr.getByte(0) == hex2byte("A5") && ptr.getByte(1) == hex2byte("A5")  )
		{
			if ( (char) ptr.getByte( 24) == '5' && (char) ptr.getByte( 25) =='0' && (char) ptr.getByte( 26) == '0' && (char) ptr.getByte( 27) == '2' && (char) ptr.getByte( 28) == '9'){
				return true;
			}else {
				return false;
			}
		}else {
			LogBuffer.logMessage(source, Severity.Warning, "Power Measurement Module EEPROM has invalid data.");
		}
		return false;
	}

	/**
	 * Prepares the module for sampling. It runs pmmInitialization and hwSetup, then uses divisor 2
	 * to clock out one multiplexer byte built from the selected inputs. It switches to divisor 0,
	 * checks AB sync, and steps the pins with 2 ms and 5 ms pauses. Finally it sends an ADC null
	 * command and register writes whose rate register depends on sampleRate. Each stage logs and
	 * returns false on failure; success leaves ch3Gain and ch4Gain set.
	 */
	public boolean initializePMM2(SampleRate sampleRate) {

	        if (!pmmInitialization()) return false;

	        IntByReference bytesWritten = new IntByReference(0);
	        IntByReference bytesRead = new IntByReference();
	        Memory outBuffer = new Memory(512);
	        Memory inBuffer = new Memory(512);
	        int bytesReaded;
	        IntByReference inBytesQueue  = new IntByReference(0);
	        int inBytes;
	        int status = 0;

	        //------------------------------------------------------
	        //Configuring the A2D
	        
	        if (!hwSetup()) return false;
	        
	        // Configure CLKDIV (the speed of the SPI clock)
			bytesWritten = new IntByReference(0);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("86"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("02"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			status |=  ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
			
			//Set the pseudo address, in order to enable the MUX
			//and enable the analog channels (the IDLE state case)
			bytesWritten = new IntByReference(0);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("98"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
	
			// 11 00 00 clocks out exactly one byte (length 0 + 1), namely the multiplexer byte
			// added below.
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("11"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
				
			String CH4Key = ToolSettings.findKeyByValue(selectedInputCh4, "CH4");
			
			String CH4Desc = ToolSettings.getDescription(selectedInputCh4, "CH4");
			
			String CH3Key = ToolSettings.findKeyByValue(selectedInputCh3, "CH3");
			
			// Any null selection or lookup aborts before the queued bytes are written, so nothing
			// reaches the device.
			if (selectedInputCh4==null || selectedInputCh3==null || CH4Key == null || CH4Desc==null || CH3Key == null)
			{	
				LogBuffer.logMessage(source, Severity.Error, "Selected input is invalid");
				return false;
			}
			else{
				String hibernation = isHibernationMode?"1":"0";
				// Joins binary digit strings. For example, pieces "00", "0", "10" and "01" give
				// "0001001" = 9, written as "9" in base 16 and sent as byte 09. parseInt throws
				// NumberFormatException if a piece holds anything but 0 and 1, and hex2byte keeps
				// only the low eight bits.
				String resultString = CH4Desc +hibernation+ CH4Key + CH3Key;

			    // Convert binary string to hexadecimal string
			    int decimalValue = Integer.parseInt(resultString, 2);
			    String hexadecimalRepresentation = Integer.toString(decimalValue, 16);

			    outBuffer.setByte(bytesWritten.getValue(), hex2byte(hexadecimalRepresentation));
			    bytesWritten.setValue(bytesWritten.getValue() + 1);
			    		    
			    ch3Gain = ToolSettings.getScaleValue(selectedInputCh3, "CH3");
			    // A scale value of exactly 0 is treated as a missing entry for that input.
			    if(ch3Gain==0){
					LogBuffer.logMessage(source, Severity.Error, "Cannot find gain for "+selectedInputCh3);
			    	return false;
			    }
			    
			    ch4Gain = ToolSettings.getScaleValue(selectedInputCh4, "CH4");
			    if(ch4Gain==0){
					LogBuffer.logMessage(source, Severity.Error, "Cannot find gain for "+selectedInputCh4);
			    	return false;
			    }
			}
			// After the multiplexer byte, the low pins step through D8, 98 and 99, all with
			// direction DB, and everything goes out in one write.
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("D8"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("98"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			
			status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
			
			// Configure CLKDIV (the speed of the SPI clock)
			bytesWritten = new IntByReference(0);
			// Divisor 0 selects the fastest SPI clock for the ADC traffic that follows.
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("86"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
			
			
			bytesWritten = new IntByReference(0);
			// Sync check after the clock change; the FA AB reply is read into outBuffer over the
			// earlier command bytes.
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("AB"));
			bytesWritten.setValue(bytesWritten.getValue()+1); 
			status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
		    
			//BYTES SHOULD BE AVAILABLE NOW
			do{
				
				status |= ftd2xx.FT_GetQueueStatus(ftdiHandle, inBytesQueue.getPointer());
				inBytes = inBytesQueue.getValue();
			}while(inBytes == 0 && status == 0);
			
			//READ AB COMMAND ECHO
			status |= ftd2xx.FT_Read(ftdiHandle, outBuffer, inBytes, bytesRead.getPointer());
			bytesReaded = bytesRead.getValue(); 
			//CHECK IF SYNCHRONIZED WITH MPSSE
			boolean succesfullySynchronized=false;
			for(int i=0;i<bytesReaded-1;i++){
				if( outBuffer.getByte(i) == hex2byte("FA") && outBuffer.getByte(i+1) == hex2byte("AB"))
				{
					succesfullySynchronized = true;
					break;
				}
			}
			if(!succesfullySynchronized){
				LogBuffer.logMessage(source, Severity.Error, "Failed to synchronize MUX and ADC");
	        	return false;
	        }
			
			bytesWritten = new IntByReference(0);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("89"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
		
			status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(),bytesWritten.getPointer());
			
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			bytesWritten = new IntByReference(0);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
			bytesWritten.setValue(bytesWritten.getValue()+1);
			
			status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(),bytesWritten.getPointer());
			
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			//Beginning of A2D Configuration (Handled Separately) 
			int resStatus = adc_null_command();
			if (resStatus!=0) return false;
			status |= adc_initialization(hex2byte("06"), hex2byte("55"));
	        status |= adc_initialization(hex2byte("4B"), hex2byte("78"));
	    	status |= adc_initialization(hex2byte("4C"), hex2byte("3C"));
	        status |= adc_initialization(hex2byte("4D"), hex2byte("02"));
	        	        	
	        // Only register 4E depends on the rate: 2F for 128k, 2E for 85k, and 2D for any other
	        // SampleRate.
	        if(sampleRate == SampleRate._128kSamples)
	        	status |= adc_initialization(hex2byte("4E"), hex2byte("2F"));
	        else if(sampleRate == SampleRate._85kSamples)
	        	status |= adc_initialization(hex2byte("4E"), hex2byte("2E"));
	        else
	        	status |= adc_initialization(hex2byte("4E"), hex2byte("2D"));

	        status |= adc_initialization(hex2byte("51"), hex2byte("00"));
			status |= adc_initialization(hex2byte("52"), hex2byte("00"));
			status |= adc_initialization(hex2byte("53"), hex2byte("00"));
			status |= adc_initialization(hex2byte("54"), hex2byte("00"));
			status |= adc_initialization(hex2byte("4F"), hex2byte("0F"));
			status |= adc_initialization(hex2byte("00"), hex2byte("33"));
			status |= adc_initialization(hex2byte("05"), hex2byte("55"));
					
			if (status !=0 ) {
				LogBuffer.logMessage(source, Severity.Error, "Failed to initialize MUX and ADC");
					return false;
				}
			else {
				LogBuffer.logMessage(source, Severity.Info, "Device initialized successfully");
				return true;
			}		

	}


	/**
	 * Pin and clock setup shared by the PMM paths. One write disables divide-by-5, adaptive and
	 * three-phase clocking and loopback. It then sets the high pin byte to value FF with direction
	 * 00, so all those pins are inputs, pauses 10 ms, and sets the low pin byte to 99 with
	 * direction DB. Only the last write's byte count is verified; any nonzero status or short
	 * count logs and returns false.
	 */
	private boolean hwSetup() {
		 int status = 0;
	        
	        IntByReference bytesWritten = new IntByReference(0);
	       
	        Memory outBuffer = new Memory(512);
	        
	          //Disable Adaptive clocking 0x97
	            //Disable Three-phase clocking 0x8D
	            //Disable CLOCK_TO_DIVIDE BY 5 0x8A
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("8A"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("97"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("8D"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			
		   //Disable the  internal loop back
		 
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("85"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			status|= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
			
	        // Set the high byte data bits
	        bytesWritten = new IntByReference(0);

			outBuffer.setByte(bytesWritten.getValue(), hex2byte("82"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("FF"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			status|= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer());
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			
	        bytesWritten = new IntByReference(0);

			outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
			bytesWritten.setValue(bytesWritten.getValue() + 1);
			
			// Pre-filled with the intended count, which FT_Write replaces with the number actually
			// sent, so the comparison below detects a short write.
			IntByReference bytesWritten2 = new IntByReference(bytesWritten.getValue());
			
			status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten2.getPointer());
			
			if (status !=0 || bytesWritten2.getValue()!= bytesWritten.getValue()) {
				LogBuffer.logMessage(source, Severity.Error, "Failed to initialize HW setup");
				return false;
			}
			else
				return true;
			
	}


	
	/**
	 * Sends one ADC frame with two zero data bytes. The low pins go to 99, 91 and 90, then opcode
	 * 31 clocks bytes out and in together with length 1 + 1 = 2, then the pins go to 91 and 99.
	 * That is 20 bytes written and two read. Returns the OR of statuses, or -1 for a short write
	 * with zero status; a short read is only logged.
	 */
	private int adc_null_command() {
		
		 int status = 0;
		        
		        IntByReference bytesWritten = new IntByReference(0);
		        IntByReference bytesRead = new IntByReference();
		        Memory inBuffer = new Memory(512);
		        Memory outBuffer = new Memory(512);
		        
		        bytesWritten = new IntByReference(0);

				outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("91"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("90"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("31"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("01"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				
			    outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
			
				
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("91"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				
				
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
				bytesWritten.setValue(bytesWritten.getValue() + 1);
				
				IntByReference bytesWritten2 = new IntByReference(bytesWritten.getValue());
				status |= ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten2.getPointer());
				
				
				if (status !=0 || bytesWritten2.getValue()!= bytesWritten.getValue()) {
					LogBuffer.logMessage(source, Severity.Error, "Failed to initialize ADC");
					return status != 0 ? status : -1;
				}
				
				// One reply byte for each data byte clocked by the 31 01 00 transfer.
				int bytesToRead=2;
				status |= ftd2xx.FT_Read(ftdiHandle, inBuffer, bytesToRead, bytesRead.getPointer());
				
				if (status != 0 || bytesRead.getValue() != bytesToRead) {
					LogBuffer.logMessage(source, Severity.Error,"Failed to initialize ADC");
				}
				
				return status;
	       
		
	}
	
	/**
	 * Sends the null command, then writes registers 06, 00, 4F and 05 in that order. A nonzero
	 * null-command result is returned at once. Register failures are OR-ed, logged and returned
	 * without skipping the later writes.
	 */
	public int stopADC() {
		
		int status = 0;     
					
		//Beginning of A2D Configuration (Halted Separately) 
		int resStatus = adc_null_command();
		if (resStatus!=0) return resStatus;
		status |= adc_initialization(hex2byte("06"), hex2byte("55"));
	    status |= adc_initialization(hex2byte("00"), hex2byte("22"));
		status |= adc_initialization(hex2byte("4F"), hex2byte("00"));
		status |= adc_initialization(hex2byte("05"), hex2byte("55"));
				
		if (status !=0 ) {
			LogBuffer.logMessage(source, Severity.Error, "Failed to stop ADC");

			}

		return status;
		
	}
	
	
	/**
	 * Writes one ADC register with two 20-byte frames sent in a single 40-byte write. The first
	 * frame carries reg and dataReg in a two-byte 31 transfer; the second is identical but carries
	 * two zero bytes. Two bytes per frame give the four bytes read back. The reply content is not
	 * examined; the result is the OR of the write and read statuses.
	 */
	private int adc_initialization( byte reg, byte dataReg){
		IntByReference bytesWritten = new IntByReference(0);
		IntByReference bytesRead = new IntByReference();
		Memory inBuffer = new Memory(512);
		Memory outBuffer = new Memory(512);
        
        int bytesToRead = 4;

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("91"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue()+1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("90"));
		bytesWritten.setValue(bytesWritten.getValue()+1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue()+1);

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("31"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("01"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);

		outBuffer.setByte(bytesWritten.getValue(), reg);
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), dataReg);
		bytesWritten.setValue(bytesWritten.getValue() + 1);

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("91"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		// second frame with an empty register write
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("91"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue()+1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("90"));
		bytesWritten.setValue(bytesWritten.getValue()+1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue()+1);

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("31"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("01"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("00"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);

		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("91"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("80"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("99"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		outBuffer.setByte(bytesWritten.getValue(), hex2byte("DB"));
		bytesWritten.setValue(bytesWritten.getValue() + 1);
		
		// The non-short-circuit | evaluates both calls left to right, so the read runs even when
		// the write failed.
		return ftd2xx.FT_Write(ftdiHandle, outBuffer, bytesWritten.getValue(), bytesWritten.getPointer()) |
				ftd2xx.FT_Read(ftdiHandle, inBuffer, bytesToRead, bytesRead.getPointer());
	}
	
	/**
	 * Builds numberOfBytes repeats of 89 20 02 00, optionally preceded by nine bytes that set the
	 * low pins to 00, 00 and 10 with direction 1B. Example: 3 repeats with the prefix give 9 + 12
	 * = 21 bytes. The native buffer is numberOfBytes*4 plus 512 bytes, leaving room for the
	 * prefix, and only the first pos bytes are returned.
	 */
	public static byte[] createReadCmdsBuffer(int numberOfBytes, boolean sendClearHWReq){
		int pos = 0;
		byte cs = (byte) 2; 
		byte modeIn = hex2byte("20");			
		byte resetMode = 0;
		Memory outBuffer = new Memory((numberOfBytes*4)+(4*128));
		
		if(sendClearHWReq){
			// low part HW set
			outBuffer.setByte(pos++, hex2byte("80"));
			outBuffer.setByte(pos++, hex2byte("00"));				
			outBuffer.setByte(pos++, hex2byte("1B"));
	
			// low part HW set
			outBuffer.setByte(pos++, hex2byte("80"));
			outBuffer.setByte(pos++, hex2byte("00"));					
			outBuffer.setByte(pos++, hex2byte("1B"));			
			
			outBuffer.setByte(pos++, hex2byte("80"));
			outBuffer.setByte(pos++, hex2byte("10"));					
			outBuffer.setByte(pos++, hex2byte("1B"));
		}
		
		for(int i = 0; i < numberOfBytes; i++) {
					
			// INPUT MODE
			
			outBuffer.setByte(pos++, hex2byte("89"));
			outBuffer.setByte(pos++, modeIn);
			outBuffer.setByte(pos++, cs);						
			outBuffer.setByte(pos++, resetMode);
		}
		
		return outBuffer.getByteArray(0,pos);
		
		
	}
	
    /**
     * Builds 20 command bytes per sample, so the buffer is exactly 20*numberOfBytes. Each repeat
     * makes the device return 11 bytes: one from opcode 83 and ten from the 20 09 00 read (length
     * 9 + 1). That matches samplesize in readIntsFromA2DPMM2.
     */
    public static byte[] createReadCmdsBufferPMM2(int numberOfBytes)
    {
        int pos = 0;
        Memory outBuffer = new Memory(20*numberOfBytes);
        for (int i = 0; i < numberOfBytes; i++)
        {
          outBuffer.setByte(pos++, hex2byte("80"));
          outBuffer.setByte(pos++, hex2byte("99"));
          outBuffer.setByte(pos++, hex2byte("DB"));
          
          outBuffer.setByte(pos++, hex2byte("83"));//0x83 MPSSE command to read the high byte of the pins
          outBuffer.setByte(pos++, hex2byte("89"));
          
          outBuffer.setByte(pos++, hex2byte("80"));
          outBuffer.setByte(pos++, hex2byte("91"));
          outBuffer.setByte(pos++, hex2byte("DB"));
          
          outBuffer.setByte(pos++, hex2byte("80"));
          outBuffer.setByte(pos++, hex2byte("90"));
          outBuffer.setByte(pos++, hex2byte("DB"));
          
          outBuffer.setByte(pos++, hex2byte("20")); // Opcode for Read in 
          outBuffer.setByte(pos++, hex2byte("09"));
          outBuffer.setByte(pos++, hex2byte("00"));  

          outBuffer.setByte(pos++, hex2byte("80"));
          outBuffer.setByte(pos++, hex2byte("91"));
          outBuffer.setByte(pos++, hex2byte("DB"));
          
          outBuffer.setByte(pos++, hex2byte("80"));
          outBuffer.setByte(pos++, hex2byte("99"));
          outBuffer.setByte(pos++, hex2byte("DB"));
        }
        return outBuffer.getByteArray(0,pos);
    }

	
	/**
	 * Here, as in setDataCharacteristics, setBaudRate and resetDevice, a failure is only logged
	 * through ProgrammerMain.logLine and the caller gets no status.
	 */
	public void setBreakOn() {
		int status = ftd2xx.FT_SetBreakOn(ftdiHandle);    	
		if(status != ftd2xx.FT_OK) {
			ProgrammerMain.logLine("Can't set BREAK ON!:"+status);
		}			
	}
	
	//Get number of bytes in Rx buffer
	public int getNumOfBytesInQueue() {
		// The call's status is ignored; the count stays at its initial 0 if the driver writes
		// nothing.
		IntByReference nbBytes = new IntByReference();		
		ftd2xx.FT_GetQueueStatus(ftdiHandle, nbBytes.getPointer());
		return nbBytes.getValue();
	}
	
	/**
	 * Return the COM port number of the current handle
	 * @return int com port number
	 */
	public int getPortNumber() {
		// The driver status is not checked, and the pre-set 0 is returned when nothing is written
		// back.
		IntByReference lpdwComPortNumber = new IntByReference(0);
		ftd2xx.FT_GetComPortNumber(ftdiHandle, lpdwComPortNumber);
		return lpdwComPortNumber.getValue();
	}
	
	/**
	 * Same lookup for a caller-owned handle, such as one returned by openSilently.
	 */
	public int getPortNumber(Pointer ftHandle) {
		IntByReference lpdwComPortNumber = new IntByReference(0);
		ftd2xx.FT_GetComPortNumber(ftHandle, lpdwComPortNumber);
		return lpdwComPortNumber.getValue();
	}
	
	//Set timeouts for read and write
	private void setTimeouts(int readTimeout, int writeTimeout) {
		int status = ftd2xx.FT_SetTimeouts(ftdiHandle, new NativeLong(readTimeout), new NativeLong(writeTimeout));
		if(status != ftd2xx.FT_OK)  {
			ProgrammerMain.logLine("Can't set timeouts!:"+status);
		}			
	}

	//Set Data Characteristics (Data Bit,Stop Bit, Parity)
	public void setDataCharacteristics(byte dataBit, byte stopBit, byte parity) {
		int status = ftd2xx.FT_SetDataCharacteristics(ftdiHandle, dataBit, stopBit, parity);
		if(status != ftd2xx.FT_OK) {
			ProgrammerMain.logLine("Can't set Data Characteristics!:"+status);
		}
	}

	//Get Modem Status
	public int getLineStatus() {
		// Returns bits 8 to 15 of the modem status word, a value from 0 to 255, or -1 when the
		// query fails; for a status word 0x6031 it returns 0x60.
		IntByReference lpdwStatus = new IntByReference();
		 if(ftd2xx.FT_GetModemStatus(ftdiHandle, lpdwStatus.getPointer()) != 0) {
			 ProgrammerMain.logLine("FAILED TO GET MODEM STATUS");
			 return -1;
		 }
		int high = (lpdwStatus.getValue() >> 8) & 0xFF;
		int low = lpdwStatus.getValue() & 0xFF;
		
		byte chars[]=new byte[4];
		int v=lpdwStatus.getValue();
		int pos=0;
	    while (v != 0) 
	    {
	      chars[pos]=(byte)(v & 0xFF);
	      pos++;
	      v>>>=8;
	    }
	    
		return high;
		 
	}

	//Set Baud Rate
	public void setBaudRate(int baudRate) {			
		if(ftd2xx.FT_SetBaudRate(ftdiHandle, baudRate) != 0)
			ProgrammerMain.logLine("Can't set the baud rate of the device.");
	}

	//Reset the device
	public void resetDevice() {
		if(ftd2xx.FT_ResetDevice(ftdiHandle) != ftd2xx.FT_OK) {
			ProgrammerMain.logLine("Did not manage to reset the device.");
		}
	}
	
	/**
	 * Copies data into a native buffer of the same size and writes it in one call; a nonzero
	 * status is logged and thrown as FTDIException, and the count actually written is not checked.
	 */
	public void writeBytes(byte[] data)
	{
		IntByReference bytesWritten = new IntByReference(0);
		Memory buffer = new Memory(data.length);
		for (int i = 0; i < data.length; i++)
			buffer.setByte(i, data[i]);
		int status = ftd2xx.FT_Write(ftdiHandle, buffer, ((int) buffer.size()),	bytesWritten.getPointer());
		if(status != ftd2xx.FT_OK) {
			ProgrammerMain.logLine("Can't write bytes to FT2232H device!");
			throw new FTDIException(status, "Can't write bytes to FT2232H device!");
		}
	}
	
	/**
	 * Overwrites the start of data with offsetData, then writes all of data, not just the
	 * overwritten part; offsetData must fit inside data, and failures are only logged.
	 */
	public void writeBytesAtOffset( Memory data, byte[] offsetData)
	{
		IntByReference bytesWritten = new IntByReference(0);
		for (int i = 0; i < offsetData.length; i++)
			data.setByte(i, offsetData[i]);
		
		if (ftd2xx.FT_Write(ftdiHandle, data, (int) data.size(), bytesWritten.getPointer()) != ftd2xx.FT_OK)
			ProgrammerMain.logLine("Can't write bytes to FT2232H device!"); 		
		
		
	}
	
	/**
	 * Returns the event status of the device, or -1 if the status could not be read.
	 */
	public int getDeviceStatus() {
		IntByReference lpdwAmountInRxQueue = new IntByReference();
		IntByReference lpdwAmountInTxQueue = new IntByReference();
		IntByReference lpdwEventStatus = new IntByReference();
		// Queue sizes are fetched in the same call, but only the event status is returned.
		int status = ftd2xx.FT_GetStatus(ftdiHandle,
				                         lpdwAmountInRxQueue.getPointer(),
				                         lpdwAmountInTxQueue.getPointer(),
				                         lpdwEventStatus.getPointer());
		if(status!=0) {
		  ProgrammerMain.logLine("Can't get device status!");
		  return -1;
		}
		int eventStatus = lpdwEventStatus.getValue();
		return eventStatus;
	}
	

	/**
	 * Returns only the bytes the driver reports, so the array can be shorter than requested when
	 * the read timeout expires; a nonzero status throws FTDIException.
	 */
	public byte[] readBytes(int nbBytesToRead) 
	{
		Memory buffer = new Memory(nbBytesToRead);
		IntByReference bytesRead = new IntByReference(0);
		int status = ftd2xx.FT_Read(ftdiHandle, buffer,nbBytesToRead, bytesRead.getPointer());
		
		if(status != ftd2xx.FT_OK) {
			ProgrammerMain.logLine("Can't read bytes to FT2232H device!");
			throw new FTDIException(status,"Can't read bytes to FT2232H device!");
		}	
		return buffer.getByteArray(0,(bytesRead.getValue()));		
	}

	/**
	 * Drops pending bytes in both directions, then queries the device status, which logs if that
	 * query fails.
	 */
	public void cleanBuffers() {
		if(ftd2xx.FT_Purge(ftdiHandle, ftd2xx.FT_PURGE_TX | ftd2xx.FT_PURGE_RX) != ftd2xx.FT_OK)  
			ProgrammerMain.logLine("Couldn't purge device Rx and Tx buffers!");
		getDeviceStatus();
	}                                 	

	/**
	 * Reads all complete 3-byte samples waiting in the queue and returns them
	 * as 24-bit integers.
	 *
	 * @param numberOfBytes not used
	 * @return the samples, or null if no complete sample is available
	 */
	public int[] readIntsFromA2D(int numberOfBytes) {
	
		//read a multiple of 3 bytes
		int bToRead = (getNumOfBytesInQueue()/3)*3;
		// The queued count is rounded down to whole 3-byte samples: 10 queued bytes give 9 to read
		// and 3 samples, while fewer than 3 give null.
		if(bToRead==0) return null;
		byte[] data = readBytes(bToRead);
		
		
		// These mismatch and alignment checks only print to standard output and do not stop
		// decoding.
		if(bToRead != data.length)
		{
			System.out.println("Read error BytesToRead "+ bToRead + "<> BytesReaded "+ data.length);
		}
		
		if(bToRead % 3 != 0)
		{
			System.out.println("Wrong alignment" + bToRead);
		}

		if(data.length % 3 != 0)
		{
			System.out.println("Wrong alignment" + data.length);
		}		
		
		int[] results = new int[bToRead/3];
		for(int i=0;i<results.length;i++) {
			results[i] = bytes2Int(data,i*3);
		}
		
		return results;
	}
	
	
	/**
	 * Decodes whole 11-byte PMM2 samples from the queue. Returns null when fewer than 11 bytes
	 * wait, or when the read comes back short, with a warning. Otherwise it returns six arrays in
	 * this order: the unsigned first byte of each sample, bytes 1 and 2 kept raw as pairs, then
	 * four signed big-endian 16-bit values from bytes 3-4, 5-6, 7-8 and 9-10.
	 */
	public ArrayList  readIntsFromA2DPMM2() {
		int samplesize = 11;
		// 25 queued bytes give 22 to read and 2 samples; the remaining 3 bytes stay queued for the
		// next call.
		int bToRead = (getNumOfBytesInQueue()/samplesize)*samplesize;
		if(bToRead==0) return null;
		byte[] data = readBytes(bToRead);				
		
		
		if(bToRead != data.length)
		{
			LogBuffer.logMessage("PP", Severity.Warning, "Read error");
			return null;
		}
		
		ArrayList list = new ArrayList(6);

		
		int[] cnt = new int[bToRead/samplesize];
		byte cnt2[][] = new byte[bToRead/samplesize][2];
		byte cnt3[];
		int[] results1= new int[bToRead/samplesize];
		int[] results2= new int[bToRead/samplesize];
		int[] results3= new int[bToRead/samplesize];
		int[] results4= new int[bToRead/samplesize];

		for(int i = 0; i < results1.length; i++) {
	    	counter++;
	    	cnt3 = new byte[1];
	    	cnt3[0] = data[0 +i*samplesize ];
	    	cnt[i] = Byte.toUnsignedInt(cnt3[0]);	    	
	    	
	    	
	    	cnt3 = new byte[2];
	    	cnt3[0] = data[1 +i*samplesize ];
	    	cnt3[1] = data[2 +i*samplesize ];
	    	cnt2[i] = cnt3; 
	    	
	    	byte val[] = new byte[2];
	    	val[0] = data[3 +i*samplesize ];
	    	val[1] = data[4 +i*samplesize ];
			results1[i] = bytes2Int16(val,0);
			val = new byte[2];
	    	val[0] = data[5 +i*samplesize ];
	    	val[1] = data[6 +i*samplesize ];
	    	results2[i] = bytes2Int16(val,0);

	    	val = new byte[2];
	    	val[0] = data[7 +i*samplesize ];
	    	val[1] = data[8 +i*samplesize ];
	    	results3[i] = bytes2Int16(val,0);

	    	val = new byte[2];
	    	val[0] = data[9 +i*samplesize ];
	    	val[1] = data[10 +i*samplesize ];
	    	results4[i] = bytes2Int16(val,0);
	    }
				
		list.add(cnt);    			
		list.add(cnt2);
		list.add(results1);
		list.add(results2);
		list.add(results3);
		list.add(results4);
		return list;
	}	
	

	/************************************************************************
	 * This method reads the contents of the A2D buffer, converts each
	 * sample to a floating point value and returns them.
	 ***********************************************************************/
	public float[]  readFloatsFromA2D(int numberOfBytes) {
	
		//read a multiple of 3 bytes
		int bToRead = (getNumOfBytesInQueue()/3)*3;
		// Same rounding as readIntsFromA2D; a null return leaves lastReadTimestamp unchanged.
		if(bToRead==0) return null;
		byte[] data = readBytes(bToRead);
		int d=data.length;	
		
		int remainder=bToRead%3;
		int dataRemainder=data.length%3;
		// Stamped after the read returns, in milliseconds stored as a double.
		this.lastReadTimestamp = System.currentTimeMillis();
		
		float[] results = new float[bToRead/3];
		for(int i=0;i<results.length;i++) {
			results[i] = bytes2Float(data,i*3);
		}

		return results;
	}
	
	/**
	 * Resets the bit mode so the chip leaves MPSSE, then closes the handle. Both statuses are
	 * ignored, any Exception is printed rather than thrown, and ftdiHandle keeps its old value.
	 */
	public void close() {
		try
		{
			int status = 0;
        	status |= ftd2xx.FT_SetBitMode(ftdiHandle, (byte)0x00, (byte)0x00);	//Disable
        	status |= ftd2xx.FT_Close(ftdiHandle);									
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }	
	
	/**
	 * Close FTDI instance for particular pointer
	 * @param ftHandleTemp the handle to close
	 */
	public void closeSilently(Pointer ftHandleTemp) {
		try
		{
        	// Any Exception raised by the close is discarded.
        	ftd2xx.FT_Close(ftHandleTemp);									
		}
		catch(Exception e)
		{
		}
    }
	
	

	/**
	 * Parses base-16 text and keeps the low eight bits as a signed byte: "FA" is 250, stored as
	 * -6. Because getByte also yields signed bytes, tests such as getByte(i) == hex2byte("FA")
	 * match. Non-hex text throws NumberFormatException.
	 */
	private static byte hex2byte(String hexValue) {
		int hexByteValue = Integer.parseInt(hexValue, 16);
		byte hexByte = (byte) hexByteValue; // Gets the last byte of the int
		return hexByte;
	}
	
	/**
	 * Big-endian 24-bit value whose top byte keeps its sign: FF FF FE gives -2 and 7F FF FF gives
	 * 8388607, for a range of -8388608 to 8388607.
	 */
	private int bytes2Int ( byte b[], int pos ) 
	{
		return (b[pos]<<16) | ((b[pos+1]&0xff)<<8) | (b[pos+2]&0xff);
	}	
	
	/**
	 * Big-endian 16-bit value whose high byte keeps its sign: 80 00 gives -32768 and 01 00 gives
	 * 256.
	 */
	private int bytes2Int16 ( byte b[], int pos ) 
	{
		return (b[pos]<<8) | (b[pos+1]&0xff);
	}
	
	private int signExtend(byte[] b)
	{
		return (b[0] << 24 | b[1] << 16 | b[2] << 8) >> 8;
	}
	
	/**
	 * Decodes a signed 24-bit sample the same way as bytes2Int and scales it with a 2.5 reference
	 * over 8388607, then applies multiplier and the raw offset field. Example: 40 00 00 is
	 * 4194304, and 2.5 * 4194304 / 8388607 is about 1.25 before calibration. A raw value of 0
	 * returns 0 without the offset.
	 */
	private float bytes2Float ( byte b[], int pos ) 
	{
		double scale = 8388607.0;
		double vref = 2.5;
		int value = 0;
		value = b[pos]<<16 | ((b[pos+1]&0xff)<<8) | (b[pos+2]&0xff);

		double result = 0;
    	if((value) == 0x00) result = 0;
    	else if(value==0x00FFFFFF) result=Float.MAX_VALUE;    		
    	else result= vref * value / scale * multiplier + offset;

		return (float) result;

	}

	public void setSource(String source) {
		this.source = source;		
	}
	
	/**
	 * Time of the last readFloatsFromA2D call that read data, or 0 before any such call.
	 */
	public double getlastReadTimestamp() {
		return lastReadTimestamp;
	}


	public static int getContFaultFrames() {
		return contFaultFrames;
	}


	public static void setContFaultFrames(int contFaultFrames) {
		FTDIManager.contFaultFrames = contFaultFrames;
	}


	public static void setContFaultFrameFlag(int contFaultFrameFlag) {
		FTDIManager.contFaultFrameFlag = contFaultFrameFlag;
	}
	/**
	 * Meaningful only after a successful initializePMM2; before that both gains are 0.
	 */
	public double getCh3Gain() {
		return ch3Gain;
	}


	public double getCh4Gain() {
		return ch4Gain;
	}
	/**
	 * Changes only what the offset getters report; the stored offsets and bytes2Float are
	 * unaffected.
	 */
	public void setZeroOffset(boolean b) {
		isZeroOffset = b;
		
	}
	
	/**
	 * Only stored and returned; initializePMM2 reads selectedInputCh3 and selectedInputCh4
	 * instead.
	 */
	public void setCh3Input(String input) {
		this.ch3Input= input;
		
	}

	public String getCh3Input() {
		return ch3Input;
	}
	
	public void setCh4Input(String input) {
		this.ch4Input= input;
		
	}

	public String getCh4Input() {
		return ch4Input;
	}


	/**
	 * Must be set, along with the CH4 selection, before initializePMM2, which fails while either
	 * is null.
	 */
	public void setSelectedInputCh3(String selectedInput) {
		this.selectedInputCh3 = selectedInput;		
	}
	public void setSelectedInputCh4(String selectedInput) {
		this.selectedInputCh4 = selectedInput;		
	}


	/**
	 * Read by initializePMM2 when it builds the multiplexer byte, so it must be set before that
	 * call.
	 */
	public void setHibernationMode(boolean isHibernationMode) {
		this.isHibernationMode = isHibernationMode;		
	}
}
