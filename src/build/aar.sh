#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class paths, builds R
# and the resource apk with aapt, and tells Robolectric where they are.
set -euo pipefail
fw="$1"
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/aar-x" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    unzip -q -o "$aar" 'classes.jar' 'res/*' -d "$t/aar-x/$name" 2>/dev/null || true
    [ -f "$t/aar-x/$name/classes.jar" ] && unzip -q -o "$t/aar-x/$name/classes.jar" -d "$t/classes"
done
# This aapt refuses a format on attrs of the android: namespace, which ConstraintLayout redeclares.
sed -i -E 's#<attr format="[a-z|]+" name="(android:[A-Za-z]+)"/>#<attr name="\1"/>#g' \
    "$t/aar-x/constraintlayout/res/values/values.xml"
aapt package -f -m --auto-add-overlay \
    --extra-packages com.bumptech.glide:androidx.constraintlayout.widget \
    -S src/main/res -S "$t/aar-x/glide/res" -S "$t/aar-x/constraintlayout/res" \
    -A src/main/assets -M src/main/AndroidManifest.xml -I "$fw" \
    -J "$t/generated-sources/r" -F "$t/res.apk"
root=$(pwd)
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$t/res.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.dravelin.p3
PROPS
