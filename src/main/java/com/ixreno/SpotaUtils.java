/*
 * Static helpers shared by the SPOTA handlers. They hold the current handler and timeout
 * references, check advertised services for the SPOTA UUID, and turn text notifications into steps
 * of the controller's download flow. They also format bytes and ATT error codes. The notification
 * handler dispatches on the first event marker the text contains. spotaTask and discoveryTask are
 * finished without null checks, so they must be set before their matching notifications arrive.
 */
package com.ixreno;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.SpotarStatus;
import com.Framework.RalsanexStep;
import com.Framework.ToolSettings;
import com.Framework.UpdateProtocol;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

public class SpotaUtils {

	/**
	 * Shared mutable references; DiscoveryHandler replaces discoveryTask on every discovery event.
	 */
	public static LinkEventHandler linkHandler;
	public static VersionReadHandler spotaHelper;

	public static TimeoutDelegate spotaTask;
	public static TimeoutDelegate discoveryTask;

	/**
	 * Written only through setLastStatus.
	 */
	static int lastStatus = 0;

	/**
	 * Returns true only when the advertised 16-bit service list holds the SPOTA service UUID and
	 * isDA1458x accepts the current chip name. A missing list returns false, and a non-hex entry
	 * throws NumberFormatException.
	 */
	static boolean hasSpotaServiceUuid(HashMap advData) {
		boolean hasSpotaService = false;
		ArrayList list = (ArrayList) advData.get("16-bit Service UUIDs");
		if (list == null) {
			return hasSpotaService;
		}
		for (int i = 0; i < list.size(); ++i) {
			int uuid = Integer.parseInt((String) list.get(i), 16);
			if (ProgrammerMain.isDA1458x(AbstractMain.getChipName())) {
				if (uuid == ToolSettings.spotaServiceUuid) {
					hasSpotaService = true;
					break;
				}
			}
		}
		return hasSpotaService;
	}

