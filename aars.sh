#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars: the support library's classes go into
# target/classes, the test AARs' into target/aars/test/classes (surefire's extra class path).
# Then aapt makes R for the app and for each library, and the resource package (with the assets)
# that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
res=() packages=()
for kind in main test; do
  out=classes
  [ $kind = test ] && out=aars/test/classes
  mkdir -p "$out"
  for aar in aars/$kind/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    if [ $kind = main ]; then
      [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
rm -rf generated-sources/r && mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F res.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
