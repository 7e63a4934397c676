#!/usr/bin/env bash
# Puts the AARs' classes on the class path and builds the merged resources and R classes with
# Debian's aapt, for Maven's generate-sources phase (see BUILD.md). Redone whole when the AAR set changes.
set -euo pipefail
cd "$(dirname "$0")"
T=target
stamp=$(ls $T/aars | md5sum | cut -d' ' -f1)$(find src/main/res src/main/AndroidManifest.xml -type f -newer $T/aar.stamp 2>/dev/null | head -1 || true)
if [ -f $T/aar.stamp ] && [ "$(cat $T/aar.stamp)" = "$stamp" ]; then exit 0; fi
rm -rf $T/classes $T/aar-x $T/gen
mkdir -p $T/classes $T/aar-x $T/gen
pkgs=() res=() acts=""
for aar in $T/aars/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i '/android:lStar/d' {} +
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  acts+=$(perl -0777 -ne 'print "$1\n" while /(<activity\b(?:[^>]*\/>|.*?<\/activity>))/gs' "$d/AndroidManifest.xml")
done
perl -0777 -pe 's/<\/application>/REPLACE_ACTS<\/application>/' src/main/AndroidManifest.xml \
  | ACTS="$acts" perl -0777 -pe 's/REPLACE_ACTS/$ENV{ACTS}/' > $T/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_ -J $T/gen \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
find $T/gen -name R.java -exec sed -i 's/^\( *public static final int ColorStateListItem_\)lStar = \(.*\)$/&\n\1android_lStar = \2/' {} +
javac -nowarn -d $T/classes $(find $T/gen -name R.java) > /dev/null
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.home.torrent
PROPS
echo "$stamp" > $T/aar.stamp
