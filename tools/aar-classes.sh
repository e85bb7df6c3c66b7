#!/bin/sh
# Puts the classes of every AAR copied to $1 (repository layout) into the class directory $2,
# and keeps each AAR's res/ and R.txt under $3/<group>/<artifact>/ for the resource step.
set -e
src=$1; out=$2; keep=$3
mkdir -p "$out" "$keep"
find "$src" -name '*.aar' | sort | while read -r aar; do
  rel=${aar#"$src"/}
  name=$(echo "$rel" | sed 's|/[^/]*/[^/]*$||')
  dir="$keep/$name"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then (cd "$out" && unzip -q -o "$dir/classes.jar"); fi
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && unzip -q -o "$j"); done
  rm -f "$dir/classes.jar"; rm -rf "$dir/libs" "$dir/jni"
done
