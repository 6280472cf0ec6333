/*
 * Stand-in for the debug-probe library libjlinkarm.so (libs/JLinkArm/linux64), which com.TorriNor.TorriNor loads
 * through JNA as com.TorriNor.JTAG_Library, together with a probe and a DA1458x / DA14585_586 / DA1453x target
 * (a DA1459x / DA1468x / DA1469x / DA1470x target has the identification registers only, for the chip detection).
 *
 * No probe is attached unless the stand-in is told so: the variable TOOLBOX_STANDIN_PROBE, or else the file
 * $TOOLBOX_STANDIN_DIR/probe (default folder $HOME/.toolbox-standin), holds the probe's USB serial number (an empty
 * file gives 600111222). Without it the library answers as the real one does with no probe on USB: the list is
 * empty, selecting and opening fail, and target calls return the library's error codes.
 *
 * With a probe, the target is the chip named by TOOLBOX_STANDIN_CHIP or $TOOLBOX_STANDIN_DIR/chip (DA14580, DA14585,
 * DA14586, DA14531, ...). Its memory is byte arrays: RAM, the peripheral registers (with the chip identification
 * registers) and the Cortex-M ROM table. Reset, halt and go act on the core state. A core let run from an image
 * loaded in RAM at its PC serves the mailbox, as the programmer firmware (the only image the program drives through
 * it) does: each action byte written to RW_ACTION is carried out on the chip's memories (otp.bin, spi.bin,
 * eeprom.bin in $TOOLBOX_STANDIN_DIR/<chip>/, shared with the board stand-in), read data is put at the general load
 * address and RW_RESULT gets the firmware's result code. Every image downloaded into RAM and let run (a test
 * firmware or the programmer) goes into the chip's ram.bin, at 0 as the boot maps RAM, the rest blank: the board
 * stand-in runs it.
 *
 * An image another stand-in loads into the chip's ram.bin (the J-Link command-line tool stand-in, for Detect Device)
 * is in RAM at the next connect; when it is the chip identification firmware (it carries role=uart_id) it runs:
 * R10 holds the address of its id text in RAM, a length byte then "<family>-<chip>-<id>" and a newline, with the id
 * the board stand-in gives that chip.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <libgen.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define JLINK_ERR_EMU_NO_CONNECTION ((int)0xffffff00)
#define JLINK_ERR_DLL_NOT_OPEN ((int)0xfffffefe)

/* Firmware actions and results (com.Framework.Constants / ToolSettings). */
#define ACT_BURN_OTP 0x80
#define ACT_READ_OTP 0x81
#define ACT_BURN_SPI 0x82
#define ACT_READ_SPI 0x83
#define ACT_ERASE_ALL 0x84
#define ACT_BURN_EEPROM 0x86
#define ACT_READ_EEPROM 0x87
#define ACT_ERASE_RANGE 0x90
#define ACT_SPI_DIRECTION 0x91
#define ACT_I2C_DIRECTION 0x92
#define ACT_CONFIGURE_GPIO 0x93
#define ACT_RESET 0x94
#define RES_OK 0x01
#define RES_ERROR 0x02
#define RES_DATA 0x03
#define RES_INVALID_COMMAND 0x04
#define SECTOR 4096
#define EEPROM_SIZE 0x40000	/* the board's serial EEPROM, at the board stand-in's size (the packs name none) */

typedef void (*log_handler)(const char *text);

typedef struct
{
	uint32_t base;
	uint32_t size;
	uint8_t *data;
} region;

typedef struct
{
	uint32_t SerialNumber;
	uint32_t Connection;
	uint32_t USBAddr;
	uint8_t aIPAddr[16];
	int32_t Time;
	uint64_t Time_us;
	uint32_t HWVersion;
	uint8_t abMACAddr[6];
	char acProduct[32];
	char acNickName[32];
	char acFWString[112];
	uint8_t IsDHCPAssignedIP;
	uint8_t IsDHCPAssignedIPIsValid;
	uint8_t NumIPConnections;
	uint8_t NumIPConnectionsIsValid;
	uint8_t aPadding[34];
} emu_info;

typedef struct
{
	uint32_t SizeOfStruct;
	uint32_t BaseFreq;
	uint16_t MinDiv;
	uint16_t SupportAdaptive;
} speed_info;

