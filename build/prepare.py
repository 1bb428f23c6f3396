#!/usr/bin/env python3
"""Run by the build before compiling (see pom.xml).

Unpacks each AAR in target/aars: its classes go to target/classes, its res/ is prepared for
Debian's aapt 1 (framework API 29). Then aapt makes the R classes of the app and of the libraries
(target/gen) and the resource table (target/resources.ap_), and Robolectric is pointed at it.
"""
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AARS = os.path.join(TARGET, 'aars')
UNPACKED = os.path.join(TARGET, 'aar')
CLASSES = os.path.join(TARGET, 'classes')
GEN = os.path.join(TARGET, 'gen')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def old_verifier(path):
    """Some libraries (WeChat's opensdk) ship class files of version 51 (Java 7) without
    StackMapTable frames, which Java 17 rejects. Marking such a class as version 50 lets the
    JVM fall back to the type-inferring verifier; nothing else changes."""
    with open(path, 'rb') as f:
        data = bytearray(f.read())
    if data[:4] == b'\xca\xfe\xba\xbe' and data[6:8] == b'\x00\x33' \
            and b'StackMapTable' not in data and b'BootstrapMethods' not in data and b'Code' in data:
        data[7] = 50
        with open(path, 'wb') as f:
            f.write(data)


def unpack(aar):
    name = os.path.splitext(aar)[0]
    folder = os.path.join(UNPACKED, name)
    shutil.rmtree(folder, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(AARS, aar)) as archive:
        archive.extractall(folder)
    jars = [os.path.join(folder, 'classes.jar')]
    libs = os.path.join(folder, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as archive:
                for entry in archive.namelist():
                    if (entry.endswith('.class') and not entry.startswith('META-INF/')) or entry.endswith('.kotlin_module'):
                        archive.extract(entry, CLASSES)
                        if entry.endswith('.class'):
                            old_verifier(os.path.join(CLASSES, entry))
    return folder


def macros(values_files):
    found = {}
    for path in values_files:
        with open(path, encoding='utf-8') as f:
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()):
                found[m.group(1)] = m.group(2).strip()
    return found


def dedupe_styleables(text):
    def block(m):
        seen, kept = set(), []
        for line in m.group(0).split('\n'):
            name = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if name and name.group(1) in seen:
                continue
            if name:
                seen.add(name.group(1))
            kept.append(line)
        return '\n'.join(kept)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', block, text, flags=re.S)


def prepare_res(res):
    files = []
    for folder in os.listdir(res):
        api = re.search(r'-v(\d+)', folder)
        if api and int(api.group(1)) > 29:
            shutil.rmtree(os.path.join(res, folder))
            continue
        files += [os.path.join(res, folder, f) for f in os.listdir(os.path.join(res, folder)) if f.endswith('.xml')]
    known = macros([f for f in files if os.path.basename(os.path.dirname(f)).startswith('values')])
    for path in files:
        with open(path, encoding='utf-8') as f:
            text = f.read()
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: known.get(m.group(1), ''), text)
        if os.path.basename(os.path.dirname(path)).startswith('values'):
            text = '\n'.join(line for line in text.split('\n') if 'android:lStar' not in line)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
            text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = dedupe_styleables(text)
        else:
            text = text.replace('"@id/', '"@+id/')
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


def package_of(folder):
    with open(os.path.join(folder, 'AndroidManifest.xml'), encoding='utf-8') as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    os.makedirs(GEN, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(os.listdir(AARS)):
        folder = unpack(aar)
        res = os.path.join(folder, 'res')
        if os.path.isdir(res) and os.listdir(res):
            prepare_res(res)
            res_dirs.append(res)
            packages.append(package_of(folder))
    command = ['aapt', 'package', '-f', '-m', '-J', GEN, '-M', MANIFEST,
               '-S', os.path.join(ROOT, 'src', 'main', 'res')]
    for res in res_dirs:
        command += ['-S', res]
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    command += ['-I', FRAMEWORK, '--auto-add-overlay', '--extra-packages', ':'.join(packages), '-F', APK]
    subprocess.run(command, check=True)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.zenrotor.user\n'
                % (APK, MANIFEST))


if __name__ == '__main__':
    main()
