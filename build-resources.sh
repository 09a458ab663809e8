#!/usr/bin/env bash
# Unpacks the AARs' classes onto the class path and makes R for the app and each AAR with aapt.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r && mkdir -p aar-x classes generated-sources/r test-classes/com/android/tools
res=() pkgs=()
for aar in aars/*.aar; do
    d=aar-x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d classes
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
done
main=$(cd ../src/main && pwd)
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=cn.sylarel.xinangou.app.promotion
PROPS
