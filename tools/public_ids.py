#!/usr/bin/env python3
"""Writes values/public.xml and values/ids.xml into OUT, pinning every resource of RES under the id
that the committed R.java gives it (aapt gets OUT as a second -S). Usage: public_ids.py R.java RES OUT"""
import os, re, sys

r_java, res, out = sys.argv[1:4]
ids = {}
kind = None
for line in open(r_java, encoding="utf-8"):
    m = re.search(r"static final class (\w+)", line)
    if m:
        kind = m.group(1)
    m = re.search(r"static final int (\w+)=(0x[0-9a-f]+);", line)
    if m and kind != "styleable":
        ids.setdefault(kind, {})[m.group(1)] = m.group(2)

present = {}
real = {}
for folder in os.listdir(res):
    kind = folder.split("-")[0]
    for f in os.listdir(os.path.join(res, folder)):
        if kind != "values":
            present.setdefault(kind, set()).add(f.split(".")[0])
            continue
        text = open(os.path.join(res, folder, f), encoding="utf-8").read()
        for tag, name in re.findall(r'<(color|string|style|dimen)\s+name="([^"]+)"', text):
            present.setdefault(tag, set()).add(name.replace(".", "_"))
            real[(tag, name.replace(".", "_"))] = name
present["id"] = set(ids.get("id", {}))

os.makedirs(os.path.join(out, "values"), exist_ok=True)
with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as p, \
        open(os.path.join(out, "values", "ids.xml"), "w", encoding="utf-8") as d:
    p.write("<resources>\n")
    d.write("<resources>\n")
    for kind, names in sorted(present.items()):
        for name in sorted(names):
            if name in ids.get(kind, {}):
                p.write('  <public type="%s" name="%s" id="%s"/>\n' % (kind, real.get((kind, name), name), ids[kind][name]))
                if kind == "id":
                    d.write('  <item type="id" name="%s"/>\n' % name)
    p.write("</resources>\n")
    d.write("</resources>\n")
