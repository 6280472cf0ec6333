/*
 * Stand-in for the maker's programming library libprogrammer (support pack key "libprogrammer"), which
 * com.Framework.Libs.DllLoader loads through JNA as com.Framework.Libs.LibProgrammer for DA1459x, DA1468x,
 * DA1469x and DA1470x. It holds the prog_* functions the program calls, with their argument layouts
 * (GdbServerConfig_68x/69x, PartitionTable, FlashInfo, UartBootConfiguration), and a plain device behind them:
 * the chip's memories are the shared stand-in files $TOOLBOX_STANDIN_DIR/<chip>/{qspi,oqspi,otp,eflash,ram}.bin
 * (default folder $HOME/.toolbox-standin), created blank at the sizes of the support pack this library sits in.
 * The chip is $TOOLBOX_STANDIN_CHIP, else the line in $TOOLBOX_STANDIN_DIR/chip, else the family's plain chip.
 * Every memory call needs an open interface: a serial port (prog_serial_open opens the given device and fails
 * when it is absent) or a GDB server connection (prog_gdb_open starts the server command line it is given, or
 * reuses the one it started while that runs, and connects to its TCP port; it fails when nothing listens).
 * Errors are negative codes that prog_get_err_message explains.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <errno.h>
#include <fcntl.h>
#include <libgen.h>
#include <netdb.h>
#include <poll.h>
#include <signal.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

#define ERR_PORT_OPEN		-10
#define ERR_NOT_OPEN		-11
#define ERR_NO_LOADER		-12
#define ERR_RANGE		-13
#define ERR_FILE		-14
#define ERR_NO_TABLE		-15
#define ERR_NO_PARTITION	-16
#define ERR_GDB_START		-17
#define ERR_GDB_CONNECT		-18
#define ERR_ARG			-19
#define ERR_OTP_WRITTEN		-20
#define ERR_GDB_LOST		-21
#define ERR_NOT_BOOTED		-22
#define MSG_FROM_STDOUT		-400
#define MSG_FROM_STDERR		-401

enum { CONN_ALLOWED, CONN_ESTABLISHED, CONN_ERROR };

typedef struct { int port; char *host_name; char *gdb_server_path; int no_kill_gdb_server; char connect_gdb_server; } gdb_cfg;
typedef struct { void *buffer; } partition_table;
typedef struct __attribute__((packed)) { uint8_t driver_configured, man_id, type, density; } flash_dev_info;
typedef struct __attribute__((packed)) { uint8_t qspic_id; flash_dev_info qspi, oqspi; } flash_info;
typedef struct { int baudrate, patch_baudrate, param[8]; } uartboot_cfg;

static int serial_fd = -1;
static int gdb_fd = -1;
static pid_t gdb_pid = -1;	/* the GDB server this library started, reused while it runs */
static int booted = 0;
static int loader_pending = 0;
static uint8_t *loader = NULL;
static int loader_len = 0;
static char chip_rev[16] = "";
static int gdb_mode = 0;
static int initial_baudrate = 0;
static int uart_timeout = 0;
static uartboot_cfg patch;
static char out_msg[512] = "";
static char err_msg[512] = "";
static char ret_msg[512];
static uint8_t table_buf[4096];

/* ---- the support pack this library was loaded from ---- */

static char pack_dir[1024] = "";

static const char *pack(void)
{
	if (!pack_dir[0]) {
		Dl_info info;
		if (dladdr((void *)pack, &info) && info.dli_fname) {
			char tmp[1024];
			snprintf(tmp, sizeof tmp, "%s", info.dli_fname);
			snprintf(pack_dir, sizeof pack_dir, "%s", dirname(tmp));
		}
	}
	return pack_dir;
}

static const char *family(void)
{
	static char fam[64];
	char tmp[1024];
	snprintf(tmp, sizeof tmp, "%s", pack());
	snprintf(fam, sizeof fam, "%s", basename(tmp));
	return fam;
}

