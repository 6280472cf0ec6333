/*
 * Stand-in for the image-maker library libmkimage.so, which com.Framework.Libs.DllLoader loads through JNA as
 * com.Framework.Libs.LibMkimage from the path the support pack lists under BundledFile.libmkimage. It makes the
 * firmware images of DA1459x, DA1469x and DA1470x (-make_image, the flash tools' image preparation) and the keys for them,
 * with OpenSSL's libcrypto doing the cryptography.
 *
 * Its callers pass: the input binary's length and bytes, the support pack's sw_version file (its first line is
 * the version text), for DA1470x the FW version number, optional security data and device administration data;
 * the library hands back a buffer it allocates and its length. The image is a header of HEADER_LEN bytes followed
 * by the payload (the input, AES-256-CTR encrypted with the symmetric key when security data is given). The header
 * holds the fields com.w.flash.QspiFlashPage.parseFirmwareImage reads, all numbers little-endian:
 *   0  magic "Qq" (ToolSettings.imageHeaderId 0x5171)   2  payload size (4)   6  CRC-32 of the payload (4,
 *   the CRC java.util.zip.CRC32 computes)   10  version text, NUL padded (16)   26  timestamp, seconds since
 *   1970 (4)   30  payload offset = HEADER_LEN (4)
 * then, in this order, the sections whose data is given, each a 2-byte id, a 2-byte length and its data:
 *   0x44AA device administration: key count, then per key its type and id (4 bytes each)
 *   0x66AA FW version (DA1470x): FW version (4), minimum FW version set (1), minimum FW version (4)
 *   0x22AA security: ecc key index, symmetric key index, 8-byte nonce, 32-byte Ed25519 public key, 64-byte
 *          Ed25519 signature over header bytes 0..33 followed by the payload
 * and 0xFF up to HEADER_LEN. Bad input gives the mkimage_status_t codes: a non-positive or too long length
 * MKIMAGE_STATUS_INVALID_LENGTH, a missing buffer or key MKIMAGE_STATUS_INVALID_PARAMETER, a key type outside
 * mkimage_key_type_t MKIMAGE_STATUS_INVALID_DATA.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#include <openssl/evp.h>
#include <openssl/rand.h>
#include <openssl/ec.h>
#include <openssl/bn.h>
#include <openssl/core_names.h>
#include <openssl/obj_mac.h>

enum
{
	MKIMAGE_STATUS_OK, MKIMAGE_STATUS_INVALID_LENGTH, MKIMAGE_STATUS_INVALID_PARAMETER, MKIMAGE_STATUS_INVALID_DATA,
	MKIMAGE_STATUS_ALLOCATION_ERROR, MKIMAGE_STATUS_BUFFER_TOO_SMALL, MKIMAGE_STATUS_CRYPTO_LIBRARY_ERROR
};

/* Ordinals of LibMkimage.ELLIPTIC_CURVE. */
enum
{
	CURVE_INVALID, SECP192R1, SECP224R1, SECP256R1, SECP384R1, BP256R1, BP384R1, BP512R1, CURVE25519, SECP192K1,
	SECP224K1, SECP256K1, EDWARDS25519
};

#define HEADER_LEN 0x400
#define VERSION_LEN 16
#define KEY_LEN 32
#define NONCE_LEN 8

typedef struct
{
	int type;	/* ordinal of mkimage_key_type_t: public, symmetric, decryption */
	int id;
} mkimage_key_id_t;

typedef struct
{
	const uint8_t *priv_key;	/* Ed25519 private key, KEY_LEN bytes */
	const uint8_t *sym_key;		/* AES-256 key, KEY_LEN bytes */
	uint8_t ecc_key_idx;
	uint8_t sym_key_idx;
	const uint8_t *nonce;		/* NONCE_LEN bytes, or NULL for a fresh random nonce */
} mkimage_security_data;

typedef struct
{
	int key_rev_number;
	mkimage_key_id_t *key_rev_array;
} mkimage_device_adm_data_da1469x_t;

