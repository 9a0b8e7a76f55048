#!/bin/bash
# Usage: aapt-package.sh MANIFEST APP_RES AAR_DIR GEN_DIR OUT_APK FRAMEWORK_RES EXTRA_APP_PACKAGES ASSETS
# Makes R.java (one copy per package: the app's, EXTRA_APP_PACKAGES and every AAR's manifest package)
# and a resources apk from the app's res/ plus each unpacked AAR's res/ (app first = wins).
set -euo pipefail
MANIFEST=$1 APPRES=$2 AARS=$3 GEN=$4 APK=$5 FW=$6 EXTRA=$7 ASSETS=$8
res_args=(-S "$APPRES")
pkgs=$(echo "$EXTRA" | tr ':' '\n')
for d in "$AARS"/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  # an R class is only needed for AARs whose code uses resources (non-empty R.txt)
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs="$pkgs"$'\n'"$p"
  fi
done
pkgs=$(echo "$pkgs" | grep -v '^$' | sort -u | paste -sd: -)
mkdir -p "$GEN" "$(dirname "$APK")"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" -J "$GEN" -F "$APK" -A "$ASSETS" \
  --extra-packages "$pkgs" "${res_args[@]}"
