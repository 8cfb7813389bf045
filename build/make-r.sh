#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to $1 onto the class path ($2/classes) and has Debian's aapt
# make R for the app, com.dranoria.culturelib and the AARs with resources, plus $2/resources.ap_.
set -euo pipefail
aars=$1 target=$2
res=(-S src/main/res) pkgs=com.dranoria.culturelib
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res/values" ]; then
    res+=(-S "$dir/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