typedef struct
{
	int key_rev_number;
	mkimage_key_id_t *key_rev_array;
	int32_t set_minimum_fw_version;	/* a Java boolean, marshalled as a 32-bit int */
	uint32_t minimum_fw_version;
} mkimage_device_adm_data_da1470x_t;

static void put32(uint8_t *p, uint32_t v)
{
	p[0] = v; p[1] = v >> 8; p[2] = v >> 16; p[3] = v >> 24;
}

static uint32_t crc32_of(const uint8_t *data, size_t len)
{
	uint32_t crc = 0xFFFFFFFFu;
	for (size_t i = 0; i < len; i++)
	{
		crc ^= data[i];
		for (int b = 0; b < 8; b++)
			crc = (crc >> 1) ^ (0xEDB88320u & -(crc & 1));
	}
	return ~crc;
}

/* Starts a section at h[*pos]; returns the offset of its data. */
static int section(uint8_t *h, int *pos, uint16_t id, uint16_t len)
{
	h[*pos] = id >> 8; h[*pos + 1] = id & 0xFF;
	h[*pos + 2] = len; h[*pos + 3] = len >> 8;
	int data = *pos + 4;
	*pos = data + len;
	return data;
}

static int aes_ctr(const uint8_t *key, const uint8_t *nonce, uint8_t *buf, int len)
{
	uint8_t iv[16] = { 0 };
	int out = 0, fin = 0, ok;
	memcpy(iv, nonce, NONCE_LEN);	/* nonce, then a 64-bit block counter from 0 */
	EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
	ok = ctx && EVP_EncryptInit_ex(ctx, EVP_aes_256_ctr(), NULL, key, iv) == 1
		&& EVP_EncryptUpdate(ctx, buf, &out, buf, len) == 1 && EVP_EncryptFinal_ex(ctx, buf + out, &fin) == 1;
	EVP_CIPHER_CTX_free(ctx);
	return ok;
}

static int ed25519_sign(const uint8_t *priv, const uint8_t *msg, size_t len, uint8_t *pub, uint8_t *sig)
{
	size_t pub_len = KEY_LEN, sig_len = 64;
	int ok = 0;
	EVP_PKEY *key = EVP_PKEY_new_raw_private_key(EVP_PKEY_ED25519, NULL, priv, KEY_LEN);
	EVP_MD_CTX *ctx = EVP_MD_CTX_new();
	if (key && ctx)
		ok = EVP_PKEY_get_raw_public_key(key, pub, &pub_len) == 1 && EVP_DigestSignInit(ctx, NULL, NULL, NULL, key) == 1
			&& EVP_DigestSign(ctx, sig, &sig_len, msg, len) == 1;
	EVP_MD_CTX_free(ctx);
	EVP_PKEY_free(key);
	return ok;
}

