"""Stand-in for the programmer firmware that the program downloads to the board's RAM before the memory tools
(OTP, SPI Flash, EEPROM) of DA1458x / DA14585_586 / DA1453x work over UART.

It speaks the framed protocol of the program's SerialConnection: each frame is a 16-bit length and the CRC32 of
the payload (both most significant byte first), then the payload, whose first byte is the command
(Constants.CMD_*); replies are framed the same way and start with RESP_OK, RESP_DATA (+ data) or RESP_ERROR
(+ an error code). Memories are the board's files (board.memory / board.save).
"""

import struct
import time
import zlib

# Constants.CMD_* of the program
CMD_PING = 0x00            # reset the chip (no reply)
CMD_WRITE_OTP = 0x80
CMD_READ_OTP = 0x81
CMD_WRITE_SPI = 0x82
CMD_READ_SPI = 0x83
CMD_SPI_ERASE = 0x84       # alone: whole memory; with address and size: that range
CMD_WRITE_EEPROM = 0x86
CMD_READ_EEPROM = 0x87
CMD_SET_PARAMS = 0x95      # address + sector count: erase those sectors of the configured memory
CMD_CONFIG = 0xA3          # word count + (page, offset, value16) words: pad configuration
SPI_PINS = 0x91            # ToolSettings.SPI_DIRECTION + CS, CLK, MOSI, MISO (port, pin)
I2C_PINS = 0x92            # ToolSettings.I2C_DIRECTION + SCL, SDA (port, pin)
RESP_OK, RESP_ERROR, RESP_DATA = 0x01, 0x02, 0x03

# error codes sent after RESP_ERROR
ERR_CRC, ERR_COMMAND, ERR_RANGE, ERR_OTP_PROGRAMMED, ERR_LENGTH = 1, 2, 3, 4, 5

SECTOR = 0x1000
FRAME_GAP_S = 1.0


