#!/usr/bin/env bash
# Build step (generate-sources): puts the support AARs' classes on the class path, makes R with
# Debian's aapt from src/main/res and the AARs' res, and writes the resource package and
# test_config.properties that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes/com/android/tools $T/generated-sources/r
S=(-S src/main/res)
pkgs=()
for f in $T/aars/*.aar; do
  aar=${f%.aar}
  [ -d "$aar" ] || unzip -qo "$f" classes.jar "res/*" AndroidManifest.xml -d "$aar" 2>/dev/null || true
  [ -f "$aar/classes.jar" ] && (cd $T/classes && unzip -qo "../../$aar/classes.jar" -x "META-INF/*" 2>/dev/null || true)
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    S+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
A=()
[ -d src/main/assets ] && A=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
# The code keeps its own Manifest class.
find $T/generated-sources/r -name Manifest.java -delete
top=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$T/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.qualarel.didi.client
PROPS
# The stand-ins' network (pom.xml's network.args): every host the code names resolves to 127.0.0.2,
# which only the stand-ins' port reaches, and one certificate for all of them, trusted alone.
names=$(grep -rhoE 'https?://[a-zA-Z][a-zA-Z0-9.-]*' src/main/java | sed -E 's#https?://##' | sort -u)
{ cat build/hosts; for n in $names; do echo "127.0.0.2 $n"; done; } > $T/hosts
if [ ! -f $T/stubs-trust.jks ]; then
  san=$(for n in $names; do printf 'dns:%s,' "$n"; done)
  keytool -genkeypair -keystore $T/stubs.jks -storetype JKS -storepass stubpass -keypass stubpass \
    -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs -ext "SAN=${san%,}" 2>/dev/null
  keytool -exportcert -keystore $T/stubs.jks -storepass stubpass -alias stubs -file $T/stubs.cer 2>/dev/null
  keytool -importcert -noprompt -keystore $T/stubs-trust.jks -storetype JKS -storepass stubpass \
    -alias stubs -file $T/stubs.cer 2>/dev/null
fi
