#!/usr/bin/env bash
# Unpacks the AARs that the pom lists, puts their classes on the class path and
# links the app's resources with theirs: R classes for the app and for each
# library package, the resource package and Robolectric's test_config.properties.
set -euo pipefail
B=${1:-target}
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/nosrc" "$B/classes" "$B/test-aar-classes" "$B/generated-sources/r" "$B/aar-x" "$B/test-classes/com/android/tools"

unpack() { # aar, folder for its classes
  local aar=$1 out=$2 x="$B/aar-x/$(basename "$1" .aar)"
  if [ ! -f "$x/.done" ]; then
    rm -rf "$x"; mkdir -p "$x"; unzip -qo "$aar" -d "$x"
    for j in "$x/classes.jar" "$x"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    touch "$x/.done"
  fi
  echo "$x"
}

# the pom's AARs, in its order
RES=(); PKGS=()
while read -r a v; do
  x=$(unpack "$B/aars/$a-$v.aar" "$B/classes")
  [ -d "$x/res" ] && RES+=(-S "$x/res")
  if [ -s "$x/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1):$x/R.txt")
  fi
done < <(python3 - "$ROOT/pom.xml" <<'PY'
import sys, xml.etree.ElementTree as ET
ns={'m':'http://maven.apache.org/POM/4.0.0'}
for d in ET.parse(sys.argv[1]).getroot().findall('m:dependencies/m:dependency', ns):
    t=d.find('m:type', ns)
    if t is not None and t.text == 'aar':
        print(d.find('m:artifactId', ns).text, d.find('m:version', ns).text)
PY
)
for aar in "$B"/test-aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$B/test-aar-classes" >/dev/null; done

ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -S "$ROOT/src/main/res" "${RES[@]}" \
  "${ASSETS[@]}" -I "$FW" -J "$B/generated-sources/r" -F "$B/resources.ap_" --output-text-symbols "$B"
python3 "$ROOT/tools/rclasses.py" "$B/R.txt" "$B/generated-sources/r" "${PKGS[@]}"

cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$B" && pwd)/resources.ap_
android_custom_package=com.tcc.android.tmw
PROPS