/* Value of <tag> in a file of the support pack, or def when absent. */
static long pack_value(const char *file, const char *tag, long def)
{
	char path[1200], open_tag[128], buf[65536];
	snprintf(path, sizeof path, "%s/%s", pack(), file);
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

static int wide_table(void) { return !strcmp(family(), "DA1459x") || !strcmp(family(), "DA1470x"); }

/* ---- the chip's memories ---- */

static const char *chip(void)
{
	static char name[64];
	const char *env = getenv("TOOLBOX_STANDIN_CHIP");
	if (env && *env)
		return env;
	char path[1200];
	const char *dir = getenv("TOOLBOX_STANDIN_DIR");
	if (dir && *dir)
		snprintf(path, sizeof path, "%s/chip", dir);
	else
		snprintf(path, sizeof path, "%s/.toolbox-standin/chip", getenv("HOME") ? getenv("HOME") : ".");
	FILE *f = fopen(path, "r");
	if (f) {
		if (fgets(name, sizeof name, f)) {
			name[strcspn(name, "\r\n \t")] = 0;
			fclose(f);
			if (name[0])
				return name;
		} else
			fclose(f);
	}
	if (!strcmp(family(), "DA1468x")) return "DA14681";
	if (!strcmp(family(), "DA1469x")) return "DA14699";
	if (!strcmp(family(), "DA1470x")) return "DA14701";
	return "DA1459x";
}

static long mem_size(const char *mem)
{
	if (!strcmp(mem, "qspi") || !strcmp(mem, "oqspi"))
		return pack_value("qspi_flash.xml", "flash_size", 0x100000);
	if (!strcmp(mem, "otp"))
		return pack_value("config_v2.0.xml", "OTP_SIZE", 0x10000);
	if (!strcmp(mem, "eflash"))
		return pack_value("config_v2.0.xml", "EFLASH_M_SIZE", 0x40000);
	return pack_value("ram.xml", "size", 0x80000);
}

static uint8_t blank_byte(const char *mem)
{
	/* DA1468x OTP reads 0 when blank; flash and the other families' OTP read 0xFF */
	if (!strcmp(mem, "otp") && !strcmp(family(), "DA1468x"))
		return 0;
	if (!strcmp(mem, "ram"))
		return 0;
	return 0xFF;
}

/* The factory writes the chip's variant text into a DA1468x OTP at 0x07F8EA20: its device name in the pack without
 * the leading "DA", e.g. "14681-01". */
static int factory_text(int fd)
{
	char path[1200], key[80], buf[65536];
	snprintf(path, sizeof path, "%s/config_v2.0.xml", pack());
	FILE *f = fopen(path, "r");
	if (!f)
		return 0;
	size_t n = fread(buf, 1, sizeof buf - 1, f);
	fclose(f);
	buf[n] = 0;
	snprintf(key, sizeof key, "<name>%s", chip());
	char *p = strstr(buf, key);
	return p && pwrite(fd, p + 8, strcspn(p + 8, "<"), 0x07F8EA20 - pack_value("config_v2.0.xml", "OTP_START_ADDRESS", 0)) > 0;
}

/* Opens the memory file, creating it blank at its size (a DA1468x OTP with the factory's variant text). */
static int mem_open(const char *mem, long *size)
{
	char dir[1200], path[1300];
	const char *base = getenv("TOOLBOX_STANDIN_DIR");
	if (base && *base)
		snprintf(dir, sizeof dir, "%s", base);
	else
		snprintf(dir, sizeof dir, "%s/.toolbox-standin", getenv("HOME") ? getenv("HOME") : ".");
	mkdir(dir, 0777);
	snprintf(path, sizeof path, "%s/%s", dir, chip());
	mkdir(path, 0777);
	snprintf(path, sizeof path, "%s/%s/%s.bin", dir, chip(), mem);
	*size = mem_size(mem);
	int fd = open(path, O_RDWR);
	if (fd < 0) {
		fd = open(path, O_RDWR | O_CREAT, 0666);
		if (fd < 0)
			return -1;
		uint8_t chunk[4096];
		memset(chunk, blank_byte(mem), sizeof chunk);
		for (long done = 0; done < *size; done += sizeof chunk)
			if (write(fd, chunk, (*size - done) < (long)sizeof chunk ? (size_t)(*size - done) : sizeof chunk) < 0)
				break;
		if (!strcmp(mem, "otp") && !strcmp(family(), "DA1468x"))
			factory_text(fd);
	} else {
		struct stat st;
		if (fstat(fd, &st) == 0 && st.st_size > *size)
			*size = st.st_size;
	}
	return fd;
}

static int gdb_alive(void)
{
	struct pollfd p = { gdb_fd, POLLIN, 0 };
	char c;
	if (poll(&p, 1, 0) > 0 && ((p.revents & (POLLHUP | POLLERR)) || recv(gdb_fd, &c, 1, MSG_PEEK | MSG_DONTWAIT) <= 0)) {
		close(gdb_fd);
		gdb_fd = -1;
		return 0;
	}
	return 1;
}

static int check_link(void)
{
	if (gdb_fd >= 0 && !gdb_alive())
		return ERR_GDB_LOST;
	if (serial_fd < 0 && gdb_fd < 0)
		return ERR_NOT_OPEN;
	return 0;
}

static int do_boot(const uint8_t *image, int len);
int prog_set_uart_boot_loader_from_file(const char *filename);

/* Interface open and, as the device needs for memory work, the UART boot loader running (booted on first use). */
static int ready(void)
{
	int ret = check_link();
	if (ret)
		return ret;
	if (!booted) {
		if (!loader) {
			/* none given: the default boot loader, which sits beside this library in the pack */
			char path[1200];
			snprintf(path, sizeof path, "%s/uartboot.bin", pack());
			if (prog_set_uart_boot_loader_from_file(path))
				return ERR_NOT_BOOTED;
		}
		return do_boot(loader, loader_len);
	}
	return 0;
}

static int mem_io(const char *mem, long address, uint8_t *buf, long len, int write_it)
{
	int ret = ready();
	if (ret)
		return ret;
	if (address < 0 || len < 0 || !buf)
		return ERR_ARG;
	long size;
	int fd = mem_open(mem, &size);
	if (fd < 0)
		return ERR_FILE;
	if (address + len > size) {
		close(fd);
		return ERR_RANGE;
	}
	ssize_t n = write_it ? pwrite(fd, buf, len, address) : pread(fd, buf, len, address);
	close(fd);
	if (n != len)
		return ERR_FILE;
	if (write_it)
		snprintf(out_msg, sizeof out_msg, "Written %ld bytes to %s at 0x%08lX", len, mem, address);
	return 0;
}

/* Erases as a flash does: every sector the range touches, whole (4 KB; 2 KB in the embedded flash). */
static int mem_fill(const char *mem, long address, long len)
{
	long sector = !strcmp(mem, "eflash") ? 0x800 : 0x1000;
	if (len < 0)
		return ERR_ARG;
	if (len > 0 && address >= 0) {
		len = (address + len + sector - 1) / sector * sector - address / sector * sector;
		address = address / sector * sector;
	}
	uint8_t *blank = malloc(len ? len : 1);
	if (!blank)
		return ERR_ARG;
	memset(blank, blank_byte(mem), len);
	int ret = mem_io(mem, address, blank, len, 1);
	free(blank);
	return ret;
}

static int chip_erase(const char *mem)
{
	int ret = ready();
	if (ret)
		return ret;
	long size;
	int fd = mem_open(mem, &size);
	if (fd < 0)
		return ERR_FILE;
	close(fd);
	return mem_fill(mem, 0, size);
}

static int do_boot(const uint8_t *image, int len)
{
	int ret = check_link();
	if (ret)
		return ret;
	if (!image || len <= 0)
		return ERR_NO_LOADER;
	long size;
	int fd = mem_open("ram", &size);
	if (fd < 0)
		return ERR_FILE;
	ssize_t n = len <= size ? pwrite(fd, image, len, 0) : -1;
	close(fd);
	if (n != len)
		return ERR_RANGE;
	booted = 1;
	loader_pending = 0;
	snprintf(out_msg, sizeof out_msg, "Booted %d bytes into RAM", len);
	return 0;
}

/* ---- serial and GDB interfaces ---- */

int prog_serial_open(const char *port, int baudrate)
{
	(void)baudrate;
	if (serial_fd >= 0)
		close(serial_fd);
	serial_fd = port ? open(port, O_RDWR | O_NOCTTY | O_NONBLOCK) : -1;
	if (serial_fd < 0) {
		snprintf(err_msg, sizeof err_msg, "%s: %s", port ? port : "(null)", strerror(errno));
		return ERR_PORT_OPEN;
	}
	return 0;
}

void prog_serial_close(int id)
{
	(void)id;
	if (serial_fd >= 0)
		close(serial_fd);
	serial_fd = -1;
}

static int gdb_connect(const char *host, int port)
{
	char service[16];
	struct addrinfo hints = { 0 }, *res = NULL;
	hints.ai_socktype = SOCK_STREAM;
	snprintf(service, sizeof service, "%d", port);
	if (getaddrinfo(host && *host ? host : "localhost", service, &hints, &res) != 0)
		return -1;
	int fd = -1;
	for (struct addrinfo *a = res; a; a = a->ai_next) {
		fd = socket(a->ai_family, a->ai_socktype, a->ai_protocol);
		if (fd >= 0 && connect(fd, a->ai_addr, a->ai_addrlen) == 0)
			break;
		if (fd >= 0)
			close(fd);
		fd = -1;
	}
	freeaddrinfo(res);
	return fd;
}

/* Both GdbServerConfig_68x and _69x start with the same five fields. Returns the server's process id. */
int prog_gdb_open(gdb_cfg *cfg)
{
	if (!cfg)
		return ERR_ARG;
	pid_t pid = 1;
	if (gdb_fd >= 0)
		close(gdb_fd);
	gdb_fd = -1;
	if (cfg->connect_gdb_server && cfg->gdb_server_path && gdb_pid > 1 && waitpid(gdb_pid, NULL, WNOHANG) == 0)
		pid = gdb_pid;
	else if (cfg->connect_gdb_server && cfg->gdb_server_path) {
		pid = gdb_pid = fork();
		if (pid < 0)
			return ERR_GDB_START;
		if (pid == 0) {
			setsid();
			int null = open("/dev/null", O_RDWR);
			dup2(null, 0);
			dup2(null, 1);
			dup2(null, 2);
			execl("/bin/sh", "sh", "-c", cfg->gdb_server_path, (char *)NULL);	/* its own process group */
			_exit(127);
		}
	}
	for (int i = 0; i < 50 && gdb_fd < 0; i++) {
		gdb_fd = gdb_connect(cfg->host_name, cfg->port);
		if (gdb_fd < 0) {
			if (pid > 1 && waitpid(pid, NULL, WNOHANG) == pid)
				break;
			usleep(100000);
		}
	}
	if (gdb_fd < 0) {
		snprintf(err_msg, sizeof err_msg, "nothing listens on %s:%d", cfg->host_name ? cfg->host_name : "localhost", cfg->port);
		if (pid > 1)
			kill(-pid, SIGTERM);
		return ERR_GDB_CONNECT;
	}
	booted = 0;
	return pid;
}

void prog_gdb_disconnect(void)
{
	if (gdb_fd >= 0)
		close(gdb_fd);
	gdb_fd = -1;
}

void prog_gdb_close(int pid)
{
	prog_gdb_disconnect();
	if (pid > 1) {
		kill(-pid, SIGTERM);
		waitpid(pid, NULL, 0);
	}
}

/* The program's end (ToolBox Exit, SIGTERM) stops the server this library started, if no close did. */
__attribute__((destructor)) static void gdb_stop(void)
{
	if (gdb_pid > 1 && waitpid(gdb_pid, NULL, WNOHANG) == 0)
		kill(-gdb_pid, SIGTERM);
}

void prog_close_interface(int id)
{
	(void)id;
	prog_serial_close(0);
	prog_gdb_disconnect();
}

void prog_gdb_mode(int mode) { gdb_mode = mode; }
void prog_set_initial_baudrate(int baudrate) { initial_baudrate = baudrate; }
void prog_set_uart_timeout(int ms) { uart_timeout = ms; }

int prog_set_chip_rev(const char *rev)
{
	if (!rev)
		return ERR_ARG;
	snprintf(chip_rev, sizeof chip_rev, "%s", rev);
	return 0;
}

int prog_uartboot_patch_config(uartboot_cfg *cfg)
{
	if (!cfg)
		return ERR_ARG;
	patch = *cfg;
	return 0;
}

int prog_verify_connection(void)
{
	if (check_link())
		return CONN_ERROR;
	return booted ? CONN_ESTABLISHED : CONN_ALLOWED;
}

/* ---- boot loader and RAM ---- */

void prog_set_uart_boot_loader(const uint8_t *data, int len)
{
	free(loader);
	loader = NULL;
	loader_len = 0;
	if (data && len > 0 && (loader = malloc(len))) {
		memcpy(loader, data, len);
		loader_len = len;
	}
	loader_pending = loader != NULL;
	booted = 0;
}

int prog_set_uart_boot_loader_from_file(const char *filename)
{
	FILE *f = filename ? fopen(filename, "rb") : NULL;
	if (!f) {
		snprintf(err_msg, sizeof err_msg, "cannot read %s", filename ? filename : "(null)");
		return ERR_FILE;
	}
	uint8_t *data = NULL;
	int len = 0, cap = 0;
	size_t n;
	uint8_t chunk[4096];
	while ((n = fread(chunk, 1, sizeof chunk, f)) > 0) {
		if (len + (int)n > cap) {
			cap = (len + n) * 2;
			data = realloc(data, cap);
		}
		memcpy(data + len, chunk, n);
		len += n;
	}
	fclose(f);
	prog_set_uart_boot_loader(data, len);
	free(data);
	return len > 0 ? 0 : ERR_NO_LOADER;
}

int prog_upload_bootloader(void) { return do_boot(loader, loader_len); }

/*
 * The program binds prog_boot() and prog_boot(image, length) to this one symbol. A boot loader set and not yet
 * booted is what the form without arguments boots; otherwise the arguments are the image.
 */
int prog_boot(const uint8_t *image, int len)
{
	if (loader_pending)
		return do_boot(loader, loader_len);
	return do_boot(image, len);
}

int prog_run(const uint8_t *image, int len)
{
	int ret = do_boot(image, len);
	if (ret == 0)
		snprintf(out_msg, sizeof out_msg, "Running %d bytes from RAM", len);
	return ret;
}

int prog_write_to_ram(int address, uint8_t *buf, int len)
{
	int ret = check_link();
	if (ret)
		return ret;
	booted = 1;
	return mem_io("ram", address, buf, len, 1);
}

/* ---- QSPI / OQSPI ---- */

int prog_write_to_qspi(int address, uint8_t *data, int len) { return mem_io("qspi", address, data, len, 1); }
int prog_write_to_oqspi(int address, uint8_t *data, int len) { return mem_io("oqspi", address, data, len, 1); }
int prog_read_qspi(int address, uint8_t *buf, int len) { return mem_io("qspi", address, buf, len, 0); }
int prog_read_oqspi(int address, uint8_t *buf, int len) { return mem_io("oqspi", address, buf, len, 0); }
int prog_erase_qspi(int address, int len) { return mem_fill("qspi", address, len); }
int prog_erase_oqspi(int address, int len) { return mem_fill("oqspi", address, len); }
int prog_chip_erase_qspi(void) { return chip_erase("qspi"); }
int prog_chip_erase_oqspi(void) { return chip_erase("oqspi"); }

/* ---- embedded flash (DA1459x) ---- */

int prog_read_eflash(int address, uint8_t *buf, int len) { return mem_io("eflash", address, buf, len, 0); }
int prog_write_to_eflash(int address, uint8_t *buf, int len) { return mem_io("eflash", address, buf, len, 1); }
int prog_erase_eflash(int address, int len) { return mem_fill("eflash", address, len); }
int prog_chip_erase_eflash(void) { return chip_erase("eflash"); }

int prog_read_eflash_to_file(int address, const char *filename, int len)
{
	uint8_t *buf = malloc(len > 0 ? len : 1);
	int ret = buf ? prog_read_eflash(address, buf, len) : ERR_ARG;
	if (ret == 0) {
		FILE *f = filename ? fopen(filename, "wb") : NULL;
		if (!f || fwrite(buf, 1, len, f) != (size_t)len)
			ret = ERR_FILE;
		if (f)
			fclose(f);
	}
	free(buf);
	return ret;
}

int prog_write_file_to_eflash(int address, const char *filename, int len)
{
	FILE *f = filename ? fopen(filename, "rb") : NULL;
	if (!f)
		return ERR_FILE;
	uint8_t *buf = malloc(len > 0 ? len : 1);
	int ret = buf && fread(buf, 1, len, f) == (size_t)len ? prog_write_to_eflash(address, buf, len) : ERR_FILE;
	fclose(f);
	free(buf);
	return ret;
}

int prog_copy_to_eflash(int address, int src_address, int len)
{
	uint8_t *buf = malloc(len > 0 ? len : 1);
	int ret = buf ? mem_io("ram", src_address, buf, len, 0) : ERR_ARG;
	if (ret == 0)
		ret = prog_write_to_eflash(address, buf, len);
	free(buf);
	return ret;
}

int prog_is_empty_eflash(int address, int len, int *is_empty)
{
	uint8_t *buf = malloc(len > 0 ? len : 1);
	int ret = buf ? prog_read_eflash(address, buf, len) : ERR_ARG;
	if (ret == 0 && is_empty) {
		*is_empty = 1;
		for (int i = 0; i < len; i++)
			if (buf[i] != 0xFF)
				*is_empty = 0;
	}
	free(buf);
	return ret;
}

/* ---- OTP: address and length count 4-byte cells; DA1459x keeps it at the end of its embedded flash ---- */

static const char *otp_mem(long *base)
{
	*base = 0;
	if (!strcmp(family(), "DA1459x")) {
		*base = pack_value("config_v2.0.xml", "EFLASH_OTP_RO_START_ADDR", 0x3F000);
		return "eflash";
	}
	return "otp";
}

/* OTP addresses count the program's OTP words: 8-byte cells on DA1468x, 4 bytes elsewhere (ByteUtils.getWordSize). */
static long otp_word(void) { return strcmp(family(), "DA1468x") ? 4 : 8; }

int prog_read_otp(int address, uint8_t *buf, int words)
{
	long base;
	const char *mem = otp_mem(&base);
	return mem_io(mem, base + (long)address * otp_word(), buf, (long)words * 4, 0);
}

/* A cell takes a value once: writing a different value into a cell that is no longer blank fails; a cell written
 * blank is left as it is. */
int prog_write_otp(int address, uint8_t *data, int words)
{
	long base;
	const char *mem = otp_mem(&base);
	uint8_t *cur = malloc(words > 0 ? words * 4 : 1);
	int ret = cur ? mem_io(mem, base + (long)address * otp_word(), cur, (long)words * 4, 0) : ERR_ARG;
	for (int i = 0; ret == 0 && i < words * 4; i += 4) {
		int blank = 1, asked_blank = 1;
		for (int k = 0; k < 4; k++) {
			blank &= cur[i + k] == blank_byte(mem);
			asked_blank &= data[i + k] == blank_byte(mem);
		}
		if (!blank && !asked_blank && memcmp(cur + i, data + i, 4)) {
			snprintf(err_msg, sizeof err_msg, "OTP cell 0x%04X is already written", address + i / 4);
			ret = ERR_OTP_WRITTEN;
		} else if (!asked_blank)
			memcpy(cur + i, data + i, 4);
	}
	if (ret == 0)
		ret = mem_io(mem, base + (long)address * otp_word(), cur, (long)words * 4, 1);
	free(cur);
	return ret;
}

/* ---- partition table: stored in flash at the pack's NVMS_PARTITION_TABLE_START in the layout the program reads
 * (PartitionManager: wide entries on DA1459x/DA1470x, narrow ones otherwise) ---- */

typedef struct { long start, size; int id; } partition;

/* Walks the stored table; returns the number of bytes it spans (0 when none) and, for id >= 0, that partition. */
static int walk_table(const uint8_t *t, int len, int id, partition *found)
{
	int wide = wide_table();
	int align = t[2] | t[3] << 8;
	int i = 4, end = 0;
	if (!wide && (align == 0 || align == 0xFFFF))
		return 0;
	while (i + 8 <= len) {
		long addr, size;
		int type, name_len, entry;
		if (wide) {
			if (i + 14 > len)
				break;
			addr = t[i] | t[i + 1] << 8 | t[i + 2] << 16 | (long)t[i + 3] << 24;
			size = (int32_t)(t[i + 4] | t[i + 5] << 8 | t[i + 6] << 16 | (uint32_t)t[i + 7] << 24);
			int al = (int16_t)(t[i + 8] | t[i + 9] << 8);
			type = t[i + 10];
			name_len = (int16_t)(t[i + 12] | t[i + 13] << 8);
			if (size <= 0 || al <= 0 || name_len <= 0)
				break;
			entry = (14 + name_len + 3) & ~3;
		} else {
			addr = (long)(t[i] | t[i + 1] << 8) * align;
			size = (long)(t[i + 2] | t[i + 3] << 8) * align;
			type = t[i + 4];
			name_len = (int16_t)(t[i + 6] | t[i + 7] << 8);
			if (name_len <= 0)
				break;
			entry = 8 + name_len + 2;
		}
		if (i + entry > len)
			break;
		if (id >= 0 && type == id && found) {
			found->start = addr;
			found->size = size;
			found->id = type;
		}
		i += entry;
		end = i;
	}
	return end;
}

/* The flash the family boots from: embedded flash on DA1459x, OQSPI on DA1470x, QSPI otherwise. */
static const char *table_mem(void)
{
	return !strcmp(family(), "DA1459x") ? "eflash" : !strcmp(family(), "DA1470x") ? "oqspi" : "qspi";
}

static int load_table(int *span)
{
	long start = pack_value("qspi_flash.xml", "NVMS_PARTITION_TABLE_START", 0xFF000);
	if (start + (long)sizeof table_buf > mem_size(table_mem()))	/* beyond a small embedded flash: the sector before NVPARAMS */
		start = pack_value("config_v2.0.xml", "QSPI_NVPARAMS_START_ADDRESS", 0x3E000) - (long)sizeof table_buf;
	int ret = mem_io(table_mem(), start, table_buf, sizeof table_buf, 0);
	if (ret)
		return ret;
	*span = walk_table(table_buf, sizeof table_buf, -1, NULL);
	if (*span == 0) {
		snprintf(err_msg, sizeof err_msg, "no partition table at 0x%05lX", start);
		return ERR_NO_TABLE;
	}
	return 0;
}

int prog_read_partition_table(partition_table *table, int *size)
{
	int span = 0;
	if (!table || !size)
		return ERR_ARG;
	int ret = load_table(&span);
	if (ret)
		return ret;
	table->buffer = table_buf;
	*size = span;
	return 0;
}

static int partition_io(int id, int offset, uint8_t *buf, int len, int write_it)
{
	int span;
	partition p = { -1, 0, -1 };
	int ret = load_table(&span);
	if (ret)
		return ret;
	walk_table(table_buf, span, id, &p);
	if (p.id < 0) {
		snprintf(err_msg, sizeof err_msg, "no partition with id %d", id);
		return ERR_NO_PARTITION;
	}
	if (offset < 0 || offset + len > p.size)
		return ERR_RANGE;
	return mem_io(table_mem(), p.start + offset, buf, len, write_it);
}

/* Called as (partition id, offset in the partition, buffer, length). */
int prog_read_partition(int id, int offset, uint8_t *buf, int len) { return partition_io(id, offset, buf, len, 0); }
int prog_write_partition(int id, int offset, uint8_t *buf, int len) { return partition_io(id, offset, buf, len, 1); }

/* ---- flash info: the flash of the pack's qspi_flash.xml, density as log2 of its size ---- */

int prog_read_flash_info(flash_info *info)
{
	int ret = ready();
	if (ret)
		return ret;
	if (!info)
		return ERR_ARG;
	long size = mem_size("qspi");
	uint8_t density = 0;
	while ((1L << density) < size)
		density++;
	memset(info, 0, sizeof *info);
	info->qspic_id = !strcmp(family(), "DA1470x") ? 1 : 0;
	info->qspi.driver_configured = 1;
	info->qspi.density = density;
	info->oqspi = info->qspi;
	return 0;
}

/* ---- messages ---- */

const char *prog_get_err_message(int code)
{
	const char *text;
	switch (code) {
	case 0: text = "no error"; break;
	case ERR_PORT_OPEN: snprintf(ret_msg, sizeof ret_msg, "cannot open serial port (%s)", err_msg); return ret_msg;
	case ERR_NOT_OPEN: text = "no interface open"; break;
	case ERR_NO_LOADER: text = "no UART boot loader given"; break;
	case ERR_RANGE: text = "address out of memory range"; break;
	case ERR_FILE: snprintf(ret_msg, sizeof ret_msg, "cannot access file (%s)", err_msg); return ret_msg;
	case ERR_NO_TABLE: snprintf(ret_msg, sizeof ret_msg, "partition table not found (%s)", err_msg); return ret_msg;
	case ERR_NO_PARTITION: snprintf(ret_msg, sizeof ret_msg, "partition not found (%s)", err_msg); return ret_msg;
	case ERR_GDB_START: text = "cannot start GDB server"; break;
	case ERR_GDB_CONNECT: snprintf(ret_msg, sizeof ret_msg, "cannot connect to GDB server (%s)", err_msg); return ret_msg;
	case ERR_ARG: text = "invalid argument"; break;
	case ERR_OTP_WRITTEN: snprintf(ret_msg, sizeof ret_msg, "OTP write failed (%s)", err_msg); return ret_msg;
	case ERR_GDB_LOST: text = "invalid data received from GDB Server"; break;
	case ERR_NOT_BOOTED: text = "UART boot loader not running"; break;
	case MSG_FROM_STDOUT:
		snprintf(ret_msg, sizeof ret_msg, "%s", out_msg);
		out_msg[0] = 0;
		return ret_msg;
	case MSG_FROM_STDERR:
		snprintf(ret_msg, sizeof ret_msg, "%s", err_msg);
		return ret_msg;
	default: text = "unknown error"; break;
	}
	return text;
}
