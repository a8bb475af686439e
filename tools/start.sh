#!/usr/bin/env bash
# The start command: launches the app under Robolectric from its launcher intent, with the replacement backend
# running on this machine, and writes the app's log (app.log) and a screenshot (screen.png) to a folder; then
# runs the steps given with -a in order (click:ID, click:text=Label, type:ID=TEXT, ime:ID, page:JSON, back, wait:SECONDS,
# push:JSON, token:TOKEN, notification, touch:ID[=DX,DY], online, permission:grant|deny, loaded),
# writing step-N.png after each.
# usage: tools/start.sh [-o OUT_DIR] [-s SECONDS] [--home] [-n] [-p PATH=FILE]... [-e key=value]... [-a STEP]... [DEEP_LINK_URI]
# -p: the replacement server serves FILE's content at PATH from the start.
# -n: start with the device off the network and the replacement server down (the step online puts both back).
# --home: the onboarding wizard counts as submitted (its preference is set before the start), so home shows directly.
# Needs a build first (mvn -B install -DskipTests).
set -euo pipefail
cd "$(dirname "$0")/.."
out=$PWD/target/start seconds=10 extras=() puts=() steps=() uri= offline=false home=false
while [ $# -gt 0 ]; do
  case $1 in
    -o) out=$(realpath -m "$2"); shift 2 ;;
    -s) seconds=$2; shift 2 ;;
    --home) home=true; shift ;;
    -e) extras+=("$2"); shift 2 ;;
    -n) offline=true; shift ;;
    -p) puts+=("${2%%=*}=$(realpath "${2#*=}")"); shift 2 ;;
    -a) steps+=("${2//$'\n'/ }"); shift 2 ;;
    *) uri=$1; shift ;;
  esac
done
mkdir -p "$out"
rm -f "$out"/step-*.png
printf '%s\n' "${steps[@]}" > "$out/steps.txt"
IFS=, ; ex="${extras[*]:-}"; put="${puts[*]:-}"; unset IFS
mvn -B -q -o -pl app surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.out="$out" -Dstart.seconds="$seconds" -Dstart.uri="$uri" -Dstart.extras="$ex" -Dstart.steps="$out/steps.txt" -Dstart.offline=$offline -Dstart.put="$put" -Dstart.home=$home
echo "Log: $out/app.log"; [ -f "$out/screen.png" ] && echo "Screenshot: $out/screen.png"
grep -h "AppStart: Step" "$out/app.log" || true
