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
        self.last = 0.0

    def on_data(self, data):
        pass

    def on_tick(self):
        """The firmware repeats its report while it runs; the program reads it once its port is open."""
        now = time.monotonic()
        if self.board.port_open and now - self.last >= REPEAT_S:
            x = 0
            for b in self.text:
                x ^= b
            self.board.send(bytes([0x09, x]) + self.text)
            self.last = now
