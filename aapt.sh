#!/bin/sh
# generate-sources step (see pom.xml). For each AAR listed in target/aars.txt (dependency order):
# unzip it, put its classes.jar into target/classes, and collect its res/ and package; then aapt v1
# writes R.java for the app and every library package (target/generated-sources/r) and the
# resource APK target/ler.ap_ that Robolectric loads (see test_config.properties).
set -e
command -v aapt >/dev/null || { echo "aapt.sh: needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
cd "$(dirname "$0")/target"
res="-S ../src/main/res" pkgs=""
mkdir -p aar classes generated-sources/r
old=$IFS; IFS=:; set -- $(cat aars.txt); IFS=$old
for aar in "$@"; do
  d=aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then
    # aapt v1 does not know the <id name="x"/> short form that newer AARs use
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res="$res -S $d/res"
  fi
  [ ! -s "$d/R.txt" ] ||
    pkgs="$pkgs:$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r --extra-packages "${pkgs#:}" -F ler.ap_
