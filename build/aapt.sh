#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied into <build>/aar, puts their classes on the
# class path (<build>/classes) and links the app's and the AARs' resources with aapt into R.java
# files and <build>/resources.ap_ (read by Robolectric).
set -e
BASE="$1"; OUT="$2"; FRAMEWORK="$3"
mkdir -p "$OUT/classes" "$OUT/generated-sources/r"
RES_ARGS=(); PKGS=()
for aar in "$OUT"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$OUT/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$OUT/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS+=("$pkg")
  fi
done
# Stand-ins that ship resources of their own package
for d in "$BASE"/stubs/res/*/; do
  [ -d "$d/res" ] || continue
  RES_ARGS+=(-S "$d/res"); PKGS+=("$(basename "$d")")
done
PKGS+=(com.weldemex.kuozhi)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$OUT/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
# The tree holds its own com.norvatra.app.Manifest (the push permission): keep that one.
rm -f "$OUT/generated-sources/r/com/norvatra/app/Manifest.java"
