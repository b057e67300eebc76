#!/usr/bin/env bash
# Android build step that Maven runs before compiling: unzips each AAR's classes into
# target/classes, runs aapt over the app's res and every AAR's res (R.java for com.pellefen and each
# library package, target/resources.ap_) and writes the test_config.properties Robolectric reads.
# Classes that stubs/firebase stands in for are left out of the AARs, so that the stand-ins load.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1
top=$PWD
t=$top/target
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
skip=()
for f in $(cd stubs/firebase && find . -name '*.java'); do skip+=("${f#./}"); done
skip=("${skip[@]/%.java/.class}")
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$t/classes"
  fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
(cd "$t/classes" && rm -f "${skip[@]}")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --custom-package com.pellefen --extra-packages "$extra"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_custom_package=com.pellefen
android_resource_apk=$t/resources.ap_
PROPS
