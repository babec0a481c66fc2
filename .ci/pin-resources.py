#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml from the committed R.java.

Every resource that res/ (the app's and PullToRefresh's) defines is pinned to the id R.java gives it, so that
aapt's table matches the committed R. Run from the project folder after adding or removing a resource:
python3 .ci/pin-resources.py  (PullToRefresh's res/ is unpacked by `mvn initialize`).
"""
import os
import re

R_JAVA = "src/main/java/com/soldano/medicineplus/R.java"
RES_DIRS = ["src/main/res", "target/pulltorefresh/res"]
OUT = "src/main/res/values"
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr"}


def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.search(r"public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def defined():
    found, ids = set(), set()
    for res in RES_DIRS:
        for folder in sorted(os.listdir(res)):
            kind = folder.split("-")[0]
            for name in os.listdir(os.path.join(res, folder)):
                path = os.path.join(res, folder, name)
                text = open(path, encoding="utf-8", errors="replace").read() if not name.endswith(".png") else ""
                if kind == "values":
                    if name in ("public.xml", "ids.xml"):
                        continue
                    for tag, typ in VALUE_TAGS.items():
                        found.update((typ, n) for n in re.findall(r"<%s\s+name=\"([\w.]+)\"" % tag, text))
                    found.update(("id", n) for n in re.findall(r"<(?:enum|flag)\s+name=\"(\w+)\"", text))
                else:
                    found.add((kind, name.split(".")[0]))
                ids.update(re.findall(r"@\+?id/(\w+)", text))
    found.update(("id", n) for n in ids)
    return found


def main():
    pinned = sorted((v, k) for k, v in r_ids().items() if k in defined())
    with open(os.path.join(OUT, "ids.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s"/>\n' % n for _, (t, n) in pinned if t == "id")
        f.write("</resources>\n")
    with open(os.path.join(OUT, "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, v) for v, (t, n) in pinned)
        f.write("</resources>\n")
    print("pinned %d resources" % len(pinned))


if __name__ == "__main__":
    main()
