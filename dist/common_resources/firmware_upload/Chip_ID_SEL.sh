#!/bin/sh
# Loads the chip identification firmware <name>.bin of this folder ($1) into the RAM of the target behind the J-Link
# probe with USB serial number $2, verifies it and starts it, with the J-Link command-line tool beside the GDB server
# that JLINKPATH names in the program's SeggerJLinkPath.txt (else the one on the PATH). Its output is passed on.
gdbserver=$(sed -n 's/^JLINKPATH=//p' ../../SeggerJLinkPath.txt 2>/dev/null)
printf 'r\nloadbin %s.bin, 0x0\nverifybin %s.bin, 0x0\nr\ng\nexit\n' "$1" "$1" |
	"${gdbserver:+$(dirname "$gdbserver")/}JLinkExe" -SelectEmuBySN "$2" -If SWD -Speed 1000 -AutoConnect 1
