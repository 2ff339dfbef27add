#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (target/aars-*.txt) onto the class folders and runs aapt,
# which writes R for the app and each library package and the resource apk Robolectric loads.
set -euo pipefail
target=$1 package=$2 framework=$3
base=$(cd "$target/.." && pwd)
work=$target/aars
list() { tr ':' '\n' < "$1" | sed '/^$/d' | sort -u; }
if [ ! -f "$work/done" ] || ! cmp -s "$target/aars-test.txt" "$work/done"; then
  rm -rf "$work" && mkdir -p "$work" "$target/classes" "$target/test-classes"
  comm -13 <(list "$target/aars-main.txt") <(list "$target/aars-test.txt") > "$work/test-only"
  n=0
  for aar in $(list "$target/aars-test.txt"); do
    n=$((n + 1)); dir=$work/$n
    unzip -q -o "$aar" -d "$dir"
    dest=$target/classes
    grep -qxF "$aar" "$work/test-only" && dest=$target/test-classes
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$dest" = "$target/classes" ] || continue
    [ -d "$dir/res" ] && echo "$dir/res" >> "$work/res-dirs"
    if [ -s "$dir/R.txt" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1 >> "$work/packages"
    fi
  done
  cp "$target/aars-test.txt" "$work/done"
fi
args=()
while read -r res; do args+=(-S "$res"); done < "$work/res-dirs"
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r" "$target/android"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$(sort -u "$work/packages" | grep -vxF "$package" | paste -sd:)" \
  -F "$target/android/resources.ap_"
