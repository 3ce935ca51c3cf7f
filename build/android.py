"""Android part of the Maven build: unpacks the AARs (classes onto the class paths, res for aapt),
runs Debian's aapt for the app's R and the resource APK, writes one slim R per AAR package and
Robolectric's test_config.properties. Arguments: build directory, framework-res.apk."""
import io, os, re, subprocess, sys, zipfile

build, framework = sys.argv[1], sys.argv[2]
top = os.getcwd()
aars_dir, gen = os.path.join(build, 'aars'), os.path.join(build, 'generated-sources', 'r')
APP = 'com.baidu.netdisk.car'


def listed(name):
    with open(os.path.join(build, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack_classes(jar_bytes, dest):
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as jar:
        for entry in jar.namelist():
            if entry.endswith('.class') and not entry.endswith('module-info.class'):
                jar.extract(entry, dest)


def fix_values(path):
    """aapt v1 rejects some XML that aapt2 takes: rewrite it to the older forms."""
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<attr (?:format="[^"]*" )?name="(android:[^"]+)"(?: format="[^"]*")?', r'<attr name="\1"', new)
    new = new.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


def unpack(aar, classes):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(aars_dir, name)
    if not os.path.exists(os.path.join(dest, '.done')):
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                    z.extract(entry, dest)
                elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    unpack_classes(z.read(entry), classes)
        for root, _, files in os.walk(os.path.join(dest, 'res')):
            if os.path.basename(root).startswith('values'):
                for f in files:
                    fix_values(os.path.join(root, f))
        open(os.path.join(dest, '.done'), 'w').close()
    return dest


def symbols(path):
    out = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_if_changed(path, text):
    if os.path.exists(path):
        with open(path) as f:
            if f.read() == text:
                return
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(text)


main_aars = listed('aars-main.txt')
test_aars = [a for a in listed('aars-all.txt') if a not in main_aars]
unpacked = [unpack(a, os.path.join(build, 'classes')) for a in main_aars]
for a in test_aars:
    unpack(a, os.path.join(build, 'test-classes'))

res_dirs = [d for d in unpacked if os.path.isdir(os.path.join(d, 'res'))]
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(top, 'src/main/AndroidManifest.xml'),
       '-I', framework, '-S', os.path.join(top, 'src/main/res')]
for d in res_dirs:
    cmd += ['-S', os.path.join(d, 'res')]
os.makedirs(gen, exist_ok=True)
cmd += ['-A', os.path.join(top, 'src/main/assets'), '-J', gen, '--output-text-symbols', build,
        '-F', os.path.join(build, 'resources.ap_')]
subprocess.run(cmd, check=True)

app = symbols(os.path.join(build, 'R.txt'))
for d in unpacked:
    r_txt = os.path.join(d, 'R.txt')
    if not os.path.exists(r_txt):
        continue
    with open(os.path.join(d, 'AndroidManifest.xml')) as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    if package == APP:
        continue
    by_type = {}
    for (kind, name) in symbols(r_txt):
        if (kind, name) in app:
            java_type, value = app[(kind, name)]
            by_type.setdefault(kind, []).append(f'        public static {java_type} {name} = {value};\n')
    body = ''.join(f'    public static final class {k} {{\n{"".join(sorted(v))}    }}\n' for k, v in sorted(by_type.items()))
    write_if_changed(os.path.join(gen, *package.split('.'), 'R.java'),
                     f'package {package};\n\npublic final class R {{\n{body}}}\n')

write_if_changed(os.path.join(build, 'test-classes', 'com', 'android', 'tools', 'test_config.properties'),
                 f'android_merged_manifest={os.path.join(top, "src/main/AndroidManifest.xml")}\n'
                 f'android_resource_apk={os.path.join(build, "resources.ap_")}\n'
                 f'android_custom_package={APP}\n')
