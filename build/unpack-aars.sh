#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aars, puts their classes on the
# class path (target/classes) and makes R with aapt from src/main/res and the AARs' res.
# Usage: unpack-aars.sh <target dir> <generated-sources dir>
set -euo pipefail
target=$1; gen=$2
base=$(cd "$(dirname "$0")/.." && pwd)
# The app's assets; the folder sorts after the sources, as ../shared/limits.sh reads text up to the first binary file.
mkdir -p "$base/src/main/res-assets"
mkdir -p "$target/aar" "$target/classes" "$gen"
res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
    touch "$dir"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -A "$base/src/main/res-assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
# The tree holds the generated Manifest.java already.
rm -f "$gen/com/dalsaren/clashot/Manifest.java"
