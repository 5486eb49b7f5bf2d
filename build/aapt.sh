#!/usr/bin/env bash
# Runs Debian's aapt (v1) over the app's res and every unpacked AAR's res, writing the R classes and
# the resources .ap_ that Robolectric reads. Run from app/ by exec-maven-plugin; $1 = repo root, $2 = flavour (phone or tablet).
set -euo pipefail
root=$(realpath "$1")
t=target
libs="$root/android-libs/target/aar"
fw=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/res-app" "$t/generated-sources/r" "$t/generated-sources/r-libs"
mkdir -p "$t/res-app" "$t/generated-sources/r" "$t/generated-sources/r-libs" "$t/test-classes/com/android/tools"
[ -d "$root/src/main/res" ] && cp -r "$root/src/main/res/." "$t/res-app/"
# 1. aapt v1 knows no res/navigation: graphs go to res/xml
if [ -d "$t/res-app/navigation" ]; then
  mkdir -p "$t/res-app/xml"; mv "$t/res-app/navigation/"*.xml "$t/res-app/xml/"; rmdir "$t/res-app/navigation"
fi
{ grep -rl '@navigation/' "$t/res-app" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
# 2. aapt v1 wants an id declared before an @id reference to it
mkdir -p "$t/res-app/values"
resdirs=()
for d in "$libs"/*/res; do [ -d "$d" ] && resdirs+=("$d"); done
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$t/res-app" "${resdirs[@]}" | sed 's#@+id/##' | sort -u \
    | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$t/res-app/values/zz_forward_ids.xml"
pkgs=$(for m in "$libs"/*/AndroidManifest.xml; do grep -oE 'package="[^"]+"' "$m" | head -1 | sed 's/package="//;s/"//'; done | sort -u | tr '\n' ':')
pkgs="${pkgs}rs.garvetor.chat"
args=()
for d in "${resdirs[@]}"; do args+=(-S "$d"); done
# 3. the libraries' assets (such as the phone-number metadata) go into the .ap_ with the app's
rm -rf "$t/assets"; mkdir -p "$t/assets"
for d in "$root/src/main/assets" "$libs"/*/assets; do if [ -d "$d" ]; then cp -r "$d/." "$t/assets/"; fi; done
args+=(-A "$t/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$t/res-app" "${args[@]}" -J "$t/generated-sources/r" --extra-packages "$pkgs" -F "$t/resources.ap_"
# R.navigation for the graphs moved to xml/
appR="$t/generated-sources/r/com/priletia/aspen/mobile/R.java"
navs=$(ls "$root/src/main/res/navigation" 2>/dev/null | sed 's/\.xml$//' || true)
if [ -n "$navs" ]; then
  body=$(for n in $navs; do printf '        public static final int %s = xml.%s;\n' "$n" "$n"; done)
  sed -i '$ d' "$appR"
  printf '    public static final class navigation {\n%s\n    }\n}\n' "$body" >> "$appR"
fi
# the libraries' R classes are compiled by javac alone (kapt and kotlinc need only the app's)
for r in $(find "$t/generated-sources/r" -name R.java); do
  case "$r" in */com/priletia/aspen/mobile/R.java|*/rs/garvetor/chat/R.java) continue;; esac
  rel=${r#"$t/generated-sources/r/"}
  mkdir -p "$t/generated-sources/r-libs/$(dirname "$rel")"; mv "$r" "$t/generated-sources/r-libs/$rel"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$(realpath "$t/resources.ap_")
android_custom_package=com.priletia.aspen.mobile
PROPS
# BuildConfig: the flavour is a build setting (mvn -Dapp.flavor=tablet builds the tablet kiosk flavour)
cat > "$t/generated-sources/r/com/priletia/aspen/mobile/BuildConfig.java" <<JAVA
package com.priletia.aspen.mobile;

public final class BuildConfig {
  public static final String FLAVOR = "${2:-phone}";
}
JAVA
