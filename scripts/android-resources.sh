#!/usr/bin/env bash
# Build step that Maven cannot do by itself for an Android app: puts the classes of the AAR
# libraries on the class paths, compiles the app's and the libraries' resources with Debian's
# aapt into target/resources.ap_ (the APK that Robolectric loads) and writes the libraries'
# R classes. The app's own R class is the committed src/main/java/ru/vellavan/hitspeed/R.java.
# Usage: android-resources.sh PROJECT_DIR TARGET_DIR
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-unpacked
rm -rf "$work" "$target/aapt-r" "$target/generated-sources/aapt"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/aapt-r" "$target/generated-sources/aapt"

# extract AAR (file) into its folder and put its classes into the given class folder
unpack() {
  local aar=$1 dir=$work/$(basename "$1" .aar) classes=$2
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
  done
  return 0
}

resource_args=()
packages=()
for aar in "$target"/aars/main/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$work/$(basename "$aar" .aar)
  if [ -d "$dir/res" ]; then
    # aapt 1 does not know the <id name="x"/> form that aapt2-built libraries hold
    find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resource_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
for aar in "$target"/aars/test/*.aar; do
  [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${resource_args[@]}" \
  -I "$framework" \
  --extra-packages "$extra" \
  -J "$target/aapt-r" \
  -F "$target/resources.ap_"

# the libraries' R classes only; the app keeps its committed R.java
(cd "$target/aapt-r" && find . -name R.java ! -path './ru/vellavan/hitspeed/*' -exec cp --parents {} "$target/generated-sources/aapt/" \;)