static int probe_serial = -1;	/* 0 or more once the probe setting was read; -1 no probe */
static int selected = 0, is_open = 0, connected = 0;
static int speed_khz = 0;
static int halted = 0, fw_running = 0;
static int i2c_bus = 0;		/* the firmware's last bus configuration: 0 SPI, 1 I2C */
static uint32_t core_regs[16];
static char chip[32] = "";
static int family = 0;		/* 580, 585 or 531; 590, 680, 690 or 700 */
static uint32_t rw_action, load_addr, ram_base;
static region regions[4];
static int nregions = 0;
static int initialised = 0;
static struct timespec ram_stamp;	/* ram.bin as last seen */
static uint32_t image_addr, image_len;	/* the image last written into RAM with the core halted */

static const char *standin_dir(char *buf, size_t n)
{
	const char *d = getenv("TOOLBOX_STANDIN_DIR");
	if (d && *d)
		snprintf(buf, n, "%s", d);
	else
		snprintf(buf, n, "%s/.toolbox-standin", getenv("HOME") ? getenv("HOME") : ".");
	return buf;
}

/* Reads the first line of $TOOLBOX_STANDIN_DIR/<name>; returns 0 when the file is missing. */
static int read_setting(const char *name, char *out, size_t n)
{
	char dir[512], path[600];
	snprintf(path, sizeof path, "%s/%s", standin_dir(dir, sizeof dir), name);
	FILE *f = fopen(path, "r");
	if (!f)
		return 0;
	out[0] = 0;
	if (!fgets(out, (int)n, f))
		out[0] = 0;
	fclose(f);
	out[strcspn(out, "\r\n \t")] = 0;
	return 1;
}

static void add_region(uint32_t base, uint32_t size)
{
	regions[nregions].base = base;
	regions[nregions].size = size;
	regions[nregions].data = calloc(size, 1);
	nregions++;
}

static uint8_t *at(uint32_t addr)
{
	for (int i = 0; i < nregions; i++)
		if (addr >= regions[i].base && addr - regions[i].base < regions[i].size)
			return regions[i].data + (addr - regions[i].base);
	return NULL;
}

static void init(void)
{
	char buf[64];
	if (initialised)
		return;
	initialised = 1;
	const char *env = getenv("TOOLBOX_STANDIN_PROBE");
	if (env && *env)
		probe_serial = atoi(env);
	else if (read_setting("probe", buf, sizeof buf))
		probe_serial = buf[0] ? atoi(buf) : 600111222;
	env = getenv("TOOLBOX_STANDIN_CHIP");
	if (env && *env)
		snprintf(chip, sizeof chip, "%s", env);
	else if (!read_setting("chip", chip, sizeof chip))
		snprintf(chip, sizeof chip, "DA14580");
	chip[strcspn(chip, "-")] = 0;	/* the memory folder has no package suffix */
	if (strstr(chip, "1459"))
		family = 590;
	else if (strstr(chip, "1468"))
		family = 680;
	else if (strstr(chip, "1469"))
		family = 690;
	else if (strstr(chip, "1470"))
		family = 700;
	else if (strstr(chip, "5853") || strstr(chip, "585") || strstr(chip, "586"))
		family = 585;
	else if (strstr(chip, "530") || strstr(chip, "531") || strstr(chip, "535"))
		family = 531;
	else
		family = 580;
	/* RAM, mailbox and load addresses as the DA*_JTAG_Constants classes give them */
	if (family == 580) {
		add_region(0x00080000, 0x2000);	/* retention RAM: firmware, mailbox at 0x81FE0 */
		add_region(0x20000000, 0x10000);	/* system RAM: data at the general load address */
		rw_action = 0x81FE0;
		load_addr = 0x20000000;
		ram_base = 0x00080000;
	} else {
		add_region(0x07FC0000, family == 585 ? 0x18000 : 0xC000);
		rw_action = family == 585 ? 0x07FC7C00 : 0x07FC3C00;
		load_addr = family == 585 ? 0x07FC8000 : 0x07FC4000;
		ram_base = 0x07FC0000;
	}
	add_region(0x50000000, 0x4000);	/* peripheral registers */
	add_region(0xE00FF000, 0x1000);	/* Cortex-M0 ROM table, designed by ARM */
	uint8_t *rom = at(0xE00FFFD0);
	rom[0] = 0x04;			/* PIDR4: JEP106 continuation 4 */
	rom = at(0xE00FFFE0);
	rom[0] = 0x71; rom[4] = 0xB4; rom[8] = 0x0B;	/* PIDR0..2: part 0x471, designer 0x3B */
	if (family == 590 || family == 690 || family == 700) {
		/* the system ROM table of these chips is Renesas' (JEP106 0x223): its part number names the family */
		int part = family == 590 ? 2634 : family == 690 ? 2522 : 2798;
		rom[0] = part & 0xFF; rom[4] = 0x30 | part >> 8; rom[8] = 0x0A;	/* PIDR2: revision 0 */
	}
	/* CHIP_ID1..3 (ASCII chip number), CHIP_SWC, then the revision text the detection reads */
	uint8_t *id = at(0x50003200);
	const char *num = family == 580 ? "580" : family == 585 ? "585" : family == 680 ? "680" : "531";
	memcpy(id, num, 3);
	id[3] = 0;
	memcpy(id + 4, family == 580 ? "AE" : family == 585 ? "AB" : family == 680 ? (strstr(chip, "14680") ? "AD" : "AE") : "00", 2);
	char dir[512], path[600];
	struct stat st;
	snprintf(path, sizeof path, "%s/%s/ram.bin", standin_dir(dir, sizeof dir), chip);
	if (stat(path, &st) == 0)
		ram_stamp = st.st_mtim;
}

