/*
 * Stand-in for the USB bridge library (libftd2xx.so), which drives the power measurement board over USB.
 * The vendor library is not here: this library exports the functions that com.lorravo.FTD2XX binds.
 *
 * Without a board attached it answers as the real library does with none: the device list is empty, and
 * opening a device or using a handle fails with the library's own status codes.
 *
 * A simulated PMM2 power measurement board is attached by the environment variable TOOLBOX_STANDIN_PMM or
 * the file $TOOLBOX_STANDIN_DIR/pmm (default folder $HOME/.toolbox-standin; the variable wins). Either holds
 * the board's settings as key=value words (separated by spaces, commas or new lines; an empty file attaches
 * the board with the defaults):
 *   sleep_ua=3      current between bursts, in uA
 *   active_ma=5     current during a burst, in mA
 *   period_ms=100   time from one burst to the next
 *   burst_ms=10     length of a burst
 *   supply_v=3.0    voltage the CH3/CH4 voltage inputs read
 *   offset_ua=0.2   zero offset of the current front end (what offset calibration measures)
 *   load=1          0 takes the load off: the current is then only offset_ua
 *   board=PMM2      PMM1 makes it the first board version (erased EEPROM, so the program assumes v1.0): one
 *                   24-bit current sample per 3-byte read, 105k samples/s from the release of its reset line
 * The settings are read again each time the program starts the ADC, so two captures can differ.
 *
 * The board is a dual-channel USB bridge (two list entries, serial numbers "A" and "B", VID/PID 0403:6010);
 * channel B runs the serial engine (MPSSE) that the program drives with FT_Write: pin writes select the
 * board's EEPROM, channel multiplexer or ADC, and clocked transfers talk to them. The EEPROM (256 bytes,
 * A5 A5 marker, board id "50029" at byte 24) is kept in $TOOLBOX_STANDIN_DIR/PMM2/eeprom.bin (PMM1/ for the
 * first version); writes to it
 * are stored there. ADC register writes are kept; register 0x00 = 0x33 starts conversions, 0x22 stops them,
 * register 0x4E sets the rate (0x2F 128k, 0x2E 85k, other 64k samples/s). While converting, each ADC data
 * read of ten bytes returns one sample (two status bytes, then four signed 16-bit channels: low current
 * range, high current range, CH3, CH4), and the pin read before it gives the trigger inputs. The writer is
 * held back so that samples come out at the rate set; status bit 1 marks samples read more than 50 ms late.
 * Sample n is taken at n/rate seconds after the first read:
 * the current is sleep_ua, with a burst of active_ma for burst_ms at the start of every period_ms. Trigger
 * input 0 is high during a burst, trigger input 1 toggles with each burst; CH3/CH4 read the load current on
 * their current inputs and supply_v (CH4: supply_v during a burst, 0 between) on their voltage inputs.
 */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>
#include <time.h>
#include <errno.h>
#include <pthread.h>
#include <sys/stat.h>

#define FT_OK 0
#define FT_INVALID_HANDLE 1
#define FT_DEVICE_NOT_FOUND 2
#define FT_DEVICE_NOT_OPENED 3
#define FT_EEPROM_WRITE_FAILED 12

typedef void *FT_HANDLE;

/* ---------------------------------------------------------------- the board */

static const double COUNT_V = 4.0 / 32767.0;            /* ADC volts per count */
static const double LOW_GAIN = 5052.6, HIB_GAIN = 54463.16, HIGH_GAIN = 6.1136;
static const double CH_GAIN[2][8] = {                     /* CH3 / CH4 front-end gains by selector */
	{ 3.663, 1, 1, 1, 1, 1, 1, 3.663 }, { 3.663, 1, 0.767, 1, 1, 0.767, 1, 0.767 } };
static const int CH_IS_CURRENT[2][8] = { { 1, 0, 0, 0, 0, 0, 0, 1 }, { 1, 0, 0, 0, 0, 0, 0, 0 } };

