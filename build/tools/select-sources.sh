#!/usr/bin/env bash
# select-sources.sh SRC LIST OUT: copies the sources that are in the build (LIST: one path or glob per
# line, relative to SRC; # starts a comment) into OUT, where kotlinc and javac compile them.
set -euo pipefail
SRC=$1; LIST=$2; OUT=$3
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$SRC"
grep -v '^\s*\(#\|$\)' "$LIST" | while read -r p; do
  for f in $p; do cp -r --parents "$f" "$OUT"; done
done
