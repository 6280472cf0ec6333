#!/usr/bin/env python3
"""Stand-in for a development board with a DA1458x / DA14585_586 / DA1453x (or other) chip on a USB serial port.

It stands for the board's USB-UART bridge and the chip's ROM UART boot loader: a pseudo-terminal linked as
/dev/ttyUSB<n> (listed by jssc's SerialPortList), the boot handshake (STX, SOH + 16-bit length, ACK/NAK, the
image, the XOR of the image, the host's ACK/NAK), and the chip's memories kept in files under
$TOOLBOX_STANDIN_DIR/<chip>/ (otp.bin, spi.bin, eeprom.bin, ram.bin, ...). After a download the image runs:
every byte received is handed to a role module stubs/board/<role>.py (class Firmware(board), on_data(bytes)).
Each board's USB bridge also has its second (JTAG/SPI) channel, a silent link on the next port number.
The role is named by the downloaded image ("role=<name>" in it, as the placeholder firmware files carry) or,
failing that, by --role. One process can stand for several boards (one port each, --boards N).

    python3 stubs/board/board.py --chip DA14580 [--port /dev/ttyUSB0] [--boards 2] [--role programmer] [--one-wire]

Reset (the board's RESET button): press Enter in this terminal, or send SIGUSR1 (all boards); a role resets
its board with board.reset(). With no download for a few seconds after a reset, the chip boots the firmware its
flash holds if that names a role; an image another stand-in loads into the chip's ram.bin runs as a download does. Python 3 standard library only.
"""

import argparse
import importlib
import os
import pty
import re
import select
import signal
import sys
import termios
import time
import tty

HERE = os.path.dirname(os.path.abspath(__file__))
PACKS = os.path.join(HERE, '..', '..', 'dist', 'common_resources', 'SupportPackages')

STX, SOH, ACK, NAK = 0x02, 0x01, 0x06, 0x15
STX_RETRY_S = 0.5        # the ROM sends STX again while nothing comes back
FLASH_BOOT_S = 3.0       # after a reset with no download the chip boots from its flash
IMAGE_GAP_S = 2.0        # a download that stops for this long is dropped, the ROM waits for SOH again
BLANK = {'otp': 0x00, 'spi': 0xFF, 'eeprom': 0xFF, 'qspi': 0xFF, 'oqspi': 0xFF, 'eflash': 0xFF, 'ram': 0x00}
OTP_BLANK_FF = ('DA1453x', 'DA1459x', 'DA1469x', 'DA1470x')   # unburned OTP reads 0xFF on these, 0x00 on the others
EEPROM_SIZE = 0x40000    # serial EEPROM on the board (the packs name none): the EEPROM Programmer's largest default


def standin_dir():
    return os.environ.get('TOOLBOX_STANDIN_DIR') or os.path.join(os.path.expanduser('~'), '.toolbox-standin')


def next_link(link, step):
    m = re.match(r'(.*?)(\d+)$', link)
    return m.group(1) + str(int(m.group(2)) + step)


def find_family(chip):
    """The support-pack family whose device list names the chip, and that pack's folder."""
    for family in sorted(os.listdir(PACKS)):
        config = os.path.join(PACKS, family, 'config_v2.0.xml')
        if os.path.isfile(config):
            with open(config, encoding='utf-8') as f:
                if re.search(r'<name>\s*' + re.escape(chip) + r'\s*</name>', f.read()):
                    return family, os.path.join(PACKS, family)
    raise SystemExit('chip %s is in no bundled support pack (%s)' % (chip, PACKS))


def pack_value(folder, file_name, pattern):
    path = os.path.join(folder, file_name)
    if not os.path.isfile(path):
        return None
    with open(path, encoding='utf-8') as f:
        m = re.search(pattern, f.read(), re.S)
    return int(m.group(1), 0) if m else None


