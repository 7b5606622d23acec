#!/usr/bin/env python3
"""Run by Maven (generate-sources), from the project folder.

Unpacks the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
target/classes (so they are on the compile and test class paths), makes their resources readable
to Debian's aapt v1, and runs aapt once: R.java for the app and every library package into
target/generated-sources/r, and the compiled resources with the manifest into target/app.ap_,
which Robolectric loads (src/test/resources/com/android/tools/test_config.properties).
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'  # API 29, Debian's android-framework-res


def unzip(archive, into):
    with zipfile.ZipFile(archive) as z:
        z.extractall(into, [n for n in z.namelist() if not n.endswith('module-info.class')])


def patch(res):
    """Rewrites what aapt v1 (API 29) can't read in a library's res folder."""
    for folder in os.listdir(res):
        version = re.search(r'-v(\d+)$', folder)
        if version and int(version.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
    files = glob.glob(res + '/*/*.xml')
    macros = {}
    for f in glob.glob(res + '/values*/*.xml'):
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()))
    for f in files:
        text = open(f, encoding='utf-8').read()
        new = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        if '/values' in f:
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', new)
            new = re.sub(r'<id name=("[^"]*")\s*/>', r'<item type="id" name=\1/>', new)
            new = re.sub(r'<id name=("[^"]*")>([^<]*)</id>', r'<item type="id" name=\1>\2</item>', new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', new)
            new = re.sub(r'<attr (name="android:[^"]*") format="[^"]*"', r'<attr \1', new)
            # android:lStar is newer than API 29: a stand-in attr keeps core's R field name.
            new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            new = re.sub(r'<dimen name=("[^"]*")>([^<]*%)</dimen>', r'<item type="dimen" name=\1>\2</item>', new)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)
    return files


def main():
    unpacked = os.path.join(TARGET, 'aar')
    shutil.rmtree(unpacked, ignore_errors=True)
    res_dirs, packages, xml = ['src/main/res'], [], glob.glob('src/main/res/*/*.xml')
    for aar in sorted(glob.glob(TARGET + '/aars/*.aar')):
        out = os.path.join(unpacked, os.path.basename(aar)[:-4])
        unzip(aar, out)
        for jar in glob.glob(out + '/classes.jar') + glob.glob(out + '/libs/*.jar'):
            unzip(jar, TARGET + '/classes')
        if os.path.isdir(out + '/res'):
            xml += patch(out + '/res')
            res_dirs.append(out + '/res')
        if os.path.exists(out + '/R.txt'):
            packages.append(re.search(r'package="([^"]+)"', open(out + '/AndroidManifest.xml').read()).group(1))
    # aapt v1 can't resolve @id/x used before its @+id/x in the same file: declare every id once.
    ids = set()
    for f in xml:
        ids.update(re.findall(r'@\+id/(\w+)', open(f, encoding='utf-8').read()))
    os.makedirs(TARGET + '/ids/values', exist_ok=True)
    with open(TARGET + '/ids/values/ids.xml', 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    gen = TARGET + '/generated-sources/r'
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml']
    for folder in res_dirs + [TARGET + '/ids']:
        command += ['-S', folder]
    command += ['-I', FRAMEWORK, '-J', gen, '-F', TARGET + '/app.ap_', '--extra-packages', ':'.join(sorted(set(packages)))]
    subprocess.run(command, check=True)


main()
