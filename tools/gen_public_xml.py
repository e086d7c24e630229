#!/usr/bin/env python3
"""Derive aapt2's pinned ids from the hand-written R sources.

usage: gen_public_xml.py OUT_DIR RES_DIRS PACKAGE SRC_ROOT...  (RES_DIRS: globs joined by ':')
Reads every R.java, R.N.java, R$type.java, R$type.N.java under the roots, takes each
`int name = 0x7f......;` (hex or decimal) of a resource type class (styleable is skipped:
its arrays are attr ids, already declared under attr), and writes OUT_DIR/values/public.xml
(strict: aapt2 link fails on an entry, other than an id, that no resource defines) and
OUT_DIR/stable-ids.txt for aapt2 link --stable-ids (lenient: such entries are skipped, their
numbers still kept free).
Pins an entry only if its type byte is the one its type uses most (a stray entry in the wrong
class is reported and left out); a (type, name) with two numbers, or a number with two
names, is reported and the first one seen wins. R turns '.' in a style name into '_'
(Theme.Dark is R.style.Theme_Dark); public.xml needs the real name, so the styles defined
in RES_DIRS/values*/*.xml are used to undo that.
"""
import collections, glob, os, re, sys

FILE = re.compile(r'^R(\$\w+)?(\.\d+)?\.java$')
TOKEN = re.compile(r'\bclass\s+([\w$]+)|(?<![\w.])(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*[;,]')
COMMENT = re.compile(r'/\*.*?\*/|//[^\n]*', re.S)

def scan(roots):
    for root in roots:
        for d, _, files in sorted(os.walk(root)):
            for f in sorted(files):
                if FILE.match(f):
                    path = os.path.join(d, f)
                    text = COMMENT.sub('', open(path, encoding='utf-8').read())
                    rtype = None
                    for m in TOKEN.finditer(text):
                        if m.group(1):
                            rtype = m.group(1).split('$')[-1] if m.group(1) != 'R' else None
                        elif rtype and rtype != 'styleable':
                            value = int(m.group(3), 0)
                            if value >> 24 == 0x7f:
                                yield rtype, m.group(2), value, path

def style_names(res_dirs):
    names = {}
    for pattern in res_dirs.split(os.pathsep):
        for f in sorted(glob.glob(os.path.join(pattern, 'values*', '*.xml'))):
            for n in re.findall(r'<style\s[^>]*?\bname="([^"]+)"', open(f, encoding='utf-8').read()):
                names.setdefault(re.sub(r'\W', '_', n), n)
    return names

def main(out_dir, res_dir, package, roots):
    styles = style_names(res_dir)
    by_key, by_id, warn = {}, {}, []
    for rtype, name, value, path in scan(roots):
        key = (rtype, name)
        if key in by_key:
            if by_key[key] != value:
                warn.append(f'{rtype}/{name}: 0x{value:08x} in {path} != 0x{by_key[key]:08x}')
            continue
        if value in by_id:
            warn.append(f'0x{value:08x}: {rtype}/{name} in {path} and {"/".join(by_id[value])}')
            continue
        by_key[key], by_id[value] = value, key
    type_byte = {}
    for t in {t for t, _ in by_key}:
        type_byte[t] = collections.Counter(v >> 16 & 0xff for (u, _), v in by_key.items()
                                           if u == t).most_common(1)[0][0]
    owner = {}
    for t, b in sorted(type_byte.items()):
        if b in owner:
            sys.exit(f'type byte 0x{b:02x} used by both {owner[b]} and {t}')
        owner[b] = t
    lines, stable = [], []
    for (t, name), v in sorted(by_key.items(), key=lambda kv: kv[1]):
        if v >> 16 & 0xff != type_byte[t]:
            warn.append(f'{t}/{name}=0x{v:08x}: type byte is not 0x{type_byte[t]:02x}, left out')
            continue
        real = styles.get(name, name) if t == 'style' else name
        lines.append(f'  <public type="{t}" name="{real}" id="0x{v:08x}"/>')
        stable.append(f'{package}:{t}/{real} = 0x{v:08x}\n')
    os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
    with open(os.path.join(out_dir, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- generated from the R sources;'
                  ' do not edit -->\n<resources>\n' + '\n'.join(lines) + '\n</resources>\n')
    with open(os.path.join(out_dir, 'stable-ids.txt'), 'w', encoding='utf-8') as out:
        out.writelines(stable)
    for w in warn:
        print('gen_public_xml: warning: ' + w)
    print(f'gen_public_xml: {len(lines)} public ids, types '
          + ' '.join(f'{t}=0x{b:02x}' for b, t in sorted(owner.items())))

if __name__ == '__main__':
    if len(sys.argv) < 5:
        sys.exit(__doc__)
    main(sys.argv[1], sys.argv[2], sys.argv[3], sys.argv[4:])