class Board:
    """One board: its port, the ROM boot state, its memories and the running firmware."""

    def __init__(self, chip, link, role, one_wire, memdir):
        self.chip = chip
        self.family, self.pack = find_family(chip)
        self.link = link
        self.default_role = role
        self.one_wire = one_wire
        self.memdir = memdir
        os.makedirs(memdir, exist_ok=True)
        self.otp_base = pack_value(self.pack, 'config_v2.0.xml', r'<OTP_START_ADDRESS>\s*(\w+)') or 0
        self.sizes = {
            'otp': pack_value(self.pack, 'config_v2.0.xml', r'<OTP_SIZE>\s*(\w+)') or 0x8000,
            'spi': pack_value(self.pack, 'flash_data.xml', r'<size>\s*(\w+)') or 0x20000,
            'eeprom': EEPROM_SIZE,
            'ram': pack_value(self.pack, 'ram.xml', r'<size>\s*(\w+)') or 0x10000,
        }
        self.sizes['qspi'] = self.sizes['oqspi'] = pack_value(self.pack, 'qspi_flash.xml', r'<flash_size>\s*(\w+)') or 0x100000
        self.sizes['eflash'] = pack_value(self.pack, 'config_v2.0.xml', r'<EFLASH_M_SIZE>\s*(\w+)') or 0x40000
        self.blank = dict(BLANK, otp=0xFF if self.family in OTP_BLANK_FF else 0x00)
        self._mem = {}
        self.master, slave = pty.openpty()
        self.tty_name = os.ttyname(slave)
        tty.setraw(slave)
        os.close(slave)          # held only by the program while it has the port open
        os.set_blocking(self.master, False)
        if os.path.islink(link) or os.path.exists(link):
            os.unlink(link)
        os.symlink(self.tty_name, link)
        self.port_open = False
        self.firmware = None
        self.image = b''
        self.reset()

    # ---- what roles use -------------------------------------------------------------------------
    def log(self, text):
        print('[%s %s] %s' % (os.path.basename(self.link), self.chip, text), flush=True)

    def memory(self, name):
        """The memory as a bytearray loaded from its file (created blank, a DA1468x OTP with the factory's variant
        text at 0x07F8EA20: the device name without "DA"); save(name) writes it back."""
        path = os.path.join(self.memdir, name + '.bin')
        size = self.sizes.get(name, 0x10000)
        if not os.path.exists(path):
            blank = bytearray([self.blank.get(name, 0xFF)]) * size
            if name == 'otp' and self.family == 'DA1468x':
                at = 0x07F8EA20 - self.otp_base
                blank[at:at + len(self.chip) - 2] = self.chip[2:].encode()
            with open(path, 'wb') as f:
                f.write(blank)
        stamp = os.stat(path).st_mtime_ns
        cached = self._mem.get(name)
        if cached is None or cached[0] != stamp:
            with open(path, 'rb') as f:
                cached = (stamp, bytearray(f.read()))
            self._mem[name] = cached
        return cached[1]

    def save(self, name):
        path = os.path.join(self.memdir, name + '.bin')
        data = self._mem[name][1]
        tmp = path + '.tmp'
        with open(tmp, 'wb') as f:
            f.write(data)
        os.replace(tmp, path)
        self._mem[name] = (os.stat(path).st_mtime_ns, data)

    def send(self, data):
        """Bytes from the chip to the program (dropped, as by a real UART, while the port is closed)."""
        if not self.port_open:
            return
        data = bytes(data)
        while data:
            try:
                n = os.write(self.master, data)
                data = data[n:]
            except BlockingIOError:
                _, ready, _ = select.select([], [self.master], [], 0.05)
                if not ready and self.closed():
                    self.log('port closed while sending; %d bytes dropped' % len(data))
                    return
            except OSError:
                return

    def closed(self):
        p = select.poll()
        p.register(self.master, select.POLLIN)
        return any(ev & select.POLLHUP for _, ev in p.poll(0))

    def reset(self):
        """The chip restarts in its ROM: UART boot, waiting for the program's download."""
        self.firmware = None
        self.boot_state = 'sync'      # sync: sending STX; image: receiving the image; crc: waiting for ACK/NAK
        self.boot_buf = bytearray()
        self.expect = 0
        self.last_stx = 0.0
        self.last_rx = time.monotonic()
        self.reset_at, self.flash_tried = time.monotonic(), False
        self.log('reset: ROM UART boot, waiting for a download')

    # ---- port and ROM boot ----------------------------------------------------------------------
    def poll_open(self):
        """The port counts as open while the program holds the pseudo-terminal's other end."""
        hup = self.closed()
        if hup:
            while self.receive():   # what the program wrote before it closed the port still reaches the chip
                pass
            if self.port_open:
                self.port_open = False
                termios.tcflush(self.master, termios.TCOFLUSH)   # a closed port drops what was not read
        elif not self.port_open:
            self.port_open = True
            self.last_stx = 0.0
        return self.port_open

    def tick(self):
        now = time.monotonic()
        self.ram_loaded()
        if self.firmware is None and not self.flash_tried and now - self.reset_at > FLASH_BOOT_S:
            self.flash_boot()
        if self.firmware is not None:
            if hasattr(self.firmware, 'on_tick'):
                self.firmware.on_tick()
            return
        if self.boot_state == 'sync' and now - self.last_stx >= STX_RETRY_S and now - self.last_rx >= STX_RETRY_S:
            self.send(bytes([STX]))
            self.last_stx = now
        elif self.boot_state != 'sync' and now - self.last_rx > IMAGE_GAP_S:
            self.log('download stopped after %d bytes; waiting for SOH again' % len(self.boot_buf))
            self.boot_state, self.boot_buf = 'sync', bytearray()

    def receive(self):
        try:
            data = os.read(self.master, 65536)
        except (BlockingIOError, OSError):
            return False
        if not data:
            return False
        self.last_rx = time.monotonic()
        if self.firmware is None and self.boot_state == 'sync' and not self.boot_buf and SOH in data:
            termios.tcflush(self.master, termios.TCOFLUSH)   # STX not yet read is stale once the header comes
        if self.one_wire:
            self.send(data)             # one wire: the chip sees (and returns) its own line
        if self.firmware is not None:
            self.firmware.on_data(data)
            return True
        for i, b in enumerate(data):
            self.boot_byte(b)
            if self.firmware is not None:
                rest = data[i + 1:]
                if rest:
                    self.firmware.on_data(rest)
                break
        return True

    def boot_byte(self, b):
        if self.boot_state == 'sync':
            if not self.boot_buf and b != SOH:
                return
            self.boot_buf.append(b)
            if len(self.boot_buf) == 3:
                length = self.boot_buf[1] | self.boot_buf[2] << 8
                self.boot_buf = bytearray()
                if length == 0 or length > self.sizes['ram']:
                    self.log('image length %d refused (RAM holds %d)' % (length, self.sizes['ram']))
                    self.send(bytes([NAK]))
                    return
                self.expect = length
                self.boot_state = 'image'
                self.send(bytes([ACK]))
        elif self.boot_state == 'image':
            self.boot_buf.append(b)
            if len(self.boot_buf) == self.expect:
                x = 0
                for c in self.boot_buf:
                    x ^= c
                self.boot_state = 'crc'
                self.send(bytes([x]))
        elif self.boot_state == 'crc':
            if b == ACK:
                self.run(bytes(self.boot_buf))
            else:
                self.log('download refused by the program (0x%02X); waiting for SOH again' % b)
                self.boot_state, self.boot_buf = 'sync', bytearray()

    def flash_boot(self):
        """No download came after the reset: the chip runs the firmware its flash holds, if one names a role."""
        self.flash_tried = True
        for name in ('qspi', 'oqspi', 'eflash', 'spi'):
            if os.path.exists(os.path.join(self.memdir, name + '.bin')):
                flash = bytes(self.memory(name))
                m = re.search(rb'role=([a-z_0-9]+)', flash)
                if m and os.path.isfile(os.path.join(HERE, m.group(1).decode() + '.py')):
                    self.log('booting the %s firmware in %s.bin' % (m.group(1).decode(), name))
                    self.firmware = importlib.import_module(m.group(1).decode()).Firmware(self)
                    return

    def ram_loaded(self):
        """An image another stand-in loaded into this chip's RAM (the programming library's boot) runs too."""
        path = os.path.join(self.memdir, 'ram.bin')
        stamp = os.stat(path).st_mtime_ns if os.path.exists(path) else None
        if getattr(self, 'ram_stamp', stamp) != stamp and stamp is not None:
            self.run(bytes(self.memory('ram')).rstrip(b'\0'))
        else:
            self.ram_stamp = stamp

    def run(self, image):
        self.image = image
        ram = self.memory('ram')
        if ram[:len(image)] != image:   # an image already there (another stand-in's) is not written again
            ram[:len(image)] = image
            self.save('ram')
        self.ram_stamp = os.stat(os.path.join(self.memdir, 'ram.bin')).st_mtime_ns
        m = re.search(rb'role=([a-z_0-9]+)', image)
        role = m.group(1).decode() if m and os.path.isfile(os.path.join(HERE, m.group(1).decode() + '.py')) else self.default_role
        self.log('downloaded %d bytes to RAM; running %s firmware' % (len(image), role))
        self.firmware = importlib.import_module(role).Firmware(self)