struct settings { double sleep_ua, active_ma, period_ms, burst_ms, supply_v, offset_ua; int load, pmm1; };

static struct board {
	pthread_mutex_t lock;           /* queue and state */
	pthread_cond_t data;            /* bytes arrived in the queue */
	pthread_mutex_t writer;         /* one command stream at a time */
	int attached, opened[2];
	int mpsse;                      /* channel B bit mode 2 */
	uint8_t low_pins, high_pins, mux, mux_shift;
	uint8_t eeprom[256], ee_cmd[4];
	int ee_n, ee_addr, ee_wren;
	uint8_t adc_reg[256];
	int adc_sent, adc_prev_reg;     /* frame half sent since chip select */
	int converting;
	double rate;
	struct timespec start;
	long long sample;
	struct settings set;
	uint8_t *q;
	size_t qhead, qlen, qcap;
	uint8_t pend[70000];            /* an opcode waiting for its remaining bytes */
	size_t npend;
	unsigned read_timeout_ms;
	uint16_t ftdi_ee[128];
} B = { PTHREAD_MUTEX_INITIALIZER, PTHREAD_COND_INITIALIZER, PTHREAD_MUTEX_INITIALIZER };

static char *standin_dir(char *buf, size_t n)
{
	const char *d = getenv("TOOLBOX_STANDIN_DIR");
	if (d && *d) snprintf(buf, n, "%s", d);
	else snprintf(buf, n, "%s/.toolbox-standin", getenv("HOME") ? getenv("HOME") : ".");
	return buf;
}

/* The attach switch: the variable's text, else the file's; NULL when neither is there. */
static char *settings_text(void)
{
	const char *env = getenv("TOOLBOX_STANDIN_PMM");
	if (env && *env) return strdup(env);
	char dir[900], path[1000];
	snprintf(path, sizeof path, "%s/pmm", standin_dir(dir, sizeof dir));
	FILE *f = fopen(path, "r");
	if (!f) return NULL;
	char *t = calloc(1, 4096);
	fread(t, 1, 4095, f);
	fclose(f);
	return t;
}

static void load_settings(void)
{
	struct settings s = { 3, 5, 100, 10, 3.0, 0.2, 1, 0 };
	char *t = settings_text();
	B.attached = t != NULL;
	if (t) {
		for (char *w = strtok(t, " ,;\t\r\n"); w; w = strtok(NULL, " ,;\t\r\n")) {
			char *eq = strchr(w, '=');
			if (!eq) continue;
			*eq = 0;
			double v = atof(eq + 1);
			if (!strcmp(w, "sleep_ua")) s.sleep_ua = v;
			else if (!strcmp(w, "active_ma")) s.active_ma = v;
			else if (!strcmp(w, "period_ms") && v > 0) s.period_ms = v;
			else if (!strcmp(w, "burst_ms")) s.burst_ms = v;
			else if (!strcmp(w, "supply_v")) s.supply_v = v;
			else if (!strcmp(w, "offset_ua")) s.offset_ua = v;
			else if (!strcmp(w, "load")) s.load = (int)v;
			else if (!strcmp(w, "board")) s.pmm1 = !strcmp(eq + 1, "PMM1");
		}
		free(t);
	}
	B.set = s;
}

static void eeprom_path(char *path, size_t n, int mkdirs)
{
	char dir[900];
	standin_dir(dir, sizeof dir);
	if (mkdirs) mkdir(dir, 0755);
	snprintf(path, n, "%s/%s", dir, B.set.pmm1 ? "PMM1" : "PMM2");
	if (mkdirs) mkdir(path, 0755);
	strncat(path, "/eeprom.bin", n - strlen(path) - 1);
}

