"""RALSANEX role of the board stand-in (stands for the maker's RALSANEX client firmware, which the
RALSANEX panel burns to a board's flash together with the image it is to send, and for the
updatable devices it finds over the air).

As a client (its flash holds a partition table with an NVMS_BIN_PART image) it prints the image
information when it starts, then takes the text commands the program sends, each ended by CR:
"scan start" / "scan start any" / "scan stop", "connect <address>", "connect cancel",
"disconnect" and "update", and answers in the lines the panel reads. The devices it finds are the
other boards on the shared air (air.py) that run this role as a target: a board whose flash holds
no RALSANEX image advertises itself with the software version it holds, and an update writes the
client's image into that board's flash (its memory file) and reboots it with the new version."""
import binascii
import os
import re
import threading
import time
import xml.etree.ElementTree as ET

import air

TABLE = {'DA1469x': (0x3FF000, 'narrow'), 'DA1470x': (0x2000, 'wide'), 'DA1459x': (0x3F800, 'wide')}
MEMORIES = ('qspi', 'oqspi', 'eflash')
MTU = 247
PSM = 0x0081
CHUNK = 4096


def parse_table(mem, at, kind):
    """Partitions of a flash table as the program writes it: {name: (address, size)}."""
    out = {}
    if at + 4 > len(mem):
        return out
    align = int.from_bytes(mem[at + 2:at + 4], 'little') or 1
    i = at + 4
    while i + 12 <= len(mem):
        if kind == 'wide':
            addr = int.from_bytes(mem[i:i + 4], 'little')
            size = int.from_bytes(mem[i + 4:i + 8], 'little')
            block = int.from_bytes(mem[i + 8:i + 10], 'little')
            nlen = int.from_bytes(mem[i + 12:i + 14], 'little')
            if size <= 0 or size == 0xFFFFFFFF or block in (0, 0xFFFF) or nlen in (0, 0xFFFF):
                break
            name = bytes(mem[i + 14:i + 14 + nlen]).split(b'\0')[0].decode('ascii', 'replace')
            j = 14 + nlen
            j += -j % 4
        else:
            addr = int.from_bytes(mem[i:i + 2], 'little') * align
            size = int.from_bytes(mem[i + 2:i + 4], 'little') * align
            nlen = int.from_bytes(mem[i + 6:i + 8], 'little')
            if nlen in (0, 0xFFFF) or size <= 0:
                break
            name = bytes(mem[i + 8:i + 8 + nlen]).split(b'\0')[0].decode('ascii', 'replace')
            j = 8 + nlen + 2
        out[name.upper()] = (addr, size)
        i += j
    return out


def stored_image(mem, addr, size):
    """The bytes of a partition up to its last programmed (non-0xFF) byte."""
    data = bytes(mem[addr:addr + size])
    return data.rstrip(b'\xff')


def image_version(image):
    m = re.search(rb'(\d+\.\d+(?:\.\d+)+)', image)
    return m.group(1).decode() if m else '0.0.0'