/* The support-pack family of the chip, as the pack folders are named. */
static const char *family_name(void)
{
	switch (family) {
	case 585: return "DA14585_586";
	case 531: return "DA1453x";
	case 590: return "DA1459x";
	case 680: return "DA1468x";
	case 690: return "DA1469x";
	case 700: return "DA1470x";
	default: return "DA1458x";
	}
}

/* Value of <tag> in a file of the chip's support pack (common_resources/SupportPackages/<family>/ in the program's
 * folder, three levels above this library), or def when absent. */
static long pack_value(const char *file, const char *tag, long def)
{
	char lib[1024], path[1400], open_tag[64], buf[65536];
	Dl_info info;
	if (!dladdr((void *)pack_value, &info) || !info.dli_fname)
		return def;
	snprintf(lib, sizeof lib, "%s", info.dli_fname);
	snprintf(path, sizeof path, "%s/../../../common_resources/SupportPackages/%s/%s", dirname(lib), family_name(), file);
	FILE *f = fopen(path, "r");
	if (!f)
		return def;
	size_t n = fread(buf, 1, sizeof buf - 1, f);
	fclose(f);
	buf[n] = 0;
	snprintf(open_tag, sizeof open_tag, "<%s>", tag);
	char *p = strstr(buf, open_tag);
	return p ? strtol(p + strlen(open_tag), NULL, 0) : def;
}

static uint32_t crc32_of(const char *text)
{
	uint32_t crc = 0xFFFFFFFF;
	for (; *text; text++) {
		crc ^= (uint8_t)*text;
		for (int k = 0; k < 8; k++)
			crc = crc & 1 ? (crc >> 1) ^ 0xEDB88320 : crc >> 1;
	}
	return ~crc;
}

/* An image another stand-in loaded into the chip's ram.bin since it was last seen is in RAM now. The chip
 * identification firmware runs: it puts its id text (the board stand-in's for this chip, whose id comes from the
 * memory folder) in RAM, a length byte first, and its address in R10. */
static void ram_loaded(void)
{
	char dir[512], memdir[600], path[700], text[128];
	struct stat st;
	snprintf(memdir, sizeof memdir, "%s/%s", standin_dir(dir, sizeof dir), chip);
	snprintf(path, sizeof path, "%s/ram.bin", memdir);
	if (stat(path, &st) != 0 || (st.st_mtim.tv_sec == ram_stamp.tv_sec && st.st_mtim.tv_nsec == ram_stamp.tv_nsec))
		return;
	ram_stamp = st.st_mtim;
	FILE *f = fopen(path, "rb");
	if (!f)
		return;
	size_t n = fread(regions[0].data, 1, regions[0].size, f);
	fclose(f);
	uint8_t *role = memmem(regions[0].data, n, "role=", 5);
	fprintf(stderr, "probe stand-in: %zu bytes of RAM loaded from %s\n", n, path);
	if (!role || role + 12 > regions[0].data + n || memcmp(role, "role=uart_id", 12))
		return;
	snprintf(text, sizeof text, "%s-%s-%02X\n", family_name(), chip, crc32_of(memdir) & 0xFF);
	uint32_t addr = ram_base + 0x1000;
	*at(addr) = (uint8_t)strlen(text);
	memcpy(at(addr + 1), text, strlen(text));
	core_regs[10] = addr;
	fprintf(stderr, "probe stand-in: chip identification firmware running, id text at 0x%08X\n", addr);
}

