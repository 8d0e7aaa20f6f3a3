#!/usr/bin/env python3
"""Android steps of the Maven build (generate-sources), run from the project root.

Unpacks each AAR that Maven copied to target/aars: its classes onto target/classes, its resources
for aapt (rewriting the two aapt2-only forms that aapt v1 refuses). Debian's aapt then makes the
app's R.java and the compiled resources that Robolectric reads; each library gets its own R class
with the ids of the merged table; test-config points Robolectric at them.
"""
import glob, os, re, subprocess, zipfile

T = os.path.abspath("target")
GEN = f"{T}/generated-sources/r"
res_dirs, symbols = [], {}
for aar in sorted(glob.glob(f"{T}/aars/*.aar")):
    out = f"{T}/aar/" + os.path.basename(aar)[:-4]
    zipfile.ZipFile(aar).extractall(out)
    for jar in [f"{out}/classes.jar"] + glob.glob(f"{out}/libs/*.jar"):
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(f"{T}/classes")
    for values in glob.glob(f"{out}/res/values*/*.xml"):
        with open(values) as f:
            text = f.read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
        with open(values, "w") as f:
            f.write(text)
    if os.path.isdir(f"{out}/res"):
        res_dirs += ["-S", f"{out}/res"]
    if os.path.exists(f"{out}/R.txt"):
        with open(f"{out}/AndroidManifest.xml") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        with open(f"{out}/R.txt") as f:
            symbols.setdefault(package, set()).update(tuple(l.split()[1:3]) for l in f if l.strip())

os.makedirs(GEN, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", "src/main/AndroidManifest.xml",
                "-S", "src/main/res", *res_dirs, "-A", "src/main/assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", GEN,
                "--output-text-symbols", T, "-F", f"{T}/resources.ap_"], check=True)

with open(f"{T}/R.txt") as f:
    merged = [l.split(None, 3) for l in f if l.strip()]
for package, names in symbols.items():
    if package == "com.melbera":
        continue
    classes = {}
    for kind, type_, name, value in merged:
        if (type_, name) in names:
            java_type = "int[]" if kind == "int[]" else "int"
            classes.setdefault(type_, []).append(f"    public static {java_type} {name} = {value.strip()};")
    folder = f"{GEN}/" + package.replace(".", "/")
    os.makedirs(folder, exist_ok=True)
    with open(f"{folder}/R.java", "w") as f:
        f.write(f"package {package};\npublic final class R {{\n")
        for type_, fields in classes.items():
            f.write(f"  public static final class {type_} {{\n" + "\n".join(fields) + "\n  }\n")
        f.write("}\n")

os.makedirs(f"{T}/test-config/com/android/tools", exist_ok=True)
with open(f"{T}/test-config/com/android/tools/test_config.properties", "w") as f:
    f.write(f"android_resource_apk={T}/resources.ap_\n"
            f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
            "android_custom_package=com.melbera\n")
