#!/usr/bin/env python3
"""Writes one R.java per library package: the symbols of that library's R.txt, with the ids that
the app's link gave them (the app's R.txt). Packages whose R the project holds in its sources
are skipped. usage: lib-r.py <app R.txt> <aar-res dir> <out dir> <project java dir>"""
import os, re, sys

app_rtxt, aarres, out, java = sys.argv[1:5]


def entries(path):
    res = {}
    for line in open(path, encoding='utf-8'):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            res[(parts[1], parts[2])] = parts
    return res


app = entries(app_rtxt)
done = set()
for dirpath, dirs, files in sorted(os.walk(aarres)):
    if 'R.txt' not in files or 'AndroidManifest.xml' not in files:
        continue
    m = re.search(r'package="([^"]+)"', open(os.path.join(dirpath, 'AndroidManifest.xml'), encoding='utf-8').read())
    if not m:
        continue
    pkg = m.group(1)
    pdir = pkg.replace('.', '/')
    if pkg in done or os.path.exists(os.path.join(java, pdir, 'R.java')):
        continue
    lib = entries(os.path.join(dirpath, 'R.txt'))
    types = {}
    for (typ, name) in lib:
        if (typ, name) in app:
            types.setdefault(typ, []).append(app[(typ, name)])
    if not types:
        continue
    done.add(pkg)
    lines = ['package %s;' % pkg, '', 'public final class R {']
    for typ in sorted(types):
        lines.append('    public static final class %s {' % typ)
        for jtype, _, name, value in sorted(types[typ], key=lambda e: e[2]):
            if jtype == 'int[]':
                lines.append('        public static final int[] %s = %s;' % (name, value))
            else:
                lines.append('        public static final int %s = %s;' % (name, value))
        lines.append('    }')
    lines.append('}')
    os.makedirs(os.path.join(out, pdir), exist_ok=True)
    with open(os.path.join(out, pdir, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')
