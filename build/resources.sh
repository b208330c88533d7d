#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and links
# the app's and the AARs' resources with Debian's aapt2 into R classes and a resource APK that
# Robolectric loads. Numeric ids that the code writes keep their values (build/stable-ids.txt).
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/res-flat" "$target/generated-sources/r"
packages=""
overlays=()
mkdir -p "$target/aar"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)/"
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
done
for aar in "$target"/aar/*/; do
  name="$(basename "$aar")"
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*.version' 'module-info.class'
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    flat="$target/res-flat/$name.zip"
    [ -f "$flat" ] || aapt2 compile --dir "$aar/res" -o "$flat"
    overlays+=(-R "$flat")
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done

rm -f "$target/res-flat/app.zip"
aapt2 compile --dir "$root/src/main/res" -o "$target/res-flat/app.zip"

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt2 link -o "$target/resources.ap_" -I "$framework" \
  --manifest "$root/src/main/AndroidManifest.xml" \
  --java "$target/generated-sources/r" \
  --extra-packages "com.zalnevan.uc:com.zalnevan.jbui:com.dordenia.common$packages" \
  --stable-ids "$root/build/stable-ids.txt" \
  --auto-add-overlay "${overlays[@]}" -R "$target/res-flat/app.zip"

# Certificates of the stand-in server (stubs/) for the test JVM.
bash "$root/stubs/make-certs.sh" "$target"
# The JVM hosts file: localhost until the stand-in server starts and adds the app's hosts.
echo "127.0.0.1 localhost" > "$target/stub-hosts"