class Firmware:
    def __init__(self, board):
        self.board = board
        self.buf = bytearray()
        self.last = time.monotonic()
        self.pins = {}          # 'spi' / 'eeprom' -> pin bytes set by the program
        self.selected = 'spi'   # memory the last pin set chose (for sector erase)
        self.pads = {}          # (page, offset) -> value from CMD_CONFIG

    def on_data(self, data):
        now = time.monotonic()
        if self.buf and now - self.last > FRAME_GAP_S:
            self.board.log('dropped %d bytes of an unfinished frame' % len(self.buf))
            self.buf = bytearray()
        self.last = now
        self.buf += data
        while len(self.buf) >= 6:
            length, crc = struct.unpack('>HI', self.buf[:6])
            if len(self.buf) < 6 + length:
                return
            payload = bytes(self.buf[6:6 + length])
            del self.buf[:6 + length]
            if not payload:
                continue
            if zlib.crc32(payload) != crc:
                self.board.log('frame with a wrong CRC32 (command 0x%02X)' % payload[0])
                self.reply(RESP_ERROR, bytes([ERR_CRC]))
                continue
            self.command(payload)

    def reply(self, status, data=b''):
        payload = bytes([status]) + bytes(data)
        self.board.send(struct.pack('>HI', len(payload), zlib.crc32(payload)) + payload)

    def error(self, code, text):
        self.board.log('error %d: %s' % (code, text))
        self.reply(RESP_ERROR, bytes([code]))

    # ---- memories -------------------------------------------------------------------------------
    def span(self, name, address, size):
        """Offset into the memory file, or None when the range does not fit."""
        if name == 'otp' and address >= self.board.otp_base > 0:
            address -= self.board.otp_base
        mem = self.board.memory(name)
        if address < 0 or size < 0 or address + size > len(mem):
            self.error(ERR_RANGE, '%s 0x%X+0x%X outside 0x%X bytes' % (name, address, size, len(mem)))
            return None
        return address

    def read(self, name, address, size):
        off = self.span(name, address, size)
        if off is not None:
            self.board.log('read %s 0x%X, %d bytes' % (name, off, size))
            self.reply(RESP_DATA, self.board.memory(name)[off:off + size])

    def write(self, name, address, size, data):
        if size != len(data):
            return self.error(ERR_LENGTH, '%s write of %d bytes announced as %d' % (name, len(data), size))
        off = self.span(name, address, size)
        if off is None:
            return
        mem = self.board.memory(name)
        old = mem[off:off + size]
        if name == 'otp':
            # an OTP bit, once burned away from its blank value, never returns to it; a byte written blank is left as it is
            blank = self.board.blank['otp']
            clash = [i for i, (o, n) in enumerate(zip(old, data)) if n != blank and (o ^ blank) & ~(n ^ blank) & 0xFF]
            if clash:
                i = clash[0]
                return self.error(ERR_OTP_PROGRAMMED, 'OTP 0x%X holds 0x%02X, 0x%02X asked: burned bits cannot return to blank'
                                  % (off + i, old[i], data[i]))
            new = bytes(((o ^ blank) | (n ^ blank)) ^ blank for o, n in zip(old, data))
        elif name == 'spi':
            new = bytes(o & n for o, n in zip(old, data))   # flash programming only clears bits
        else:
            new = bytes(data)
        mem[off:off + size] = new
        self.board.save(name)
        self.board.log('wrote %s 0x%X, %d bytes' % (name, off, size))
        self.reply(RESP_OK)

    def erase(self, name, start, end):
        mem = self.board.memory(name)
        start, end = max(0, start), min(len(mem), end)
        mem[start:end] = b'\xff' * (end - start)
        self.board.save(name)
        self.board.log('erased %s 0x%X..0x%X' % (name, start, end))
        self.reply(RESP_OK)

    # ---- commands -------------------------------------------------------------------------------
    def command(self, p):
        cmd = p[0]
        if cmd == CMD_PING:
            self.board.reset()
        elif cmd in (CMD_READ_OTP, CMD_READ_SPI, CMD_READ_EEPROM) and len(p) >= 7:
            address, size = struct.unpack('>IH', p[1:7])
            self.read({CMD_READ_OTP: 'otp', CMD_READ_SPI: 'spi', CMD_READ_EEPROM: 'eeprom'}[cmd], address, size)
        elif cmd in (CMD_WRITE_OTP, CMD_WRITE_SPI, CMD_WRITE_EEPROM) and len(p) >= 7:
            address, size = struct.unpack('>IH', p[1:7])
            self.write({CMD_WRITE_OTP: 'otp', CMD_WRITE_SPI: 'spi', CMD_WRITE_EEPROM: 'eeprom'}[cmd], address, size, p[7:])
        elif cmd == CMD_SPI_ERASE and len(p) == 1:
            self.erase('spi', 0, len(self.board.memory('spi')))
        elif cmd == CMD_SPI_ERASE and len(p) >= 7:
            address, size = struct.unpack('>IH', p[1:7])
            self.erase('spi', address, address + size)
        elif cmd == CMD_SET_PARAMS and len(p) >= 7:
            address, sectors = struct.unpack('>IH', p[1:7])
            start = address - address % SECTOR
            self.erase(self.selected, start, start + sectors * SECTOR)
        elif cmd in (SPI_PINS, I2C_PINS):
            self.selected = 'spi' if cmd == SPI_PINS else 'eeprom'
            self.pins[self.selected] = bytes(p[1:])
            self.board.log('%s pins %s' % (self.selected, ' '.join('P%d_%d' % (p[i], p[i + 1]) for i in range(1, len(p) - 1, 2))))
            self.reply(RESP_OK)
        elif cmd == CMD_CONFIG and len(p) >= 2 and len(p) == 2 + 4 * p[1]:
            for i in range(2, len(p), 4):
                self.pads[(p[i], p[i + 1])] = p[i + 2] << 8 | p[i + 3]
            self.board.log('pad configuration %s' % ', '.join('P%d_%d=0x%04X' % (k[0], k[1], v) for k, v in sorted(self.pads.items())))
            self.reply(RESP_OK)
        else:
            self.error(ERR_COMMAND, 'unknown command 0x%02X (%d bytes)' % (cmd, len(p)))
