#!/usr/bin/env bash
# Unpacks the AndroidX and material AARs, puts their classes on the class path, and runs
# Debian's aapt over the app's and the libraries' resources: R classes for every package and the
# resource package that Robolectric loads. Called by pom.xml at generate-sources.
set -euo pipefail
out=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$out/aars
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

unpack() { # aar, classes folder
  local aar=$1 dest=$2 dir
  dir=$aars/$(basename "$aar" .aar)
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    local values=$dir/res/values/values.xml
    if [ -f "$values" ]; then
      # aapt v1 reads neither <id name=".."/> nor the API 31 attribute android:lStar.
      sed -i -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|g' "$values"
    fi
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  true
}

main_list=$(tr ':' '\n' < "$out/aars-main.txt" | sort -u)
test_list=$(tr ':' '\n' < "$out/aars-test.txt" | sort -u)
res_args=()
packages=()
for aar in $main_list; do
  unpack "$aar" "$out/classes"
  dir=$aars/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
for aar in $test_list; do
  grep -qxF "$aar" <<< "$main_list" || unpack "$aar" "$out/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
mkdir -p "$root/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -A "$root/src/main/assets" -I "$framework" --extra-packages "$extra" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=web.fast.explore.browser
EOF
