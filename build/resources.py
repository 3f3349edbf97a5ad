#!/usr/bin/env python3
"""Build step run by Maven in `initialize` (see pom.xml).

1. Unpacks each AAR that copy-dependencies put in target/aars (target/test-aars): its classes.jar
   and libs/*.jar go onto the class path (target/classes, target/test-classes), its res/ and R.txt
   to target/libres/<aar>.
2. Rewrites, in that copy only, what Debian's aapt (v1) cannot read in the libraries' resources.
3. Copies src/main/java less the out-of-build list (argument 1, or `none`) to target/included-src.
4. Runs aapt over src/main/res and the libraries' res: io.alsavel.R (final ids), the resource APK
   that Robolectric reads, and the R class of each library package, written from its R.txt with
   aapt's ids (non-final fields).
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'io.alsavel'
LIBRES = os.path.join(TARGET, 'libres')
LIBASSETS = os.path.join(TARGET, 'libassets')  # the libraries' assets/, merged, for the resource APK


def newer(src_files, stamp):
    if not os.path.exists(stamp):
        return True
    t = os.path.getmtime(stamp)
    return any(os.path.getmtime(f) > t for f in src_files)


def unpack_jar_into(data, dest, unpacked):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for n in z.namelist():
            # META-INF is left out, except the Kotlin module files through which the compiler
            # finds a library's top-level functions (fragment-ktx's commit, ...).
            if n.endswith('/') or (n.startswith('META-INF/') and not n.endswith('.kotlin_module')):
                continue
            z.extract(n, dest)
            unpacked.add(os.path.normpath(n))


def remove_stale_classes(classes, stamp):
    """The project's classes are compiled anew each build: a file taken out must leave no class."""
    keep = set(open(stamp).read().split('\n'))
    for d, _, fs in os.walk(classes):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), classes)
            if rel not in keep and f.endswith('.class'):
                os.remove(os.path.join(d, f))


def unpack_aars(folder, classes, with_res):
    if not os.path.isdir(folder):
        return
    aars = sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith('.aar'))
    stamp = os.path.join(folder, '.unpacked')
    if not newer(aars + [os.path.abspath(__file__)], stamp) and os.path.isdir(classes):
        remove_stale_classes(classes, stamp)
        return
    unpacked = set()
    if with_res and os.path.isdir(LIBRES):
        shutil.rmtree(LIBRES)
    if with_res and os.path.isdir(LIBASSETS):
        shutil.rmtree(LIBASSETS)
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for n in names:
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unpack_jar_into(z.read(n), classes, unpacked)
            if with_res and any(n.startswith('res/') for n in names):
                out = os.path.join(LIBRES, name)
                for n in names:
                    if (n.startswith('res/') and not n.endswith('/')) or n in ('R.txt', 'AndroidManifest.xml'):
                        z.extract(n, out)
            if with_res:
                for n in names:
                    if n.startswith('assets/') and not n.endswith('/'):
                        z.extract(n, LIBASSETS)
    if with_res:
        rewrite_library_res()
    with open(stamp, 'w') as f:
        f.write('\n'.join(sorted(unpacked)))
    remove_stale_classes(classes, stamp)


def framework_symbols():
    """(type, name) of every public resource of the framework that aapt links against."""
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+)/(\w+)', out))


MISSING_COLORS = {}