static void eeprom_load(void)
{
	char path[1000];
	eeprom_path(path, sizeof path, 1);
	FILE *f = fopen(path, "rb");
	if (f && fread(B.eeprom, 1, 256, f) == 256) { fclose(f); return; }
	if (f) fclose(f);
	/* a new board: marker, board id, the rest erased (the first board version has an erased EEPROM) */
	memset(B.eeprom, 0xFF, 256);
	if (!B.set.pmm1) {
		B.eeprom[0] = B.eeprom[1] = 0xA5;
		memcpy(B.eeprom + 24, "50029", 5);
	}
	f = fopen(path, "wb");
	if (f) { fwrite(B.eeprom, 1, 256, f); fclose(f); }
}

static void eeprom_save(void)
{
	char path[1000];
	eeprom_path(path, sizeof path, 1);
	FILE *f = fopen(path, "wb");
	if (f) { fwrite(B.eeprom, 1, 256, f); fclose(f); }
}

/* ---------------------------------------------------------------- receive queue (B.lock held) */

static void q_put(const uint8_t *p, size_t n)
{
	if (B.qhead + B.qlen + n > B.qcap) {
		memmove(B.q, B.q + B.qhead, B.qlen);
		B.qhead = 0;
		if (B.qlen + n > B.qcap) {
			B.qcap = (B.qlen + n) * 2;
			B.q = realloc(B.q, B.qcap);
		}
	}
	memcpy(B.q + B.qhead + B.qlen, p, n);
	B.qlen += n;
	pthread_cond_broadcast(&B.data);
}

static size_t q_get(uint8_t *p, size_t n)
{
	if (n > B.qlen) n = B.qlen;
	memcpy(p, B.q + B.qhead, n);
	B.qhead += n;
	B.qlen -= n;
	if (B.qlen == 0) B.qhead = 0;
	return n;
}

/* ---------------------------------------------------------------- signals */

static double elapsed_s(void)
{
	struct timespec now;
	clock_gettime(CLOCK_MONOTONIC, &now);
	return (now.tv_sec - B.start.tv_sec) + (now.tv_nsec - B.start.tv_nsec) / 1e9;
}

static int16_t counts(double volts)
{
	double c = round(volts / COUNT_V);
	if (c > 32767) c = 32767;
	if (c < -32768) c = -32768;
	return (int16_t)c;
}

static void put16(uint8_t *p, int16_t v) { p[0] = (uint8_t)((uint16_t)v >> 8); p[1] = (uint8_t)v; }

/* Whether sample n falls in a burst; *period gets the number of the period it is in. */
static int in_burst(long long n, long long *period)
{
	double t_ms = n * 1000.0 / B.rate;
	*period = (long long)floor(t_ms / B.set.period_ms);
	return fmod(t_ms, B.set.period_ms) < B.set.burst_ms;
}

/* One ADC data frame of len bytes for sample B.sample. */
static double load_amps(int burst)
{
	double amps = B.set.offset_ua * 1e-6;
	if (B.set.load) amps += burst ? B.set.active_ma * 1e-3 : B.set.sleep_ua * 1e-6;
	return amps;
}

/* The first board version: one 24-bit sample of the shunt amplifier (100 V/A, 2.5 V full scale). */
static void pmm1_sample(uint8_t *out)
{
	long long period;
	double c = round(load_amps(in_burst(B.sample, &period)) * 100.0 / 2.5 * 8388607.0);
	int32_t v = c > 8388606 ? 8388606 : (int32_t)c;
	out[0] = (uint8_t)(v >> 16);
	out[1] = (uint8_t)(v >> 8);
	out[2] = (uint8_t)v;
}

static void adc_sample(uint8_t *out, int len, int late)
{
	long long period;
	int burst = in_burst(B.sample, &period);
	double amps = load_amps(burst);
	uint8_t f[10] = { 0 };
	f[0] = 0x80 | (B.adc_reg[0x4F] & 0x0F);
	f[1] = late ? 0x02 : 0x00;   /* bit 1: the host fell behind, samples were late */
	put16(f + 2, counts(amps * ((B.mux & 0x40) ? HIB_GAIN : LOW_GAIN)));
	put16(f + 4, counts(amps * HIGH_GAIN));
	for (int ch = 0; ch < 2; ch++) {
		int sel = ch == 0 ? (B.mux & 7) : ((B.mux >> 3) & 7);
		double sig = CH_IS_CURRENT[ch][sel] ? amps : (ch == 1 && !burst ? 0 : B.set.supply_v);
		put16(f + 6 + 2 * ch, counts(sig * CH_GAIN[ch][sel]));
	}
	memcpy(out, f, len < 10 ? len : 10);
	for (int i = 10; i < len; i++) out[i] = 0;
}