/* ---- the chip's memories, in the files shared with the board stand-in ---- */

static void mem_path(const char *mem, char *path, size_t n)
{
	char dir[512];
	standin_dir(dir, sizeof dir);
	mkdir(dir, 0755);
	snprintf(path, n, "%s/%s", dir, chip);
	mkdir(path, 0755);
	snprintf(path + strlen(path), n - strlen(path), "/%s.bin", mem);
}

static uint8_t blank_of(const char *mem)
{
	if (strcmp(mem, "otp") == 0)
		return family == 531 ? 0xFF : 0x00;
	return 0xFF;
}

/* Loads a memory file, creating it blank when missing: OTP and SPI flash at the support pack's sizes, the
 * EEPROM at the board's. */
static uint8_t *mem_load(const char *mem, uint32_t *size)
{
	char path[700];
	mem_path(mem, path, sizeof path);
	FILE *f = fopen(path, "rb");
	if (!f) {
		uint32_t n = strcmp(mem, "otp") == 0 ? (uint32_t)pack_value("config_v2.0.xml", "OTP_SIZE", 0x8000)
			: strcmp(mem, "spi") == 0 ? (uint32_t)pack_value("flash_data.xml", "size", 0x20000) : EEPROM_SIZE;
		uint8_t *blank = malloc(n);
		memset(blank, blank_of(mem), n);
		f = fopen(path, "wb");
		if (f) {
			fwrite(blank, 1, n, f);
			fclose(f);
		}
		*size = n;
		return blank;
	}
	fseek(f, 0, SEEK_END);
	*size = (uint32_t)ftell(f);
	fseek(f, 0, SEEK_SET);
	uint8_t *data = malloc(*size ? *size : 1);
	if (fread(data, 1, *size, f) != *size)
		*size = 0;
	fclose(f);
	return data;
}

static int mem_save(const char *mem, const uint8_t *data, uint32_t size)
{
	char path[700], tmp[720];
	mem_path(mem, path, sizeof path);
	snprintf(tmp, sizeof tmp, "%s.tmp", path);	/* whole at once: the board stand-in watches ram.bin */
	FILE *f = fopen(tmp, "wb");
	if (!f)
		return 0;
	int ok = fwrite(data, 1, size, f) == size;
	fclose(f);
	return ok && rename(tmp, path) == 0;
}

static const char *mem_of(uint8_t action)
{
	switch (action) {
	case ACT_BURN_OTP: case ACT_READ_OTP: return "otp";
	case ACT_BURN_SPI: case ACT_READ_SPI: return "spi";
	case ACT_BURN_EEPROM: case ACT_READ_EEPROM: return "eeprom";
	default: return i2c_bus ? "eeprom" : "spi";
	}
}

static uint32_t get_le(uint32_t addr, int n)
{
	uint32_t v = 0;
	for (int i = n - 1; i >= 0; i--)
		v = (v << 8) | *at(addr + (uint32_t)i);
	return v;
}