def main():
    ap = argparse.ArgumentParser(description='Board stand-in on a pseudo-terminal linked as /dev/ttyUSB<n>.')
    ap.add_argument('--chip', default=os.environ.get('TOOLBOX_STANDIN_CHIP', 'DA14580'))
    ap.add_argument('--port', action='append', help='link name (repeat for more boards); default /dev/ttyUSB0')
    ap.add_argument('--boards', type=int, default=0, help='number of boards (ports counted up from the first in twos)')
    ap.add_argument('--role', default='programmer', help='firmware role when the image names none')
    ap.add_argument('--one-wire', action='store_true', help='single-wire UART: the line echoes every byte')
    args = ap.parse_args()
    sys.path.insert(0, HERE)

    ports = args.port or ['/dev/ttyUSB0']
    while len(ports) < args.boards:
        ports.append(next_link(ports[-1], 2))
    # the USB bridge has two channels: the UART and, on the next number, the JTAG/SPI channel, which
    # stays silent here; the program pairs the two and offers the first as the board's UART
    companions = []
    for link in ports:
        second = next_link(link, 1)
        if second not in ports and not os.path.lexists(second):
            master, slave = pty.openpty()
            os.symlink(os.ttyname(slave), second)
            os.close(slave)
            companions.append((master, second))
    base = os.path.join(standin_dir(), args.chip.split('-')[0])   # the plain chip name, as the other stand-ins use
    boards = []
    for i, link in enumerate(ports):
        memdir = base if i == 0 else os.path.join(base, 'board%d' % (i + 1))
        boards.append(Board(args.chip, link, args.role, args.one_wire, memdir))
        boards[-1].log('%s -> %s, memories in %s' % (link, boards[-1].tty_name, memdir))

    def reset_all(*_):
        for b in boards:
            b.reset()
    signal.signal(signal.SIGUSR1, reset_all)

    def stop(*_):
        raise KeyboardInterrupt
    signal.signal(signal.SIGTERM, stop)

    stdin = sys.stdin if sys.stdin and sys.stdin.isatty() else None
    try:
        while True:
            fds = [b.master for b in boards if b.poll_open()]
            if stdin:
                fds.append(stdin)
            ready, _, _ = select.select(fds, [], [], 0.02)
            for b in boards:
                if b.master in ready:
                    b.receive()
                b.tick()
            if stdin in ready and ready:
                stdin.readline()
                reset_all()
    except KeyboardInterrupt:
        pass
    finally:
        for link in [b.link for b in boards] + [c[1] for c in companions]:
            if os.path.islink(link):
                os.unlink(link)


if __name__ == '__main__':
    main()