/* ---------------------------------------------------------------- devices on the serial engine */

enum target { NONE, EEPROM, MUX, ADC };

static enum target selected(void)
{
	if ((B.low_pins & 0x08) == 0) return ADC;                  /* ADC chip select low */
	if ((B.low_pins & 0x80) == 0) return EEPROM;               /* EEPROM chip select low */
	if ((B.low_pins & 0x11) == 0x10) return MUX;               /* multiplexer shift register */
	return NONE;
}

static void set_low_pins(uint8_t v)
{
	enum target before = selected();
	if ((v & 0x40) && !(B.low_pins & 0x40)) B.mux = B.mux_shift;  /* latch strobe */
	if (B.set.pmm1 && (v & 0x18) == 0x10 && !(B.low_pins & 0x10)) {  /* reset line released: ADC runs */
		B.rate = 105000;
		B.sample = 0;
		B.converting = 1;
	}
	B.low_pins = v;
	enum target after = selected();
	if (after != before) {
		if (before == EEPROM && B.ee_n >= 1 && B.ee_cmd[0] == 0x02) eeprom_save();
		B.ee_n = 0;
		B.adc_sent = 0;
	}
}

/* Bytes clocked out to the selected device. */
static void clock_out(const uint8_t *p, int n)
{
	enum target t = selected();
	for (int i = 0; i < n; i++) {
		uint8_t b = p[i];
		if (t == MUX) B.mux_shift = b;
		else if (t == EEPROM) {
			if (B.ee_n < 2) {
				B.ee_cmd[B.ee_n++] = b;
				if (B.ee_n == 1 && b == 0x06) B.ee_wren = 1;
				if (B.ee_n == 1 && b == 0x04) B.ee_wren = 0;
				if (B.ee_n == 2) B.ee_addr = b;
			} else if (B.ee_cmd[0] == 0x02 && B.ee_wren) {
				B.eeprom[B.ee_addr++ & 0xFF] = b;
			}
		} else if (t == ADC) {
			if (B.adc_sent % 2 == 0) B.adc_prev_reg = b;
			else if (B.adc_prev_reg || b) {
				B.adc_reg[B.adc_prev_reg] = b;
				if (B.adc_prev_reg == 0x00 && (b & 0x01) && !B.converting) {
					load_settings();
					B.rate = B.adc_reg[0x4E] == 0x2F ? 128000 : B.adc_reg[0x4E] == 0x2E ? 85000 : 64000;
					B.sample = 0;
					B.converting = 1;
				} else if (B.adc_prev_reg == 0x00 && !(b & 0x01)) {
					B.converting = 0;
				}
			}
			B.adc_sent++;
		}
	}
}

/* Bytes clocked in from the selected device (clocked out at the same time when out != NULL). */
static void clock_in(const uint8_t *out, int n, int *late)
{
	uint8_t *in = calloc(1, n > 10 ? n : 10);
	enum target t = selected();
	if (t == EEPROM && B.ee_n >= 2 && B.ee_cmd[0] == 0x03) {
		for (int i = 0; i < n; i++) in[i] = B.eeprom[B.ee_addr++ & 0xFF];
	} else if (t == ADC && out == NULL && B.converting && B.set.pmm1) {
		for (int i = 0; i + 3 <= n; i += 3) {
			if (B.sample == 0) clock_gettime(CLOCK_MONOTONIC, &B.start);
			double due = B.sample / B.rate, now = elapsed_s();
			if (due > now) {
				pthread_mutex_unlock(&B.lock);
				struct timespec ts = { 0, (long)((due - now) * 1e9) };
				nanosleep(&ts, NULL);
				pthread_mutex_lock(&B.lock);
			}
			pmm1_sample(in + i);
			B.sample++;
		}
	} else if (t == ADC && out == NULL && B.converting) {
		if (B.sample == 0) clock_gettime(CLOCK_MONOTONIC, &B.start);   /* time runs from the first read */
		adc_sample(in, n, *late);
		B.sample++;
	} else if (t == ADC && out) {
		for (int i = 0; i < n; i++) in[i] = i % 2 ? B.adc_reg[B.adc_prev_reg] : 0x80;
	} else {
		memset(in, 0xFF, n);
	}
	if (out) clock_out(out, n);
	q_put(in, n);
	free(in);
}

