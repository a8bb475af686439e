#!/usr/bin/env bash
# usage: npm-android.sh <tarball cache dir> <dir of unpacked AARs> <source out dir> name@version...
# React Native libraries ship their Android code in their npm package. For each package given: fetch its
# tarball with npm (kept in the cache dir, so later builds run offline), put its android manifest and res/
# into <dir of unpacked AARs>/npm-<name>/ (aapt-res.sh takes them like an AAR's), and copy its sources
# (src/main/java and, for React Native's old architecture, src/oldarch) into <source out dir>. A package
# whose sources read BuildConfig gets the BuildConfig its Gradle build writes for a release build without
# the new architecture.
set -euo pipefail
cache=$1 aars=$2 srcout=$3; shift 3
mkdir -p "$cache" "$aars"
rm -rf "$srcout"; mkdir -p "$srcout"
for spec in "$@"; do
  name=${spec%@*} version=${spec##*@}
  tgz="$cache/$name-$version.tgz"
  [ -f "$tgz" ] || (cd "$cache" && npm pack --silent "$spec" >/dev/null)
  tmp=$(mktemp -d)
  tar xzf "$tgz" -C "$tmp"
  android=$tmp/package/android
  out=$aars/npm-$name
  rm -rf "$out"; mkdir -p "$out"
  cp "$android/src/main/AndroidManifest.xml" "$out/"
  [ -d "$android/src/main/res" ] && cp -r "$android/src/main/res" "$out/"
  # A library's alias of a resource to itself declares one the app must provide (its R needs the name); aapt v1
  # would take the alias over the app's own file, so the app's file alone stands.
  for f in "$out"/res/values*/*.xml; do
    [ -f "$f" ] && perl -0pi -e 's{\s*<item\s+type="(\w+)"\s+name="(\w+)">\s*\@\1/\2\s*</item>}{}g' "$f"
  done
  for d in src/main/java src/oldarch; do
    [ -d "$android/$d" ] && cp -r "$android/$d/." "$srcout/"
  done
  pkg=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  dir=$srcout/${pkg//.//}
  if grep -rqw BuildConfig "$dir"; then
    cat > "$dir/BuildConfig.java" <<EOF
package $pkg;

/** What the library's Gradle build generates for a release build without the new architecture. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "$pkg";
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
EOF
  fi
  rm -rf "$tmp"
done
# The class path here is android-all, which also holds the framework's hidden methods; WebChromeClient's hidden
# public openFileChooser (absent from the SDK's android.jar) meets a library's protected method of that name:
# widen it, as javac refuses weaker access.
grep -rl 'protected void openFileChooser(' "$srcout" | xargs -r sed -i 's/protected void openFileChooser(/public void openFileChooser(/'
