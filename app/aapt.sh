#!/usr/bin/env bash
# Builds R (for the app and each AAR with resources) and the resource apk with Debian's aapt,
# and writes Robolectric's test_config.properties so that it loads that apk (binary resources).
set -euo pipefail
root=$(cd "$1" && pwd)
target=$2
aars="$root/aars/target/aar"
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen" "$target/test-classes/com/android/tools"
res=(-S "$root/src/main/res")
extra=()
for dir in "$aars"/*/; do
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
args=()
[ ${#extra[@]} -gt 0 ] && args=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
    -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    "${args[@]}" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=fg.mdp.heatstroke
PROPS
