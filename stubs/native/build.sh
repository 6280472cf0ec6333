#!/bin/sh
# Builds the native stand-ins in stubs/native into the installed layout under $1 (target/app).
set -e
app="$1"
here=$(dirname "$0")
mkdir -p "$app/libs/libftd2xx/linux64"
gcc -shared -fPIC -O2 -Wl,-soname,libftd2xx.so -o "$app/libs/libftd2xx/linux64/libftd2xx.so" "$here/ftd2xx/ftd2xx.c" -lm -lpthread
mkdir -p "$app/libs/JLinkArm/linux64"
gcc -shared -fPIC -O2 -o "$app/libs/JLinkArm/linux64/libjlinkarm.so" "$here/jlink/jlinkarm.c"
for family in DA1459x DA1468x DA1469x DA1470x; do
	mkdir -p "$app/common_resources/SupportPackages/$family"
	gcc -shared -fPIC -O2 -o "$app/common_resources/SupportPackages/$family/libprogrammer.so" "$here/programmer/programmer.c"
done
for family in DA1459x DA1469x DA1470x; do
	mkdir -p "$app/common_resources/SupportPackages/$family"
	gcc -shared -fPIC -O2 -Wall -o "$app/common_resources/SupportPackages/$family/libmkimage.so" "$here/mkimage/mkimage.c" -lcrypto
done
gcc -O2 -Wall -o "$app/common_resources/SupportPackages/DA1468x/bin2image" "$here/bin2image/bin2image.c"