class Firmware:
    def __init__(self, board):
        self.board = board
        self.family = air.family_of(board.chip)
        self.addr = air.address(board)
        self.line = bytearray()
        self.lock = threading.RLock()
        self.scanning = None
        self.peer = None
        self.connecting = None
        self.found = {}
        self.image, self.stamp = self._find_image()
        if self.image is None:
            self._advertise()
            threading.Thread(target=self._target_loop, daemon=True).start()
        else:
            self.board.send(self._banner().encode())

    # ---- what the flash holds ----------------------------------------------------------
    def _memories(self):
        for name in MEMORIES:
            try:
                mem = self.board.memory(name)
            except Exception:
                continue
            if mem is not None and len(mem):
                yield name, mem

    def _find_image(self):
        at, kind = TABLE.get(self.family, (None, None))
        if at is None:
            return None, None
        try:   # the partition table sits where the family's flash list puts it
            at = int(ET.parse(air.pack_file(self.family, 'qspi_flash.xml')).getroot().findtext('.//NVMS_PARTITION_TABLE_START'), 0)
        except (OSError, ET.ParseError, TypeError, ValueError):
            pass
        for name, mem in self._memories():
            parts = parse_table(mem, at, kind)
            if 'NVMS_BIN_PART' in parts:
                image = stored_image(mem, *parts['NVMS_BIN_PART'])
                if image:
                    return image, self._stamp(name)
        return None, None

    def _stamp(self, memory):
        try:
            return time.gmtime(os.path.getmtime(os.path.join(self.board.memdir, memory + '.bin')))
        except OSError:
            return time.gmtime()

    def _banner(self):
        img = self.image
        crc = binascii.crc32(img) & 0xFFFFFFFF
        return ('FW Image size: %d bytes\r\nFW Image information:\r\nCode Size: %d bytes\r\nVersion: %s\r\n'
                'Timestamp: %s UTC\r\nCRC: 0x%08X\r\n') % (
            len(img), max(0, len(img) - 64), image_version(img), time.strftime('%Y-%m-%d %H:%M:%S', self.stamp), crc)

    # ---- target side -------------------------------------------------------------------
    def _software(self):
        for _, mem in self._memories():
            data = bytes(mem[:0x10000]).rstrip(b'\xff')
            if data:
                return image_version(data), len(data)
        return '1.0.0', 0

    def _advertise(self):
        version, size = self._software()
        air.announce(self.board, {'role': 'ralsanex-target', 'addr': self.addr.hex(), 'name': self.board.chip,
                                  'software': version, 'chip': self.board.chip})

    def _target_loop(self):
        """Takes an image an updater left for this board, writes it to flash and reboots."""
        path = os.path.join(air.folder(), 'update-%s.bin' % self.addr.hex())
        while True:
            time.sleep(0.3)
            if os.path.exists(path):
                with open(path, 'rb') as f:
                    data = f.read()
                os.remove(path)
                for name, mem in self._memories():
                    n, end = min(len(data), len(mem)), min(len(mem), 0x10000)
                    mem[:n] = data[:n]
                    if n < end:
                        mem[n:end] = b'\xff' * (end - n)
                    self.board.save(name)
                    break
                air.announce(self.board, None)
                time.sleep(0.5)       # reboot
                self._advertise()

    # ---- commands ----------------------------------------------------------------------
    def say(self, text):
        self.board.send((text + '\r\n').encode())

    def on_data(self, data):
        for b in data:
            if b in (0x0D, 0x0A):
                if self.line:
                    cmd = self.line.decode('ascii', 'replace').strip()
                    self.line.clear()
                    self.command(cmd)
            else:
                self.line.append(b)

    def command(self, cmd):
        if self.image is None:
            return                  # a target runs its own application, not the client
        words = cmd.split()
        with self.lock:
            if cmd in ('scan start', 'scan start any'):
                self._stop_scan()
                self.found = {}
                self.scanning = {'any': cmd.endswith('any'), 'stop': threading.Event()}
                threading.Thread(target=self._scan, args=(self.scanning,), daemon=True).start()
            elif cmd == 'scan stop':
                if self._stop_scan():
                    self.say('Scan stopped')
            elif len(words) == 2 and words[0] == 'connect' and words[1] != 'cancel':
                self._stop_scan()
                threading.Thread(target=self._connect, args=(words[1].upper(),), daemon=True).start()
            elif cmd == 'connect cancel':
                if self.connecting:
                    self.connecting.set()
                    self.say('Connection failed')
            elif cmd == 'disconnect':
                if self.peer:
                    self.peer = None
                    self.say('Device disconnected')
            elif cmd == 'update':
                threading.Thread(target=self._update, daemon=True).start()
            else:
                self.say('Unknown command: %s' % cmd)

    def _stop_scan(self):
        if self.scanning:
            self.scanning['stop'].set()
            self.scanning = None
            return True
        return False

    @staticmethod
    def _mac(hexaddr):
        return ':'.join(hexaddr[i:i + 2] for i in range(0, 12, 2)).upper()

    def _targets(self):
        return {self._mac(o['addr']): o for o in air.others(self.board) if o.get('role') == 'ralsanex-target'}

    def _scan(self, scan):
        while not scan['stop'].is_set():
            for mac, o in self._targets().items():
                if mac not in self.found:
                    self.found[mac] = len(self.found) + 1
                    self.say('[%02d] Device found: public %s %s' % (self.found[mac] % 100, mac, o.get('name', '')))
            scan['stop'].wait(0.5)

    def _connect(self, mac):
        self.say('Connecting to %s ...' % mac)
        cancel = self.connecting = threading.Event()
        deadline = time.time() + 5
        target = None
        while time.time() < deadline and not cancel.is_set():
            target = self._targets().get(mac)
            if target:
                break
            cancel.wait(0.3)
        self.connecting = None
        if cancel.is_set():
            return
        if not target:
            self.say('Connection failed')
            return
        self.peer = target
        for line in ('Device connected', 'Exchanging MTU...', 'MTU set to %d bytes' % MTU, 'Browsing...',
                     'Browse completed', 'RALSANEX service found', 'Device Information Service found',
                     'Querying device...', 'Manufacturer: %s' % target.get('chip', ''),
                     'Model: %s' % target.get('name', ''),
                     'Firmware version: %s' % '.'.join(target.get('software', '1.0').split('.')[:2]),
                     'Software version: %s' % target.get('software', '1.0.0'),
                     'L2CAP PSM: 0x%04X' % PSM, 'Ready.'):
            time.sleep(0.05)
            self.say(line)

    def _update(self):
        peer = self.peer
        if not peer:
            self.say('No device connected')
            return
        self.say('Updating...')
        time.sleep(0.1)
        self.say('Data channel connected')
        sent = 0
        while sent < len(self.image):
            sent = min(len(self.image), sent + CHUNK)
            time.sleep(0.02)
            self.say('Sent %d bytes' % sent)
        path = os.path.join(air.folder(), 'update-%s.bin' % peer['addr'])
        with open(path + '.tmp', 'wb') as f:
            f.write(self.image)
        os.replace(path + '.tmp', path)
        self.say('Transfer completed')
        self.say('Rebooting remote...')
        self.peer = None
        time.sleep(0.3)
        self.say('Device disconnected')
