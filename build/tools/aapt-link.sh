#!/usr/bin/env bash
# aapt-link.sh RES MANIFEST TARGET AAR_ROOT MINSDK TARGETSDK
# Debian's aapt (v1) links the app's res with every AAR's res against Debian's framework-res.apk, giving
# TARGET/generated-sources/r (R.java of the app and of every library package), TARGET/resources.ap_
# (the resources apk Robolectric loads) and TARGET/R.txt.
set -euo pipefail
RES=$1; MANIFEST=$2; TARGET=$3; AARS=$4; MINSDK=$5; TARGETSDK=$6
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "[aapt-link] missing aapt: apt-get install aapt android-framework-res" >&2; exit 1
  fi
fi
RES_ARGS=(-S "$RES")
EXTRA=()
# -S order is precedence: the app, then material (it overrides appcompat), then the rest
for d in $(ls -d "$AARS"/*/ | sed 's:/$::' | awk '{print (($0 ~ /\/material-[0-9]/)?0:1)" "$0}' | sort | cut -d' ' -f2-); do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    EXTRA+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
GEN=$TARGET/generated-sources/r
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA_JOINED=$(IFS=:; echo "${EXTRA[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  --min-sdk-version "$MINSDK" --target-sdk-version "$TARGETSDK" \
  ${EXTRA_JOINED:+--extra-packages "$EXTRA_JOINED"} \
  -J "$GEN" --output-text-symbols "$TARGET" -F "$TARGET/resources.ap_"
