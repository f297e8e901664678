#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt; pom.xml runs it at generate-sources, after
# copying the library AARs to target/aars (and the test-only ones to target/test-aars).
# It unpacks the AARs' classes into the class folders, pins the ids that the committed R.java
# gives, writes the library packages' R classes and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar $t/pinned $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes $t/pinned/values $t/generated-sources/r

unpack() { # aar, class folder
    local d=$t/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}
for a in $t/aars/*.aar; do unpack "$a" $t/classes; done
for a in $t/test-aars/*.aar; do unpack "$a" $t/test-classes; done

# The AARs' res is written for aapt2: rewrite the three forms that aapt v1 refuses.
res=() pkgs=()
for d in $t/aar/*; do
    [ -d "$d/res" ] || continue
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
        -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# Every id, and every other resource that src/main/res defines, keeps its value from R.java.
app=src/main/java/co/in/valdero/city360agent/R.java
{
    echo '<resources>'
    awk '/static final class/ { type = $5 } /static final int / { sub(";", "", $7); print type, $5, $7 }' $app |
    while read -r type name value; do
        case $type in
            id) echo "<item type=\"id\" name=\"$name\"/>" ;;
            layout | drawable | mipmap | xml | menu)
                name=$(ls src/main/res/"$type"*/"$name".* 2>/dev/null | head -1 | xargs -r basename | cut -d. -f1) || true ;;
            *) name=$(grep -ohE "name=\"${name//_/[._]}\"" src/main/res/values/*.xml | head -1 | cut -d'"' -f2) || true ;;
        esac
        [ -n "$name" ] || continue
        printf '<public type="%s" name="%s" id="0x%x"/>\n' "$type" "$name" "$value"
    done
    echo '</resources>'
} > $t/pinned/values/public.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S $t/pinned "${res[@]}" \
    -J $t/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_

# The committed R.java is the app's R. aapt writes the same full R for every library package:
# keep one, and let the others' nested classes inherit its fields.
cd $t/generated-sources/r
rm co/in/valdero/city360agent/R.java
full=${pkgs[0]}
sed -i 's/public static final class/public static class/' "${full//.//}/R.java"
nested=$(grep -o 'public static class [a-z]*' "${full//.//}/R.java" | cut -d' ' -f4)
for p in "${pkgs[@]:1}"; do
    {
        echo "package $p; public final class R {"
        for n in $nested; do echo "public static final class $n extends $full.R.$n {}"; done
        echo "}"
    } > "${p//.//}/R.java"
done