/* Length of the opcode at p with its operands, 0 when more bytes are needed. */
static size_t op_length(const uint8_t *p, size_t n)
{
	switch (p[0]) {
	case 0x80: case 0x82: case 0x86:
		return n >= 3 ? 3 : 0;
	case 0x10: case 0x11: case 0x12: case 0x13: case 0x31: case 0x34: case 0x35: case 0x39: {
		if (n < 3) return 0;
		size_t len = 3 + (size_t)(p[1] | p[2] << 8) + 1;
		return n >= len ? len : 0;
	}
	case 0x20: case 0x24:
		return n >= 3 ? 3 : 0;
	default:
		return 1;
	}
}

/* Runs one command of the serial engine (B.lock held). */
static void run_op(const uint8_t *p)
{
	uint8_t r[2];
	int late = 0;
	switch (p[0]) {
	case 0x80: set_low_pins(p[1]); break;
	case 0x82: break;                                  /* high byte: inputs (trigger lines) */
	case 0x81: q_put(&B.low_pins, 1); break;
	case 0x83:
		if (B.converting && B.sample > 0) {
			/* hold the writer back until this sample's time has come */
			double due = B.sample / B.rate, now = elapsed_s();
			if (due > now) {
				pthread_mutex_unlock(&B.lock);
				struct timespec ts = { 0, (long)((due - now) * 1e9) };
				nanosleep(&ts, NULL);
				pthread_mutex_lock(&B.lock);
			}
			long long period;
			int burst = in_burst(B.sample, &period);
			B.high_pins = (uint8_t)((burst ? 0x01 : 0) | ((period & 1) ? 0x02 : 0));
		} else {
			B.high_pins = 0x01;
		}
		q_put(&B.high_pins, 1);
		break;
	case 0x84: case 0x85: case 0x87: case 0x89: case 0x8A: case 0x8B: case 0x8C: case 0x8D: case 0x96: case 0x97:
	case 0x86:
		break;
	case 0x10: case 0x11: case 0x12: case 0x13:
		clock_out(p + 3, (p[1] | p[2] << 8) + 1);
		break;
	case 0x20: case 0x24:
		if (B.converting && B.sample > 0 && selected() == ADC) late = elapsed_s() - B.sample / B.rate > 0.05;
		clock_in(NULL, (p[1] | p[2] << 8) + 1, &late);
		break;
	case 0x31: case 0x34: case 0x35: case 0x39:
		clock_in(p + 3, (p[1] | p[2] << 8) + 1, &late);
		break;
	default:                                           /* bad command: 0xFA and the opcode */
		r[0] = 0xFA;
		r[1] = p[0];
		q_put(r, 2);
	}
}

static void *handle_of(int ch) { return (void *)(intptr_t)(0x504D0 + ch); }

static int channel_of(FT_HANDLE h)
{
	intptr_t v = (intptr_t)h;
	if (v == 0x504D0 + 0 && B.opened[0]) return 0;
	if (v == 0x504D1 && B.opened[1]) return 1;
	return -1;
}

/* ---------------------------------------------------------------- the library */

int FT_CreateDeviceInfoList(uint32_t *numDevs)
{
	load_settings();
	if (numDevs) *numDevs = B.attached ? 2 : 0;
	return FT_OK;
}

