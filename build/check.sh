#!/usr/bin/env bash
# Quick compile check beside Maven (for parallel work): [WITH=left.out.NAME-regex] bash build/check.sh OUT [filter-regex]
# aapt -> OUT/r, javac of the pom's included sources -> OUT/classes; errors to OUT/errors.txt.
# Kotlin is not compiled here: Java that uses the two .kt classes shows errors only here.
# Needs one `mvn generate-sources` and `mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first.
set -uo pipefail
cd "$(dirname "$0")/.."; OUT=${1:?out dir}; FILTER=${2:-.}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$OUT/r" "$OUT/classes"; mkdir -p "$OUT/r" "$OUT/classes"
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
args=(-S src/main/res); extra=()
for d in target/aars/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res"); p=$(pkg_of "$d/AndroidManifest.xml"); [ -n "$p" ] && extra+=("$p")
done
[ -f src/main/r-packages.txt ] && while read -r p; do p=${p%%#*}; p=${p//[[:space:]]/}; [ -n "$p" ] && extra+=("$p"); done < src/main/r-packages.txt
aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch -M src/main/AndroidManifest.xml -I "$FW" \
  "${args[@]}" -J "$OUT/r" --extra-packages "$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)" > "$OUT/aapt.txt" 2>&1 \
  || { cat "$OUT/aapt.txt"; exit 1; }
ex=$(sed -n 's#^ *<\(left\.out\.[a-z0-9.]*\)>\([^<]*\)</.*#\1 \2#p' pom.xml | grep -Ev "^(${WITH:-@})" | cut -d' ' -f2 | sed 's#\.#\\.#g; s#\*\*#@@#g; s#\*#[^/]*#g; s#@@#.*#g' | paste -sd'|' -)
CP=$(ls target/aars/*/classes.jar target/aars/*/libs/*.jar 2>/dev/null | paste -sd: -):$(cat target/cp.txt)
{ find src/main/java -name '*.java' | sed 's#^src/main/java/##' | grep -Ev "^($ex)$" | sed 's#^#src/main/java/#'
  find stubs/java "$OUT/r" -name '*.java'; } > "$OUT/files.txt"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 --release 17 -proc:none -implicit:class -d "$OUT/classes" -cp "$CP" \
  -sourcepath src/main/java:stubs/java:"$OUT/r" @"$OUT/files.txt" > "$OUT/javac.txt" 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error' "$OUT/javac.txt" > "$OUT/errors.txt"
echo "errors: $(wc -l < "$OUT/errors.txt") (all in $OUT/javac.txt); matching '$FILTER':"
grep -E "$FILTER" "$OUT/errors.txt" | head -200
