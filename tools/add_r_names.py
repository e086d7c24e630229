#!/usr/bin/env python3
"""Adds to the R classes every R.type.name the Java code uses and no R holds, with a free number of
its type (the same number in every R class that names it), and the styleable arrays the code reads.
Imports of R classes that no package holds are pointed at com.prirevan.gooddriver.R."""
import os, re, collections, json, sys
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ROOT = BASE + '/src/main/java'
STUBR = BASE + '/stubs/java'
def parse_r(t):
    cur = {}; rt = None
    tt = re.sub(r'/\*.*?\*/|//[^\n]*', '', t, flags=re.S)
    for m in re.finditer(r'class\s+(\w+)\s*\{|\bint\s*(\[\])?\s+([^;]*);', tt):
        if m.group(1):
            if m.group(1) != 'R': rt = m.group(1); cur.setdefault(rt, {})
            continue
        body = m.group(3); parts = []; depth = 0; cur_s = ''
        for ch in body:
            if ch == '{': depth += 1
            if ch == '}': depth -= 1
            if ch == ',' and depth == 0: parts.append(cur_s); cur_s = ''
            else: cur_s += ch
        parts.append(cur_s)
        for part in parts:
            mm = re.match(r'\s*(\w+)\s*=\s*(?:new\s+int\s*\[\s*\]\s*)?(\{[^}]*\}|0[xX][0-9a-fA-F]+|\d+)\s*$', part, re.S)
            if mm and rt: cur[rt][mm.group(1)] = mm.group(2)
            elif rt and re.match(r'\s*\w+\s*$', part): cur[rt][part.strip()] = None
    for m in re.finditer(r'class\s+(\w+)\s*\{|(?<![\w.])(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*;', tt):
        if m.group(1):
            rt = m.group(1) if m.group(1) != 'R' else None; continue
        if rt and cur.get(rt, {}).get(m.group(2), 'x') is None: cur[rt][m.group(2)] = m.group(3)
    return cur
rpaths = {}
rclasses = {}
for base in (ROOT, STUBR):
    for dp, _, fs in os.walk(base):
        if 'R.java' in fs:
            p = os.path.join(dp, 'R.java'); t = open(p, encoding='utf-8').read()
            pkg = re.search(r'^package\s+([\w.]+);', t, re.M).group(1)
            rpaths[pkg] = p; rclasses[pkg] = parse_r(t)
glob = {}
for pkg, c in rclasses.items():
    for rt, d in c.items():
        if rt == 'styleable': continue
        for n, v in d.items():
            if v.startswith('{'): continue
            v = int(v, 0)
            if v >> 24 == 0x7f: glob.setdefault((rt, n), v)
tb = collections.defaultdict(collections.Counter)
for (rt, n), v in glob.items(): tb[rt][v >> 16 & 0xff] += 1
type_byte = {k: c.most_common(1)[0][0] for k, c in tb.items()}
type_byte.setdefault('mipmap', 0x0f)
nexte = collections.Counter()
for (rt, n), v in glob.items():
    if (v >> 16 & 0xff) == type_byte[rt]: nexte[rt] = max(nexte[rt], (v & 0xffff) + 1)
def value(rt, n):
    if (rt, n) not in glob:
        glob[(rt, n)] = 0x7f000000 | type_byte[rt] << 16 | nexte[rt]; nexte[rt] += 1
    return glob[(rt, n)]
# references
REDIRECT = {'com.alibaba.sdk.thirdpush', 'com.prirevan.gooddriver.common.ui',
            'com.prirevan.gooddriver.common.base', 'com.prirevan.gooddriver.share', 'com.amap.api.navi'}
refs = collections.defaultdict(set)
for dp, _, fs in os.walk(ROOT):
    for f in fs:
        if not f.endswith('.java') or f == 'R.java' or re.match(r'.*\.\d+\.java$', f): continue
        p = os.path.join(dp, f); t = open(p, encoding='utf-8').read()
        im = re.search(r'^import\s+([\w.]+)\.R;', t, re.M)
        if im and im.group(1) in REDIRECT:
            t = t.replace(im.group(0), 'import com.prirevan.gooddriver.R;')
            open(p, 'w', encoding='utf-8').write(t); print('repointed', p, file=sys.stderr)
        if not re.search(r'\bR\.\w+\.\w+', t): continue
        pm = re.search(r'^package\s+([\w.]+);', t, re.M); pkg = pm.group(1) if pm else ''
        im = re.search(r'^import\s+([\w.]+)\.R;', t, re.M)
        rp = im.group(1) if im else (pkg if pkg in rclasses else None)
        for m in re.finditer(r'(?<![\w.])((?:[a-z]\w*\.)+)?R\s*\.\s*(\w+)\s*\.\s*(\w+)', t):
            q = m.group(1)
            if q and q.rstrip('.') == 'android': continue
            target = q.rstrip('.') if q else rp
            if target is None: print('NO R', p, m.group(0), file=sys.stderr); continue
            refs[target].add((m.group(2), m.group(3)))
# styleables: known definitions from given R (array attr names by index)
known = {}  # X -> list of attr names (android_ prefixed for platform)
def attr_name_of(v, pkg):
    v = v.strip()
    if v.startswith('android.R.attr.'): return 'android_' + v.split('.')[-1]
    v = int(v, 0)
    for (rt, n), val in glob.items():
        if rt == 'attr' and val == v: return n
    return None
attr_by_val = {v: n for (rt, n), v in glob.items() if rt == 'attr'}
for pkg, c in rclasses.items():
    st = c.get('styleable', {})
    for n, v in st.items():
        if v.startswith('{'):
            items = [x.strip() for x in v.strip('{}').split(',') if x.strip()]
            names = []
            for x in items:
                if x.startswith('android.R.attr.'): names.append('android_' + x.split('.')[-1])
                else: names.append(attr_by_val.get(int(x, 0), None))
            known.setdefault(n, names)
