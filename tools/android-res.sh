#!/bin/sh
# Resource step of the app build (Debian's aapt2 against the API 29 framework):
# compiles the app's res/ and every library's res/, links them into target/resources.ap_,
# writes com.calnelor.go.R and one R per library package (tools/lib-r.py), and the
# test_config.properties that tells Robolectric where the manifest and resources are.
# usage: android-res.sh <app module dir> <project root> <aar-res dir>
set -e
app=$1; root=$2; aarres=$3
t="$app/target"; gen="$t/generated-sources/r"; cmp="$t/res-compiled"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$cmp/libs" "$gen"
links=""
# libraries in a stable order; the app's own resources are linked last so they win
for dir in $(find "$aarres" -mindepth 1 -type d -name res -path '*/res' | sort); do
  lib=${dir%/res}; name=$(echo "${lib#"$aarres"/}" | tr '/' '_')
  [ -n "$(ls -A "$dir")" ] || continue
  out="$cmp/libs/$name.zip"
  if [ ! -f "$out" ] || [ -n "$(find "$dir" -newer "$out" | head -1)" ]; then
    aapt2 compile --dir "$dir" -o "$out"
  fi
  links="$links -R $out"
done
rm -f "$cmp/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$cmp/app.zip"
rm -rf "$gen"; mkdir -p "$gen"
aapt2 link -I "$fw" --manifest "$root/src/main/AndroidManifest.xml" \
  --stable-ids "$root/src/main/res-stable-ids.txt" \
  --auto-add-overlay --no-version-vectors $links -R "$cmp/app.zip" \
  --java "$gen" --output-text-symbols "$t/R.txt" -o "$t/resources.ap_"
python3 "$root/tools/lib-r.py" "$t/R.txt" "$aarres" "$gen" "$root/src/main/java"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.calnelor.go
PROPS
