#!/usr/bin/env bash
# The start command: launches the app under Robolectric from its launcher intent, with the replacement backend
# running on this machine, and writes the app's log (app.log) and a screenshot (screen.png) to a folder; then
# runs the steps given with -a in order (click:ID, click:text=Label, type:ID=TEXT, page:JSON, back, wait:SECONDS,
# push:JSON, token:TOKEN, notification, permission:grant|deny),
# writing step-N.png after each.
# usage: tools/start.sh [-o OUT_DIR] [-s SECONDS] [--home] [-e key=value]... [-a STEP]... [DEEP_LINK_URI]
# --home: the onboarding wizard counts as submitted (its preference is set before the start), so home shows directly.
# Needs a build first (mvn -B install -DskipTests).
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target/start seconds=10 extras=() steps=() uri= home=false
while [ $# -gt 0 ]; do
  case $1 in
    -o) out=$(realpath -m "$2"); shift 2 ;;
    -s) seconds=$2; shift 2 ;;
    --home) home=true; shift ;;
    -e) extras+=("$2"); shift 2 ;;
    -a) steps+=("${2//$'\n'/ }"); shift 2 ;;
    *) uri=$1; shift ;;
  esac
done
mkdir -p "$out"
rm -f "$out"/step-*.png
printf '%s\n' "${steps[@]}" > "$out/steps.txt"
IFS=, ; ex="${extras[*]:-}"; unset IFS
mvn -B -q -o -pl app surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.out="$out" -Dstart.seconds="$seconds" -Dstart.uri="$uri" -Dstart.extras="$ex" -Dstart.steps="$out/steps.txt" -Dstart.home=$home
echo "Log: $out/app.log"; [ -f "$out/screen.png" ] && echo "Screenshot: $out/screen.png"
grep -h "AppStart: Step" "$out/app.log" || true
