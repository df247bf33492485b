#!/bin/bash
# generate-sources step (exec-maven-plugin runs it in the project folder; target/aar/ and
# target/android-res/ were filled in 'initialize').
# 1. Copies the sources named in build-list.txt (src/main/java/<path>, or stubs/<path> for a stand-in) into target/selected-src (the pom's sourceDirectory),
#    so kotlinc and javac see those files and no others; empties target/classes.
# 2. aapt2 (Debian package aapt, Android 10): compiles src/main/res and the res/ of every AAR, links
#    them against the API 34 framework resource table, and writes R.java for com.telraren (all
#    resources) and, through tools/lib-r.pl, for each library package with its own R.txt symbols
#    (also into target/selected-src), plus the resource APK Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target

# Also target/classes (a class compiled from a file since taken off the list would still satisfy
# references to it; kotlinc and javac recompile every listed file each build anyway) and what the
# annotation processors (Room) wrote last time (javac would compile it as a source and the processor
# then fails: "Attempt to recreate a file for type ..._Impl").
rm -rf $T/selected-src $T/classes $T/generated-sources/annotations $T/generated-test-sources/test-annotations
mkdir -p $T/selected-src
{ grep -v -E '^[[:space:]]*(#|$)' build-list.txt || true; } | sed 's/[[:space:]]*$//' | while read -r p; do
  if [[ $p == stubs/* ]]; then   # a stand-in: stubs/<path> is copied as <path>
    [ -e "$p" ] || { echo "build-list.txt: no such file or folder: $p" >&2; exit 1; }
    (cd stubs && cp -r --parents "${p#stubs/}" "../$T/selected-src/")
    continue
  fi
  [ -e "src/main/java/$p" ] || { echo "build-list.txt: no such file or folder: src/main/java/$p" >&2; exit 1; }
  (cd src/main/java && cp -r --parents "$p" "../../../$T/selected-src/")
done

# aapt2 10 does not know <macro> (material >= 1.8): put each macro's value where it is used.
expand_macros() {
  perl -e '
    my $res = shift; my %m;
    for my $f (glob("$res/values*/*.xml")) { open my $h, "<", $f or die; while (<$h>) { $m{$1} = $2 while /<macro name="([^"]+)">([^<]*)<\/macro>/g } }
    exit 0 unless %m;
    for my $f (glob("$res/*/*.xml")) {
      open my $h, "<", $f or die; local $/; my $s = <$h>; close $h; my $o = $s;
      $s =~ s/^[ \t]*<macro name="[^"]+">[^<]*<\/macro>[ \t]*\n//mg;
      for (1..5) { $s =~ s/\@macro\/([A-Za-z0-9_.]+)/exists $m{$1} ? $m{$1} : die "no macro $1 in $f\n"/ge }
      if ($s ne $o) { open $h, ">", $f or die; print $h $s; close $h }
    }' "$1"
}

# aapt2 10 segfaults linking androidx.media's notification layout against the API 34 table through
# this icon; the app shows no media notification, so the icon is dropped from that layout.
CRASHING_REF='@android:drawable/ic_menu_close_clear_cancel'

[ -f $T/android-res/android.apk ] || (cd $T/android-res && jar --create --no-manifest --file android.apk -0 resources.arsc)
OVERLAYS=() LIBR=() ASSETS=()
while read -r d; do   # order.txt: highest priority first; for aapt2 the last -R wins
  if [ -d "$d/assets" ]; then ASSETS+=(-A "$d/assets"); fi   # e.g. libphonenumber's metadata
  [ -d "$d/res" ] || continue
  grep -rqs "$CRASHING_REF" "$d/res" && { sed -i "s#android:src=\"$CRASHING_REF\"##" $(grep -rl "$CRASHING_REF" "$d/res"); rm -f "$d/res.flata"; }
  if [ ! -f "$d/res.flata" ]; then expand_macros "$d/res"; aapt2 compile --dir "$d/res" -o "$d/res.flata"; fi
  OVERLAYS=(-R "$d/res.flata" "${OVERLAYS[@]}")
  [ -s "$d/R.txt" ] && LIBR+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)" "$d/R.txt")
done < $T/aar/order.txt
rm -f $T/app-res.flata
aapt2 compile --dir src/main/res -o $T/app-res.flata
aapt2 link -o $T/resources.ap_ -I $T/android-res/android.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${OVERLAYS[@]}" -R $T/app-res.flata "${ASSETS[@]}" \
  --java $T/selected-src --output-text-symbols $T/R.txt \
  2> >(sed "/Unknown chunk type '200'/d" >&2)   # API 34 table has a chunk aapt2 10 skips safely
perl tools/lib-r.pl $T/R.txt $T/selected-src "${LIBR[@]}"
# 3. View binding, as AGP would generate it: com.telraren.databinding.<Layout>Binding for each
#    src/main/res/layout/*.xml that has no hand-written binding class (tools/viewbinding.py).
python3 tools/viewbinding.py src/main/res/layout $T/selected-src com.telraren src/main/java stubs
echo "prepare.sh: $(grep -c -v -E '^[[:space:]]*(#|$)' build-list.txt) build-list.txt entries; R.java for com.telraren + $((${#LIBR[@]} / 2)) AARs"
