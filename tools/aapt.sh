#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (classes.jar onto the class path: main ones into
# target/classes, test ones into target/test-classes), then makes threads.server.R and the libraries' R
# classes (target/generated-sources/aapt) and the resources apk that Robolectric loads (target/resources.ap_,
# named in com/android/tools/test_config.properties).
# Argument: the framework-res.apk to link against (Debian's android-framework-res).
set -euo pipefail
cd "$(dirname "$0")/.."
framework="$1"
unpack() { # $1 = main|test, $2 = class output folder
  for file in target/aar-files/"$1"/*.aar; do
    dir=target/aar/$(basename "$file" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" "$2" && unzip -q -o "$file" -d "$dir"
      # Debian's aapt reads ids only in the older <item type="id"> form.
      find "$dir" -path '*/res/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' {} +
      if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'; fi
    fi
    echo "$dir"
  done
}
res=(-S src/main/res)
packages=()
for dir in $(unpack main target/classes); do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
unpack test target/test-classes > /dev/null
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p target/generated-sources/aapt target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$extra" -J target/generated-sources/aapt -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=threads.server
PROPS
