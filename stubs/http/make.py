# Update and download servers stand-in (stubs/http): writes the files the three servers serve, in the formats the
# program reads, with the SHA-1 of each file it checks and the URLs of this machine's server on the given port:
#   app/info.xml      application updates (APP_WEB_UPDATES_URL), one newer Toolbox version and its changes file
#   sp/info.xml       support packs (REMOTE_SUPPORT_PACKS_URL), a newer DA14585_586 pack, its release notes and licence
#   sp/DA14585_586.zip  that pack: the bundled DA14585_586 files, its configuration changed as below
#   fw/firmware.xml   firmware catalogue (UpdatedFirmwareURL), listing fw/ble_app_barebone_585.hex
# Run from anywhere (again after the bundled DA14585_586 pack changes): python3 stubs/http/make.py [port]
# (default 8048); then serve this folder on that port.
import hashlib, os, sys, zipfile

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8048
HERE = os.path.dirname(os.path.abspath(__file__))
BUNDLED = os.path.join(HERE, "..", "..", "dist", "common_resources", "SupportPackages", "DA14585_586")
BASE = "http://127.0.0.1:%d/" % PORT


def sha1(rel):
    with open(os.path.join(HERE, rel), "rb") as f:
        return hashlib.sha1(f.read()).hexdigest()


def write(rel, text):
    with open(os.path.join(HERE, rel), "w") as f:
        f.write(text)


# the pack: the bundled DA14585_586 files, with its configuration changed as the release notes say: a third UART pair
# P0_6, P0_7 at 115200 Bd, made the default. One folder named by the family (its entry first: the program's unzip makes
# no parent folders), fixed entry times so the same files give the same zip.
with open(os.path.join(BUNDLED, "config_v2.0.xml")) as f:
    config = f.read()
config = config.replace("Bundled support pack", "Newer support pack (served by the update server stand-in, stubs/http)")
config = config.replace('<txrx id="P0_4, P0_5"><baudrate>57600</baudrate></txrx>',
                        '<txrx id="P0_4, P0_5"><baudrate>57600</baudrate></txrx>\n\t\t\t\t<txrx id="P0_6, P0_7"><baudrate>115200</baudrate></txrx>')
config = config.replace("<TXRX>P0_0, P0_1</TXRX>", "<TXRX>P0_6, P0_7</TXRX>")
with zipfile.ZipFile(os.path.join(HERE, "sp", "DA14585_586.zip"), "w", zipfile.ZIP_DEFLATED) as z:
    z.writestr(zipfile.ZipInfo("DA14585_586/", (2026, 12, 1, 0, 0, 0)), b"")
    for name in sorted(os.listdir(BUNDLED)):
        with open(os.path.join(BUNDLED, name), "rb") as f:
            data = config.encode() if name == "config_v2.0.xml" else f.read()
        z.writestr(zipfile.ZipInfo("DA14585_586/" + name, (2026, 12, 1, 0, 0, 0)), data)

write("sp/info.xml", """<?xml version="1.0" encoding="UTF-8"?>
<!-- Support-pack server stand-in (stubs/http, written by make.py): the online support packs. -->
<supportPacks>
	<supportPack><family>DA14585_586</family><toolboxVersion>1.0</toolboxVersion><timestamp>20261201000000</timestamp><file>%ssp/DA14585_586.zip</file><sha1>%s</sha1></supportPack>
	<supportPack><family>DA14585_586_ReleaseNotes</family><file>%ssp/DA14585_586_ReleaseNotes.txt</file><sha1>%s</sha1></supportPack>
	<supportPack><family>DA14585_586_License</family><file>%ssp/DA14585_586_License.txt</file><sha1>%s</sha1></supportPack>
</supportPacks>
""" % (BASE, sha1("sp/DA14585_586.zip"), BASE, sha1("sp/DA14585_586_ReleaseNotes.txt"), BASE, sha1("sp/DA14585_586_License.txt")))

write("app/info.xml", """<?xml version="1.0" encoding="UTF-8"?>
<!-- Application update server stand-in (stubs/http, written by make.py): the newer versions. -->
<AppWebUpdates>
	<AppWebUpdate><OS refid="linux"/><product refid="ToolBox"/><version>1.1.0</version><timestamp>20261201</timestamp><file>%sapp/Toolbox-1.1.0-linux.run</file><sha1>%s</sha1><changesFile>%sapp/changes-1.1.0.txt</changesFile></AppWebUpdate>
</AppWebUpdates>
""" % (BASE, sha1("app/Toolbox-1.1.0-linux.run"), BASE))

write("fw/firmware.xml", """<?xml version="1.0" encoding="UTF-8"?>
<!-- Firmware catalogue server stand-in (stubs/http, written by make.py): the firmware offered for download. -->
<OnlineResources>
	<family group_id="DA14585_586"><group group_id="DA14585"><resource><name>ble_app_barebone</name><description>BLE barebone application</description><url>%sfw/ble_app_barebone_585.hex</url></resource></group></family>
</OnlineResources>
""" % BASE)
