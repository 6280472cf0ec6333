"""Terminal role of the board stand-in (stands for a UART echo firmware on the board, as the
Terminal and Terminal Scripting tools talk to it).

Text the program sends is gathered into a line and the whole line is sent back, followed by
CR LF. A line ends with CR or LF (a CR LF pair ends one line, not two), or when nothing more has
come for a moment: the Terminal sends each line as typed, without an ending of its own."""
import time

LINE_GAP_S = 0.1


class Firmware:
    def __init__(self, board):
        self.board = board
        self.line = bytearray()
        self.last_cr = False
        self.last_rx = time.monotonic()

    def on_data(self, data):
        self.last_rx = time.monotonic()
        for b in data:
            if b == 0x0A and self.last_cr:
                self.last_cr = False
                continue
            self.last_cr = b == 0x0D
            if b in (0x0D, 0x0A):
                self.echo()
            else:
                self.line.append(b)

    def on_tick(self):
        if self.line and time.monotonic() - self.last_rx > LINE_GAP_S:
            self.echo()

    def echo(self):
        self.board.log('terminal line: %r' % bytes(self.line))
        self.board.send(bytes(self.line) + b'\r\n')
        self.line.clear()
