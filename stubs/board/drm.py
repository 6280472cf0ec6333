"""Data Rate Monitor role of the board stand-in (stands for the maker's GTL central and peripheral
data-rate firmwares that the Data Rate Monitor downloads to two boards).

Frames both ways are: 05, type, destination id, source id, data length (two bytes each,
little-endian), data. The peripheral firmware advertises its address on the shared air (air.py);
the central firmware answers the test request, scans the air for advertising peripherals, connects
to the one the program names and, while transmit is on, sends data packets to it every connection
interval and reports what it sent and received once a second. A peripheral counts what reaches it.
Which of the two firmwares runs is read from the downloaded image ("drm=central" or
"drm=peripheral"); without a mark the board is a central once the program sends it a test request."""
import threading
import time

import air

TEST_REQ, TEST_RSP, READY_IND, SCAN_CMD, ADV_REPORT_IND, SCAN_CMP_IND = 0xC801, 0xC802, 0xC803, 0xC804, 0xC805, 0xC806
CONNECT_CMD, CONNECT_IND, DISCONNECT_CMD, DISCONNECT_CMP_IND, TRANSMIT_CMD, STATS_REPORT = \
    0xC807, 0xC808, 0xC809, 0xC80A, 0xC80B, 0xC80C
TOOL_ID, FW_ID = 0x003F, 0x0032
SCAN_TIME = 1.5         # seconds a scan listens
REPORT_PERIOD = 1.0     # seconds between statistics reports
PAYLOAD = 244           # data bytes per link packet
PACKETS_PER_EVENT = 4   # link packets the central sends per connection event
REMOTE_USER_TERMINATED = 0x13


def u16(v):
    return (v & 0xFFFF).to_bytes(2, 'little')


