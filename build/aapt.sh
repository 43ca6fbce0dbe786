#!/usr/bin/env bash
# Unpacks the support library's AARs (classes into the class folders), then makes R for the app
# and for every AAR's package, and the resource package Robolectric reads, with Debian's aapt.
# Usage: aapt.sh AAR_DIR CLASSES TEST_CLASSES R_DIR RESOURCE_APK FRAMEWORK_RES
set -euo pipefail
read -r aars classes testclasses rdir apk <<<"$(realpath -m "${@:1:5}" | paste -sd " ")"
framework=$6
unpack() { # unpack SCOPE DEST: each AAR into its own folder, its jars into DEST
  for a in "$aars/$1"/*.aar; do
    d="$aars/x/$1/$(basename "$a" .aar)"
    mkdir -p "$d" "$2"
    (cd "$d" && jar xf "$a")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
  done
}
rm -rf "$aars/x"
unpack main "$classes"
unpack test "$testclasses"
res=() pkgs=()
for d in "$aars"/x/main/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$framework" -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$rdir" -F "$apk"
