#!/bin/bash
# usage: build-android.sh BASEDIR [framework-res.apk]; STRIP_LSTAR=1 enables the lStar rewrite (core>=1.7)
set -euo pipefail
B=$(cd "${1:-.}" && pwd); FW=${2:-/usr/share/android-framework-res/framework-res.apk}
T=$B/target; EX=$T/aar-exploded; GEN=$T/generated-sources/r
rm -rf "$EX" "$GEN"; mkdir -p "$EX" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
pkgs=(); res=()
for aar in "$T"/aars/*.aar; do
  d=$EX/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt2-only shorthand <id name="x"/> -> aapt1 syntax
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    # API-31 android:lStar (core>=1.7) is unknown to API-29 framework-res: same R field name via a local attr
    [ -n "${STRIP_LSTAR:-}" ] && find "$d/res" -path "*/values*/*.xml" -exec sed -i "s#<attr name=\"android:lStar\"/>#<attr name=\"android_lStar\" format=\"float\"/>#" {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
APK=$T/resources.ap_
ASSETS=$B/src/main/assets; [ -d "$ASSETS" ] || { ASSETS=$T/no-assets; mkdir -p "$ASSETS"; }
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -A "$ASSETS" -I "$FW" -J "$GEN" -F "$APK" ${extra:+--extra-packages "$extra"}
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$ASSETS
android_resource_apk=$APK
android_custom_package=plus.H5F6DE202
P
rm -rf "$T/classes/META-INF"  # jars' manifests/services, not ours (app has none)
rm -rf "$T/aars"  # consumed; stale AARs from older versions must not pile up
echo "aapt: ${#pkgs[@]} library packages, R for: $extra"
