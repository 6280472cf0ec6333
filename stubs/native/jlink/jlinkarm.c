/*
 * Stand-in for the debug-probe library libjlinkarm.so (libs/JLinkArm/linux64), which com.TorriNor.TorriNor loads
 * through JNA as com.TorriNor.JTAG_Library. No probe is attached here, so it answers as the real library does with
 * none on USB: the probe list is empty, selecting a probe by serial number fails, opening returns an error text,
 * and every call that needs an open probe or a connected target fails with the library's own error codes.
 */
#include <stdint.h>
#include <string.h>

#define JLINK_ERR_EMU_NO_CONNECTION ((int)0xffffff00)
#define JLINK_ERR_DLL_NOT_OPEN ((int)0xfffffefe)

typedef void (*log_handler)(const char *text);

static int is_open = 0;		/* stays 0: with no probe JLINKARM_OpenEx never succeeds */
static int speed_khz = 0;

typedef struct
{
	uint32_t SizeOfStruct;
	uint32_t BaseFreq;
	uint16_t MinDiv;
	uint16_t SupportAdaptive;
} speed_info;

/* No probe on any host interface: nothing is written into the caller's list. */
int JLINKARM_EMU_GetList(int hostifs, void *infos, int max) { (void)hostifs; (void)infos; (void)max; return 0; }
int JLINKARM_EMU_SelectByUSBSN(int serial) { (void)serial; return -1; }

const char *JLINKARM_OpenEx(log_handler info, log_handler error)
{
	const char *msg = "No probe found on USB.";
	if (error)
		error(msg);
	(void)info;
	return msg;
}

void JLINKARM_Close(void) { is_open = 0; }
int JLINKARM_TIF_Select(int tif) { (void)tif; return is_open ? 0 : 1; }
void JLINKARM_SetSpeed(int khz) { speed_khz = khz; }
int16_t JLINKARM_GetSpeed(void) { return is_open ? (int16_t)speed_khz : 0; }
int JLINK_SelectDeviceFamily(int family) { (void)family; return is_open ? 0 : -1; }
void JLINK_SetResetType(int type) { (void)type; }

/* The speed information comes from the probe; with none it stays as the caller filled it (sizes only). */
void JLINKARM_GetSpeedInfo(speed_info *info) { (void)info; }

int JLINKARM_Connect(void) { return is_open ? JLINK_ERR_EMU_NO_CONNECTION : JLINK_ERR_DLL_NOT_OPEN; }
int JLINKARM_Reset(void) { return is_open ? JLINK_ERR_EMU_NO_CONNECTION : JLINK_ERR_DLL_NOT_OPEN; }
/* Halt and IsHalted report an error (1 and a negative value) when no target answers; reset and go reach none. */
uint8_t JLINKARM_Halt(void) { return 1; }
int8_t JLINKARM_IsHalted(void) { return -1; }
void JLINKARM_ResetNoHalt(void) { }
void JLINKARM_Go(void) { }

int JLINKARM_ReadReg(int reg) { (void)reg; return 0; }
int JLINKARM_WriteReg(int reg, int data) { (void)reg; (void)data; return 1; }

int JLINKARM_ReadMem(uint32_t addr, int count, uint8_t *data)
{
	(void)addr;
	if (data && count > 0)
		memset(data, 0, (size_t)count);
	return -1;
}

int JLINKARM_WriteMem(uint32_t addr, int count, const uint8_t *data) { (void)addr; (void)count; (void)data; return -1; }

/* The licence list is read from the probe: with none no text is written. */
int JLINK_EMU_GetLicenses(char *buffer, int size)
{
	if (buffer && size > 0)
		buffer[0] = 0;
	return is_open ? 0 : JLINK_ERR_DLL_NOT_OPEN;
}
