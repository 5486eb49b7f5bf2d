#!/usr/bin/env bash
# Copies src/main/java (and stubs/, when present) to app/target/src-main, less the first-commit sources
# that build/held-out.txt lists; kotlinc and javac compile that copy. kapt reads target/src-kapt, the same
# less the checked-in copies of the factories and members injectors that Dagger and Room generate again
# (javac in kapt stops at a duplicate class; the processors' copies of checked-in classes are dropped
# again before compile). A component whose Dagger* class is checked in loses its @Component there, so
# Dagger leaves that class (which Kotlin code imports) to the repo. $1 = repo root.
set -euo pipefail
root=$(realpath "$1")
out=target/src-main
rm -rf "$out"; mkdir -p "$out"
cp -r "$root/src/main/java/." "$out/"
[ -d "$root/stubs" ] && cp -r "$root/stubs/." "$out/"
cd "$out"
grep -vE '^\s*(#|$)' "$root/build/held-out.txt" | while read -r pattern; do
  for p in $pattern; do [ -e "$p" ] && rm -rf "$p"; done
done
cd - >/dev/null
rm -rf target/src-kapt; cp -al "$out" target/src-kapt
find target/src-kapt \( -name '*_*Factory.java' -o -name '*_MembersInjector.java' -o -name '*_Impl.java' \) -delete
for d in $(find target/src-kapt -name 'Dagger*Component.java'); do
  for f in "${d%/*}/$(basename "$d" .java | sed 's/^Dagger//')".{kt,java}; do
    if [ -f "$f" ]; then perl -0pi -e 's/\@Component\([^)]*\)//' "$f"; fi
  done
done