	@SuppressWarnings("unchecked")
	static void handleNotification(String notification, SpotaController controller) {
		if (notification != null) {
			if (notification.contains(ToolSettings.discoveryCompleteEvent)) {
				spotaTask.finish();
				Object[] uuids;
				String enableNotifs;
				// The expected UUID set comes from the 16-bit table or the full table depending on
				// the controller's mode.
				if (SpotaController.isUse16BitUuids()) {
					uuids = ToolSettings.ralsanexUuids16Bit.values().toArray();
					enableNotifs = (String) ToolSettings.ralsanexUuids16Bit.get("ENABLE_NOTIFICATIONS");
				} else {
					uuids = ToolSettings.ralsanexUuids.values().toArray();
					enableNotifs = (String) ToolSettings.ralsanexUuids.get("ENABLE_NOTIFICATIONS");
				}
				ArrayList<String> uuidsNotFound = new ArrayList<String>();
				// Each expected UUID is compared case-insensitively with the keys found so far.
				// Missing ones are collected once each, and the enable-notifications UUID is never
				// reported.
				for (int i = 0; i < uuids.length; ++i) {
					boolean uuidFound = false;
					Object[] foundUuids = SpotaController.getUuidMap().keySet().toArray();
					for (int j = 0; j < foundUuids.length; ++j) {
						if (((String) uuids[i]).equalsIgnoreCase((String) foundUuids[j])) {
							uuidFound = true;
							break;
						}
					}
					if (!uuidFound) {
						if (!uuidsNotFound.contains(uuids[i]) && !uuids[i].equals(enableNotifs)) {
							uuidsNotFound.add((String)uuids[i]);
						}
					}
				}
				// Missing names are joined with ", ": two missing A and B give "A, B could not be
				// found.", and a single name has its commas stripped.
				if (uuidsNotFound.size() != 0) {
					String names = "";
					for (int i = 0; i < uuidsNotFound.size(); ++i) {
						if (i != uuidsNotFound.size() - 1) {
							names += (String) ToolSettings.uuidNames.get(uuidsNotFound.get(i)) + ", ";
						} else {
							names += (String) ToolSettings.uuidNames.get(uuidsNotFound.get(i));
						}
					}
					if (uuidsNotFound.size() == 1) {
						names = names.replace(",", "");
					}
					names += " could not be found.";
					LogBuffer.log(ToolType.SPOTA, Severity.Info, names);
				}
			} else if (notification.contains(ToolSettings.characteristicsDiscoveredEvent)) {
				discoveryTask.finish();
				LogBuffer.log(ToolType.SPOTA, Severity.Info, "Characteristics discovery finished.");
				// Without chip detection the controller is switched to its connecting state
				// instead of enabling the action and browse buttons.
				if (AbstractMain.isChipDetectEnabled()) {
					controller.getUi().getActionButton().setEnabled(true);
					controller.getUi().getBrowseButton().setEnabled(true);
				} else {
					controller.setConnecting(true);
				}
			} else if (notification.contains(ToolSettings.disconnectedEvent)) {
				// On disconnect, any terminate timeout is finished and the controller is told
				// about the disconnect. A pending GPIO write is reported as a lost link and then
				// cleared.
				if (SpotaController.getTerminateDelegate() != null) {
					SpotaController.getTerminateDelegate().finish();
				}
				controller.onDisconnected(true);
				if (controller.isGpioWritten()) {
					controller.onLinkLost(false, false);
					controller.setGpioWritten(false);
				}
				if (!AbstractMain.isChipDetectEnabled() && controller.isRebootDone()) {
					SpotaController.setDownloadAborted(true);
				}
			} else if (notification.contains(ToolSettings.statusValueEvent)) {
				// parseStatusValue gives -1 when the text does not split into exactly two parts;
				// only positive values go on.
				int statusValue = parseStatusValue(notification);
				if (statusValue > 0) {
					String status;
					status = SpotarStatus.fromOrdinal(statusValue).name();
					if (status != null) {
						if (status != SpotarStatus.SPOTAR_CMP_OK.name()) {
							if (!SpotaController.isDownloadAborted()) {
								// Names containing ERR or INVAL are logged as errors and abort the
								// download; other non-OK names are only logged. Both are skipped
								// once the download is already aborted.
								if (status.contains("ERR") || status.contains("INVAL")) {
									LogBuffer.log(ToolType.SPOTA, Severity.Error, status);
									SpotaController.abortDownload();
								} else {
									LogBuffer.log(ToolType.SPOTA, Severity.Info, status);
								}
							}
						}
					}
					// During the patch-data step an OK status means the patch was written, and any
					// other status is handled as a disconnect.
					if (SpotaController.getDownloadStep().equals(RalsanexStep.WRITE_PATCH_DATA)) {
						if (status.equals(SpotarStatus.SPOTAR_CMP_OK.name())) {
							controller.onPatchWritten();
						} else {
							controller.onDisconnected(false);
						}
					}
					// RALSANEX accepts the base address on IMG_STARTED and SPOTA on SRV_STARTED.
					// Other statuses leave the step waiting.
					if (SpotaController.getDownloadStep().equals(RalsanexStep.WRITE_BASE_ADDRESS)) {
						if (status.equals(SpotarStatus.SPOTAR_IMG_STARTED.name())) {
							if (SpotaController.getConnectionType() == UpdateProtocol.RALSANEX) {
								controller.onBaseAddressWritten();
							}
						} else if (status.equals(SpotarStatus.SPOTAR_SRV_STARTED.name())) {
							if (SpotaController.getConnectionType() == UpdateProtocol.SPOTA) {
								controller.onBaseAddressWritten();
							}
						}
					}
					// The end step completes only on an OK status; others leave it waiting.
					if (SpotaController.getDownloadStep().equals(RalsanexStep.WRITE_END_OF_RALSANEX)) {
						if (status.equals(SpotarStatus.SPOTAR_CMP_OK.name())) {
							controller.onEndOfRalsanexWritten();
						}
					}
				}
			}
		}
	}

