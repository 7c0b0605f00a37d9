#!/bin/bash
# Unpacks each AAR (classes onto the class path, res to aapt), then makes R and the resource package.
set -e
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p $T/classes $T/generated-sources/r $T/aar-x
res=() pkgs=()
for a in $T/aar/*.aar; do
    d=$T/aar-x/$(basename $a .aar)
    rm -rf $d && mkdir -p $d && unzip -qo $a -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes
    [ -d $d/res ] && res+=(-S $d/res)
    [ -f $d/R.txt ] && [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
    --extra-packages $(IFS=:; echo "${pkgs[*]}") -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalvonex.universaltools
P
