/*
 * Validates and stores the options of an image-building command. It turns text arguments into the
 * strings, ints, Booleans and key-list structures that the getters hand out. As in the other
 * option sets, flags and values are HashMaps keyed by the same names, and set writes a value and
 * marks its flag only when it returns 0. Numeric options accept decimal or a 0x-prefixed hex form.
 * -rev is parsed into a count plus a mkimage_key_id_t block. The getters that return int or
 * boolean rely on the non-null defaults in MkimageValues.
 */
package com.Framework.commands.options;

import com.Framework.ByteUtils;
import com.Framework.Libs.LibMkimage.mkimage_key_id_t;
import com.Framework.Libs.LibMkimage.mkimage_key_type_t;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"rawtypes", "unchecked"})
public class MkimageOptions extends OptionSet {

	private final HashMap flags  = new MkimageFlags(this);
	private final HashMap values = new MkimageValues(this);

	public MkimageOptions() {}

	@Override
	public final ArrayList keys() {
		return new ArrayList(flags.keySet());
	}
	
	@Override
	public final boolean isSet(String flag) {
		
		if(flag == null) {
			return false;
		}
		
		if(!flags.containsKey(flag)) {
			return false;
		}
		return ((Boolean)flags.get(flag)).booleanValue();
	}

	@Override
	public final int set(String flag, Object value) {
		
		// Returns -1 for a null flag, -2 for a null value, -3 for an unknown flag and -4 for a
		// wrong type. The positive codes differ per option: for keys, 1 means a bad length and 2
		// means non-hex text; for indexes and versions, 1 means unparsable and 2 means negative;
		// for -rev, 1 means no keys and 2 means a bad key id.
		if(flag == null) {
			return -1;
		}
		if(value == null) {
			return -2;
		}
		if(!flags.containsKey(flag)) {
			return -3;
		}

		String str = null;
		int intValue = -1;

		switch(flag) {

		// -in_file <filename>
		case "-in_file":
			if(!(value instanceof String)) {
				return -4;
			}
			// Quotes are stripped first, and the extension check is case-sensitive, so in.BIN
			// returns 1.
			str = ((String)value).replace("\"", "");
			if (!str.endsWith(".bin") && !str.endsWith(".hex")) {
				return 1;
			}
			values.put(flag, str);
			break;
			

		// -out_file <filename> - must have .bin extension
		case "-out_file":
			if(!(value instanceof String)) {
				return -4;
			}
			str = ((String)value).replace("\"", "");
			if (!str.endsWith(".bin")) {
				return 1;
			}
			values.put(flag, str);
			break;
			
		// -priv_key <private key> - 64 chars HEX
		case "-priv_key":
			if(!(value instanceof String)) {
				return -4;
			}
			// Unlike the file options, quotes are not stripped here, so a quoted 64-character key
			// is 66 characters long and returns 1.
			str = (String) value;
			if(str.length() != 64) {
				return 1;
			}
			if(ByteUtils.isHexString(str) == false) {
				return 2;
			}
			values.put(flag, str);
			break;
			
		// -pub_key_index <index> - integer, 0 or higher
		case "-pub_key_index":
			if(!(value instanceof String)) {
				return -4;
			}
			try {
				// Only a lower-case 0x prefix selects base 16: "0x1A" gives 26 and "26" gives 26.
				// "0X1A" goes to the decimal parse instead, throws and returns 1, as does a value
				// beyond int range such as "2147483648".
				if(((String)value).startsWith("0x")) {
					str = (String)value;
					str = ByteUtils.stripHexPrefix(str);
					intValue = Integer.parseInt(str, 16);
				} else {
					intValue = Integer.parseInt((String)value);
				}
				if(intValue < 0) {
					return 2;
				}
				values.put(flag, intValue);
				// This break sits inside the try, so it leaves the switch and reaches the flag
				// update; only the catch returns early.
				break;
			} catch (NumberFormatException nfe) {
				return 1;
			}
			
		// -sym_key <symmetric key> - 64 chars HEX
		case "-sym_key":
			if(!(value instanceof String)) {
				return -4;
			}
			str = (String) value;
			if(str.length() != 64) {
				return 1;
			}
			if(ByteUtils.isHexString(str) == false) {
				return 2;
			}
			values.put(flag, value);
			break;

		// -generate_priv_key
		case "-generate_priv_key":
			// Any Boolean is accepted, including false, and the flag is still marked set. isSet
			// therefore only tells whether the option was given, while isGeneratePrivKey returns
			// its value.
			if(!(value instanceof Boolean)) {
				return -4;
			}
			values.put(flag, value);
			break;

		// -generate_sym_key
		case "-generate_sym_key":
			if(!(value instanceof Boolean)) {
				return -4;
			}
			values.put(flag, value);
			break;
			
		// -sym_key_index <index> - integer, 0 or higher
		case "-sym_key_index":
			if(!(value instanceof String)) {
				return -4;
			}
			
			// Parsed in the same way as -pub_key_index, with the same 0x rule and the same return
			// codes.
			try {
				if(((String)value).startsWith("0x")) {
					str = (String)value;
					str = ByteUtils.stripHexPrefix(str);
					intValue = Integer.parseInt(str, 16);
				} else {
					intValue = Integer.parseInt((String)value);
				}
				if(intValue < 0) {
					return 2;
				}
				values.put(flag, intValue);
				break;
			} catch (NumberFormatException nfe) {
				return 1;
			}

			
		// -nonce <nonce> - 16 chars HEX
		case "-nonce":
			if(!(value instanceof String)) {
				return -4;
			}
			// A nonce must be exactly 16 characters and then pass the hex check; otherwise set
			// returns 1 or 2 respectively.
			str = (String) value;
			
			if(flag.equals("-nonce")) {
				if(str.length() != 16) {
					return 1;
				}
			} 
			
			if(!flag.equals("-nonce")) {
				if(str.length() != 64) {
					return 1;
				}
			}
				
			if(ByteUtils.isHexString(str) == false) {
				return 2;
			}
			values.put(flag, value);
			break;

		// -rev <key_list> - format is "[s|d]key_id [s|d]key_id ..", for example: "0 s1 d2 s3 d4 5" (key 5 is assumed to be a public key)
		case "-rev":
			if(!(value instanceof String)) {
				return -4;
			}
			// Quotes are stripped before splitting, so a quoted list such as "0 s1 d2" parses the
			// same as an unquoted one.
			str = ((String)value).replace("\"", "");
			
			// "0 s1 d2 s3 d4 5" splits into six tokens. A value of only whitespace gives no tokens
			// and returns 1. Leading whitespace gives an empty first token, which fails parseInt
			// and returns 2.
			String[] keyList = str.split("\\s+");
			int keyCount = keyList.length;
			
			if(keyCount <= 0) {
				return 1;
			}
			
			mkimage_key_id_t.ByReference keyListRef = new mkimage_key_id_t.ByReference();
			// The loop fills all keyCount entries of this array, but it is keyListRef, not this
			// Java array, that is stored for getRevKeyIds.
			mkimage_key_id_t[] keyListPtr = (mkimage_key_id_t[]) (keyListRef.toArray(keyCount));
			
			for(int i = 0; i < keyCount; i++) {
				String key;
				mkimage_key_type_t keyType;
				// The prefix is matched ignoring case: "S3" becomes symmetric key 3, "d4"
				// decryption key 4, and a bare "5" public key 5. An unknown letter, as in "x1",
				// falls through to public, fails the parse and returns 2.
				if(keyList[i].toLowerCase().startsWith("s")) {
					// Symmetric key
					keyType = mkimage_key_type_t.MKIMAGE_KEY_TYPE_SYMMETRIC;
					str = keyList[i].substring(1);
					key = str;
				} else if(keyList[i].toLowerCase().startsWith("d")) {
					// Decryption key
					keyType = mkimage_key_type_t.MKIMAGE_KEY_TYPE_DECRYPTION;
					str = keyList[i].substring(1);
					key = str;
				} else {
					// Public key
					keyType = mkimage_key_type_t.MKIMAGE_KEY_TYPE_PUBLIC;
					key = keyList[i];
				}
				try {
					// The id is parsed in decimal only, so a hex id such as "s0x1" returns 2.
					intValue = Integer.parseInt(key);
				} catch (NumberFormatException nfe) {
					return 2;
				}
				keyListPtr[i].id = intValue;
				// Stores the enum ordinal, so reordering the mkimage_key_type_t constants changes
				// the numbers written here.
				keyListPtr[i].type = keyType.ordinal();
			}
			// Stored as [keyCount, keyListRef]; getRevCount and getRevKeyIds read positions 0 and
			// 1.
			ArrayList<Object> list = new ArrayList<>();
			list.add(keyCount);
			list.add(keyListRef);
			values.put(flag, list);
			break;
			
		// -fw_version <fw_version> - version of FW, integer, 0 or higher
		case "-fw_version":
			// Same parsing as the indexes. Until this option is set, getFwVersion returns the
			// default 0.
			if(!(value instanceof String)) {
				return -4;
			}
			try {
				if(((String)value).startsWith("0x")) {
					str = (String)value;
					str = ByteUtils.stripHexPrefix(str);
					intValue = Integer.parseInt(str, 16);
				} else {
					intValue = Integer.parseInt((String)value);
				}
				if(intValue < 0) {
					return 2;
				}
				values.put(flag, intValue);
				break;
			} catch (NumberFormatException nfe) {
				return 1;
			}
			
		// -min_fw_version <min_fw_version> - minimum version of FW, integer, 0 or higher
		case "-min_fw_version":
			if(!(value instanceof String)) {
				return -4;
			}
			try {
				if(((String)value).startsWith("0x")) {
					str = (String)value;
					str = ByteUtils.stripHexPrefix(str);
					intValue = Integer.parseInt(str, 16);
				} else {
					intValue = Integer.parseInt((String)value);
				}
				if(intValue < 0) {
					return 2;
				}
				values.put(flag, intValue);
				break;
			} catch (NumberFormatException nfe) {
				return 1;
			}
		
		default:
			return -3;
		}

		flags.put(flag,  Boolean.valueOf(true));
		return 0;
	}
	