static int create_image(int input_len, const uint8_t *input, int version_len, const uint8_t *version, int is_1470x,
		int fw_version, const mkimage_security_data *sec, int key_count, const mkimage_key_id_t *keys, int set_min,
		uint32_t min_fw, uint8_t **out, int *out_len)
{
	if (!input || !version || !out || !out_len)
		return MKIMAGE_STATUS_INVALID_PARAMETER;
	if (input_len <= 0 || version_len <= 0)
		return MKIMAGE_STATUS_INVALID_LENGTH;
	int vlen = 0;	/* the version is the first line of the sw_version file */
	while (vlen < version_len && version[vlen] != '\n' && version[vlen] != '\r' && version[vlen] != 0)
		vlen++;
	while (vlen > 0 && version[vlen - 1] == ' ')
		vlen--;
	if (vlen == 0 || vlen >= VERSION_LEN)
		return MKIMAGE_STATUS_INVALID_LENGTH;
	if (key_count < 0 || key_count > 255 || (key_count > 0 && !keys))
		return key_count < 0 || key_count > 255 ? MKIMAGE_STATUS_INVALID_LENGTH : MKIMAGE_STATUS_INVALID_PARAMETER;
	for (int i = 0; i < key_count; i++)
		if (keys[i].type < 0 || keys[i].type > 2 || keys[i].id < 0)
			return MKIMAGE_STATUS_INVALID_DATA;
	if (sec && (!sec->priv_key || !sec->sym_key))
		return MKIMAGE_STATUS_INVALID_PARAMETER;
	int sections = (sec ? 4 + 2 + NONCE_LEN + KEY_LEN + 64 : 0) + (key_count ? 4 + 1 + 8 * key_count : 0)
		+ (is_1470x ? 4 + 9 : 0);
	if (34 + sections > HEADER_LEN)
		return MKIMAGE_STATUS_BUFFER_TOO_SMALL;

	uint8_t *img = malloc((size_t)HEADER_LEN + input_len);
	if (!img)
		return MKIMAGE_STATUS_ALLOCATION_ERROR;
	uint8_t *h = img, *payload = img + HEADER_LEN;
	memset(h, 0xFF, HEADER_LEN);
	memcpy(payload, input, input_len);
	uint8_t nonce[NONCE_LEN];
	if (sec)
	{
		if (sec->nonce)
			memcpy(nonce, sec->nonce, NONCE_LEN);
		else if (RAND_bytes(nonce, NONCE_LEN) != 1)
			goto crypto_error;
		if (!aes_ctr(sec->sym_key, nonce, payload, input_len))
			goto crypto_error;
	}
	h[0] = 'Q'; h[1] = 'q';
	put32(h + 2, input_len);
	put32(h + 6, crc32_of(payload, input_len));
	memset(h + 10, 0, VERSION_LEN);
	memcpy(h + 10, version, vlen);
	put32(h + 26, (uint32_t)time(NULL));
	put32(h + 30, HEADER_LEN);
	int pos = 34;
	if (key_count)
	{
		int d = section(h, &pos, 0x44AA, 1 + 8 * key_count);
		h[d++] = key_count;
		for (int i = 0; i < key_count; i++, d += 8)
		{
			put32(h + d, keys[i].type);
			put32(h + d + 4, keys[i].id);
		}
	}
	if (is_1470x)
	{
		int d = section(h, &pos, 0x66AA, 9);
		put32(h + d, fw_version);
		h[d + 4] = set_min ? 1 : 0;
		put32(h + d + 5, set_min ? min_fw : 0);
	}
	if (sec)
	{
		int d = section(h, &pos, 0x22AA, 2 + NONCE_LEN + KEY_LEN + 64);
		h[d] = sec->ecc_key_idx;
		h[d + 1] = sec->sym_key_idx;
		memcpy(h + d + 2, nonce, NONCE_LEN);
		/* the signed message: the header's fixed fields, then the stored payload */
		uint8_t *msg = malloc(34 + (size_t)input_len);
		if (!msg)
		{
			free(img);
			return MKIMAGE_STATUS_ALLOCATION_ERROR;
		}
		memcpy(msg, h, 34);
		memcpy(msg + 34, payload, input_len);
		int ok = ed25519_sign(sec->priv_key, msg, 34 + (size_t)input_len, h + d + 2 + NONCE_LEN, h + d + 2 + NONCE_LEN + KEY_LEN);
		free(msg);
		if (!ok)
			goto crypto_error;
	}
	*out = img;
	*out_len = HEADER_LEN + input_len;
	return MKIMAGE_STATUS_OK;

crypto_error:
	free(img);
	return MKIMAGE_STATUS_CRYPTO_LIBRARY_ERROR;
}

int mkimage_create_da1469x_image(int input_len, const uint8_t *input, int version_len, const uint8_t *version,
		const mkimage_security_data *security_data, const mkimage_device_adm_data_da1469x_t *adm_data,
		uint8_t **out, int *out_len)
{
	return create_image(input_len, input, version_len, version, 0, 0, security_data,
		adm_data ? adm_data->key_rev_number : 0, adm_data ? adm_data->key_rev_array : NULL, 0, 0, out, out_len);
}

int mkimage_create_da1470x_image(int input_len, const uint8_t *input, int version_len, const uint8_t *version,
		int fw_version, const mkimage_security_data *security_data, const mkimage_device_adm_data_da1470x_t *adm_data,
		uint8_t **out, int *out_len)
{
	return create_image(input_len, input, version_len, version, 1, fw_version, security_data,
		adm_data ? adm_data->key_rev_number : 0, adm_data ? adm_data->key_rev_array : NULL,
		adm_data ? adm_data->set_minimum_fw_version : 0, adm_data ? adm_data->minimum_fw_version : 0, out, out_len);
}

