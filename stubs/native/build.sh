#!/bin/sh
# Builds the stand-in libconst.so (const.c) with the machine's gcc into $1.
set -e
out=$1; here=$(dirname "$0")
jhome=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$out"
if [ ! -f "$out/libconst.so" ] || [ "$here/const.c" -nt "$out/libconst.so" ]; then
  gcc -shared -fPIC -O2 -I"$jhome/include" -I"$jhome/include/linux" -o "$out/libconst.so" "$here/const.c"
fi
