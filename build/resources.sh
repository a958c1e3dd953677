#!/bin/bash
# Puts the classes of every AAR on the class paths and runs Debian's aapt over the app's resources
# and the AARs' resources: it writes every R.java and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/generated-sources/r
rm -rf $T/aar-assets
mkdir -p $T/aar $T/aar-assets $T/classes $T/test-classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=()
packages=()
for aar in $(ls -S $T/aars/*.aar); do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -q -o "$aar" -d "$dir"
  # AndroidX AARs come only with the tests (androidx.test monitor)
  case $name in androidx.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = $T/classes ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." $T/aar-assets/; fi
done
# play-services-maps 17 is AndroidX-era: its SupportMapFragment gives way to the one in stubs/
rm -f $T/classes/com/google/android/gms/maps/SupportMapFragment*.class $T/classes/com/google/android/gms/maps/SupportStreetViewPanoramaFragment*.class
# No Play services app delivers fixes here: the location clients give way to the ones in stubs/
loc=$T/classes/com/google/android/gms/location
rm -f $loc/LocationServices*.class $loc/FusedLocationProviderClient*.class $loc/GeofencingClient*.class $loc/SettingsClient*.class
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/aar-assets/; fi
assets=(-A $T/aar-assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.tortavik.timesheet
PROPS