/* Sizes in bytes of the private scalar for the Weierstrass curves, with their OpenSSL ids. */
static int ec_curve(int curve, int *nid)
{
	static const int nids[] = { 0, NID_X9_62_prime192v1, NID_secp224r1, NID_X9_62_prime256v1, NID_secp384r1,
		NID_brainpoolP256r1, NID_brainpoolP384r1, NID_brainpoolP512r1, 0, NID_secp192k1, NID_secp224k1, NID_secp256k1 };
	static const int sizes[] = { 0, 24, 28, 32, 48, 32, 48, 64, 0, 24, 28, 32 };
	*nid = nids[curve];
	return sizes[curve];
}

/* Private key: the raw key (25519 curves) or the big-endian scalar; public key: the raw key or X then Y. */
int mkimage_generate_asymmetric_key(int curve, long *priv_key_len, uint8_t *priv_key, long *pub_key_len, uint8_t *pub_key)
{
	if (!priv_key_len || !priv_key || !pub_key_len || !pub_key)
		return MKIMAGE_STATUS_INVALID_PARAMETER;
	if (curve <= CURVE_INVALID || curve > EDWARDS25519)
		return MKIMAGE_STATUS_INVALID_PARAMETER;
	EVP_PKEY *key = NULL;
	int status = MKIMAGE_STATUS_CRYPTO_LIBRARY_ERROR;
	if (curve == CURVE25519 || curve == EDWARDS25519)
	{
		size_t plen = KEY_LEN, qlen = KEY_LEN;
		if (*priv_key_len < KEY_LEN || *pub_key_len < KEY_LEN)
			return MKIMAGE_STATUS_BUFFER_TOO_SMALL;
		key = EVP_PKEY_Q_keygen(NULL, NULL, curve == EDWARDS25519 ? "ED25519" : "X25519");
		if (key && EVP_PKEY_get_raw_private_key(key, priv_key, &plen) == 1 && EVP_PKEY_get_raw_public_key(key, pub_key, &qlen) == 1)
		{
			*priv_key_len = (long)plen;
			*pub_key_len = (long)qlen;
			status = MKIMAGE_STATUS_OK;
		}
	}
	else
	{
		int nid, size = ec_curve(curve, &nid);
		uint8_t point[1 + 2 * 64];
		size_t point_len = 0;
		BIGNUM *d = NULL;
		if (*priv_key_len < size || *pub_key_len < 2 * size)
			return MKIMAGE_STATUS_BUFFER_TOO_SMALL;
		key = EVP_PKEY_Q_keygen(NULL, NULL, "EC", OBJ_nid2sn(nid));
		if (key && EVP_PKEY_get_bn_param(key, OSSL_PKEY_PARAM_PRIV_KEY, &d) == 1 && BN_bn2binpad(d, priv_key, size) == size
			&& EVP_PKEY_get_octet_string_param(key, OSSL_PKEY_PARAM_PUB_KEY, point, sizeof(point), &point_len) == 1
			&& point_len == (size_t)(1 + 2 * size))
		{
			memcpy(pub_key, point + 1, 2 * size);	/* drop the uncompressed-point prefix 04 */
			*priv_key_len = size;
			*pub_key_len = 2 * size;
			status = MKIMAGE_STATUS_OK;
		}
		BN_clear_free(d);
	}
	EVP_PKEY_free(key);
	return status;
}

/* key_size in bytes: an AES key of 16, 24 or 32 bytes. */
int mkimage_generate_symmetric_key(int key_size, uint8_t *sym_key)
{
	if (!sym_key)
		return MKIMAGE_STATUS_INVALID_PARAMETER;
	if (key_size != 16 && key_size != 24 && key_size != 32)
		return MKIMAGE_STATUS_INVALID_LENGTH;
	return RAND_bytes(sym_key, key_size) == 1 ? MKIMAGE_STATUS_OK : MKIMAGE_STATUS_CRYPTO_LIBRARY_ERROR;
}
