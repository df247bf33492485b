#!/bin/bash
# Finds the files that compile: copies the project to DIR (default /tmp/list-compiling), lists every
# source of src/main/java (less the library copies the README names) and every stand-in of stubs/,
# then compiles, drops each listed file with an error (an error in a generated binding drops the
# listed files that name it) and repeats until the build passes. DIR/build-list.txt is then the list.
# Usage: tools/list-compiling.sh [DIR [START-LIST]]   (about 10 rounds; uses the local Maven repository
# offline). A START-LIST (for example all files less those an earlier run found failing) saves rounds.
set -u
here=$(cd "$(dirname "$0")/.." && pwd); D=${1:-/tmp/list-compiling}
rm -rf "$D"; mkdir -p "$D"; cp -r "$here/src" "$here/pom.xml" "$here/tools" "$here/stubs" "$D/"; cd "$D"
{ (cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort \
   | grep -vE '^androidx/|^com/bumptech/|^app/loader/|^app/registry/LoadPathCache|^gif/StreamGifDecoder|^app/facebook/graph/|^app/diagnostics/anr/|^analytics2/DeprecatedEventFilter|^app/analytics/TaggedRunnable|^app/datasource/MultiHelper|^app/chart/|^app/events/dao/.*(DaoImpl|Statement)\.java$')
  find stubs -type f \( -name '*.kt' -o -name '*.java' \) | sort; } > build-list.txt
[ $# -ge 2 ] && grep -xF -f "$2" build-list.txt > list.tmp && mv list.tmp build-list.txt
for i in $(seq 1 40); do
  mvn -B -o compile > round-$i.log 2>&1 && { echo "round $i: $(grep -c . build-list.txt) files compile"; exit 0; }
  grep -oE '\[ERROR\] (file://)?[^ ]*/target/selected-src/[^ :]*\.(kt|java)' round-$i.log | sed -E 's#.*target/selected-src/##' | sort -u |
  while read -r f; do
    if [[ $f == com/telraren/databinding/* ]]; then
      (cd target/selected-src && grep -rlw "$(basename "$f" .java)" --include=*.kt --include=*.java . | grep -v '^./com/telraren/databinding/' | sed 's#^\./##')
    else echo "$f"; fi
  done | while read -r f; do grep -xF -e "$f" -e "stubs/$f" build-list.txt; done | sort -u > bad-$i.txt
  [ -s bad-$i.txt ] || { echo "round $i: errors outside the listed files, see $D/round-$i.log"; exit 1; }
  echo "round $i: dropping $(wc -l < bad-$i.txt) files"
  grep -vxF -f bad-$i.txt build-list.txt > list.tmp; mv list.tmp build-list.txt
done
