#!/usr/bin/env bash
# Builds the stand-in native library (libniconico.so, see niconico.c) into the folder given.
set -e
out=$1
mkdir -p "$out"
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/libniconico.so" "$(dirname "$0")"/*.c
