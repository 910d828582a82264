#!/bin/bash
# Run by Maven at generate-sources, after the AARs are copied to target/aars: unpacks each AAR,
# puts its classes on the class path (androidx.test:monitor's on the test one), links all
# resources with Debian's aapt into R.java (target/gen) and target/resources.ap_, and tells
# Robolectric where they are.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/aar $T/gen $T/classes $T/test-classes/com/android/tools
res=()
pkgs=()
for f in $T/aars/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  out=$T/classes
  [[ $f == */monitor-* || $f == */espresso-* ]] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
    # androidx.cardview's R.java is part of the sources, ids and all.
    [ "$p" != androidx.cardview ] && pkgs+=("$p")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen -F $T/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$T/resources.ap_" \
  "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
