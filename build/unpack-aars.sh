#!/usr/bin/env bash
# Unpacks every AAR copied to aar-files/ into aar/<group.artifact-version>/, explodes its classes.jar and
# libs/*.jar into this module's classes/, and rewrites the library values that Debian's aapt (v1) rejects.
# Run from android-libs/target by exec-maven-plugin.
set -euo pipefail
mkdir -p aar classes
extract() { # $1 archive, $2 dir
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}
for f in aar-files/*.aar; do
  name=$(basename "$f" .aar)
  dir="aar/$name"
  [ -f "$dir/.done" ] && continue
  rm -rf "$dir"; extract "$f" "$dir"
  for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$j" ] && extract "$(realpath "$j")" classes
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' \
      -e 's#<attr name="android:lStar"\s*/>#<attr format="float" name="android_lStar"/>#g'
  fi
  touch "$dir/.done"
done
rm -f classes/META-INF/*.SF classes/META-INF/*.RSA classes/META-INF/*.DSA
