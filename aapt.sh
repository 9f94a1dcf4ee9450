#!/usr/bin/env bash
# Run by Maven at generate-sources: unpacks the AARs onto the class paths, makes R with aapt and
# writes the resource apk and manifest paths that Robolectric reads.
set -e
cd "$(dirname "$0")"
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/x" "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() packages=com.dralarix.h5x.fusionad
for kind in aar aar-test; do
    out=$t/classes
    [ "$kind" = aar-test ] && out=$t/test-classes
    for aar in "$t/$kind"/*.aar; do
        [ -f "$aar" ] || continue
        dir=$t/x/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ -d "$dir/res" ]; then
            sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir"/res/values*/*.xml 2>/dev/null || true
            res+=(-S "$dir/res")
            packages+=:$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        fi
    done
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I "$framework" -J "$t/generated-sources/r" --extra-packages "$packages" -F "$t/resources.ap_"
# Assets of the test that feeds H5XApplication a plugins.json with a bad entry.
echo '<manifest package="uni.UNI44A9708.assets"/>' > "$t/x/AndroidManifest.xml"
aapt package -f -M "$t/x/AndroidManifest.xml" -A src/test/assets -I "$framework" -F "$t/test-assets.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
EOF
