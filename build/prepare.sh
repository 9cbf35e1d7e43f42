#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources). Unpacks each AAR that the dependency plugin copied to
# target/aars: its classes (and libs/*.jar) go into target/classes, its res into aapt's list. Debian's aapt then
# makes the R classes (the app's, com.renvolia.framework's and each AAR's package) and the resource table, and
# Robolectric's test config is written where it looks for it.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
mkdir -p $t/unpacked $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
if [ -d src/main/assets ]; then res+=(-A src/main/assets); fi
pkgs=(com.renvolia.framework)
for aar in $t/aars/*.aar; do
    d=$t/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            # unzip exits with 11 for a jar that holds nothing but META-INF
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
        done
    fi
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -f "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_ 2>&1 | grep -v 'nothing matches overlay file' || true
test -f $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=au.com.evvafen.sports
PROPS
if [ -d src/main/assets ]; then
    echo "android_merged_assets=$base/src/main/assets" >> $t/test-classes/com/android/tools/test_config.properties
fi
