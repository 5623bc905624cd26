#!/bin/sh
# Unpacks each AAR ($1, ':'-separated) into target/classes and makes R and target/resources.ap_ with Debian's aapt.
set -e
rm -rf target/aar target/r && mkdir -p target/aar target/r target/classes
res="" packages=""
for aar in $(echo "$1" | tr ':' ' '); do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] || continue
    # aapt 10 rejects some newer library XML: mend the unpacked copies.
    rm -rf "$dir"/res/*-v3[0-9]*
    find "$dir/res" -name '*.xml' -exec sed -i -E -e 's/"@id\//"@+id\//g' -e 's/<id name=/<item type="id" name=/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' -e 's/<dimen (name="[^"]*")>([^<]*%)<\/dimen>/<item type="dimen" \1>\2<\/item>/g' {} +
    res="$res -S $dir/res"
    packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -J target/r -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -F target/resources.ap_
