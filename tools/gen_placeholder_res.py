#!/usr/bin/env python3
"""usage: gen_placeholder_res.py (run from anywhere; paths are the project's)

Writes plain placeholder resources for every R name the Java code uses and no res file defines:
layouts with just the views the code looks up (by findViewById casts), solid PNG drawables, colours,
strings, dimens, anims, raw silence, styles and attrs. A number the code uses in place of an R name
(findViewById(0x7f07...), getColor(2130968...)) counts as the R name that holds it."""
import os, re, sys, zlib, struct, hashlib, collections, colorsys, glob
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
JAVA = [BASE + '/src/main/java', BASE + '/stubs/java']
RES = BASE + '/src/main/res'
files = []
for base in JAVA:
    for dp, _, fs in os.walk(base):
        for f in fs:
            if f.endswith('.java') and f != 'R.java' and not re.match(r'.*\.\d+\.java$', f):
                files.append(os.path.join(dp, f))
existing = collections.defaultdict(set)
for f in glob.glob(RES + '/*/*'):
    d = os.path.basename(os.path.dirname(f)).split('-')[0]
    n = os.path.basename(f).split('.')[0]
    if d == 'values':
        for m in re.finditer(r'<(\w+)\s[^>]*name="([^"]+)"', open(f).read()):
            t = m.group(1); t = {'declare-styleable': 'styleable', 'item': 'id'}.get(t, t)
            existing[t].add(m.group(2).replace('.', '_'))
    else:
        existing[d].add(n)
refs = collections.defaultdict(set)
# numbers the code uses in place of R names (0x7f...), by the R classes' values
by_value = {}
for base in JAVA:
    for dp, _, fs in os.walk(base):
        if 'R.java' in fs:
            rt = None
            for m in re.finditer(r'class\s+(\w+)\s*\{|(?<![\w.])(\w+)\s*=\s*(0[xX][0-9a-fA-F]+|\d+)\s*[;,]',
                                 re.sub(r'/\*.*?\*/|//[^\n]*', '', open(os.path.join(dp, 'R.java'), encoding='utf-8').read(), flags=re.S)):
                if m.group(1):
                    rt = m.group(1) if m.group(1) not in ('R', 'styleable') else None
                elif rt:
                    v = int(m.group(3), 0)
                    if v >> 24 == 0x7f: by_value.setdefault(v, (rt, m.group(2)))
# a number in the code stands for the R name that holds it (ids too, placed like R.id names)
NUM = re.compile(r'(?<![\w.])(0x7[fF][0-9a-fA-F]{6}|21[0-9]{8})(?![\w.])')
layout_ids = collections.defaultdict(dict)   # layout -> {id: type}
all_ids = {}   # id -> type, over every file
parent_of = {}   # id -> the id of the view the code looks it up in
string_args = {}
WIDGET_SIMPLE = {'View': 'View', 'ViewGroup': 'FrameLayout', 'ViewStub': 'ViewStub', 'SurfaceView': 'SurfaceView',
                 'TextureView': 'TextureView', 'AbsListView': 'ListView', 'AdapterView': 'ListView', 'AbsSpinner': 'Spinner',
                 'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar'}
def resolve(tp, text, pkg):
    tp = tp.strip()
    if '.' in tp: return tp
    if tp in WIDGET_SIMPLE: return WIDGET_SIMPLE[tp]
    m = re.search(r'^import\s+([\w.]+\.%s);' % re.escape(tp), text, re.M)
    if m:
        fq = m.group(1)
        if fq.startswith('android.widget.') or fq.startswith('android.webkit.'): return tp
        if fq.startswith('android.view.'): return WIDGET_SIMPLE.get(tp, fq)
        return fq
    if any(os.path.exists('%s/%s/%s.java' % (j, pkg.replace('.', '/'), tp)) for j in JAVA):
        return pkg + '.' + tp
    return tp   # android.widget simple name
