#!/usr/bin/env bash
# Unzips each AAR of target/aar-files into target/aar/<name>/ (res, manifest, R.txt) and its
# classes.jar and libs/*.jar into target/classes, so that this module's jar carries them.
set -euo pipefail
target=$1
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
done
true
