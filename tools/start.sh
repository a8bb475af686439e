#!/usr/bin/env bash
# The start command: launches the app under Robolectric from its launcher intent, with the replacement backend
# running on this machine, and writes the app's log (app.log) and a screenshot (screen.png) to a folder.
# usage: tools/start.sh [-o OUT_DIR] [-s SECONDS] [-e key=value]... [DEEP_LINK_URI]
# Needs a build first (mvn -B install -DskipTests).
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target/start seconds=10 extras=() uri=
while [ $# -gt 0 ]; do
  case $1 in
    -o) out=$(realpath -m "$2"); shift 2 ;;
    -s) seconds=$2; shift 2 ;;
    -e) extras+=("$2"); shift 2 ;;
    *) uri=$1; shift ;;
  esac
done
mkdir -p "$out"
IFS=, ; ex="${extras[*]:-}"; unset IFS
mvn -B -q -o -pl app surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.out="$out" -Dstart.seconds="$seconds" -Dstart.uri="$uri" -Dstart.extras="$ex"
echo "Log: $out/app.log"; [ -f "$out/screen.png" ] && echo "Screenshot: $out/screen.png"
