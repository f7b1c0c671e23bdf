#!/usr/bin/env bash
# Helper called by maven-antrun-plugin (see pom.xml).
#   aapt-build.sh unpack <dir-with-.aar-files> <unpack-dir>
#       unzips every AAR into <unpack-dir>/<name>/ (maven-dependency-plugin has no 'aar' unarchiver)
#   aapt-build.sh aapt <basedir> <build-dir> <extra-r-packages, colon-separated, may be empty>
#       runs Debian's aapt (v1) over src/main/res plus the res/ of every AAR unpacked under
#       <build-dir>/aar/main: R.java for the app package, for every library package that has
#       resources and for the extra packages; plus the resource APK Robolectric loads.
set -euo pipefail

unzip_to() { # <zip> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else (cd "$2" && "${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}/bin/jar" xf "$1"); fi
}

case "$1" in
unpack)
  src=$2; dst=$3
  rm -rf "$dst"; mkdir -p "$dst"
  shopt -s nullglob
  for aar in "$src"/*.aar; do
    unzip_to "$(readlink -f "$aar")" "$dst/$(basename "$aar" .aar)"
  done
  # aapt2-only syntax in library values, rewritten for aapt v1:
  #  - a format on a framework attribute inside <declare-styleable>
  #    (constraintlayout 2.x: <attr format="float" name="android:alpha"/>); aapt2 ignores it
  #  - the <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1) = <item type="id" name="x"/>
  find "$dst" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  #  - forward references to ids in XML files (material 1.4: checkedButton="@id/..." before
  #    the view that defines it); aapt v1 needs "@+id/" there
  find "$dst" -path '*/res/*' -not -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#"@id/#"@+id/#g' {} +
  ;;
aapt)
  BASEDIR=$2; TARGET=$3; EXTRA_R_PACKAGES=${4:-}
  AAPT=${AAPT:-aapt}
  FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  AARS=$TARGET/aar/main
  GEN=$TARGET/generated-sources/r
  OUT=$TARGET/robolectric
  MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
  command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  [ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install -y android-framework-res" >&2; exit 1; }

  pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
  app_pkg=$(pkg_of "$MANIFEST")
  res_args=(-S "$BASEDIR/src/main/res")
  pkgs=()
  [ -n "$EXTRA_R_PACKAGES" ] && IFS=: read -r -a pkgs <<<"$EXTRA_R_PACKAGES"
  while IFS= read -r m; do
    d=$(dirname "$m")
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res_args+=(-S "$d/res")
      pkgs+=("$(pkg_of "$m")")
    fi
  done < <(find "$AARS" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml | LC_ALL=C sort)
  extra=$(printf '%s\n' "${pkgs[@]}" | { grep -v -x -F -e "$app_pkg" -e '' || true; } | LC_ALL=C sort -u | paste -sd: -)
  asset_args=()
  [ -d "$BASEDIR/src/main/assets" ] && asset_args+=(-A "$BASEDIR/src/main/assets")

  rm -rf "$GEN"; mkdir -p "$GEN" "$OUT"
  "$AAPT" package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" \
    "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$extra" \
    -J "$GEN" -F "$OUT/resources.ap_"
  echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs; R for $app_pkg:$extra"
  ;;
*) echo "usage: $0 unpack|aapt ..." >&2; exit 2 ;;
esac
