/*
 * Stand-in for the USB bridge library (libftd2xx.so), which drives the power measurement board over USB.
 * The board and the vendor library are not here: this library exports the functions that com.lorravo.FTD2XX
 * binds and answers as the real library does with no board attached: the device list is empty, and opening
 * a device or using a handle fails with the library's own status codes.
 */
#include <stdint.h>

#define FT_OK 0
#define FT_INVALID_HANDLE 1
#define FT_DEVICE_NOT_FOUND 2

typedef void *FT_HANDLE;

int FT_CreateDeviceInfoList(uint32_t *numDevs) { if (numDevs) *numDevs = 0; return FT_OK; }
int FT_GetDeviceInfoList(void *dest, uint32_t *numDevs) { (void)dest; if (numDevs) *numDevs = 0; return FT_OK; }
int FT_GetDeviceInfoDetail(int index, uint32_t *flags, uint32_t *type, uint32_t *id, uint32_t *locId,
		char *serial, char *description, FT_HANDLE *handle)
{
	(void)index; (void)flags; (void)type; (void)id; (void)locId; (void)serial; (void)description; (void)handle;
	return FT_DEVICE_NOT_FOUND;
}
int FT_Open(int port, FT_HANDLE *handle) { (void)port; if (handle) *handle = 0; return FT_DEVICE_NOT_FOUND; }
int FT_SetVIDPID(int vid, int pid) { (void)vid; (void)pid; return FT_OK; }

/* Every call on a handle: no device can be open, so no handle is valid. */
#define ON_HANDLE(name, ...) int name(FT_HANDLE h, ##__VA_ARGS__) { (void)h; return FT_INVALID_HANDLE; }
ON_HANDLE(FT_Close)
ON_HANDLE(FT_ResetDevice)
ON_HANDLE(FT_SetRts)
ON_HANDLE(FT_SetBreakOn)
ON_HANDLE(FT_EraseEE)
ON_HANDLE(FT_Write, void *buf, int size, uint32_t *written)
ON_HANDLE(FT_Read, void *buf, int size, uint32_t *read)
ON_HANDLE(FT_GetQueueStatus, uint32_t *rx)
ON_HANDLE(FT_SetUSBParameters, long in, long out)
ON_HANDLE(FT_SetChars, uint8_t ev, uint8_t evEn, uint8_t err, uint8_t errEn)
ON_HANDLE(FT_SetTimeouts, long rd, long wr)
ON_HANDLE(FT_SetLatencyTimer, uint8_t latency)
ON_HANDLE(FT_SetBitMode, uint8_t mask, uint8_t enable)
ON_HANDLE(FT_GetComPortNumber, int32_t *port)
ON_HANDLE(FT_SetBaudRate, int baud)
ON_HANDLE(FT_GetModemStatus, uint32_t *status)
ON_HANDLE(FT_SetFlowControl, short flow, uint8_t xon, uint8_t xoff)
ON_HANDLE(FT_GetStatus, uint32_t *rx, uint32_t *tx, uint32_t *ev)
ON_HANDLE(FT_SetDataCharacteristics, uint8_t bits, uint8_t stop, uint8_t parity)
ON_HANDLE(FT_Purge, int mask)
ON_HANDLE(FT_W32_SetCommMask, int mask)
ON_HANDLE(FT_W32_WaitCommEvent, uint32_t *ev, void *overlapped)
ON_HANDLE(FT_WriteEE, int offset, int word)
