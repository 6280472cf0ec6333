#!/bin/sh
# Builds the native stand-ins in stubs/native into the installed layout under $1 (target/app).
set -e
app="$1"
here=$(dirname "$0")
mkdir -p "$app/libs/libftd2xx/linux64"
gcc -shared -fPIC -O2 -Wl,-soname,libftd2xx.so -o "$app/libs/libftd2xx/linux64/libftd2xx.so" "$here/ftd2xx/ftd2xx.c" -lm -lpthread
mkdir -p "$app/libs/JLinkArm/linux64"
gcc -shared -fPIC -O2 -o "$app/libs/JLinkArm/linux64/libjlinkarm.so" "$here/jlink/jlinkarm.c"
