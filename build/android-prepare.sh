#!/bin/bash
# Maven's generate-sources step for an Android app without Gradle (see pom.xml):
# unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths,
# links the app's resources with theirs through Debian's aapt into target/app.ap_ and writes R,
# plus the resource config Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar/x"

# 1. unpack each AAR once; main ones into classes, test-only ones into test-classes
for aar in "$T"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/x/$name
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    out=$T/test-classes
    [ -f "$T/aar/main/$name.aar" ] && out=$T/classes
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    touch "$dir/.done"
done

# 2. copies of the main AARs' resources in a form aapt v1 reads, and their packages
python3 build/aapt-fix-res.py "$T/aar" "$T/aar/res"
packages=$(cat "$T/aar/res/packages.txt")

# 3. link: the app's resources first, then the libraries'
resdirs=(-S src/main/res)
for d in "$T"/aar/res/lib/*/; do resdirs+=(-S "$d"); done
resdirs+=(-S "$T/aar/res/overlay")
rm -rf "$T/r-new" && mkdir -p "$T/r-new" "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    "${resdirs[@]}" -A src/main/assets -J "$T/r-new" -F "$T/app.ap_" \
    --extra-packages "com.bratalio.mapview:$packages"
# keep unchanged R files untouched so the compiler's incremental check holds
(cd "$T/r-new" && find . -name '*.java') | while read -r f; do
    cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || { mkdir -p "$(dirname "$T/generated-sources/r/$f")"; cp "$T/r-new/$f" "$T/generated-sources/r/$f"; }
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=kr.go.prinolix.happymom
EOF
