#!/bin/sh
# usage (from the project root): sh build/android-res.sh <target dir>
# Unpacks the AARs onto the class path, then runs Debian's aapt over the app's res and the AARs' res.
set -eu
T=$1
FW=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
unpack() { # $1 dir of *.aar, $2 unpack dir, $3 class output dir
  mkdir -p "$3"
  for aar in "$1"/*.aar; do
    if [ ! -f "$aar" ]; then continue; fi
    d="$2/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
  done
}
unpack "$T/aar-files" "$T/aar" "$T/classes"
unpack "$T/aar-test-files" "$T/aar-test" "$T/test-classes"
RES=""; PKGS=""
for d in "$T"/aar/*; do
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ]; then PKGS="$PKGS:$p"; fi
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $RES \
  -I "$FW" -J "$T/generated-sources/r" \
  --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
# Robolectric 4.18.1 reads only android_merged_manifest, android_resource_apk, android_custom_package
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' \
  "$(pwd)/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/test-classes/com/android/tools/test_config.properties"