/* What the programmer firmware does with one action from the mailbox; returns the result code. */
static uint8_t run_action(uint8_t action, uint32_t *error_info)
{
	uint32_t len = get_le(rw_action + 2, 2), addr = get_le(rw_action + 4, 4);
	uint32_t size, i;
	const char *mem = mem_of(action);
	uint8_t *data, result = RES_OK;

	switch (action) {
	case ACT_READ_OTP: case ACT_READ_SPI: case ACT_READ_EEPROM:
		if (!at(load_addr + len - 1) && len)
			return RES_ERROR;
		data = mem_load(mem, &size);
		for (i = 0; i < len; i++)
			*at(load_addr + i) = addr + i < size ? data[addr + i] : blank_of(mem);
		free(data);
		return RES_DATA;
	case ACT_BURN_OTP: case ACT_BURN_SPI: case ACT_BURN_EEPROM:
		if (!at(load_addr + len - 1) && len)
			return RES_ERROR;
		data = mem_load(mem, &size);
		if (addr + len > size) {
			*error_info = addr + len;
			free(data);
			return RES_ERROR;
		}
		for (i = 0; i < len; i++) {
			uint8_t in = *at(load_addr + i), old = data[addr + i];
			/* OTP bits and flash bits only move away from blank, an OTP byte written blank is left as it is;
			 * EEPROM bytes are rewritten */
			uint8_t now = strcmp(mem, "eeprom") == 0 ? in : blank_of(mem) ? (uint8_t)(old & in) : (uint8_t)(old | in);
			data[addr + i] = now;
			if (now != in && !(strcmp(mem, "otp") == 0 && in == blank_of(mem)) && result == RES_OK) {
				result = RES_ERROR;	/* verify after write failed */
				*error_info = addr + i;
			}
		}
		if (!mem_save(mem, data, size))
			result = RES_ERROR;
		free(data);
		return result;
	case ACT_ERASE_ALL: case ACT_ERASE_RANGE:
		data = mem_load(mem, &size);
		if (action == ACT_ERASE_ALL) {
			addr = 0;
			len = size;
		} else {		/* offset and number of sectors, from the sector holding the offset */
			addr = addr / SECTOR * SECTOR;
			len = len * SECTOR;
		}
		for (i = addr; i < addr + len && i < size; i++)
			data[i] = 0xFF;
		result = mem_save(mem, data, size) ? RES_OK : RES_ERROR;
		free(data);
		return result;
	case ACT_SPI_DIRECTION: case ACT_I2C_DIRECTION:
		i2c_bus = action == ACT_I2C_DIRECTION;
		return RES_OK;
	case ACT_CONFIGURE_GPIO:
		return RES_OK;
	case ACT_RESET:		/* the chip resets and boots from its own memories: the firmware is gone */
		fw_running = 0;
		return 0;
	default:
		return RES_INVALID_COMMAND;
	}
}

static void serve_mailbox(void)
{
	uint8_t action = *at(rw_action);
	uint32_t error_info = 0;
	if (!fw_running || action == 0)
		return;
	*at(rw_action) = 0;
	uint8_t result = run_action(action, &error_info);
	fprintf(stderr, "probe stand-in: action 0x%02X length %u address 0x%X -> result %u\n", action,
		get_le(rw_action + 2, 2), get_le(rw_action + 4, 4), result);
	if (action == ACT_RESET)
		return;
	for (int i = 0; i < 4; i++)
		*at(rw_action + 12 + (uint32_t)i) = (uint8_t)(error_info >> (8 * i));
	*at(rw_action + 8) = result;
}

/* Go or a reset: the core runs from where its PC points; an image in RAM there serves the mailbox (only the programmer
 * firmware is driven through it). The image downloaded into RAM goes into ram.bin at 0, the rest blank, where the
 * board stand-in runs it. */
static void start_core(void)
{
	uint32_t pc = core_regs[15] & ~1u;
	halted = 0;
	fprintf(stderr, "probe stand-in: go, PC 0x%08X\n", pc);
	fw_running = pc >= ram_base && at(pc) && at(pc + 1) && (*at(pc) | *at(pc + 1)) != 0;
	if (image_len) {
		char path[700];
		struct stat st;
		uint32_t size = (uint32_t)pack_value("ram.xml", "size", 0x10000);
		uint8_t *ram = calloc(size, 1);
		memcpy(ram, at(image_addr), image_len < size ? image_len : size);
		mem_save("ram", ram, size);
		free(ram);
		mem_path("ram", path, sizeof path);
		if (stat(path, &st) == 0)
			ram_stamp = st.st_mtim;	/* its own write is no new image at the next connect */
	}
	image_len = 0;
}

/* A reset takes SP and PC from the vector table of RAM, where SYS_CTRL_REG maps it for the boot. */
static void reset_core(void)
{
	fprintf(stderr, "probe stand-in: reset\n");
	core_regs[13] = get_le(ram_base, 4);
	core_regs[15] = get_le(ram_base + 4, 4);
	fw_running = 0;
	i2c_bus = 0;
}

/* ---- the library's calls ---- */

int JLINKARM_EMU_GetList(int hostifs, emu_info *infos, int max)
{
	init();
	if (probe_serial < 0 || !(hostifs & 1))
		return 0;
	if (infos && max > 0) {
		memset(&infos[0], 0, sizeof infos[0]);
		infos[0].SerialNumber = (uint32_t)probe_serial;
		infos[0].Connection = 1;
		snprintf(infos[0].acProduct, sizeof infos[0].acProduct, "Probe stand-in");
		snprintf(infos[0].acFWString, sizeof infos[0].acFWString, "Probe stand-in firmware");
	}
	return 1;
}

