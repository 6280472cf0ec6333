/*
 * Binds the image-building native library through JNA: the four abstract methods map to native
 * functions of the same names, and the nested Structure classes mirror the C structures they take.
 * The image calls receive security and device data as ByReference structures, which JNA passes as
 * pointers. An int result can be turned into a mkimage_status_t with getStatusByOrdinal and then
 * into text with get_mkimage_status_message. Each getFieldOrder list fixes the native field order,
 * and the order of enum constants fixes their ordinals.
 */
package com.Framework.Libs;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.LongByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;
import java.util.List;

public interface LibMkimage extends Library {
	/**
	 * JNA writes the structure arguments to native memory before the call and reads them back
	 * after it. PointerByReference out lets the native side hand back a pointer.
	 */
	int mkimage_create_da1469x_image(int header_len, Pointer input, int input_len, Pointer output,
			mkimage_security_data.ByReference security_data, mkimage_device_adm_data_da1469x_t.ByReference adm_data,
			PointerByReference out, Pointer out_len);
	
	/**
	 * Same arguments as the da1469x call, plus an extra hardware_type int after output, and the
	 * da1470x form of the device data.
	 */
	int mkimage_create_da1470x_image(int header_len, Pointer input, int input_len, Pointer output, int hardware_type,
			mkimage_security_data.ByReference security_data, mkimage_device_adm_data_da1470x_t.ByReference adm_data,
			PointerByReference out, Pointer out_len);

	/**
	 * Both lengths go by reference, so the native side can read and update them around the two key
	 * buffers.
	 */
	int mkimage_generate_asymmetric_key(int curve, LongByReference priv_key_len, Pointer priv_key,
			LongByReference pub_key_len, Pointer pub_key);

	int mkimage_generate_symmetric_key(int key_size, Pointer sym_key);

	/**
	 * status must not be null, because switching on a null enum throws NullPointerException. A
	 * null from getStatusByOrdinal needs a check first. Any constant without a case falls through
	 * to "unknown error".
	 */
	static String get_mkimage_status_message(mkimage_status_t status) {
		switch (status) {
			case MKIMAGE_STATUS_OK:
				return "ok";
			case MKIMAGE_STATUS_INVALID_LENGTH:
				return "invalid length";
			case MKIMAGE_STATUS_INVALID_PARAMETER:
				return "invalid parameter";
			case MKIMAGE_STATUS_INVALID_DATA:
				return "invalid data";
			case MKIMAGE_STATUS_ALLOCATION_ERROR:
				return "allocation error";
			case MKIMAGE_STATUS_BUFFER_TOO_SMALL:
				return "buffer too small";
			case MKIMAGE_STATUS_CRYPTO_LIBRARY_ERROR:
				return "crypto library error";
			default:
				break;
		}
		
		return "unknown error";
	}

	/**
	 * Ordinals follow declaration order, with INVALID at 0 and SECP256R1 at 3. Inserting or
	 * reordering constants shifts every later ordinal.
	 */
	public enum ELLIPTIC_CURVE {
		INVALID, 		/**< Value used to represent invalid curve. */
		SECP192R1,		/**< 192 bits NIST-P192 elliptic curve. */
		SECP224R1, 		/**< 224 bits NIST-P224 elliptic curve. */
		SECP256R1, 		/**< 256 bits NIST-P256 elliptic curve. */
		SECP384R1, 		/**< 384 bits NIST-P384 elliptic curve. */
		BP256R1, 		/**< 256 bits Brainpool P256R1 elliptic curve. */
		BP384R1, 		/**< 384 bits Brainpool P384R1 elliptic curve. */
		BP512R1, 		/**< 512 bits Brainpool P512R1 elliptic curve. */
		CURVE25519, 	/**< 255 bits Curve25519 elliptic curve. */
		SECP192K1, 		/**< 192 bits Koblitz elliptic curve. */
		SECP224K1, 		/**< 224 bits Koblitz elliptic curve. */
		SECP256K1, 		/**< 256 bits Koblitz elliptic curve. */
		EDWARDS25519 	/**< 255 bits Edwards25519 elliptic curve. */
	}

