#!/bin/bash
# Puts the unpacked AARs' classes on the class path and makes R and the resource APK with
# Debian's aapt, for the app and every AAR package; writes Robolectric's test_config.properties.
set -e
out="$1"
cd "$(dirname "$0")"
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=()
packages=()
for aar in "$out"/aar/*.aar; do
    dir="${aar%.aar}/"
    [ "$dir" -nt "$aar" ] || { rm -rf "$dir"; unzip -oq "$aar" -d "$dir"; }
    dest="$out/classes"
    case "$dir" in *monitor*|*espresso*) dest="$out/test-classes" ;; esac
    for jar in "$dir"classes.jar "$dir"libs/*.jar; do
        [ -f "$jar" ] && unzip -oq "$jar" -d "$dest"
    done
    # jiaozivideoplayer refers to android.support.v7: point it at AndroidX (same name length).
    case "$dir" in *jiaozivideoplayer*) perl -pi -e 's#android/support/v7/#androidx/appcompat/#g' "$dest"/cn/jzvd/*.class ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$out/generated-sources/r" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$out")/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_custom_package=com.brasarix.birthdayvideomaker
PROPS
