"""Writes an R class for each library package: the names of its R.txt, with the app's values."""
import os, sys

def read(path):
    rows = {}
    for line in open(path):
        parts = line.rstrip('\n').split(' ', 3)
        if len(parts) == 4:
            rows[(parts[1], parts[2])] = (parts[0], parts[3])
    return rows

app = read(sys.argv[1])
out = sys.argv[2]
for arg in sys.argv[3:]:
    pkg, rtxt = arg.split(':', 1)
    if pkg == 'com.tcc.android.tmw':
        continue
    types = {}
    for (typ, name) in read(rtxt):
        if (typ, name) in app:
            types.setdefault(typ, []).append((name,) + app[(typ, name)])
    folder = os.path.join(out, *pkg.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % pkg)
        for typ in sorted(types):
            f.write('  public static final class %s {\n' % typ)
            for name, jtype, value in sorted(types[typ]):
                f.write('    public static final %s %s = %s;\n' % (jtype, name, value))
            f.write('  }\n')
        f.write('}\n')
