#!/usr/bin/env bash
# unpack-aars.sh TARGET: run in the AAR modules after dependency:copy-dependencies put their AARs into
# TARGET/aar-files. Unzips each X.aar into TARGET/aar/X/ and its classes (classes.jar, libs/*.jar) into
# TARGET/classes, then makes the library res readable by Debian's aapt v1.
set -euo pipefail
TARGET=$1
rm -rf "$TARGET/aar"; mkdir -p "$TARGET/aar" "$TARGET/classes"
for f in "$TARGET/aar-files"/*.aar; do
  [ -f "$f" ] || continue
  d="$TARGET/aar/$(basename "$f" .aar)"; mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  [ -f "$d/classes.jar" ] && (cd "$TARGET/classes" && jar xf "$d/classes.jar")
  if [ -d "$d/libs" ]; then for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$TARGET/classes" && jar xf "$j"); done; fi
done
rm -f "$TARGET/classes/META-INF/MANIFEST.MF"
# aapt v1: a format on an android: attr inside a styleable is a redefinition (constraintlayout 2.x)
find "$TARGET/aar" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
  -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g'
# aapt v1 needs "@+id/x" for an id declared further down the layout
find "$TARGET/aar" -path '*/res/layout*/*.xml' -print0 | xargs -0 -r sed -i -e 's|"@id/|"@+id/|g'
echo "[unpack-aars] $(ls "$TARGET/aar" | wc -l) AARs unpacked into $TARGET/aar"
