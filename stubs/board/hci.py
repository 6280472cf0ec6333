"""HCI test firmware role of the board stand-in (stands for the maker's RF test firmware that the
RF Master, XTAL Manager, Registers Access and IO Manager download to the board).

It reads HCI command packets (01, opcode low, opcode high, length, parameters) and answers each
with a Command Complete event (04 0E length, 01, opcode, status, return parameters) as the firmware
of the board's chip family does. Radio tests go on the shared air (air.py): receive tests count the
packets that transmit tests of linked boards sent on the same channel while they listened.
The trim value, register table, GPIO states and OTP (the board's otp.bin) are kept while it runs."""
import threading
import time
import xml.etree.ElementTree as ET

import air

LEGACY, HCI, MODE, VENDOR = 'legacy', 'hci', 'mode', 'vendor'
GROUP = {'DA1458x': LEGACY, 'DA14585_586': HCI, 'DA1453x': HCI, 'DA1468x': MODE,
         'DA1469x': VENDOR, 'DA1459x': VENDOR, 'DA1470x': VENDOR}

COMMON = {0x0C03: 'reset', 0x201D: 'rx_test', 0x201E: 'tx_test', 0x201F: 'test_end'}
OPCODES = {
    LEGACY: {0x40F0: 'version', 0x4010: 'unmodulated', 0x4020: 'start_rx_stats', 0x4030: 'stop_rx_stats',
             0x4050: 'start_cont_tx', 0x4060: 'stop_cont_tx', 0x4070: 'sleep', 0x4080: 'xtrim',
             0xFC90: 'packet_tx_interval'},
    HCI: {0xFE08: 'version', 0xFE01: 'sleep', 0xFE02: 'xtrim', 0xFE0B: 'packet_tx', 0xFE0C: 'start_rx_stats',
          0xFE0D: 'stop_rx_stats', 0xFE0E: 'unmodulated', 0xFE0F: 'start_cont_tx', 0xFE10: 'stop_cont_tx',
          0xFE1D: 'platform_reset', 0xFE1B: 'set_power_level'},
    MODE: {0xFE08: 'version', 0xFE01: 'sleep', 0xFE02: 'xtrim', 0xFC80: 'packet_tx', 0xFC81: 'start_rx_stats',
           0xFC82: 'stop_rx_stats', 0xFC83: 'unmodulated', 0xFC84: 'start_cont_tx', 0xFC85: 'stop_cont_tx',
           0xFC90: 'packet_tx_interval'},
    VENDOR: {0xFE08: 'version', 0xFE01: 'sleep', 0xFE02: 'xtrim', 0xFE04: 'otp_read', 0xFE05: 'otp_write',
             0xFE06: 'register', 0xFE0A: 'custom_action', 0xFE0B: 'read_adc', 0xFE0C: 'sensor',
             0xFE0D: 'gpio_set', 0xFE0E: 'gpio_read', 0xFE0F: 'uart_loop', 0xFE10: 'set_baud',
             0xFE16: 'ext32k', 0xFE1F: 'die_temp', 0xFC13: 'set_tx_pw_test_mode', 0xFC3B: 'set_tx_pw',
             0xFC16: 'rx_stats', 0xFC14: 'dbg_tx_enh', 0xFC15: 'dbg_rx_enh', 0xFC17: 'start_calibration',
             0xFC18: 'calibration_result', 0x2033: 'le_rx_enh', 0x2034: 'le_tx_enh'},
}
LE_INTERVAL = 625e-6          # LE test packets go out every 625 us
PATH_LOSS = 40.0              # dB between linked boards
UNKNOWN_COMMAND, INVALID_PARAMS = 0x01, 0x12


