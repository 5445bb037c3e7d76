#!/usr/bin/env python3
"""Build step before compiling (run by Maven in generate-sources, from the project root).

1. Copies src/main/java, less the files named in not-compiled.txt, into target/build-src:
   kotlinc and javac both compile that copy, so both see the same set of files.
2. Unpacks each AAR that Maven copied into target/aars/<scope>/: its classes.jar and libs/*.jar go into
   target/classes (test-scope AARs into target/test-classes), its res/ is rewritten for aapt v1.
3. Runs Debian's aapt over src/main/AndroidManifest.xml, src/main/res and every AAR's res/, writing R.java
   for the app package and for every extra package (AARs with resources, and the packages the code imports R from),
   and target/resources.ap_ for Robolectric. Its assets: src/main/assets and pinyin4j's unicode_to_hanyu_pinyin.txt
   (the pinyin dictionary PinyinUtil reads), gathered in target/assets.
4. Writes Robolectric's test_config.properties.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
APP = 'com.dalvero.custom'
# packages the code imports R from, besides the AARs' own
CODE_R_PACKAGES = '''net.fennora.sytaren.ec net.fennora.sytaren.system net.fennora.sytaren.navi net.fennora.sytaren.common
net.fennora.sytaren.music net.fennora.sytaren.baidumap net.fennora.sytaren.speech net.fennora.sytaren.phone
net.fennora.sytaren.thirdapp net.fennora.sytaren.carmanlib net.fennora.sytaren.module.theme.dark net.fennora.sytaren.bluetooth
net.sytaren.engine.map com.dalvero.custom.review net.fennora.custom.home com.baidu com.baidu.navisdk.embed
com.amap.api.navi com.jiuchang.jcqxsdk com.chad.library.adapter.old com.umeng.socialize.core com.wang.avi
com.dalvero.dudulibrary com.mobile.auth'''.split()
# AARs built against the old support library: their classes are rewritten to AndroidX (build/Jetify.java)
JETIFIED = ('io.github.scwang90.', 'fr.castorflex.', 'com.ms-square.')
# AARs whose res/ clash with another's (ExoPlayer 2's ui attrs against media3-ui's); their classes stay
RES_SKIPPED = ('com.google.android.exoplayer.exoplayer-ui',)


def sync_sources():
    patterns = []
    with open(os.path.join(ROOT, 'not-compiled.txt'), encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#'):
                patterns.append(line)
    exact = {p for p in patterns if not any(c in p for c in '*?[')}
    globs = [p for p in patterns if p not in exact]
    src = os.path.join(ROOT, 'src/main/java')
    dst = os.path.join(T, 'build-src')
    wanted = set()
    for d, _, files in os.walk(src):
        for name in files:
            full = os.path.join(d, name)
            rel = os.path.relpath(full, src)
            if rel in exact or any(fnmatch.fnmatchcase(rel, g) for g in globs):
                continue
            wanted.add(rel)
            out = os.path.join(dst, rel)
            if not os.path.exists(out) or os.path.getmtime(out) != os.path.getmtime(full):
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copy2(full, out)
    for d, _, files in os.walk(dst):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), dst)
            if rel not in wanted:
                os.remove(os.path.join(d, name))
    print(f'prepare: {len(wanted)} source files to compile')


def fix_values_xml(text):
    """Rewrites the newer resource syntax that aapt v1 rejects."""
    text = re.sub(r'<id\s+name=', '<item type="id" name=', text)
    def styleable(m):
        body = m.group(0)
        body = re.sub(r'<attr\b[^>]*>', lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0))
                      if 'name="android:' in a.group(0) else a.group(0), body)
        seen = set()
        def dedupe(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        body = re.sub(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', dedupe, body, flags=re.S)
        return body
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)
    text = re.sub(r'<dimen\s+name="([^"]+)">\s*(-?[0-9.]+)%\s*</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2%</item>', text)
    return text


def unpack_aars():
    res_dirs, packages = [], set()
    os.makedirs(os.path.join(T, 'aar-res'), exist_ok=True)
    macros = {}
    for scope_dir in sorted(glob.glob(os.path.join(T, 'aars', '*'))):
        scope = os.path.basename(scope_dir)
        classes = os.path.join(T, 'test-classes' if scope == 'test' else 'classes')
        os.makedirs(classes, exist_ok=True)
        for aar in sorted(glob.glob(os.path.join(scope_dir, '*.aar'))):
            name = os.path.basename(aar)[:-4]
            out = os.path.join(T, 'aar-res', name)
            marker = os.path.join(out, '.done')
            with zipfile.ZipFile(aar) as z:
                if not os.path.exists(marker):
                    shutil.rmtree(out, ignore_errors=True)
                    os.makedirs(out)
                    for member in z.namelist():
                        if member == 'classes.jar' or (member.startswith('libs/') and member.endswith('.jar')):
                            jar = os.path.join(out, os.path.basename(member))
                            with open(jar, 'wb') as f:
                                f.write(z.read(member))
                            if name.startswith(JETIFIED):
                                cp = os.pathsep.join(os.path.join(T, j) for j in ('asm.jar', 'asm-commons.jar'))
                                subprocess.run(['java', '-cp', cp, os.path.join(ROOT, 'build/Jetify.java'), jar, jar + '.x'],
                                               check=True)
                                os.replace(jar + '.x', jar)
                            with zipfile.ZipFile(jar) as cz:
                                for c in cz.namelist():
                                    # Kotlin finds an AAR's top-level functions through its META-INF/*.kotlin_module
                                    if (c.endswith('.class') and not c.startswith('META-INF/')) or c.endswith('.kotlin_module'):
                                        cz.extract(c, classes)
                        elif scope != 'test' and (member.startswith('res/') or member in ('R.txt', 'AndroidManifest.xml')) \
                                and not member.endswith('/'):
                            z.extract(member, out)
                    open(marker, 'w').close()
            if scope == 'test':
                continue
            man = os.path.join(out, 'AndroidManifest.xml')
            rtxt = os.path.join(out, 'R.txt')
            if os.path.exists(man) and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                m = re.search(r'package="([^"]+)"', open(man, encoding='utf-8').read())
                if m:
                    packages.add(m.group(1))
            res = os.path.join(out, 'res')
            if os.path.isdir(res) and not name.startswith(RES_SKIPPED):
                res_dirs.append((out, res))
    # rewrite values and collect macros / R.txt ids
    for out, res in res_dirs:
        if os.path.exists(os.path.join(out, '.fixed')):
            continue
        for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
            text = open(f, encoding='utf-8').read()
            for mm in re.finditer(r'<macro\s+name="([^"]+)">([^<]*)</macro>', text):
                macros[mm.group(1)] = mm.group(2).strip()
            text = re.sub(r'\s*<macro\s+name="[^"]+">[^<]*</macro>', '', text)
            open(f, 'w', encoding='utf-8').write(fix_values_xml(text))
        rtxt = os.path.join(out, 'R.txt')
        if os.path.exists(rtxt):
            defined = set()
            for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
                t = open(f, encoding='utf-8').read()
                defined |= set(re.findall(r'<item[^>]*type="id"[^>]*name="([^"]+)"', t))
                defined |= set(re.findall(r'<item[^>]*name="([^"]+)"[^>]*type="id"', t))
            ids = sorted({l.split()[2] for l in open(rtxt) if l.startswith('int id ')} - defined)
            if ids:
                os.makedirs(os.path.join(res, 'values'), exist_ok=True)
                with open(os.path.join(res, 'values', 'aar_ids.xml'), 'w') as f:
                    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
                    f.writelines(f'  <item type="id" name="{i}"/>\n' for i in ids)
                    f.write('</resources>\n')
    if macros:
        for out, res in res_dirs:
            for f in glob.glob(os.path.join(res, '*', '*.xml')):
                text = open(f, encoding='utf-8').read()
                new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
                if new != text:
                    open(f, 'w', encoding='utf-8').write(new)
    for out, res in res_dirs:
        open(os.path.join(out, '.fixed'), 'w').close()
    return [r for _, r in res_dirs], packages


def assets():
    """src/main/assets plus pinyin4j's unicode_to_hanyu_pinyin.txt (PinyinUtil's dictionary) in target/assets."""
    out = os.path.join(T, 'assets')
    shutil.rmtree(out, ignore_errors=True)
    if os.path.isdir(os.path.join(ROOT, 'src/main/assets')):
        shutil.copytree(os.path.join(ROOT, 'src/main/assets'), out)
    os.makedirs(out, exist_ok=True)
    with zipfile.ZipFile(os.path.join(T, 'pinyin4j.jar')) as z, \
            open(os.path.join(out, 'unicode_to_hanyu_pinyin.txt'), 'wb') as f:
        f.write(z.read('pinyindb/unicode_to_hanyu_pinyin.txt'))
    return out


def run_aapt(res_dirs, packages):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted((packages | set(CODE_R_PACKAGES)) - {APP})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
           '-S', os.path.join(ROOT, 'src/main/res')]
    for r in res_dirs:
        cmd += ['-S', r]
    cmd += ['-A', assets()]
    cmd += ['-I', os.path.join(T, 'android-all-14.jar'), '-J', gen, '-F', os.path.join(T, 'resources.ap_'),
            '--extra-packages', ':'.join(extra)]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit('prepare: aapt failed')
    # the app R: inner classes not final, so that every other package's R can extend them
    app_r = os.path.join(gen, *APP.split('.'), 'R.java')
    text = open(app_r, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    open(app_r, 'w', encoding='utf-8').write(text)
    inner = re.findall(r'public static class (\w+) \{', text)
    for pkg in extra:
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        body = ''.join(f'    public static final class {n} extends {APP}.R.{n} {{}}\n' for n in inner)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write(f'/* generated by build/prepare.py from the app R */\npackage {pkg};\n\npublic final class R {{\n{body}}}\n')


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n'
                f'android_resource_apk={T}/resources.ap_\n'
                f'android_custom_package={APP}\n')


if __name__ == '__main__':
    sync_sources()
    res_dirs, packages = unpack_aars()
    run_aapt(res_dirs, packages)
    test_config()
