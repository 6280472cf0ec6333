/*
 * Extends the modern downloader with product-header work. It finds the header address in the
 * customer settings read from OTP, then reads the header from the device image and shows the flash
 * address it holds. It also erases flash after the user confirms and programs the EFLASH region.
 * The OTP and device-image loads are retried up to maxRetries times. showSelraTix reads
 * productHeader and productHeaderAddress right after readCustomerSettings fills them.
 */
package com.dorvaza;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.ProgrammerHelper;
import com.m.config.CsSpecParser;
import com.galvatro.keys.DeviceImageBuilder;
import com.pridarix.memory.OtpMemoryBase;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.pridarix.OtpTableIo;

import java.awt.Cursor;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public class ProductHeaderDownloader extends ModernFirmwareDownloader {

	/**
	 * One first attempt plus up to 10 retries, so the download runs at most 11 times.
	 */
	private final int maxRetries = 10;
	
	/**
	 * Offset within the device image, taken from the customer settings. The logged address adds
	 * BASE_ADDRESS to it.
	 */
	private int productHeaderAddress;
	/**
	 * Null after any failed read. Otherwise it holds the header at 24 plus its declared length
	 * bytes.
	 */
	private byte[] productHeader;

	/**
	 * eraseFlash does nothing while this is false.
	 */
	boolean headerLoaded=false;
	
	/**
	 * Stays null unless the view is a FlashBurnPanel.
	 */
	FlashBurnPanel headerView;
	
	public ProductHeaderDownloader(ChipFamily family, ToolType downloadTarget) {
		super(family, downloadTarget);
	}
	
	/**
	 * Called from the base constructor, so headerView is assigned before this class's constructor
	 * body runs.
	 */
	@Override
	protected void attachListeners() {
		super.attachListeners();
		if(view instanceof FlashBurnPanel) {
			headerView = (FlashBurnPanel)view;
			headerView.getBurnButton().addActionListener(new ReadHeaderListener(this));
			headerView.getDetectButton().addActionListener(new ReadSelraTixListener(this));
		}
	}
	
	final void startReadHeader() {
		new Thread(new BurnFlashAction(this)).start();
	}
	
	/**
	 * Reads the header in three parts: 20 bytes, a 2-byte length converted by bytesToShort with
	 * the flag true, then length plus 2 more bytes. For example, a length of 16 gives reads of 20,
	 * 2 and 18 bytes and a 40-byte header. Any failed read logs an error and returns null.
	 */
	private byte[] readProductHeader() {
		byte[] header=null;
		int baseAddress = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		DeviceImageBuilder deviceImage = DeviceImageBuilder.create(downloadTarget);
		//I - Read Product Header
		LogBuffer.log(downloadTarget, Severity.Info, "Started reading Product Header from address " + String.format("0x%08X", baseAddress+productHeaderAddress));
		// First read the leading 20 bytes
		byte[] identificationCodeAndVersion = deviceImage.readBytes(productHeaderAddress, 20);
		if(identificationCodeAndVersion == null) {
			LogBuffer.log(downloadTarget, Severity.Error, "Failed reading Product Header from address " + String.format("0x%08X", baseAddress+productHeaderAddress));
			return null;
		}
		// Then read the product header length
		byte[] lengthBytes = deviceImage.readBytes(productHeaderAddress + 20, 2);
		if(lengthBytes == null) {
			LogBuffer.log(downloadTarget, Severity.Error, "Failed reading Product Header from address " + String.format("0x%08X", baseAddress+productHeaderAddress));
			return null;
		}
		short productHeaderLength = DeviceUtils.bytesToShort(lengthBytes, true);
		// Read the remaining bytes: the given length plus 2 trailing bytes
		byte[] remainingBytes = deviceImage.readBytes(productHeaderAddress + 22, productHeaderLength + 2);
		if(remainingBytes == null) {
			LogBuffer.log(downloadTarget, Severity.Error, "Failed reading Product Header from address " + String.format("0x%08X", baseAddress+productHeaderAddress));
			return null;
		}
		// The 24 fixed bytes are the 20 leading bytes, the 2 length bytes and the 2 trailing
		// bytes.
		header = new byte[24 + productHeaderLength];
		int counter=0;
		for(int i=0; i<identificationCodeAndVersion.length; i++)
			header[counter++] = identificationCodeAndVersion[i];
		for(int i=0; i<lengthBytes.length; i++)
			header[counter++] = lengthBytes[i];
		for(int i=0; i<remainingBytes.length; i++)
			header[counter++] = remainingBytes[i];
		LogBuffer.log(downloadTarget, Severity.Info, "Read " + header.length + " bytes from Product Header starting at address " + String.format("0x%08X", baseAddress+productHeaderAddress));
		
		return header;
	}
	
	/**
	 * Finds the header address in the customer settings and reads the header from there. On any
	 * failure productHeader is left null.
	 */
	private void readCustomerSettings(boolean showErrors) {
		productHeader = null;
		// The port is released before the OTP is loaded.
		ProgrammerHelper.getStateListener().releasePort();

		OtpMemoryBase otp = OtpMemoryBase.create(downloadTarget);
		//retry until the OTP is ready
		int retry=0;
		boolean result=otp.download(false);
		// The OTP load runs at most 11 times: one first attempt plus 10 retries.
		while(!result && retry<maxRetries) {
			result=otp.download(false);
			retry++;
		}
		// If the download never succeeds, nothing is logged, whatever showErrors is.
		if(result) {
			// Reads 1984 bytes from offset 0, and they pass through reverseBytesInChunks with a
			// chunk size of 4 before the start address is looked up.
			byte [] cs = otp.readBytes(0, 1984);
			if(cs != null) {
				
				byte[] reversedPageBytes = FlashUtils.reverseBytesInChunks(cs, 4);
				int startAddress = OtpTableIo.findStartAddress(reversedPageBytes, new CsSpecParser("RF"));					
				// A negative start address is logged whatever showErrors is, and productHeader
				// stays null.
				if(startAddress < 0) {
					LogBuffer.log(downloadTarget, Severity.Error, "Booter value has not been programmed in CS.");
					return;
				}
				productHeaderAddress = startAddress;
				productHeader = readProductHeader();
			} else {
				if(showErrors)
					LogBuffer.log(downloadTarget, Severity.Error, "Failed reading CS from OTP.");
			}
		}
	}
	
	/**
	 * Header bytes 18 and 19 are parsed as a hex number and compared with EXPECTED_FLASH_CONFIG.
	 * Only on a match, bytes 6 to 9 are decoded by bytesToInt with the flag true and shown as the
	 * address. A header of at least 24 bytes keeps all these indexes in range.
	 */
	final void showSelraTix() {
		readCustomerSettings(true);
									
		if(productHeader != null) {
			byte[] header = new byte[2];
			for(int i=0; i<header.length; i++)
				header[i] = productHeader[i];
			
			byte[] selraTixBytes = new byte[2];
			for(int i=0, src=18;
					i<selraTixBytes.length;
					i++, src++) {
				selraTixBytes[i] = productHeader[src];
			}
			
			if(Integer.parseInt(DeviceUtils.bytesToHex(selraTixBytes),16) == ToolSettings.EXPECTED_FLASH_CONFIG) {
				byte[] flashAddressBytes = new byte[4];
				for(int i=0, src=6;
						i<flashAddressBytes.length;
						i++, src++) {
					flashAddressBytes[i] = productHeader[src];
				}
				int selraTixAddress = DeviceUtils.bytesToInt(flashAddressBytes, true);
				headerView.getDetectResultLabel().setText(String.format("address: 0x%04X", selraTixAddress));
				headerView.getOffsetField().setText(String.format("0x%04X", selraTixAddress));
			} else {
				LogBuffer.log(downloadTarget, Severity.Warning, "Flash Configuration in Product Header is not valid. " + String.format("0x%04X", ToolSettings.EXPECTED_FLASH_CONFIG) + " is expected.");				
			}
		} else {
			LogBuffer.log(downloadTarget, Severity.Error, "Failed reading Product Header from flash.");
		}
	}
	
	public void eraseFlash() {
		if(!headerLoaded)
			return;
		
		// showOptionDialog returns the index of the chosen button. "Yes" is index 0, which equals
		// OK_OPTION, and "No" or closing the dialog gives a different value.
		int result = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), "<html>Do you want to erase flash memory?</br>All contents of the flash memory will be cleared.</html>" , "Erase Flash", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] {"Yes" , "No"},"Yes");				
		if(result == JOptionPane.OK_OPTION) {
			// Debug mode is turned on before the erase thread starts.
			ProgrammerMain.setDebugEnabled(true);
			new Thread(new ResetDownloadAction(this)).start();
		}
	}
	
	@SuppressWarnings("unchecked")
	final void programEflash() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int baseAddress = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		int eflashOffsetAddress=0;
		// The regions map holds Map.Entry values whose key names the region.
		TreeMap regions = AbstractMain.getFamilyResources().getEflashRegions();
		Set<Integer> keys = (Set<Integer>) regions.keySet();
		// Keys come in ascending order, so the last region named "EFLASH" wins. With no such
		// region the offset stays 0. For example, a start of 0x3000 with a base of 0x1000 gives an
		// offset of 0x2000.
		for(int startAddress : keys) {
			if(((String) ((Map.Entry) regions.get(startAddress)).getKey()).equals("EFLASH")) {
				eflashOffsetAddress = startAddress - baseAddress;
			}
		}
		
		ProgrammerHelper.getStateListener().releasePort();

		DeviceImageBuilder deviceImage = DeviceImageBuilder.create(downloadTarget);
		int retry=0;
		boolean result = deviceImage.download(false);
		while(!result && retry<maxRetries) {
			result=deviceImage.download(false);
			retry++;
		}
		// Nothing is programmed if the download fails on all 11 attempts.
		if(result) {
			// Programs getQspiMemLength bytes starting at the EFLASH offset.
			deviceImage.transferDefault(eflashOffsetAddress, AbstractMain.getQspiMemLength(), false);
		}
		
		// The cursor is reset whether or not the download succeeded.
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