class Firmware:
    def __init__(self, board):
        self.board = board
        self.buf = bytearray()
        self.lock = threading.RLock()
        image = bytes(board.image or b'')
        self.role = 'peripheral' if b'drm=peripheral' in image else 'central' if b'drm=central' in image else None
        self.addr = air.address(board)
        self.link = None        # {'peer': addr, 'handle': n, 'interval': s, 'tx': id or None, 'since': t}
        self.handle = 0
        self.totals = [0, 0]    # packets and bytes received from the air at the last report
        if self.role == 'peripheral':
            self._advertise()
        self.reporter = threading.Thread(target=self._report_loop, daemon=True)
        self.reporter.start()

    # ---- frames ------------------------------------------------------------------------
    def send(self, msg_type, data=b''):
        self.board.send(bytes([5]) + u16(msg_type) + u16(TOOL_ID) + u16(FW_ID) + u16(len(data)) + bytes(data))

    def on_data(self, data):
        with self.lock:
            self.buf += data
            while self.buf:
                if self.buf[0] != 5:
                    del self.buf[0]
                    continue
                if len(self.buf) < 9:
                    return
                length = self.buf[7] | self.buf[8] << 8
                if len(self.buf) < 9 + length:
                    return
                msg_type = self.buf[1] | self.buf[2] << 8
                dst = self.buf[3] | self.buf[4] << 8
                payload = bytes(self.buf[9:9 + length])
                del self.buf[:9 + length]
                if dst == FW_ID:
                    self.message(msg_type, payload)

    def message(self, msg_type, p):
        if msg_type == TEST_REQ:
            if self.role is None:
                self.role = 'central'
            self.send(TEST_RSP, bytes([0 if self.role == 'central' else 1]))
        elif msg_type == SCAN_CMD:
            threading.Thread(target=self._scan, daemon=True).start()
        elif msg_type == CONNECT_CMD:
            self._connect(p[1:7], (p[8] | p[9] << 8) * 1.25e-3)
        elif msg_type == DISCONNECT_CMD:
            self._disconnect(p[0] if p else 0)
        elif msg_type == TRANSMIT_CMD:
            self._transmit(p[1] == 1, p[2])

    # ---- air ---------------------------------------------------------------------------
    def _advertise(self, peer=None):
        air.announce(self.board, {'role': 'drm-peripheral', 'addr': self.addr.hex(), 'connected': peer,
                                  'chip': self.board.chip})

    def _peripherals(self):
        return [o for o in air.others(self.board) if o.get('role') == 'drm-peripheral']

    def _scan(self):
        seen = set()
        end = time.time() + SCAN_TIME
        while time.time() < end:
            for o in self._peripherals():
                if o['addr'] not in seen and not o.get('connected'):
                    seen.add(o['addr'])
                    self.send(ADV_REPORT_IND, bytes([0]) + bytes.fromhex(o['addr']))
            time.sleep(0.2)
        self.send(SCAN_CMP_IND, bytes([0]))

    def _connect(self, peer, interval):
        with self.lock:
            target = [o for o in self._peripherals() if bytes.fromhex(o['addr']) == bytes(peer)]
            if not target or target[0].get('connected') or self.link or interval <= 0:
                self.send(CONNECT_IND, bytes([0, 0, 0]) + bytes(peer))
                return
            self.handle = (self.handle + 1) & 0xFF
            self.link = {'peer': bytes(peer), 'handle': self.handle, 'interval': interval, 'tx': None,
                         'since': time.time(), 'reported': time.time()}
            air.announce(self.board, {'role': 'drm-central', 'addr': self.addr.hex(), 'connected': bytes(peer).hex()})
            self.send(CONNECT_IND, bytes([1, 0, self.handle]) + bytes(peer))

    def _disconnect(self, handle):
        with self.lock:
            if not self.link or self.link['handle'] != handle:
                self.send(DISCONNECT_CMP_IND, bytes([0x02]))   # unknown connection
                return
            air.end_tx(self.link['tx'])
            self.link = None
            air.announce(self.board, None)
            self.send(DISCONNECT_CMP_IND, bytes([REMOTE_USER_TERMINATED]))

    def _transmit(self, enable, handle):
        with self.lock:
            if not self.link or self.link['handle'] != handle:
                return
            if enable and not self.link['tx']:
                iv = self.link['interval'] / PACKETS_PER_EVENT
                self.link['tx'] = air.start_tx(self.board, 'link-' + self.link['peer'].hex(), iv, None, PAYLOAD)
            elif not enable and self.link['tx']:
                air.end_tx(self.link['tx'])
                self.link['tx'] = None

    def _report_loop(self):
        while True:
            time.sleep(REPORT_PERIOD)
            with self.lock:
                link = self.link
                if self.role == 'peripheral':
                    self._peripheral_state()
                if not link:
                    continue
                now, t0 = time.time(), link['reported']
                link['reported'] = now
                sent = self._sent(link, t0, now)
                got, _ = air.received(self.board, 'link-' + self.addr.hex(), t0, now)
                span = int(round((now - t0) / 1.25e-3))
                self.send(STATS_REPORT, bytes([0, 0]) + u16(span) + u16(sent) + u16(sent * PAYLOAD)
                          + u16(got) + u16(got * PAYLOAD) + u16(0))

    def _sent(self, link, t0, t1):
        if not link['tx']:
            return 0
        for r in air.transmissions():
            if r['id'] == link['tx']:
                start, end = max(t0, r['t0']), min(t1, r.get('t1', t1))
                if end <= start:
                    return 0
                return int((end - r['t0']) // r['iv']) - int((start - r['t0']) // r['iv'])
        return 0

    def _peripheral_state(self):
        """A peripheral shows the central that connected to it and drops the link when it goes away."""
        central = [o for o in air.others(self.board) if o.get('role') == 'drm-central' and o.get('connected') == self.addr.hex()]
        peer = central[0]['addr'] if central else None
        if peer != getattr(self, '_peer', None):
            self._peer = peer
            self._advertise(peer)
