"""Terminal role of the board stand-in (stands for a UART echo firmware on the board, as the
Terminal and Terminal Scripting tools talk to it).

Text the program sends is gathered until a line ends (CR or LF) and the whole line is sent back,
followed by CR LF. A CR LF pair ends one line, not two."""


class Firmware:
    def __init__(self, board):
        self.board = board
        self.line = bytearray()
        self.last_cr = False

    def on_data(self, data):
        for b in data:
            if b == 0x0A and self.last_cr:
                self.last_cr = False
                continue
            self.last_cr = b == 0x0D
            if b in (0x0D, 0x0A):
                self.board.send(bytes(self.line) + b'\r\n')
                self.line.clear()
            else:
                self.line.append(b)
