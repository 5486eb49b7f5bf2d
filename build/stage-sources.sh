#!/usr/bin/env bash
# Copies src/main/java (and stubs/, less the test-only stubs/server, when present) to app/target/src-main, less the first-commit sources
# that build/held-out.txt lists; kapt, kotlinc and javac all compile that copy. $1 = repo root.
set -euo pipefail
root=$(realpath "$1")
out=target/src-main
rm -rf "$out"; mkdir -p "$out"
cp -r "$root/src/main/java/." "$out/"
[ -d "$root/stubs" ] && cp -r "$root/stubs/." "$out/" && rm -rf "$out/server"  # stubs/server: test-only
cd "$out"
{ grep -vE '^\s*(#|$)' "$root/build/held-out.txt" || true; } | while read -r pattern; do
  for p in $pattern; do [ -e "$p" ] && rm -rf "$p"; done
done
# kapt compiles a copy less the checked-in outputs of Dagger and Room: their processors make these
# again, and kapt's javac stops on the duplicate class. kotlinc and javac build the checked-in copies.
cd ..; rm -rf src-kapt; cp -al src-main src-kapt
find src-kapt \( -name '*_*Factory.java' -o -name '*_MembersInjector.java' -o -name '*_Impl.java' \) -delete
# A component whose Dagger* class is checked in loses its @Component in the kapt copy, so Dagger leaves
# that class (which Kotlin code imports) to the repo instead of making it again.
for d in $(find src-kapt -name 'Dagger*Component.java'); do
  for f in "${d%/*}/$(basename "$d" .java | sed 's/^Dagger//')".{kt,java}; do
    if [ -f "$f" ]; then perl -0pi -e 's/\@Component\([^)]*\)//' "$f"; fi
  done
done
