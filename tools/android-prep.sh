#!/bin/bash
# Run by exec-maven-plugin in generate-sources:  android-prep.sh <basedir> <build dir>
# 1. links every file of src/main/java that tools/excluded-sources.txt does not name into
#    target/app-src, the one source root that kotlinc and javac compile;
# 2. unpacks each AAR that maven-dependency-plugin copied (target/aar-files, target/test-aar-files)
#    into target/aars/<name>/, and its classes.jar (+ libs/*.jar) into target/classes (resp.
#    target/test-classes), the folder every compiler and surefire has on its class path;
# 3. runs Debian's aapt (v1) over src/main/res + every AAR's res: R.java for the app and each AAR
#    package, and target/resources.ap_ (resources, manifest, assets) that Robolectric loads.
set -euo pipefail
BASE=$1; OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# 1. sources
rm -rf "$OUT/app-src"; mkdir -p "$OUT/app-src"
EXCLUDED=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$BASE/tools/excluded-sources.txt" | grep -v '^$' || true)
(cd "$BASE/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) |
while read -r f; do
  if ! grep -qxF "src/main/java/$f" <<<"$EXCLUDED"; then
    mkdir -p "$OUT/app-src/$(dirname "$f")"
    ln -s "$BASE/src/main/java/$f" "$OUT/app-src/$f"
  fi
done

# 2. AARs
x() { # x <zip> <dir> : extract quietly, overwrite
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}
unpack() { # unpack <aar dir> <classes dir>
  [ -d "$1" ] || return 0
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$OUT/aars/$(basename "$aar" .aar)"
    [ -f "$d/.unpacked" ] && [ "$d/.unpacked" -nt "$aar" ] && continue
    rm -rf "$d"; mkdir -p "$d"; x "$aar" "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$2"; done
    # aapt v1 does not know the <id name="x"/> shorthand
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    touch "$d/.unpacked"
  done
  rm -f "$2/META-INF/MANIFEST.MF"
}
unpack "$OUT/aar-files" "$OUT/classes"
unpack "$OUT/test-aar-files" "$OUT/test-classes"

# 3. aapt
RES=(-S "$BASE/src/main/res")
PKGS=()
for aar in "$OUT"/aar-files/*.aar; do
  d="$OUT/aars/$(basename "$aar" .aar)"
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] && RES+=(-S "$d/res")
  [ -s "$d/R.txt" ] && PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
CMD=(aapt package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK"
  "${RES[@]}" "${ASSETS[@]}"
  -J "$OUT/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")"
  -F "$OUT/resources.ap_")
"${CMD[@]}"