int JLINKARM_EMU_SelectByUSBSN(int serial)
{
	init();
	selected = probe_serial >= 0 && serial == probe_serial;
	return selected ? 0 : -1;
}

const char *JLINKARM_OpenEx(log_handler info, log_handler error)
{
	init();
	if (selected) {
		is_open = 1;
		if (info)
			info("Probe stand-in opened.");
		return NULL;
	}
	const char *msg = "No probe found on USB.";
	if (error)
		error(msg);
	return msg;
}

void JLINKARM_Close(void) { is_open = 0; connected = 0; }
int JLINKARM_TIF_Select(int tif) { (void)tif; return is_open ? 0 : 1; }
void JLINKARM_SetSpeed(int khz) { speed_khz = khz; }
int16_t JLINKARM_GetSpeed(void) { return is_open ? (int16_t)speed_khz : 0; }
int JLINK_SelectDeviceFamily(int fam) { (void)fam; return is_open ? 0 : -1; }
void JLINK_SetResetType(int type) { (void)type; }

/* The probe derives SWCLK from a 12 MHz base clock, divided by 3 or more. */
void JLINKARM_GetSpeedInfo(speed_info *info)
{
	if (!info || !is_open)
		return;
	info->BaseFreq = 12000000;
	info->MinDiv = 3;
	info->SupportAdaptive = 0;
}

int JLINKARM_Connect(void)
{
	if (!is_open)
		return JLINK_ERR_DLL_NOT_OPEN;
	connected = 1;
	ram_loaded();
	return 0;
}

int JLINKARM_Reset(void)
{
	if (!connected)
		return is_open ? JLINK_ERR_EMU_NO_CONNECTION : JLINK_ERR_DLL_NOT_OPEN;
	reset_core();
	halted = 1;		/* the probe's reset stops the core at the reset vector */
	return 0;
}

void JLINKARM_ResetNoHalt(void)
{
	if (!connected)
		return;
	reset_core();
	halted = 0;		/* the boot ROM runs; it is no loaded image */
}

/* Halt and IsHalted report an error (1 and a negative value) when no target answers. */
uint8_t JLINKARM_Halt(void)
{
	if (!connected)
		return 1;
	halted = 1;
	fw_running = 0;
	return 0;
}

int8_t JLINKARM_IsHalted(void) { return connected ? (int8_t)halted : -1; }

void JLINKARM_Go(void)
{
	if (connected && halted)
		start_core();
}

int JLINKARM_ReadReg(int reg) { return reg >= 0 && reg < 16 ? (int)core_regs[reg] : 0; }

int JLINKARM_WriteReg(int reg, int data)
{
	if (!connected || !halted || reg < 0 || reg >= 16)
		return 1;
	core_regs[reg] = (uint32_t)data;
	return 0;
}

int JLINKARM_ReadMem(uint32_t addr, int count, uint8_t *data)
{
	int ok = connected;
	if (!data || count < 0)
		return -1;
	for (int i = 0; i < count; i++) {
		uint8_t *p = connected ? at(addr + (uint32_t)i) : NULL;
		data[i] = p ? *p : 0;
		if (!p)
			ok = 0;
	}
	return ok ? 0 : -1;
}

int JLINKARM_WriteMem(uint32_t addr, int count, const uint8_t *data)
{
	if (!connected || !data || count < 0)
		return -1;
	for (int i = 0; i < count; i++)
		if (!at(addr + (uint32_t)i))
			return -1;
	for (int i = 0; i < count; i++)
		*at(addr + (uint32_t)i) = data[i];
	if (halted && addr < 0x50000000) {	/* RAM lies below the peripheral registers */
		image_addr = addr;
		image_len = (uint32_t)count;
	}
	if (addr <= rw_action && rw_action < addr + (uint32_t)count)
		serve_mailbox();
	return count;
}

/* The licence list is read from the probe: this one holds none. */
int JLINK_EMU_GetLicenses(char *buffer, int size)
{
	if (buffer && size > 0)
		buffer[0] = 0;
	return is_open ? 0 : JLINK_ERR_DLL_NOT_OPEN;
}
