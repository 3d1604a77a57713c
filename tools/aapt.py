#!/usr/bin/env python3
"""Packages src/main/res with aapt so that every resource keeps the id that R.java gives it.

Usage: aapt.py <manifest> <res dir> <R.java> <framework-res.apk> <out dir>
Copies the res dir to <out dir>/res, adds values/public.xml pinning each shipped resource to its
R.java value (ids also get an <item type="id">), and writes <out dir>/resources.ap_."""
import os, re, shutil, subprocess, sys

manifest, res, rjava, framework, out = sys.argv[1:6]

ids = {}
kind = None
for line in open(rjava, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r"\s*public static final int (\w+) = (-?\d+);", line)
    if m and kind != "styleable":
        ids[(kind, m.group(1))] = int(m.group(2)) & 0xffffffff

shipped = set()
for folder in sorted(os.listdir(res)):
    kind = folder.split("-")[0]
    for name in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, name)
        text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
        if kind == "values":
            for tag, rname in re.findall(r"<(string-array|integer-array|array|string|color|dimen|integer|style|attr|item type=\"id\")\s+name=\"([\w.]+)\"", text):
                tag = {"string-array": "array", "integer-array": "array", 'item type="id"': "id"}.get(tag, tag)
                shipped.add((tag, rname.replace(".", "_")))
        else:
            shipped.add((kind, name.split(".")[0]))
        shipped.update(("id", n) for n in re.findall(r"@\+id/(\w+)", text))

target = os.path.join(out, "res")
shutil.rmtree(target, ignore_errors=True)
shutil.copytree(res, target)
os.makedirs(os.path.join(target, "values"), exist_ok=True)
with open(os.path.join(target, "values", "public.xml"), "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n")
    for kind, name in sorted(shipped):
        if (kind, name) not in ids:
            print("aapt.py: %s/%s has no id in R.java" % (kind, name), file=sys.stderr)
            continue
        if kind == "id":
            f.write("  <item type=\"id\" name=\"%s\"/>\n" % name)
        f.write("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n" % (kind, name, ids[(kind, name)]))
    f.write("</resources>\n")

sys.exit(subprocess.call(["aapt", "package", "-f", "-M", manifest, "-S", target, "-I", framework,
                          "-F", os.path.join(out, "resources.ap_")]))
