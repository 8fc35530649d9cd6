#!/usr/bin/env bash
# Gathers the sources of the build into BUILD_DIR/sources (hard links): src/main/java and
# stubs/ (its .kt/.java files), less every path that src/build/left-out.txt names; likewise the
# tests of src/test/kotlin into BUILD_DIR/test-sources (a test of a left-out package stays out too).
# A line of left-out.txt is a path under src/main/java (a file, or a folder ending in /);
# '#' starts a comment.  Usage: sources.sh BASEDIR BUILD_DIR
set -euo pipefail
BASE=$(cd "$1" && pwd); OUT=$2/sources
rm -rf "$OUT" "$2/test-sources"; mkdir -p "$OUT"
LIST=${LEFT_OUT:-$BASE/src/build/left-out.txt}   # LEFT_OUT=/dev/null compiles every source (to list the errors)
copy() {   # $1 = root folder; copies its .kt/.java files less the left-out ones
  [ -d "$1" ] || return 0
  (cd "$1" && find . -type f \( -name '*.kt' -o -name '*.java' \) -not -path './server/*' | sed 's|^\./||' | sort \
    | awk -v list="$LIST" 'BEGIN { while ((getline l < list) > 0) { sub(/#.*/, "", l); gsub(/[ \t]+$/, "", l); if (l != "") out[++n] = l } }
        { for (i = 1; i <= n; i++) { p = out[i]; if ($0 == p || (substr(p, length(p)) == "/" && index($0, p) == 1)) next } print }' \
    | while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln "$f" "$OUT/$f" 2>/dev/null || cp "$f" "$OUT/$f"; done)
}
copy "$BASE/src/main/java"
copy "$BASE/stubs"
OUT=$2/test-sources copy "$BASE/src/test/kotlin"
echo "sources: $(find "$OUT" -type f | wc -l) files in the build, $(find "$2/test-sources" -type f 2>/dev/null | wc -l) test files"