int FT_GetDeviceInfoList(void *dest, uint32_t *numDevs)
{
	(void)dest;
	return FT_CreateDeviceInfoList(numDevs);
}

int FT_GetDeviceInfoDetail(int index, uint32_t *flags, uint32_t *type, uint32_t *id, uint32_t *locId,
		char *serial, char *description, FT_HANDLE *handle)
{
	if (!B.attached || index < 0 || index > 1) return FT_DEVICE_NOT_FOUND;
	if (flags) *flags = 0x2 | (B.opened[index] ? 0x1 : 0);   /* high speed, opened */
	if (type) *type = 6;                                      /* dual-channel high speed bridge */
	if (id) *id = 0x04036010;
	if (locId) *locId = 0x2021 + index;
	if (serial) strcpy(serial, index ? "B" : "A");
	if (description) strcpy(description, index ? "Power Measurement Module B" : "Power Measurement Module A");
	if (handle) *handle = B.opened[index] ? handle_of(index) : 0;
	return FT_OK;
}

int FT_Open(int port, FT_HANDLE *handle)
{
	if (handle) *handle = 0;
	load_settings();
	if (!B.attached || port < 0 || port > 1) return FT_DEVICE_NOT_FOUND;
	pthread_mutex_lock(&B.lock);
	if (B.opened[port]) { pthread_mutex_unlock(&B.lock); return FT_DEVICE_NOT_OPENED; }
	B.opened[port] = 1;
	if (port == 1) {
		eeprom_load();
		B.mpsse = 0;
		B.qlen = B.qhead = 0;
		B.npend = 0;
		B.low_pins = 0xFF;
		B.read_timeout_ms = 0;
	}
	pthread_mutex_unlock(&B.lock);
	*handle = handle_of(port);
	return FT_OK;
}

int FT_SetVIDPID(int vid, int pid) { (void)vid; (void)pid; return FT_OK; }

int FT_Close(FT_HANDLE h)
{
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	pthread_mutex_lock(&B.lock);
	B.opened[ch] = 0;
	if (ch == 1) B.converting = 0;
	pthread_cond_broadcast(&B.data);
	pthread_mutex_unlock(&B.lock);
	return FT_OK;
}

int FT_Write(FT_HANDLE h, void *buf, int size, uint32_t *written)
{
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	if (ch == 0 || !B.mpsse) { if (written) *written = size; return FT_OK; }
	pthread_mutex_lock(&B.writer);
	pthread_mutex_lock(&B.lock);
	const uint8_t *in = buf;
	for (int i = 0; i < size; i++) {
		if (B.npend < sizeof B.pend) B.pend[B.npend++] = in[i];
		size_t len = op_length(B.pend, B.npend);
		if (len) {
			run_op(B.pend);
			B.npend = 0;
		}
	}
	pthread_mutex_unlock(&B.lock);
	pthread_mutex_unlock(&B.writer);
	if (written) *written = size;
	return FT_OK;
}

int FT_Read(FT_HANDLE h, void *buf, int size, uint32_t *read)
{
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	if (read) *read = 0;
	if (ch == 0) return FT_OK;
	pthread_mutex_lock(&B.lock);
	if (B.qlen < (size_t)size) {
		struct timespec until;
		clock_gettime(CLOCK_REALTIME, &until);
		unsigned ms = B.read_timeout_ms ? B.read_timeout_ms : 3000;
		until.tv_sec += ms / 1000;
		until.tv_nsec += (long)(ms % 1000) * 1000000;
		if (until.tv_nsec >= 1000000000) { until.tv_sec++; until.tv_nsec -= 1000000000; }
		while (B.qlen < (size_t)size && B.opened[1])
			if (pthread_cond_timedwait(&B.data, &B.lock, &until) == ETIMEDOUT) break;
	}
	size_t n = q_get(buf, size);
	pthread_mutex_unlock(&B.lock);
	if (read) *read = (uint32_t)n;
	return FT_OK;
}