	/**
	 * Splits on "Value" and needs exactly one occurrence. It takes the text up to the first
	 * newline, drops whitespace and colons, and parses the rest as hex: "Value: 0 2\n" gives "02",
	 * which is 2. The text after "Value" must contain a newline.
	 */
	private static int parseStatusValue(String notification) {
		int status = -1;
		String[] lines;
		lines = notification.split("Value");
		if (lines.length == 2) {
			lines[1] = lines[1].substring(0, lines[1].indexOf('\n'));
			lines[1] = lines[1].replaceAll("\\s*", "");
			lines[1] = lines[1].replaceAll(":", "");
			status = Integer.parseInt(lines[1], 16);
		}
		return status;
	}

	public static long toUnsigned64(long number) {
		BigInteger b = BigInteger.valueOf(number);
		BigInteger b2 = BigInteger.ONE.shiftLeft(64);
		if (b.signum() < 0) {
			b = b.add(b2);
		}
		return b.longValue();
	}

	static void setLastStatus(int status) {
		lastStatus = status;
	}

	/**
	 * Maps ATT error codes 0x01 to 0x11 to short texts. The byte is read unsigned through & 0xff,
	 * so -128 becomes 0x80 and is reported as "Application Error" like all codes from 0x80 to
	 * 0xFF. 0x00 and 0x12 to 0x7F are "<Reserved>".
	 */
	static String errorCodeText(byte errorCode) {
		switch (errorCode) {
		case 0x01:
			return "Invalid Handle";
		case 0x02:
			return "Read Not Permitted";
		case 0x03:
			return "Write Not Permitted";
		case 0x04:
			return "Invalid PDU";
		case 0x05:
			return "Insufficient Authentication";
		case 0x06:
			return "Request Not Supported";
		case 0x07:
			return "Invalid Offset";
		case 0x08:
			return "Insufficient Authorization";
		case 0x09:
			return "Prepare Queue Full";
		case 0x0A:
			return "Attribute Not Found";
		case 0x0B:
			return "Attribute Not Long";
		case 0x0C:
			return "Insufficient Encr. Key Size";
		case 0x0D:
			return "Invalid Attr. Value Length";
		case 0x0E:
			return "Unlikely Error";
		case 0x0F:
			return "Insufficient Encryption";
		case 0x10:
			return "Unsupported Group Type";
		case 0x11:
			return "Insufficient Resources";
		default:
			if ((errorCode & 0xff) >= 0x80 && (errorCode & 0xff) <= 0xff) {
				return "Application Error";
			} else {
				return "<Reserved>";
			}
		}
	}

	/**
	 * Returns the hex form of the value, or an empty string for null; the error code does not
	 * affect the result.
	 */
	static String errorText(byte errorCode, byte[] value) {
		String resT;
		if (value != null) {
			resT = bytesToHex(value);
		} else {
			resT = "";
		}
		return resT;
	}

	/**
	 * A single byte gives two digits with no space, such as "0A". Longer arrays put a space after
	 * each byte, so {0x01, 0xAB} gives "01 AB ", and an empty array gives "".
	 */
	public static String bytesToHex(byte[] value) {
		String hex = new String();
		if (value.length != 1) {
			for (int i = 0; i < value.length; ++i) {
				hex += String.format("%02X ", value[i]);
			}
		} else {
			hex = String.format("%02X", value[0]);
		}
		return hex;
	}

	/**
	 * Bytes are printed signed with a trailing space each, so {5, -1} gives "05 -1 ".
	 */
	public static String bytesToDecimal(byte[] value) {
		String decimal = new String();
		for (int i = 0; i < value.length; ++i) {
			decimal += String.format("%02d ", value[i]);
		}
		return decimal;
	}
}
