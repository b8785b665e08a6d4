#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes.jar on the class path
# (main AARs into target/classes, test-only ones into target/test-classes), then links
# the app's res/ with the AARs' res/ through aapt into R.java and the resources apk
# that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes $t/aar/res $t/generated-sources/r
res=() pkgs=()
for aar in $t/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  if [ -e "$t/aar/main/$name.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  unzip -p "$aar" classes.jar > "$t/aar/$name.jar"
  unzip -qo "$t/aar/$name.jar" -x 'META-INF/*' -d "$out"
  [ "$out" = $t/classes ] || continue
  unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$t/aar/res/$name" 2>/dev/null || true
  [ -d "$t/aar/res/$name/res" ] && res+=(-S "$t/aar/res/$name/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$t/aar/res/$name/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
mkdir -p $t/classes/com/android/tools
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.m3u.getlists
PROPS
