"""Copies the resources of the unpacked main AARs into a form Debian's aapt v1 links.

Usage: aapt-fix-res.py TARGET_AAR_DIR OUT_DIR
AAR resources are written for aapt2; this rewrites the copies only (see BUILD-NOTES):
<id> tags, format on android: attrs in styleables, percent dimens, forward @id references,
framework attributes newer than the framework-res.apk aapt links against, -v30+ folders.
Writes OUT_DIR/lib/<aar>/, OUT_DIR/overlay/ and OUT_DIR/packages.txt.
"""
import os, re, shutil, subprocess, sys

aar_dir, out = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", dump))

shutil.rmtree(out, ignore_errors=True)
os.makedirs(os.path.join(out, "overlay", "values"))
placeholders, packages = set(), []


def fix_values(text):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<item type="id" name="[^"]*")\s*>\s*</id>', r"\1/>", text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        body = m.group(0)
        body = re.sub(r'<attr format="[^"]*" (name="android:\w+")', r"<attr \1", body)
        body = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", body)

        def newer(a):
            placeholders.add(a.group(1))
            return '<attr name="android_%s"' % a.group(1)
        return re.sub(r'<attr name="android:(\w+)"', lambda a: newer(a) if a.group(1) not in known else a.group(0), body)
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    # elsewhere (styles) drop items naming newer framework attributes
    return re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda a: "" if a.group(1) not in known else a.group(0), text)


def fix_xml(text):
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda a: "" if a.group(1) not in known else a.group(0), text)
    return re.sub(r'"@id/', '"@+id/', text)


for aar in sorted(os.listdir(os.path.join(aar_dir, "main"))):
    name = aar[:-4]
    src = os.path.join(aar_dir, "x", name, "res")
    if not os.path.isdir(src) or not os.listdir(src):
        continue
    manifest = open(os.path.join(aar_dir, "x", name, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    dst = os.path.join(out, "lib", name)
    for folder in os.listdir(src):
        v = re.search(r"-v(\d+)", folder)
        if v and int(v.group(1)) >= 30:
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(src, folder)):
            s, d = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if not f.endswith(".xml"):
                shutil.copy(s, d)
                continue
            text = open(s, encoding="utf-8").read()
            text = fix_values(text) if folder.startswith("values") else fix_xml(text)
            open(d, "w", encoding="utf-8").write(text)

with open(os.path.join(out, "overlay", "values", "attrs.xml"), "w") as f:
    f.write("<resources>\n%s</resources>\n" % "".join('    <attr name="android_%s" format="string"/>\n' % a for a in sorted(placeholders)))
with open(os.path.join(out, "packages.txt"), "w") as f:
    f.write(":".join(sorted(set(packages))))
