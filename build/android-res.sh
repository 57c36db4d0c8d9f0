#!/usr/bin/env bash
# bash build/android-res.sh <basedir>: AARs -> target/(test-)classes; aapt -> R.java, resources.ap_;
# Robolectric's test_config.properties. Run by the pom in generate-sources.
set -euo pipefail
cd "${1:-.}"; B=$(pwd); T=$(realpath -m --relative-to="$B" "${2:-target}")
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for t in aapt unzip perl; do command -v $t >/dev/null ||
  { echo "android-res.sh: no $t: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }; done
[ -f "$FW" ] || { echo "android-res.sh: no $FW: apt-get install -y android-framework-res" >&2; exit 1; }
MANIFEST=src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")

unpack() {  # $1 list ("   g:a:aar[:classifier]:v:scope:/path.aar"), $2 classes dir; prints AAR dirs
  [ -f "$1" ] || return 0
  awk -F: '$3=="aar" && NF>=6 {gsub(/^[ \t]+/,"",$1); print $1"-"$2"-"$(NF-2)"\t"$NF}' "$1" |
  while IFS=$'\t' read -r name aar; do
    d=$T/aars/$name
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d" "$2"; unzip -q -o "$aar" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
      if [ -d "$d/res" ]; then  # aapt2-isms that aapt1 rejects:
        # <id name=x/> (lifecycle 2.3+, savedstate 1.1+); format= on android: attrs (constraintlayout 2.x);
        # android:lStar (core 1.7+, API 31; R field aliased below); @id/x before @+id/x (material 1.3+)
        find "$d/res" -path "*/values*" -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
          -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
          -e '/<attr name="android:lStar"\/>/d' {} +
        find "$d/res" -path "*/layout*" -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
      fi
      touch "$d/.done"
    fi
    echo "$d"
  done
}
mapfile -t MAIN_AARS < <(unpack $T/aars.txt $T/classes)
unpack $T/test-aars.txt $T/test-classes >/dev/null

args=(-S src/main/res); extra=()   # first -S wins: app, then AARs (dependents first)
[ -d src/main/assets ] && args+=(-A src/main/assets)
for d in "${MAIN_AARS[@]}"; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && args+=(-A "$d/assets")
  p=$(pkg_of "$d/AndroidManifest.xml"); [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && extra+=("$p")
done
[ -f src/main/r-packages.txt ] && while read -r p; do
  p=${p%%#*}; p=${p//[[:space:]]/}; [ -n "$p" ] && extra+=("$p"); done < src/main/r-packages.txt
EXTRA=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
GEN=$T/generated-sources/r; APK=$T/resources.ap_
STAMP=$({ cat $T/aars.txt src/main/r-packages.txt 2>/dev/null || true
  find src/main/res src/main/assets $MANIFEST -type f -printf '%p %T@ %s\n' 2>/dev/null | sort; } | md5sum)
if [ ! -f "$APK" ] || [ ! -d "$GEN" ] || [ "$STAMP" != "$(cat $T/aapt.stamp 2>/dev/null)" ]; then
  rm -rf "$GEN" "$APK"; mkdir -p "$GEN"
  aapt package -f -m --auto-add-overlay --no-version-vectors --no-crunch -M "$MANIFEST" -I "$FW" \
    "${args[@]}" -J "$GEN" --extra-packages "$EXTRA" --output-text-symbols $T -F "$APK"
  # strip aapt's javadoc (80% of R.java), alias ColorStateListItem_android_lStar
  find "$GEN" -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g;
    s#^( *public static (?:final )?int )ColorStateListItem_lStar *= *(\d+);#$&\n$1ColorStateListItem_android_lStar=$2;#m' {} +
  echo "$STAMP" > $T/aapt.stamp
  echo "android-res.sh: R.java for $APP_PKG + $(tr ':' '\n' <<<"$EXTRA" | wc -l) packages, $APK"
fi

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/$MANIFEST
android_merged_assets=$B/src/main/assets
android_resource_apk=$B/$APK
android_custom_package=$APP_PKG
P
