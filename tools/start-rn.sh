#!/usr/bin/env bash
# The second start command, for the React Native shell (ch.nzz.mobile): starts MainApplication and its
# MainActivity under Robolectric as far as they run without React Native's native code, with the replacement
# backend running, then plays the React Native host: lists the packages of MainApplication's ReactNativeHost
# with their native modules and runs each CALL as JavaScript would call it (`Module.method(json, ...)`;
# callbacks are filled in by the host), printing what each returned, called back and sent to JavaScript.
# usage: tools/start-rn.sh [-o OUT_DIR] [-s SECONDS_AFTER_EACH_CALL] [CALL]...
# With -w instead: plays the launcher for the home-screen widgets (test ch.nzz.mobile.WidgetStart): adds both widgets,
# runs their update work, fills and taps their lists and writes widget-*.png (default OUT_DIR target/start-widgets).
# Needs a build first (mvn -B install -DskipTests).
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target/start-rn seconds=3 calls=() test=RnStart report=calls.txt
while [ $# -gt 0 ]; do
  case $1 in
    -o) out=$(realpath -m "$2"); shift 2 ;;
    -s) seconds=$2; shift 2 ;;
    -w) test=WidgetStart report=widgets.txt; [ "$out" = "$PWD/target/start-rn" ] && out=$PWD/target/start-widgets; shift ;;
    *) calls+=("$1"); shift ;;
  esac
done
mkdir -p "$out"
rm -f "$out"/call-*.png "$out"/widget-*.png
printf '%s\n' "${calls[@]}" > "$out/calls.in"
mvn -B -q -o -pl app surefire:test -Dtest=$test -Dsurefire.failIfNoSpecifiedTests=false \
  -Drn.out="$out" -Drn.seconds="$seconds" -Drn.calls="$out/calls.in"
echo "Log: $out/app.log"
cat "$out/$report"