	/**
	 * key_rev_array is a ByReference structure, so JNA writes it as a pointer to one
	 * mkimage_key_id_t held in its own memory. A null field becomes a null pointer.
	 */
	public static class mkimage_device_adm_data_da1469x_t extends Structure {
		public int key_rev_number;
		public mkimage_key_id_t.ByReference key_rev_array; // mkimage_key_id_t *key_rev_array;

		public mkimage_device_adm_data_da1469x_t(int key_rev_number, mkimage_key_id_t.ByReference key_rev_array) {
			this.key_rev_number = key_rev_number;
			this.key_rev_array = key_rev_array;
		}

		protected List getFieldOrder() {
			List list = new ArrayList();
			list.add("key_rev_number");
			list.add("key_rev_array");
			
			return list;
		}

		/**
		 * This is the pointer-passed form that the image call signatures require. Its
		 * getFieldOrder override only delegates.
		 */
		public static class ByReference extends mkimage_device_adm_data_da1469x_t implements Structure.ByReference {
			public ByReference(int key_rev_number, mkimage_key_id_t.ByReference key_rev_array) {
				super(key_rev_number, key_rev_array);
			}

			@Override
			protected List getFieldOrder() {
				// same as in super
				return super.getFieldOrder();
			}
		}
	}

	/**
	 * Adds two fields after the da1469x layout. JNA maps a Java boolean to a native 4-byte int by
	 * default, which sets the offset of minimum_fw_version.
	 */
	public static class mkimage_device_adm_data_da1470x_t extends Structure {
		public int key_rev_number;
		public mkimage_key_id_t.ByReference key_rev_array; // mkimage_key_id_t *key_rev_array;
		public boolean set_minimum_fw_version;
		public int minimum_fw_version;

		public mkimage_device_adm_data_da1470x_t(int key_rev_number, mkimage_key_id_t.ByReference key_rev_array,
				boolean set_minimum_fw_version, int minimum_fw_version) {
			this.key_rev_number = key_rev_number;
			this.key_rev_array = key_rev_array;
			this.set_minimum_fw_version = set_minimum_fw_version;
			this.minimum_fw_version = minimum_fw_version;
		}

		protected List getFieldOrder() {
			List list = new ArrayList();
			list.add("key_rev_number");
			list.add("key_rev_array");
			list.add("set_minimum_fw_version");
			list.add("minimum_fw_version");
			
			return list;
		}

		public static class ByReference extends mkimage_device_adm_data_da1470x_t implements Structure.ByReference {
			public ByReference(int key_rev_number, mkimage_key_id_t.ByReference key_rev_array,
					boolean set_minimum_fw_version, int minimum_fw_version) {
				super(key_rev_number, key_rev_array, set_minimum_fw_version, minimum_fw_version);
			}

			@Override
			protected List getFieldOrder() {
				// same as in super
				return super.getFieldOrder();
			}
		}
	}

	public static class mkimage_key_id_t extends Structure {
		public int type;
		public int id;

		public mkimage_key_id_t(int type, int id) {
			this.type = type;
			this.id = id;
		}
		
		/**
		 * JNA needs this public no-argument constructor to create instances itself, for example in
		 * toArray or when reading a structure back.
		 */
		public mkimage_key_id_t() {
		}
		
		protected List getFieldOrder() {
			List list = new ArrayList();
			list.add("type");
			list.add("id");		
			return list;
		}

		public static class ByReference extends mkimage_key_id_t implements Structure.ByReference {
			public ByReference(int type, int id) {
				super(type, id);
			}
			public ByReference() {
				super();
			}
			@Override
			protected List getFieldOrder() {
				// same as in super
				return super.getFieldOrder();
			}
		}
	}

