#!/usr/bin/env python3
"""Build step: writes values/public.xml and values/ids.xml into the folder given, so that aapt gives each
resource under src/main/res the id that the first commit's R.java names (numeric ids keep their values)."""
import os, re, sys
from xml.etree import ElementTree

RES = 'src/main/res'
R_JAVA = 'src/main/java/com/rallara/super360/R.java'
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
              'string-array': 'array', 'integer-array': 'array', 'array': 'array', 'integer': 'integer',
              'bool': 'bool', 'drawable': 'drawable'}

ids, kind = {}, None
for line in open(R_JAVA, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)=(0x[0-9a-f]+);', line)
    if m and kind != 'styleable':
        ids[(kind, m.group(1))] = m.group(2)

defined = {}
for folder in os.listdir(RES):
    kind = folder.split('-')[0]
    for name in os.listdir(os.path.join(RES, folder)):
        path = os.path.join(RES, folder, name)
        if kind != 'values':
            defined[(kind, name.split('.')[0])] = name.split('.')[0]
            continue
        for node in ElementTree.parse(path).getroot().iter():
            tag = node.get('type') if node.tag == 'item' else VALUE_TAGS.get(node.tag)
            if tag and node.get('name'):
                defined[(tag, node.get('name').replace('.', '_'))] = node.get('name')

out = os.path.join(sys.argv[1], 'values')
os.makedirs(out, exist_ok=True)
with open(os.path.join(out, 'ids.xml'), 'w', encoding='utf-8') as f:
    f.write('<resources>\n')
    f.writelines('  <item type="id" name="%s"/>\n' % name for kind, name in sorted(ids) if kind == 'id')
    f.write('</resources>\n')
with open(os.path.join(out, 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<resources>\n')
    f.writelines('  <public type="%s" name="%s" id="%s"/>\n' % (kind, defined.get((kind, name), name), value)
                 for (kind, name), value in sorted(ids.items()) if kind == 'id' or (kind, name) in defined)
    f.write('</resources>\n')