int FT_GetQueueStatus(FT_HANDLE h, uint32_t *rx)
{
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	pthread_mutex_lock(&B.lock);
	if (rx) *rx = ch == 1 ? (uint32_t)B.qlen : 0;
	pthread_mutex_unlock(&B.lock);
	return FT_OK;
}

int FT_GetStatus(FT_HANDLE h, uint32_t *rx, uint32_t *tx, uint32_t *ev)
{
	int st = FT_GetQueueStatus(h, rx);
	if (tx) *tx = 0;
	if (ev) *ev = 0;
	return st;
}

int FT_ResetDevice(FT_HANDLE h)
{
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	return FT_OK;
}

int FT_Purge(FT_HANDLE h, int mask)
{
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	pthread_mutex_lock(&B.lock);
	if ((mask & 1) && ch == 1) B.qlen = B.qhead = 0;
	if ((mask & 2) && ch == 1) B.npend = 0;
	pthread_mutex_unlock(&B.lock);
	return FT_OK;
}

int FT_SetBitMode(FT_HANDLE h, uint8_t mask, uint8_t enable)
{
	(void)mask;
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	if (ch == 1) {
		pthread_mutex_lock(&B.lock);
		B.mpsse = enable == 2;
		B.npend = 0;
		pthread_mutex_unlock(&B.lock);
	}
	return FT_OK;
}

int FT_SetTimeouts(FT_HANDLE h, long rd, long wr)
{
	(void)wr;
	int ch = channel_of(h);
	if (ch < 0) return FT_INVALID_HANDLE;
	if (ch == 1) B.read_timeout_ms = (unsigned)rd;
	return FT_OK;
}

int FT_GetComPortNumber(FT_HANDLE h, int32_t *port)
{
	if (channel_of(h) < 0) return FT_INVALID_HANDLE;
	if (port) *port = -1;   /* no virtual COM port while the library owns the channel */
	return FT_OK;
}

int FT_GetModemStatus(FT_HANDLE h, uint32_t *status)
{
	if (channel_of(h) < 0) return FT_INVALID_HANDLE;
	if (status) *status = 0x6000;   /* transmitter empty, no line errors */
	return FT_OK;
}

/* The bridge's own configuration EEPROM (128 words), kept while the library is loaded. */
int FT_EraseEE(FT_HANDLE h)
{
	if (channel_of(h) < 0) return FT_INVALID_HANDLE;
	memset(B.ftdi_ee, 0xFF, sizeof B.ftdi_ee);
	return FT_OK;
}

int FT_WriteEE(FT_HANDLE h, int offset, int word)
{
	if (channel_of(h) < 0) return FT_INVALID_HANDLE;
	if (offset < 0 || offset >= 128) return FT_EEPROM_WRITE_FAILED;
	B.ftdi_ee[offset] = (uint16_t)word;
	return FT_OK;
}

/* Line settings of the bridge: accepted on an open handle; the board has nothing on them. */
#define ON_HANDLE(name, ...) int name(FT_HANDLE h, ##__VA_ARGS__) { return channel_of(h) < 0 ? FT_INVALID_HANDLE : FT_OK; }
ON_HANDLE(FT_SetRts)
ON_HANDLE(FT_SetBreakOn)
ON_HANDLE(FT_SetUSBParameters, long in, long out)
ON_HANDLE(FT_SetChars, uint8_t ev, uint8_t evEn, uint8_t err, uint8_t errEn)
ON_HANDLE(FT_SetLatencyTimer, uint8_t latency)
ON_HANDLE(FT_SetBaudRate, int baud)
ON_HANDLE(FT_SetFlowControl, short flow, uint8_t xon, uint8_t xoff)
ON_HANDLE(FT_SetDataCharacteristics, uint8_t bits, uint8_t stop, uint8_t parity)
ON_HANDLE(FT_W32_SetCommMask, int mask)
ON_HANDLE(FT_W32_WaitCommEvent, uint32_t *ev, void *overlapped)
