#!/usr/bin/env bash
# hand-written R.java (fixed ids) -> public.xml pinning the same ids in aapt
# usage: bash build/r2public.sh path/to/R.java... > src/main/res/values/public.xml
echo '<?xml version="1.0" encoding="utf-8"?>'
echo '<resources>'
awk '
  match($0, /class[ \t]+[A-Za-z_]+/) { split(substr($0, RSTART, RLENGTH), a, /[ \t]+/); cls = a[2] }
  cls != "styleable" && match($0, /int[ \t]+[A-Za-z0-9_]+[ \t]*=[ \t]*0[xX][0-9a-fA-F]+/) {
    s = substr($0, RSTART, RLENGTH); sub(/^int[ \t]+/, "", s); gsub(/[ \t]/, "", s); split(s, b, "=")
    # aapt1 only pins ids that are defined in values, not ones born from @+id in a layout
    if (cls == "id") printf "    <item type=\"id\" name=\"%s\" />\n", b[1]
    printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", cls, b[1], tolower(b[2])
  }' "$@" | sort -u
echo '</resources>'
