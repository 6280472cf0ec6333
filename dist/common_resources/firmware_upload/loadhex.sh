#!/bin/sh
# Loads the firmware image $4 of folder $2 (the binary of the firmware file $3; $1 is this folder) into the RAM of
# the target behind the J-Link probe with USB serial number $5, verifies it and starts it, with the J-Link
# command-line tool beside the GDB server that JLINKPATH names in the program's SeggerJLinkPath.txt (else the one on
# the PATH). Its output is passed on.
gdbserver=$(sed -n 's/^JLINKPATH=//p' ../../SeggerJLinkPath.txt 2>/dev/null)
printf 'r\nloadbin %s, 0x0\nverifybin %s, 0x0\nr\ng\nexit\n' "$2/$4" "$2/$4" |
	"${gdbserver:+$(dirname "$gdbserver")/}JLinkExe" -SelectEmuBySN "$5" -If SWD -Speed 1000 -AutoConnect 1
