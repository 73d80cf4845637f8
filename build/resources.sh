#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied into target/aars, puts their
# classes on the class path (test-only AARs on the test class path), links the app's resources with theirs through
# Debian's aapt into target/app.ap_ and target/generated-sources/r, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aars/unpacked" "$T/generated-sources/r"
mkdir -p "$T/aars/unpacked" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

for aar in "$T"/aars/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/unpacked/$name"
    unzip -q -o "$aar" -d "$dir"
    classes="$T/classes"
    [ -f "$T/aars/main/$name.aar" ] || classes="$T/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
done

# The app's res first, then the libraries with the longest R.txt first, so that each comes before those it depends on.
res=(-S src/main/res)
packages=()
for dir in $(for d in "$T"/aars/unpacked/*; do [ -f "$T/aars/main/$(basename "$d").aar" ] && [ -s "$d/R.txt" ] \
        && echo "$(wc -l < "$d/R.txt") $d"; done | sort -rn | cut -d' ' -f2); do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/app.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.belvarel.minecraftbigedition
PROPS
