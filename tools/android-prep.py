#!/usr/bin/env python3
"""Build-time preparation (run by Maven in generate-sources):

1. unpacks each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}: its
   classes.jar and libs/*.jar go into target/classes (or target/test-classes), its res/ into
   target/res/<aar>, rewritten for Debian's aapt1 (the `<id name=.../>` shorthand, and
   android:lStar, which its framework lacks);
2. runs aapt over the app's manifest and res and every library's res: it writes the library R
   classes into target/generated-sources/r and the resource package target/resources.ap_ that
   Robolectric loads (the app's own R is src/main/java/com/example/R.java; public.xml keeps its ids);
3. merges the libraries' manifest entries into target/merged/AndroidManifest.xml, the merged
   manifest that Robolectric reads (as Gradle's manifest merger would: components by name, their
   meta-data joined, ${applicationId} filled in);
4. lays out target/app-src: links to every source under src/main/java and stubs/ but those that
   left-out.txt names (globs allowed), for kotlinc and javac.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
FRAMEWORK = os.environ.get("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")


def unpack(kind, out_classes):
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aar-files", kind, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, "aar", name)
        stamp = os.path.join(dest, ".done")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            for jar in [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for e in z.infolist():
                            n = e.filename
                            if n.endswith("module-info.class") or n.startswith("META-INF/versions/") or e.is_dir():
                                continue
                            z.extract(e, out_classes)
            res = os.path.join(dest, "res")
            if os.path.isdir(res):
                fixed = os.path.join(T, "res", name)
                shutil.rmtree(fixed, ignore_errors=True)
                shutil.copytree(res, fixed)
                for xml in glob.glob(os.path.join(fixed, "values*", "*.xml")):
                    with open(xml, encoding="utf-8") as f:
                        s = f.read()
                    s2 = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', s)
                    s2 = re.sub(r'<attr name="android:lStar"\s*/>', "", s2)
                    s2 = re.sub(r'<item name="android:lStar">[^<]*</item>', "", s2)
                    if s2 != s:
                        with open(xml, "w", encoding="utf-8") as f:
                            f.write(s2)
                for xml in glob.glob(os.path.join(fixed, "*", "*.xml")):
                    with open(xml, encoding="utf-8") as f:
                        s = f.read()
                    s2 = re.sub(r'\s+android:lStar="[^"]*"', "", s)
                    if s2 != s:
                        with open(xml, "w", encoding="utf-8") as f:
                            f.write(s2)
            open(stamp, "w").close()
        fixed = os.path.join(T, "res", name)
        rtxt = os.path.join(dest, "R.txt")
        if os.path.isdir(fixed) or (os.path.exists(rtxt) and os.path.getsize(rtxt) > 0):
            with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
                m = re.search(r'package="([^"]+)"', f.read())
            if m and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                packages.append(m.group(1))
            if os.path.isdir(fixed):
                res_dirs.append(fixed)
    return res_dirs, packages


def aapt(res_dirs, packages):
    rdir = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "-S", os.path.join(ROOT, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-I", FRAMEWORK, "-J", rdir, "-F", os.path.join(T, "resources.ap_")]
    extra = sorted(set(p for p in packages if p != "com.example"))
    if extra:
        cmd += ["--extra-packages", ":".join(extra)]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit("aapt failed:\n" + r.stderr[-6000:])
    os.remove(os.path.join(rdir, "com", "example", "R.java"))


ANDROID = "{http://schemas.android.com/apk/res/android}"


def merge_manifests(kinds):
    ET.register_namespace("android", ANDROID[1:-1])
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    tree = ET.parse(os.path.join(ROOT, "src/main/AndroidManifest.xml"))
    root = tree.getroot()
    app_id = root.get("package")
    app = root.find("application")
    perms = {p.get(ANDROID + "name") for p in root.findall("uses-permission")}
    by_name = {(c.tag, c.get(ANDROID + "name")): c for c in app}
    for kind in kinds:
        for aar in sorted(glob.glob(os.path.join(T, "aar-files", kind, "*.aar"))):
            lib = os.path.join(T, "aar", os.path.basename(aar)[:-4], "AndroidManifest.xml")
            with open(lib, encoding="utf-8") as f:
                text = f.read().replace("${applicationId}", app_id)
            lroot = ET.fromstring(text)
            for p in lroot.findall("uses-permission"):
                name = p.get(ANDROID + "name")
                if name not in perms:
                    perms.add(name)
                    root.insert(0, p)
            lapp = lroot.find("application")
            for comp in (list(lapp) if lapp is not None else []):
                key = (comp.tag, comp.get(ANDROID + "name"))
                if key in by_name:
                    have = {(m.tag, m.get(ANDROID + "name")) for m in by_name[key]}
                    for child in comp:
                        if (child.tag, child.get(ANDROID + "name")) not in have:
                            by_name[key].append(child)
                else:
                    app.append(comp)
                    by_name[key] = comp
    os.makedirs(os.path.join(T, "merged"), exist_ok=True)
    tree.write(os.path.join(T, "merged", "AndroidManifest.xml"), encoding="utf-8", xml_declaration=True)


def left_out():
    pats = []
    with open(os.path.join(ROOT, "left-out.txt"), encoding="utf-8") as f:
        for line in f:
            line = line.split("#")[0].strip()
            if line:
                pats.append(line.split()[0])
    return pats


def sources():
    out = os.path.join(T, "app-src")
    shutil.rmtree(out, ignore_errors=True)
    pats = left_out()
    n = 0
    for base in ("src/main/java", "stubs"):
        for dirpath, _, files in os.walk(os.path.join(ROOT, base)):
            for fn in files:
                if not fn.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(dirpath, fn), ROOT)
                out_of_build = False
                for p in pats:  # the last line that matches decides; `!glob` brings a file back in
                    if fnmatch.fnmatch(rel, p.lstrip("!")):
                        out_of_build = not p.startswith("!")
                if out_of_build:
                    continue
                dest = os.path.join(out, base.replace("/", "_"), os.path.relpath(rel, base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(ROOT, rel), dest)
                n += 1
    print(f"android-prep: {n} sources in the build")


def main():
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    os.makedirs(os.path.join(T, "test-classes"), exist_ok=True)
    res_main, pk_main = unpack("main", os.path.join(T, "classes"))
    res_test, pk_test = unpack("test", os.path.join(T, "test-classes"))
    aapt(res_main, pk_main)
    merge_manifests(["main", "test"])
    sources()


if __name__ == "__main__":
    main()
