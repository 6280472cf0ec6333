"""The radio air between linked board stand-ins (stands for the RF link between boards).

Every test-firmware role that transmits writes its transmissions here, and every role that
receives counts what the others sent while it was listening. Boards share one air when they
share the stand-in memory folder ($TOOLBOX_STANDIN_DIR, default ~/.toolbox-standin): the file
air/tx.log holds one JSON line per transmission start or end, and air/<id>.json one file per
advertising board (address, role, chip, what it holds)."""
import json
import os
import time
import uuid
import xml.etree.ElementTree as ET

ROOT = os.path.abspath(os.path.join(os.path.dirname(__file__), '..', '..'))
PACKS = os.path.join(ROOT, 'dist', 'common_resources', 'SupportPackages')


def folder():
    base = os.environ.get('TOOLBOX_STANDIN_DIR') or os.path.join(os.path.expanduser('~'), '.toolbox-standin')
    path = os.path.join(base, 'air')
    os.makedirs(path, exist_ok=True)
    return path


def family_of(chip):
    """The support-pack family whose device list names the chip (names compared without package suffix)."""
    plain = chip.split('-')[0].upper()
    for fam in sorted(os.listdir(PACKS)):
        cfg = os.path.join(PACKS, fam, 'config_v2.0.xml')
        if not os.path.isfile(cfg):
            continue
        for name in ET.parse(cfg).getroot().iter('name'):
            if (name.text or '').split('-')[0].upper() == plain:
                return fam
    return None


def pack_file(family, name):
    return os.path.join(PACKS, family or '', name)


def power_dbm(family, index):
    """Output power of a power-level index from the family's power_levels.xml, or None."""
    try:
        for lvl in ET.parse(pack_file(family, 'power_levels.xml')).getroot().iter('power_level'):
            if int(lvl.findtext('index')) == index:
                return float(lvl.findtext('value'))
    except (OSError, ET.ParseError, TypeError, ValueError):
        pass
    return None


def board_id(board):
    return str(getattr(board, 'link', None) or os.getpid())


def start_tx(board, channel, interval_s, count=None, length=37, power=None, kind='packets'):
    """Record a transmission; returns its id. count None means it runs until end_tx."""
    rec = {'id': uuid.uuid4().hex, 'board': board_id(board), 'ch': channel, 't0': time.time(),
           'iv': interval_s, 'n': count, 'len': length, 'dbm': power, 'kind': kind}
    if count is not None:
        rec['t1'] = rec['t0'] + count * interval_s
    _append(rec)
    return rec['id']


def end_tx(tx_id):
    if tx_id:
        _append({'id': tx_id, 't1': time.time()})


def _append(rec):
    with open(os.path.join(folder(), 'tx.log'), 'a') as f:
        f.write(json.dumps(rec) + '\n')


def transmissions():
    recs = {}
    try:
        with open(os.path.join(folder(), 'tx.log')) as f:
            for line in f:
                try:
                    r = json.loads(line)
                except ValueError:
                    continue
                recs.setdefault(r['id'], {}).update({k: v for k, v in r.items() if v is not None})
    except OSError:
        pass
    return [r for r in recs.values() if 't0' in r]


def received(board, channel, t0, t1):
    """Packets other boards sent on this channel between t0 and t1: (count, strongest dBm or None)."""
    me = board_id(board)
    total, dbm = 0, None
    for r in transmissions():
        if r['board'] == me or r['ch'] != channel or r.get('kind') != 'packets':
            continue
        start, end = max(t0, r['t0']), min(t1, r.get('t1', t1))
        if end <= start:
            continue
        iv = r['iv']
        # packet k goes out at r.t0 + k*iv
        first = max(0, int(-(-(start - r['t0']) // iv)))
        last = int((end - r['t0']) // iv)
        if r.get('n') is not None:
            last = min(last, r['n'] - 1)
        n = max(0, last - first + 1)
        if n:
            total += n
            if r.get('dbm') is not None:
                dbm = r['dbm'] if dbm is None else max(dbm, r['dbm'])
    return total, dbm


def announce(board, info):
    """Publish what this board shows on the air (e.g. an advertising address); None withdraws it."""
    path = os.path.join(folder(), 'board-%s.json' % board_id(board).replace('/', '_'))
    if info is None:
        if os.path.exists(path):
            os.remove(path)
        return
    info = dict(info, board=board_id(board), pid=os.getpid())
    with open(path + '.tmp', 'w') as f:
        json.dump(info, f)
    os.replace(path + '.tmp', path)


def others(board):
    """What the other live boards on the air announce."""
    me, out = board_id(board), []
    d = folder()
    for name in sorted(os.listdir(d)):
        if not (name.startswith('board-') and name.endswith('.json')):
            continue
        try:
            with open(os.path.join(d, name)) as f:
                info = json.load(f)
            os.kill(info['pid'], 0)
        except (OSError, ValueError, KeyError):
            continue
        if info.get('board') != me:
            out.append(info)
    return out


def address(board):
    """A stable public device address for this board, kept in its memory folder (file bdaddr)."""
    path = os.path.join(board.memdir, 'bdaddr')
    try:
        with open(path) as f:
            return bytes.fromhex(f.read().strip())
    except (OSError, ValueError):
        addr = bytes([0x80, 0xEA, 0xCA]) + os.urandom(3)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(addr.hex())
        return addr