def tokens(s): return s.split('_')
def common(a, b):
    n = 0
    for x, y in zip(tokens(a), tokens(b)):
        if x != y: break
        n += 1
    return n
for p in files:
    t = open(p, encoding='utf-8').read()
    if 'R.' not in t and not NUM.search(t): continue
    pm = re.search(r'^package\s+([\w.]+);', t, re.M); pkg = pm.group(1) if pm else ''
    for m in re.finditer(r'(?<![\w.])(?:[a-z]\w*\.)*R\s*\.\s*(\w+)\s*\.\s*(\w+)', t):
        if m.group(0).startswith('android.R'): continue
        refs[m.group(1)].add(m.group(2))
    for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*,([^;]*)', t):
        depth = 0; n = 1
        for ch in m.group(2):
            if ch in '([{': depth += 1
            elif ch in ')]}':
                if depth == 0: break
                depth -= 1
            elif ch == ',' and depth == 0: n += 1
        string_args[m.group(1)] = max(string_args.get(m.group(1), 0), n)
    for m in re.finditer(r'String\.format\(\s*(?:\w+\.)*getString\(\s*R\.string\.(\w+)\s*\)\s*,([^;]*)', t):
        string_args[m.group(1)] = max(string_args.get(m.group(1), 0), m.group(2).count(',') + 1)
    numbered = [by_value[int(n, 0)] for n in NUM.findall(t) if int(n, 0) in by_value]
    for rt, n in numbered: refs[rt].add(n)
    layouts = list(dict.fromkeys(re.findall(r'R\.layout\.(\w+)', t) + [n for rt, n in numbered if rt == 'layout']))
    ids = {}
    for m in re.finditer(r'R\s*\.\s*id\s*\.\s*(\w+)|' + NUM.pattern, t):
        i = m.group(1) or by_value.get(int(m.group(2), 0), ('', ''))[1]
        if not m.group(1) and by_value.get(int(m.group(2), 0), ('',))[0] != 'id': continue
        before = t[max(0, m.start() - 200):m.start()]
        tp = None
        cm = re.search(r'\(\s*([A-Z][\w.]*|[a-z][\w.]*\.[A-Z]\w*)(?:<[^>]*>)?\s*\)\s*\(?\s*(?:[\w.()]+\.)?\w*find\w*\(\s*$', before)
        if cm: tp = cm.group(1)
        else:
            am = re.search(r'(\w+)\s*=\s*(?:[\w.()]+\.)?find\w*\(\s*$', before)
            if am:
                dm = re.search(r'(?:^|[\s(,])([A-Z]\w*)(?:<[^>]*>)?\s+%s\s*[;=,)]' % re.escape(am.group(1)), t)
                if dm: tp = dm.group(1)
            fm = re.search(r'\b(?:add|replace)\(\s*$', before)
            if fm: tp = 'FrameLayout'
        if tp in (None, 'Object'): tp = 'View'
        tp = resolve(tp, t, pkg)
        if i not in ids or ids[i] in ('View',): ids[i] = tp
    var_id = dict((m.group(1), m.group(2)) for m in re.finditer(r'(\w+)\s*=\s*(?:\([\w.]+\)\s*)?(?:[\w.()]+\.)?findViewById\(\s*R\.id\.(\w+)\s*\)', t))
    for m in re.finditer(r'\b(\w+)\.findViewById\(\s*R\.id\.(\w+)\s*\)', t):
        if m.group(1) in var_id and var_id[m.group(1)] != m.group(2):
            parent_of[m.group(2)] = var_id[m.group(1)]
    for i, tp in ids.items():
        if all_ids.get(i) in (None, 'View'): all_ids[i] = tp
    if not layouts: continue
    for i, tp in ids.items():
        best = max(layouts, key=lambda L: common(L, i))
        targets = [best] if common(best, i) > 0 else layouts
        for L in targets:
            cur = layout_ids[L].get(i)
            if cur is None or cur == 'View': layout_ids[L][i] = tp
    for L in layouts: layout_ids.setdefault(L, {})
