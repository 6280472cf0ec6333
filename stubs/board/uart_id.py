"""Stand-in for the chip identification firmware (common_resources/firmware_upload/UART_ID.bin) that Board ->
Detect Device downloads to each serial port's board: once running it reports the chip on the UART, framed as
the program's UartDownloader reads it: 0x09, the XOR of the text, the text "<family>-<device>-<id>" and a newline,
e.g. "DA1458x-DA14580-3C": the support-pack family and the board's own chip (its plain name); the id is the
board's, derived from its memory folder so that each board keeps one (the J-Link stand-in's target gives the same).
"""

import time
import zlib

REPEAT_S = 1.0


class Firmware:
    def __init__(self, board):
        self.board = board
        chip_id = zlib.crc32(board.memdir.encode()) & 0xFF
        self.text = ('%s-%s-%02X\n' % (board.family, board.chip.split('-')[0], chip_id)).encode()
        self.last = time.monotonic()   # the first report a second on, when the program has opened the port to read it
        self.sent, self.read = False, not board.port_open   # loaded over JTAG (ram.bin): the id is read from RAM

    def on_data(self, data):
        pass

    def on_tick(self):
        """The firmware repeats its report while the port is open, until the program closes it after one (it has
        read it then); a later Detect Device (Device Info -> Refresh) finds it silent and asks for the RESET."""
        now = time.monotonic()
        self.read = self.read or (self.sent and not self.board.port_open)
        if not self.read and self.board.port_open and now - self.last >= REPEAT_S:
            x = 0
            for b in self.text:
                x ^= b
            self.board.send(bytes([0x09, x]) + self.text)
            self.last, self.sent = now, True
