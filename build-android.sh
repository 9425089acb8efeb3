#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AARs' classes on the class paths, builds the assets'
# database from its SQL, links the resources with aapt (R for the app and every library) and points
# Robolectric at the result.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-x" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/assets/databases" "$T/generated-sources/r"
res=(); pkgs=()
for scope in compile test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for aar in "$T"/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    x=$T/aar-x/$(basename "$aar" .aar)
    mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$out"; done
    if [ "$scope" = compile ]; then
      [ -d "$x/res" ] && res+=(-S "$x/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$x/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
sqlite3 -bail -cmd 'PRAGMA synchronous=OFF' "$T/assets/databases/kanji.sqlite" < src/main/sql/kanji.sql
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A "$T/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
A=$(pwd)/$T
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$A/assets
android_resource_apk=$A/resources.ap_
android_custom_package=com.rensato.learnkanji
PROPS