placed = {i for L in layout_ids.values() for i in L}
for i, tp in all_ids.items():
    score = {L: common(L, i) for L in layout_ids}
    best = max(score.values()) if score else 0
    if best >= (3 if i in placed else 2):
        for L, c in score.items():
            if c == best: layout_ids[L][i] = tp
def color_of(name, light=None):
    h = int(hashlib.md5(name.encode()).hexdigest()[:8], 16)
    hue = (h % 360) / 360.0
    if light is None:
        light = 0.88 if re.search(r'bg|background|white|light', name) else (0.25 if re.search(r'text|font|black|dark|tv', name) else 0.55)
    if re.search(r'(sel|press|checked|focus|on|select)(_|$)', name): light = max(0.2, light - 0.2)
    r, g, b = colorsys.hls_to_rgb(hue, light, 0.6)
    return int(r * 255), int(g * 255), int(b * 255)
def png(path, rgb, w=24, h=24):
    raw = b''.join(b'\0' + bytes(rgb) * w for _ in range(h))
    def chunk(k, d): return struct.pack('>I', len(d)) + k + d + struct.pack('>I', zlib.crc32(k + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)
def words(n, prefix=''):
    s = n[len(prefix):] if prefix and n.startswith(prefix) else n
    s = re.sub(r'_(tv|iv|bt|btn|ll|rl|fl|lv|gv|et|cb|rb|sv|pb|sb|vp|img|layout|view|v|ib)$', '', s.strip('_'))
    return s.replace('_', ' ').strip() or n.replace('_', ' ')
def esc(s): return s.replace('&', '&amp;').replace('<', '&lt;').replace('"', '&quot;').replace("'", "\\'")
written = collections.Counter()
os.makedirs(RES + '/layout', exist_ok=True)
ANDROID = 'xmlns:android="http://schemas.android.com/apk/res/android"'
TEXTY = ('TextView', 'Button', 'CheckBox', 'RadioButton', 'ToggleButton', 'Switch', 'CheckedTextView')
for L in sorted(refs['layout']):
    if L in existing['layout']: continue
    ids = layout_ids.get(L, {})
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<LinearLayout %s android:layout_width="match_parent" android:layout_height="match_parent" android:orientation="vertical">' % ANDROID]
    if re.match(r'(activity|fragment)_', L) and 'common_top_fl' not in ids:
        out.append('    <LinearLayout android:id="@+id/common_top_fl" android:layout_width="match_parent" android:layout_height="wrap_content" android:orientation="horizontal">')
        out.append('        <ImageButton android:id="@+id/common_top_left_ib" android:layout_width="wrap_content" android:layout_height="wrap_content" android:contentDescription="back"/>')
        for i in ('common_top_left_tv', 'common_top_center_tv', 'common_top_right_tv'):
            out.append('        <TextView android:id="@+id/%s" android:layout_width="wrap_content" android:layout_height="wrap_content"/>' % i)
        out.append('    </LinearLayout>')
    kids = collections.defaultdict(list)
    for i in sorted(ids):
        if parent_of.get(i) in ids and parent_of.get(parent_of[i]) != i:
            kids[parent_of[i]].append(i)
    nested = {k for v in kids.values() for k in v}
    def emit(i, tp, ind):
        if i in kids and not (tp.endswith('Layout') or tp in ('FrameLayout', 'LinearLayout', 'RelativeLayout')):
            tp = 'LinearLayout'
        attrs = 'android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="wrap_content"' % i
        if tp in TEXTY or tp.endswith('TextView') or tp.endswith('Button'):
            attrs += ' android:text="%s"' % esc(words(i, L + '_'))
        elif tp == 'EditText' or tp.endswith('EditText'):
            attrs += ' android:hint="%s"' % esc(words(i, L + '_'))
        elif tp == 'View' and (i in kids or re.search(r'(content|layout|container|_ll|_rl|_fl|_lay)$', i)):
            tp = 'LinearLayout'
        elif tp == 'View':
            tp = 'TextView'
            attrs += ' android:text="%s"' % esc(words(i, L + '_'))
        if i in kids:
            out.append('%s<%s %s>' % (ind, tp, attrs))
            for k in kids[i]: emit(k, ids[k], ind + '    ')
            out.append('%s</%s>' % (ind, tp))
        else:
            out.append('%s<%s %s/>' % (ind, tp, attrs))
    for i, tp in sorted(ids.items()):
        if i in nested: continue
        emit(i, tp, '    ')
    out.append('</LinearLayout>')
    open('%s/layout/%s.xml' % (RES, L), 'w').write('\n'.join(out) + '\n'); written['layout'] += 1
for d in ('drawable', 'mipmap'):
    os.makedirs(RES + '/' + d, exist_ok=True)
    for n in sorted(refs[d]):
        if n in existing[d]: continue
        png('%s/%s/%s.png' % (RES, d, n), color_of(n)); written[d] += 1
def values_file(name, items):
    if not items: return
    p = '%s/values/%s.xml' % (RES, name)
    os.makedirs(RES + '/values', exist_ok=True)
    old = open(p).read().replace('</resources>\n', '') if os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    open(p, 'w').write(old + ''.join(items) + '</resources>\n')
values_file('colors', ['    <color name="%s">#%02x%02x%02x</color>\n' % ((n,) + color_of(n)) for n in sorted(refs['color']) if n not in existing['color']])
def strtext(n):
    k = string_args.get(n, 0)
    base = esc(words(n))
    return base + ''.join(' %%%d$s' % (j + 1) for j in range(k))
values_file('strings', ['    <string name="%s">%s</string>\n' % (n, strtext(n)) for n in sorted(refs['string']) if n not in existing['string']])
def dimen(n):
    m = re.search(r'(\d+)(dp|sp|px)?$', n)
    if m: return m.group(1) + (m.group(2) or ('sp' if re.search(r'f_s|text|font', n) else 'dp'))
    return '12dp'
values_file('dimens', ['    <dimen name="%s">%s</dimen>\n' % (n, dimen(n)) for n in sorted(refs['dimen']) if n not in existing['dimen']])
values_file('styles', ['    <style name="%s"/>\n' % n.replace('_', '.') if n.startswith('Animation_') else '    <style name="%s"/>\n' % n
                       for n in sorted(refs['style']) if n not in existing['style']])
values_file('attrs', ['    <attr name="%s" format="reference|string|color|dimension|boolean|integer|float|fraction"/>\n' % n
                      for n in sorted(refs['attr']) if n not in existing['attr'] and n not in ('font', 'fontStyle', 'fontWeight', 'layout_gravity')])
os.makedirs(RES + '/anim', exist_ok=True)
for n in sorted(refs['anim']):
    if n in existing['anim']: continue
    open('%s/anim/%s.xml' % (RES, n), 'w').write('<?xml version="1.0" encoding="utf-8"?>\n<alpha %s android:duration="300" android:fromAlpha="0.0" android:toAlpha="1.0"/>\n' % ANDROID)
    written['anim'] += 1
os.makedirs(RES + '/raw', exist_ok=True)
for n in sorted(refs['raw']):
    if n in existing['raw']: continue
    rate, samples = 8000, 800   # 0.1 s of silence, 8-bit mono
    data = b'\x80' * samples
    hdr = b'RIFF' + struct.pack('<I', 36 + len(data)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, rate, rate, 1, 8) + b'data' + struct.pack('<I', len(data))
    open('%s/raw/%s.wav' % (RES, n), 'wb').write(hdr + data); written['raw'] += 1
print(dict(written))