def rewrite_library_res():
    fw = framework_symbols()
    fw_attrs = {n for t, n in fw if t == 'attr'}

    def known_attr(m):
        return m in fw_attrs

    for lib in sorted(os.listdir(LIBRES)):
        res = os.path.join(LIBRES, lib, 'res')
        if not os.path.isdir(res):
            continue
        macros = {}
        files = []
        for d, _, fs in os.walk(res):
            for f in fs:
                if f.endswith('.xml'):
                    files.append(os.path.join(d, f))
        for p in files:
            text = open(p, encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[m.group(1)] = m.group(2).strip()
        for p in files:
            text = open(p, encoding='utf-8').read()
            orig = text
            folder = os.path.basename(os.path.dirname(p))
            # <macro>: expand the references, drop the definitions
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            for _ in range(3):
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            # <id name="x"/> -> <item type="id" name="x"/>
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            # a percentage dimen is a fraction
            text = re.sub(r'<dimen name="([^"]+)">(\s*-?[\d.]+%\s*)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            # no format= on framework attrs inside declare-styleable
            text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:\w+)"', r'<attr name="\1"', text)
            text = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r'\1', text)

            # framework attrs newer than the linked framework: local attr android_X in styleables
            def styleable_attr(m):
                a = m.group(1)
                return m.group(0) if known_attr(a) else '<attr name="android_%s" format="float|integer|boolean|color|dimension|reference|string"/>' % a
            text = re.sub(r'<attr name="android:(\w+)"[^>]*/>', styleable_attr, text)
            # ... and dropped where they are set
            text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                          lambda m: m.group(0) if known_attr(m.group(1)) else '', text)
            text = re.sub(r'\s+android:(\w+)="[^"]*"',
                          lambda m: m.group(0) if known_attr(m.group(1)) or m.group(1) in ('layout',) else '', text)
            # framework colours newer than the linked framework: local plain colours
            def fw_ref(m):
                t, n = m.group(1), m.group(2)
                if (t, n) in fw or t not in ('color',):
                    return m.group(0)
                MISSING_COLORS[n] = True
                return '@color/android_' + n
            text = re.sub(r'@android:(\w+)/(\w+)', fw_ref, text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            if text != orig:
                open(p, 'w', encoding='utf-8').write(text)
        if MISSING_COLORS:
            vals = os.path.join(res, 'values')
            os.makedirs(vals, exist_ok=True)
            with open(os.path.join(vals, 'android_colors_local.xml'), 'w') as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
                for n in sorted(MISSING_COLORS):
                    shade = 0x80 if 'neutral' in n else 0x60
                    f.write('  <color name="android_%s">#ff%02x%02x%02x</color>\n' % (n, shade, shade, shade + 0x40))
                f.write('</resources>\n')
            MISSING_COLORS.clear()


def copy_sources(out_of_build):
    src = os.path.join(BASE, 'src', 'main', 'java')
    dest = os.path.join(TARGET, 'included-src')
    skip = set()
    if out_of_build != 'none' and os.path.exists(out_of_build):
        for line in open(out_of_build):
            line = line.split()[0] if line.strip() else ''  # the path; its reason tag follows
            if line and not line.startswith('#'):
                skip.add(os.path.normpath(line))
    wanted = set()
    for d, _, fs in os.walk(src):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), src)
            if os.path.normpath(os.path.join('src/main/java', rel)) in skip:
                continue
            wanted.add(rel)
            s, t = os.path.join(src, rel), os.path.join(dest, rel)
            if not os.path.exists(t) or os.path.getmtime(t) != os.path.getmtime(s):
                os.makedirs(os.path.dirname(t), exist_ok=True)
                shutil.copy2(s, t)
    for d, _, fs in os.walk(dest):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), dest)
            if rel not in wanted:
                os.remove(os.path.join(d, f))


def read_rtxt(path):
    entries = []
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            entries.append((parts[0], parts[1], parts[2], parts[3].strip()))
    return entries


def lib_package(lib):
    man = os.path.join(LIBRES, lib, 'AndroidManifest.xml')
    if not os.path.exists(man):
        return None
    m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
    return m.group(1) if m else None


def run_aapt():
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    if os.path.isdir(gen):
        shutil.rmtree(gen)
    os.makedirs(gen)
    rtxt = os.path.join(TARGET, 'aapt-symbols')
    os.makedirs(rtxt, exist_ok=True)
    libs = [l for l in sorted(os.listdir(LIBRES)) if os.path.isdir(os.path.join(LIBRES, l, 'res'))] \
        if os.path.isdir(LIBRES) else []
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'),
           '-S', os.path.join(BASE, 'src', 'main', 'res')]
    for l in libs:
        cmd += ['-S', os.path.join(LIBRES, l, 'res')]
    cmd += ['-I', FRAMEWORK, '-F', os.path.join(TARGET, 'resources.ap_'), '-J', gen,
            '--output-text-symbols', rtxt]
    if os.path.isdir(os.path.join(LIBASSETS, 'assets')):
        cmd += ['-A', os.path.join(LIBASSETS, 'assets')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit('aapt failed')
    table = {}
    for kind, typ, name, value in read_rtxt(os.path.join(rtxt, 'R.txt')):
        table[(typ, name)] = (kind, value)
    by_package = {}
    for l in libs:
        pkg = lib_package(l)
        path = os.path.join(LIBRES, l, 'R.txt')
        if not pkg or pkg == APP_PACKAGE or not os.path.exists(path):
            continue
        by_package.setdefault(pkg, {})
        for kind, typ, name, value in read_rtxt(path):
            if (typ, name) in table:
                kind, value = table[(typ, name)]
            by_package[pkg][(typ, name)] = (kind, value)
    for pkg, syms in by_package.items():
        types = {}
        for (typ, name), (kind, value) in sorted(syms.items()):
            types.setdefault(typ, []).append('    public static %s %s = %s;' % (
                kind, name, value.replace('{', 'new int[] {') if kind == 'int[]' else value))
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write('package %s;\n\n/** Written by build/resources.py from the library R.txt with aapt\'s ids. */\npublic final class R {\n' % pkg)
            for typ, fields in types.items():
                f.write('  public static final class %s {\n%s\n  }\n' % (typ, '\n'.join(fields)))
            f.write('}\n')


def write_test_config():
    d = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=%s\n' % APP_PACKAGE)


def main():
    unpack_aars(os.path.join(TARGET, 'aars'), os.path.join(TARGET, 'classes'), True)
    unpack_aars(os.path.join(TARGET, 'test-aars'), os.path.join(TARGET, 'test-classes'), False)
    copy_sources(sys.argv[1] if len(sys.argv) > 1 else 'none')
    run_aapt()
    write_test_config()


if __name__ == '__main__':
    main()