all_arrays = set(known)
for k, v in refs.items():
    for t, n in v:
        if t == 'styleable':
            pass
# which referenced styleable names are arrays: those used in obtainStyledAttributes or equal to a known array;
# decide by: name has no '_' OR is a prefix X of another referenced name X_...
def split_index(n, arrays):
    best = None
    for a in arrays:
        if n.startswith(a + '_') and (best is None or len(a) > len(best)): best = a
    return best
added = collections.defaultdict(lambda: collections.defaultdict(list))  # pkg -> type -> [(name, valuestr)]
for pkg, v in refs.items():
    have = rclasses.get(pkg, {})
    sty_refs = sorted(n for t, n in v if t == 'styleable')
    arrays = {n for n in sty_refs if split_index(n, set(sty_refs) - {n}) is None}
    arrays |= {a for a in all_arrays if any(n.startswith(a + '_') for n in sty_refs)}
    for t, n in sorted(v):
        if t == 'styleable': continue
        if n in have.get(t, {}): continue
        added[pkg][t].append((n, '0x%08x' % value(t, n)))
    hs = have.get('styleable', {})
    for a in sorted(arrays):
        if a in hs: continue
        attrs = list(known.get(a, []))
        for n in sty_refs:
            if split_index(n, arrays) == a:
                an = n[len(a) + 1:]
                if an not in attrs: attrs.append(an)
        vals = []
        for an in attrs:
            if an.startswith('android_'): vals.append((1 << 62, an, 'android.R.attr.' + an[8:]))
            else: vv = value('attr', an); vals.append((vv, an, '0x%08x' % vv))
        # platform attrs first (lower ids), then app attrs ascending
        vals.sort(key=lambda x: (0 if x[0] == 1 << 62 else 1, x[2] if x[0] == 1 << 62 else x[0]))
        added[pkg]['styleable'].append((a, '{' + ', '.join(x[2] for x in vals) + '}'))
        for i, (_, an, _) in enumerate(vals):
            if a + '_' + an not in hs: added[pkg]['styleable'].append((a + '_' + an, str(i)))
        # app attrs referenced through a styleable must be in this R's attr class too? not needed
# write
for pkg, types in added.items():
    p = rpaths.get(pkg)
    if p is None:
        p = os.path.join(STUBR if not pkg.startswith('com.prirevan') else ROOT, pkg.replace('.', '/'), 'R.java')
        os.makedirs(os.path.dirname(p), exist_ok=True)
        hdr = '// Stand-in: the resource ids of this SDK package, numbered in the app\'s one resource table.\n' if p.startswith(STUBR) else ''
        open(p, 'w').write(hdr + 'package %s;\n\npublic final class R {\n}\n' % pkg)
    t = open(p, encoding='utf-8').read()
    for rt, items in types.items():
        lines = ''.join('        public static final int%s %s = %s;\n' % ('[]' if v.startswith('{') else '', n, v) for n, v in items)
        m = re.search(r'public\s+static\s+final\s+class\s+' + rt + r'\s*\{', t)
        if m:
            j = m.end(); d = 1
            while d:
                if t[j] == '{': d += 1
                elif t[j] == '}': d -= 1
                j += 1
            k = t.rfind('\n', 0, j - 1) + 1
            t = t[:k] + lines + t[k:]
        else:
            k = t.rstrip().rfind('}')
            t = t[:k] + '\n    public static final class %s {\n%s    }\n' % (rt, lines) + t[k:]
    open(p, 'w', encoding='utf-8').write(t)
    print(pkg, {rt: len(i) for rt, i in types.items()}, file=sys.stderr)
# numbers in the code in place of R names (findViewById(0x7f07...), getColor(2130968...)): a number
# no R holds is reported with the type its type byte stands for in R and the use it is put to;
# name one that fits by adding it, with that number, to the R class of its file's package (or the app R)
pom = open(BASE + '/pom.xml', encoding='utf-8').read()
left_out = set(re.findall(r'<exclude>([^<]+)</exclude>', pom))
byte_type = {b: t for t, b in type_byte.items()}
held = set(glob.values())
USE = [('id', r'find\w*\(\s*$'), ('color', r'getColor\(\s*$'), ('string', r'(getString|setText|Tip\(\)\s*\{\s*return)\W*$'),
       ('drawable', r'(Resource|Drawables\w*|fromResource|getDrawable)\([^;]*$'), ('layout', r'(setContentView|inflate)\([^;]*$')]
for dp, _, fs in os.walk(ROOT):
    for f in fs:
        p = os.path.join(dp, f); rel = os.path.relpath(p, ROOT)
        if not f.endswith('.java') or f == 'R.java' or rel in left_out: continue
        t = re.sub(r'/\*.*?\*/|//[^\n]*', lambda m: re.sub(r'[^\n]', ' ', m.group(0)), open(p, encoding='utf-8').read(), flags=re.S)
        for m in re.finditer(r'(?<![\w.])(0x7[fF][0-9a-fA-F]{6}|21[34][0-9]{7})(?![\w.])', t):
            v = int(m.group(1), 0)
            if v >> 24 != 0x7f or v in held or v == 0x7fffffff: continue
            before = t[t.rfind('\n', 0, t.rfind('\n', 0, m.start())):m.start()]
            use = next((u for u, rx in USE if re.search(rx, before)), '?')
            print('unnamed 0x%08x %s:%d byte=%s use=%s' % (v, rel, t.count('\n', 0, m.start()) + 1,
                  byte_type.get(v >> 16 & 0xff, '-'), use), file=sys.stderr)
