"""Stand-in for the chip identification firmware (common_resources/firmware_upload/UART_ID.bin) that Board ->
Detect Device downloads to each serial port's board: once running it reports the chip on the UART, framed as
the program's UartDownloader reads it: 0x09, the XOR of the text, the text "<chip>-<variant>-<id>" and a newline.
The chip is the board's own (a DA14585_586 die names its family, as the two devices share it, and so do the
DA1458x, DA1459x, DA1468x, DA1469x and DA1470x chips, e.g. "DA1469x-00-<id>"); the id is the
board's, derived from its memory folder so that each board keeps one.
"""

import time
import zlib

REPEAT_S = 1.0


class Firmware:
    def __init__(self, board):
        self.board = board
        name = board.family if board.family in ('DA14585_586', 'DA1458x', 'DA1459x', 'DA1468x', 'DA1469x', 'DA1470x') else board.chip
        chip_id = zlib.crc32(board.memdir.encode()) & 0xFF
        self.text = ('%s-00-%02X\n' % (name, chip_id)).encode()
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
