#!/usr/bin/env python3
"""Android resources for the Maven build, run in generate-sources.

Unpacks the classes of every library AAR that Maven copied to target/aar, compiles the app's res
with the libraries' res through Debian's aapt into target/resources.apk, writes R for the app and
for each library package, merges the assets (with the browser libraries from node_modules), and
tells Robolectric where all of it is.  Debian's aapt is older than the libraries' res: what it
cannot read is rewritten in a copy under target/aar-res into the older form.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1]) if len(sys.argv) > 1 else os.path.join(TOP, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# node_modules file -> asset path
BROWSER_LIBS = {
    "fabric/dist/index.min.js": "web/lib/fabric.min.js",
    "three/build/three.min.js": "waver/lib/three.min.js",
}


def rewrite_values(text, macros):
    text = re.sub(r"<macro name=\"[^\"]+\">.*?</macro>\s*", "", text, flags=re.S)
    text = re.sub(r"<id name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<dimen name=\"([^\"]+)\">([0-9.]+)%</dimen>",
                  lambda m: '<item name="%s" type="dimen" format="float">%s</item>'
                  % (m.group(1), float(m.group(2)) / 100), text)
    text = re.sub(r"\s*<attr name=\"android:lStar\"\s*/>", "", text)
    text = re.sub(r"<attr format=\"[^\"]+\" name=\"(android:[^\"]+)\"/>", r'<attr name="\1"/>', text)

    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split("\n"):
            name = re.search(r"<attr [^>]*name=\"(android:[^\"]+)\"[^>]*/>", line)
            if name and name.group(1) in seen:
                continue
            if name:
                seen.add(name.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def library_res(aar, out):
    """Unpacks one AAR: classes to target/aar-classes, res rewritten to out; returns its package."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        for jar in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
            path = os.path.join(out, os.path.basename(jar))
            with open(path, "wb") as f:
                f.write(z.read(jar))
            with zipfile.ZipFile(path) as classes:
                classes.extractall(os.path.join(TARGET, "aar-classes"),
                                   [n for n in classes.namelist() if not n.startswith("META-INF/")])
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        res = [n for n in names if n.startswith("res/") and not n.endswith("/")
               and not re.search(r"-v(3[1-9]|[4-9]\d)(/|-)", n)]
        if not res:
            return package, None
        macros = {}
        for n in res:
            if n.startswith("res/values/"):
                for m in re.finditer(r"<macro name=\"([^\"]+)\">(.*?)</macro>", z.read(n).decode(), re.S):
                    macros[m.group(1)] = m.group(2).strip()
        for n in res:
            data = z.read(n)
            if n.endswith(".xml"):
                text = data.decode("utf-8")
                for _ in range(3):
                    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
                if "/values" in n:
                    text = rewrite_values(text, macros)
                elif "/layout" in n:
                    text = text.replace('"@id/', '"@+id/')
                data = text.encode("utf-8")
            path = os.path.join(out, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
        return package, os.path.join(out, "res")


def merge_assets():
    assets = os.path.join(TARGET, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    src = os.path.join(TOP, "src/main/assets")
    if os.path.isdir(src):
        shutil.copytree(src, assets)
    if not os.path.isdir(os.path.join(TOP, "node_modules")):
        subprocess.run(["npm", "ci", "--no-audit", "--no-fund"], cwd=TOP, check=True)
    for lib, dest in BROWSER_LIBS.items():
        os.makedirs(os.path.dirname(os.path.join(assets, dest)), exist_ok=True)
        shutil.copy(os.path.join(TOP, "node_modules", lib), os.path.join(assets, dest))
    return assets


def main():
    shutil.rmtree(os.path.join(TARGET, "aar-res"), ignore_errors=True)
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar"))):
        out = os.path.join(TARGET, "aar-res", os.path.basename(aar)[:-4])
        os.makedirs(out)
        package, res = library_res(aar, out)
        if res:
            res_dirs.append(res)
        if package not in packages:
            packages.append(package)
    assets = merge_assets()
    manifest = os.path.join(TOP, "src/main/AndroidManifest.xml")
    gen = os.path.join(TARGET, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, "resources.apk")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", apk, "-A", assets,
           "-S", os.path.join(TOP, "src/main/res")]
    for res in res_dirs:
        cmd += ["-S", res]
    cmd += ["--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    # the styleable index that AndroidX reads for android:lStar, which this framework lacks: its own lStar
    for r in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        with open(r) as f:
            text = f.read()
        text = re.sub(r"(public static (?:final )?int )ColorStateListItem_lStar = (\d+);",
                      r"\g<0>\n        \1ColorStateListItem_android_lStar = \2;", text)
        with open(r, "w") as f:
            f.write(text)
    config = os.path.join(TARGET, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\n"
                % (manifest, assets, apk))


if __name__ == "__main__":
    main()