class Firmware:
    def __init__(self, board):
        self.board = board
        self.family = air.family_of(board.chip)
        self.group = GROUP.get(self.family, HCI)
        self.ops = dict(COMMON)
        self.ops.update(OPCODES[self.group])
        self.buf = bytearray()
        self.lock = threading.RLock()
        self.trim = 0
        self.trim_enabled = False
        # dBm of the selected output power level; the firmware starts at the highest level of the pack
        levels = [air.power_dbm(self.family, i) for i in range(16)]
        self.power = max([l for l in levels if l is not None], default=None)
        self.registers = self._load_registers()
        self.written = {}
        self.pins = {}             # (port, pin) -> [mode, voltage, state]
        self.valid_pins = self._load_pins()
        self.test = None
        self.last_rx = (0, None)   # packets and dBm of the last receive test
        self.calibrated = None
        self.temp_base = 25 + (sum(board.chip.encode()) % 7)

    # ---- support pack data -------------------------------------------------------------
    def _load_registers(self):
        regs = {}
        try:
            root = ET.parse(air.pack_file(self.family, 'registers.xml')).getroot()
        except (OSError, ET.ParseError):
            return regs
        for per in root.iter('peripheral'):
            base = int(per.findtext('baseAddress', '0'), 0)
            for reg in per.iter('register'):
                addr = base + int(reg.findtext('addressOffset', '0'), 0)
                regs[addr] = (int(reg.findtext('size', '32'), 0), int(reg.findtext('resetValue', '0'), 0))
        return regs

    def _load_pins(self):
        pins = set()
        try:
            root = ET.parse(air.pack_file(self.family, 'gpios.xml')).getroot()
            for p in root.iter('pin'):
                port, pin = p.text.strip()[1:].split('_')
                pins.add((int(port), int(pin)))
        except (OSError, ET.ParseError, ValueError):
            pass
        return pins

    # ---- framing -----------------------------------------------------------------------
    def on_data(self, data):
        with self.lock:
            self.buf += data
            while self.buf:
                if self.buf[0] != 0x01:
                    del self.buf[0]
                    continue
                if len(self.buf) < 4 or len(self.buf) < 4 + self.buf[3]:
                    return
                n = self.buf[3]
                opcode = self.buf[1] | (self.buf[2] << 8)
                params = bytes(self.buf[4:4 + n])
                del self.buf[:4 + n]
                self.command(opcode, params)

    def complete(self, opcode, status=0, ret=b''):
        body = bytes([1, opcode & 0xFF, opcode >> 8, status]) + bytes(ret)
        self.board.send(bytes([0x04, 0x0E, len(body)]) + body)

    def complete_raw(self, opcode, ret):
        """Command Complete whose return parameters start right after the opcode (no status byte)."""
        body = bytes([1, opcode & 0xFF, opcode >> 8]) + bytes(ret)
        self.board.send(bytes([0x04, 0x0E, len(body)]) + body)

    def command(self, opcode, p):
        name = self.ops.get(opcode)
        self.board.log('HCI command 0x%04X %s %s' % (opcode, name or 'unknown', p.hex(' ')))
        if name is None:
            self.complete(opcode, UNKNOWN_COMMAND)
            return
        try:
            getattr(self, 'do_' + name)(opcode, p)
        except IndexError:
            self.complete(opcode, INVALID_PARAMS)

    # ---- radio tests -------------------------------------------------------------------
    def _stop(self):
        """Ends the running test; returns packets received while it listened."""
        t, self.test = self.test, None
        if t is None:
            return 0
        if t.get('timer'):
            t['timer'].cancel()
        air.end_tx(t.get('tx'))
        if t['kind'] == 'rx':
            self.last_rx = air.received(self.board, t['ch'], t['t0'], time.time())
            return self.last_rx[0]
        return 0

    def _start_rx(self, ch):
        self._stop()
        self.test = {'kind': 'rx', 'ch': ch, 't0': time.time()}

    def _start_tx(self, ch, length, count=None, interval=LE_INTERVAL, kind='packets', done=None):
        self._stop()
        tx = air.start_tx(self.board, ch, interval, count, length, self.power, kind)
        self.test = {'kind': 'tx', 'ch': ch, 't0': time.time(), 'tx': tx}
        if count is not None and done is not None:
            test = self.test
            timer = threading.Timer(count * interval, self._finished, (test, done))
            test['timer'] = timer
            timer.daemon = True
            timer.start()

    def _finished(self, test, done):
        with self.lock:
            if self.test is test:
                self.test = None
                done()

    def _rssi_raw(self, dbm):
        if dbm is None:
            return 0
        rx = dbm - PATH_LOSS
        slope, offset = {'DA1469x': (0.5, -120.0), 'DA1470x': (0.5, -120.0), 'DA1468x': (0.48, -114.0),
                         'DA1458x': (0.474, -112.0)}.get(self.family, (0.474, -112.4))
        return max(0, min(0xFFFF, int(round((rx - offset) / slope))))

    def do_reset(self, op, p):
        self._stop()
        self.complete(op)

    def do_platform_reset(self, op, p):
        self._stop()
        self.trim_enabled = False
        self.complete(op)

    def do_rx_test(self, op, p):
        self._start_rx(p[0])
        self.complete(op)

    do_le_rx_enh = do_rx_test

    def do_dbg_rx_enh(self, op, p):
        self._start_rx(p[0])
        self.complete(op)

    def do_tx_test(self, op, p):
        if len(p) >= 5:   # legacy packet TX shares the TX test opcode and adds a packet count
            count = p[3] | (p[4] << 8)
            self.complete(op)
            self._start_tx(p[0], p[1], count, done=lambda: self.complete(0x4040))
            return
        self._start_tx(p[0], p[1])
        self.complete(op)

    def do_le_tx_enh(self, op, p):
        self._start_tx(p[0], p[1])
        self.complete(op)

    def do_dbg_tx_enh(self, op, p):
        ch, length, test_type = p[0], p[1], p[4]
        count = p[5] | (p[6] << 8)
        ifs = int.from_bytes(p[7:11], 'little')
        interval = max(LE_INTERVAL, (80 + 8 * length + ifs) * 1e-6)
        if test_type == 3:
            self._start_tx(ch, length, count, interval, done=lambda: None)
        elif test_type == 1:
            self._start_tx(ch, length, None, interval)
        else:
            self._start_tx(ch, length, None, interval, kind='carrier' if test_type == 4 else 'continuous')
        self.complete(op)

    def do_test_end(self, op, p):
        n = self._stop()
        self.complete(op, 0, n.to_bytes(2, 'little'))

    def do_packet_tx(self, op, p):
        count = p[3] | (p[4] << 8)
        self._start_tx(p[0], p[1], count, done=lambda: self.complete(op))

    def do_packet_tx_interval(self, op, p):
        count = p[3] | (p[4] << 8)
        interval = max(LE_INTERVAL, int.from_bytes(p[5:9], 'little') * 1e-6)
        self._start_tx(p[0], p[1], count, interval, done=lambda: self.complete(op))

    def do_start_rx_stats(self, op, p):
        self._start_rx(p[0])
        self.complete(op)

    def do_stop_rx_stats(self, op, p):
        n = self._stop() if self.test and self.test['kind'] == 'rx' else 0
        dbm = self.last_rx[1] if n else None
        ret = n.to_bytes(2, 'little') + bytes(4) + self._rssi_raw(dbm).to_bytes(2, 'little')
        self.complete_raw(op, ret)

    def do_rx_stats(self, op, p):
        n, dbm = self.last_rx
        self.complete(op, 0, n.to_bytes(2, 'little') + bytes(6) + self._rssi_raw(dbm if n else None).to_bytes(2, 'little'))

    def do_unmodulated(self, op, p):
        mode, ch = p[0], p[1]
        if mode == ord('T'):
            self._start_tx(ch, 0, kind='carrier')
        elif mode == ord('R'):
            self._start_rx(ch)
        elif mode == ord('O'):
            self._stop()
        else:
            self.complete(op, INVALID_PARAMS)
            return
        self.complete(op)

    def do_start_cont_tx(self, op, p):
        self._start_tx(p[0], 0, kind='continuous')
        self.complete(op)

    def do_stop_cont_tx(self, op, p):
        self._stop()
        self.complete(op)

    def do_sleep(self, op, p):
        self._stop()
        self.complete(op)

    def do_set_power_level(self, op, p):
        dbm = air.power_dbm(self.family, p[0])
        if dbm is None:
            self.complete(op, INVALID_PARAMS)
            return
        self.power = dbm
        self.complete(op)

    def do_set_tx_pw(self, op, p):
        self.do_set_power_level(op, p[1:2])

    def do_set_tx_pw_test_mode(self, op, p):
        self.do_set_power_level(op, p[0:1])

    def do_start_calibration(self, op, p):
        self.calibrated = p[0]
        self.complete(op)

    def do_calibration_result(self, op, p):
        if self.calibrated is None:
            self.complete(op, 0x0C)   # command disallowed: no calibration ran
            return
        seed = (self.trim + self.calibrated) & 0xFF
        ret = bytes([seed & 0x3F]) + (0x100000 + seed * 16).to_bytes(4, 'little') \
            + bytes((seed + i) & 0xFF for i in range(8)) \
            + b''.join(((seed << 4) + i).to_bytes(2, 'little') for i in range(8)) \
            + bytes((seed + 2 * i) & 0xFF for i in range(8)) + bytes((seed + 3 * i) & 0xFF for i in range(8))
        self.complete(op, 0, ret)

    # ---- XTAL trim ---------------------------------------------------------------------
    def do_xtrim(self, op, p):
        action, value = p[0], p[1] | (p[2] << 8)
        result = self.trim
        if action == 0:            # read
            result = self.trim
        elif action == 1:          # write
            self.trim = result = value
        elif action == 2:          # enable the trim output on the board
            self.trim_enabled = True
        elif action == 3:
            self.trim = result = min(0xFFFF, self.trim + value)
        elif action == 4:
            self.trim = result = max(0, self.trim - value)
        elif action == 5:
            self.trim_enabled = False
        elif action in (6, 7):     # auto calibration (test): the argument names the clock input pin
            port, pin = value >> 5 & 0x7, value & 0x1F
            result = 0 if (not self.valid_pins or (port, pin) in self.valid_pins) else 0x02
            if action == 7 and result == 0:
                self.trim = (self.trim + 1) & 0xFFFF if self.trim else 0x100
        else:
            self.complete(op, INVALID_PARAMS)
            return
        self.complete_raw(op, result.to_bytes(2, 'little'))

    # ---- registers, OTP, GPIO and miscellaneous ---------------------------------------------
    def do_register(self, op, p):
        action = p[0]
        addr = int.from_bytes(p[1:5], 'little')
        value = int.from_bytes(p[5:9], 'little')
        size = 32 if action in (0, 1) else 16
        if addr not in self.registers or action > 3:
            self.complete(op, INVALID_PARAMS, bytes(5))
            return
        if action in (1, 3):
            self.written[addr] = value & ((1 << size) - 1)
        cur = self.written.get(addr, self.registers[addr][1])
        self.complete(op, action, bytes([0]) + cur.to_bytes(4, 'little'))

    def do_otp_read(self, op, p):
        offset, words = p[0] | (p[1] << 8), p[2]
        otp = self.board.memory('otp')
        data = bytes(otp[offset * 4:(offset + words) * 4])
        if len(data) < words * 4:
            self.complete(op, INVALID_PARAMS, bytes([0]))
            return
        self.complete(op, 0, bytes([words]) + data)

    def do_otp_write(self, op, p):
        offset, words = p[0] | (p[1] << 8), p[2]
        otp = self.board.memory('otp')
        if (offset + words) * 4 > len(otp):
            self.complete(op, INVALID_PARAMS)
            return
        for i in range(words * 4):   # OTP bits only ever get programmed to 1
            otp[offset * 4 + i] |= p[3 + i]
        self.board.save('otp')
        self.complete(op)

    def _pin(self, latch):
        pin = ((latch & 0xFF) >> 5, latch & 0x1F)
        return pin if pin in self.valid_pins else None

    def do_gpio_set(self, op, p):
        pin = self._pin(p[0])
        if pin is None or p[1] > 5 or p[2] > 1 or p[3] > 1:
            self.complete(op, 0xFF)
            return
        self.pins[pin] = [p[1], p[2], p[3]]
        self.complete(op)

    def _level(self, pin):
        mode, _, state = self.pins.get(pin, [0, 0, 0])
        if mode >= 3:
            return state
        if mode == 1:
            return 1
        if mode == 2:
            return 0
        # a plain input reads what a linked board drives on the same pin, else it floats low
        for other in air.others(self.board):
            level = other.get('pins', {}).get('%d_%d' % pin)
            if level is not None:
                return level
        return 0

    def do_gpio_read(self, op, p):
        pin = self._pin(p[0])
        self.complete(op, 0xFF if pin is None else self._level(pin))

    def do_read_adc(self, op, p):
        # 10-bit reading of the supply: 3.3 V or 1.8 V rail of the last configured pin
        volts = 1.8 if any(v[1] == 1 for v in self.pins.values()) else 3.3
        self.complete_raw(op, int(volts / 3.6 * 1023).to_bytes(2, 'little'))

    def do_sensor(self, op, p):
        reg = p[10]
        if p[0] > 1 or p[1] > 1:
            self.complete_raw(op, bytes([0, 0xFF]))
            return
        key = ('sensor', p[0], p[12], reg)
        if p[1] == 1:
            self.written[key] = p[11]
        if p[13] == 1:      # data-ready check: report the DRDY pin level
            self.complete_raw(op, bytes([self._level((p[14], p[15])), 0]))
            return
        self.complete_raw(op, bytes([self.written.get(key, 0), 0]))

    def do_custom_action(self, op, p):
        self.complete(op, 0, bytes([p[0]]))

    def do_uart_loop(self, op, p):
        self.complete(op, 0, p)

    def do_set_baud(self, op, p):
        self.complete(op, 0 if p[0] <= 4 else INVALID_PARAMS)

    def do_ext32k(self, op, p):
        self.complete(op)

    def do_die_temp(self, op, p):
        running = 3 if self.test else 0
        self.complete(op, 0, bytes([self.temp_base + running]))

    def do_version(self, op, p):
        fw = self._firmware_name()
        sn = ('%s_%s' % (self.family or 'HCI', fw)).encode()[:32]
        app = fw.encode()[:32]
        body = bytes([len(sn), len(app)]) + sn.ljust(32, b'\0') + app.ljust(32, b'\0')
        self.complete_raw(op, body)

    def _firmware_name(self):
        """The version string the downloaded image carries (text after 'VERSION='), else its size."""
        image = bytes(self.board.image or b'')
        mark = image.find(b'VERSION=')
        if mark >= 0:
            end = mark + 8
            while end < len(image) and 32 < image[end] < 127:
                end += 1
            return image[mark + 8:end].decode()
        return 'image_%d_bytes' % len(image)