	public String getInFile() {
		return (String) values.get("-in_file");
	}
	
	public String getOutFile() {
		return (String) values.get("-out_file");
	}
	
	public String getPrivKey() {
		return (String) values.get("-priv_key");
	}
	
	// Cast-unboxes the stored Integer, which is -1 until set.
	public int getPubKeyIndex() {
		return (int) values.get("-pub_key_index");
	}
	
	public String getSymKey() {
		return (String) values.get("-sym_key");
	}
	
	// Returns false until set stores a Boolean.
	public boolean isGeneratePrivKey() {
		return (boolean) values.get("-generate_priv_key");
	}
	
	public boolean isGenerateSymKey() {
		return (boolean) values.get("-generate_sym_key");
	}
	
	public int getSymKeyIndex() {
		return (int) values.get("-sym_key_index");
	}

	public String getNonce() {
		return (String) values.get("-nonce");
	}
	
	// Both -rev getters require -rev to have been set. The default entry is null, so the list cast
	// would be dereferenced.
	public int getRevCount() {
		return (Integer) ((ArrayList<Object>) values.get("-rev")).get(0);
	}
	
	public mkimage_key_id_t.ByReference getRevKeyIds() {
		return ((mkimage_key_id_t.ByReference) ((ArrayList<Object>) values.get("-rev")).get(1));
	}
	
	public int getFwVersion() {
		return (int) values.get("-fw_version");
	}
	
	public int getMinFwVersion() {
		return (int) values.get("-min_fw_version");
	}

}