	/**
	 * Ordinals are 0, 1 and 2, in declaration order.
	 */
	public enum mkimage_key_type_t {
		MKIMAGE_KEY_TYPE_PUBLIC, 		/**< Asymmetric public key */
		MKIMAGE_KEY_TYPE_SYMMETRIC, 	/**< Symmetric key */
		MKIMAGE_KEY_TYPE_DECRYPTION		/**< Encryption/Decryption key */
	}

	/**
	 * Uses the platform's default alignment, unlike the packed FlashInfo structures, so padding
	 * may follow the two byte fields before nonce.
	 */
	public static class mkimage_security_data extends Structure {
		public Pointer priv_key;
		public Pointer sym_key;
		public byte ecc_key_idx;
		public byte sym_key_idx;
		public Pointer nonce;
		
		/**
		 * priv_key and sym_key must be non-null and non-empty: their lengths are read, and JNA
		 * rejects a zero-size Memory with IllegalArgumentException. A null nonce leaves that
		 * pointer null.
		 */
		public mkimage_security_data(byte[] priv_key, byte [] sym_key, byte ecc_key_idx, byte sym_key_idx, byte[] nonce){
			this.setAlignType(Structure.ALIGN_DEFAULT);
			// Each array is copied byte by byte into new native Memory, so a 32-byte key fills
			// offsets 0 to 31. That memory is freed when its Memory object is collected, so this
			// structure must stay reachable while native code uses it.
			this.priv_key = new Memory(priv_key.length);
			for(int i=0; i < priv_key.length; i++){
				this.priv_key.setByte((long)i, priv_key[i]);
			}
			this.sym_key = new Memory(sym_key.length);
			for(int i=0; i < sym_key.length; i++){
				this.sym_key.setByte(i, sym_key[i]);
			}
			this.ecc_key_idx = ecc_key_idx;
			this.sym_key_idx = sym_key_idx;
			if (nonce != null){
				this.nonce = new Memory(nonce.length);
				for(int i=0; i < nonce.length; i++){
					this.nonce.setByte(i, nonce[i]);
				} 
			}
		}
		
		protected List getFieldOrder() {
			List list = new ArrayList();
			list.add("priv_key");
			list.add("sym_key");
			list.add("ecc_key_idx");
			list.add("sym_key_idx");
			list.add("nonce");
			
			return list;
		}

		/**
		 * Same layout, passed to the image calls as a pointer.
		 */
		public static class ByReference extends mkimage_security_data implements Structure.ByReference {
			public ByReference(byte[] priv_key, byte[] sym_key, byte ecc_key_idx, byte sym_key_idx,
					byte[] nonce) {
				super(priv_key, sym_key, ecc_key_idx, sym_key_idx, nonce);
			}
			@Override
			protected List getFieldOrder() {
				// same as in super
				return super.getFieldOrder();
			}
		}
	}

	public enum mkimage_status_t {
		MKIMAGE_STATUS_OK,							/**< All OK*/
		MKIMAGE_STATUS_INVALID_LENGTH,				/**< Invalid length*/
		MKIMAGE_STATUS_INVALID_PARAMETER,			/**< Invalid parameter*/
		MKIMAGE_STATUS_INVALID_DATA,				/**< Invalid data*/
		MKIMAGE_STATUS_ALLOCATION_ERROR,			/**< Allocation error*/
		MKIMAGE_STATUS_BUFFER_TOO_SMALL,			/**< Buffer too small*/
		MKIMAGE_STATUS_CRYPTO_LIBRARY_ERROR;		/**< Crypto library returned error*/

		/**
		 * Linear search by ordinal: 5 gives MKIMAGE_STATUS_BUFFER_TOO_SMALL, and any value outside
		 * 0 to 6, such as 7 or -1, gives null.
		 */
		public static mkimage_status_t getStatusByOrdinal(int ordinal){
			for(mkimage_status_t status : mkimage_status_t.values()){
				if(status.ordinal() == ordinal){
					return status;
				}
			}
			return null;
		}
		
	}
}
