#!/usr/bin/env python3
"""Compute a flat, Gradle-like ('highest version wins' + library-group alignment + BOM) closure of the
androidx/kotlinx dependency tree from the POMs (read from ~/.m2, fetched with `mvn dependency:get` when absent)
and print it as <dependency> lines, every one with a *:* exclusion so Maven resolves nothing transitively for them.
Run by hand when versions change; paste its output into pom.xml. Not run by the build.
usage: python3 scripts/lock-deps.py > /tmp/deps.xml"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
M2 = os.path.expanduser("~/.m2/repository")

BOM = ("androidx.compose", "compose-bom", "2026.09.00")
MAIN = [  # group artifact version type
    ("org.jetbrains.kotlin", "kotlin-stdlib", "2.3.21", "jar"),
    ("androidx.compose.ui", "ui-android", "1.12.1", "aar"),
    ("androidx.compose.foundation", "foundation-android", "1.12.1", "aar"),
    ("androidx.compose.material3", "material3-android", "1.4.0", "aar"),
    ("androidx.activity", "activity-compose", "1.12.0", "aar"),
    ("androidx.navigation3", "navigation3-runtime-android", "1.1.4", "aar"),
    ("androidx.navigation3", "navigation3-ui-android", "1.1.4", "aar"),
    ("androidx.lifecycle", "lifecycle-viewmodel-compose-android", "2.10.0", "aar"),
    ("org.jetbrains.kotlinx", "kotlinx-serialization-core-jvm", "1.9.0", "jar"),
    ("com.google.firebase", "firebase-common", "21.0.0", "aar"),
    ("com.google.android.gms", "play-services-tasks", "18.2.0", "aar"),
    ("org.jetbrains.kotlinx", "kotlinx-coroutines-play-services", "1.9.0", "jar"),
]
TEST = [
    ("androidx.compose.ui", "ui-test-junit4-android", "1.12.1", "aar"),
    ("androidx.test", "monitor", "1.8.0", "aar"),                        # what robolectric 4.18.1 brings,
    ("androidx.test.espresso", "espresso-idling-resource", "3.7.0", "aar"),   # and the androidx.test release of it:
    ("androidx.test", "core", "1.7.0", "aar"), ("androidx.test", "runner", "1.7.0", "aar"),
    ("androidx.test.ext", "junit", "1.3.0", "aar"), ("androidx.test.espresso", "espresso-core", "3.7.0", "aar"),
    ("androidx.test.services", "storage", "1.6.0", "aar"),
    ("junit", "junit", "4.13.2", "jar"),
]
SKIP = {("org.robolectric", "robolectric")}
# library groups whose members Gradle keeps at one version (module-metadata constraints, absent from POMs)
ALIGN = {"androidx.activity", "androidx.compose.animation", "androidx.compose.foundation", "androidx.compose.runtime",
         "androidx.compose.ui", "androidx.lifecycle", "androidx.savedstate", "androidx.navigationevent",
         "androidx.navigation3", "androidx.collection", "androidx.window", "androidx.arch.core"}
ALIGN_SETS = [("androidx.core", {"core", "core-ktx"}), ("androidx.annotation", {"annotation", "annotation-jvm"}),
              ("org.jetbrains.kotlinx", {"kotlinx-coroutines-core", "kotlinx-coroutines-core-jvm", "kotlinx-coroutines-android", "kotlinx-coroutines-test", "kotlinx-coroutines-test-jvm"}),
              ("org.jetbrains.kotlinx", {"kotlinx-serialization-core", "kotlinx-serialization-core-jvm"})]

def pom(g, a, v):
    p = os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")
    if not os.path.exists(p):
        r = subprocess.run(["mvn", "-q", "-B", "dependency:get", f"-Dartifact={g}:{a}:{v}:pom", "-Dtransitive=false"],
                           capture_output=True, text=True)
        if r.returncode or not os.path.exists(p): sys.exit(f"cannot fetch POM {g}:{a}:{v}\n{r.stdout}{r.stderr}")
    t = re.sub(r"""xmlns=(\"[^\"]+\"|'[^']+')""", "", open(p).read(), count=1)
    return ET.fromstring(t)

def vkey(v):
    out = []
    for x in re.split(r"[.-]", v):
        if x.isdigit(): out.append((3, int(x), ""))
        else:
            m = re.match(r"(alpha|beta|rc)(\d*)$", x, re.I)
            out.append((m and {"alpha": 0, "beta": 1, "rc": 2}[m.group(1).lower()] or 2.5, int(m.group(2) or 0) if m else 0, "" if m else x))
    return out + [(2.9, 0, "")]

def info(g, a, v, _c={}):
    if (g, a, v) in _c: return _c[(g, a, v)]
    r = pom(g, a, v); props = {"project.version": v, "project.groupId": g}
    par = r.find("parent")
    if par is not None:
        props.update(info(par.findtext("groupId"), par.findtext("artifactId"), par.findtext("version"))["props"])
    for e in (r.find("properties") or []): props[e.tag] = (e.text or "").strip()
    sub = lambda s: re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    deps = []
    for d in (r.find("dependencies") or []):
        if (d.findtext("scope") or "compile") in ("test", "provided", "system") or d.findtext("optional") == "true": continue
        dv = re.sub(r"^\[([^,\]]+)[,\]].*$", r"\1", sub((d.findtext("version") or "").strip()))
        deps.append((sub(d.findtext("groupId")), sub(d.findtext("artifactId")), dv))
    res = {"props": props, "deps": deps, "packaging": (r.findtext("packaging") or "jar").strip()}
    _c[(g, a, v)] = res; return res

bomv = {}
for d in pom(*BOM).find("dependencyManagement").find("dependencies"):
    bomv[(d.findtext("groupId"), d.findtext("artifactId"))] = d.findtext("version")

def close(roots):
    sel = {(g, a): v for g, a, v, t in roots}
    for _ in range(50):
        new = {(g, a): v for g, a, v, t in roots}; seen = set(); stack = list(new)
        while stack:
            ga = stack.pop()
            if ga in seen or ga in SKIP: continue
            seen.add(ga)
            for dg, da, dv in info(*ga, sel.get(ga) or new[ga])["deps"]:
                k = (dg, da)
                if not dv: continue                      # version managed by a parent we do not model
                if k not in new or vkey(dv) > vkey(new[k]): new[k] = dv
                stack.append(k)
        for k in new:
            if k in sel and vkey(sel[k]) > vkey(new[k]): new[k] = sel[k]
        top = {}
        for (g, a), v in new.items():
            if g in ALIGN and vkey(v) > vkey(top.get(g, "0")): top[g] = v
        for (g, a) in new:
            if g in ALIGN: new[(g, a)] = top[g]
        for g, arts in ALIGN_SETS:
            vs = [new[(g, x)] for x in arts if (g, x) in new]
            for x in arts:
                if (g, x) in new: new[(g, x)] = max(vs, key=vkey)
        for k in new:
            if k in bomv: new[k] = bomv[k]
        for (g, a) in list(new):   # KMP root <-> -android/-jvm variant at one version
            for suf in ("-android", "-jvm"):
                if (g, a + suf) in new:
                    m = max(new[(g, a)], new[(g, a + suf)], key=vkey); new[(g, a)] = new[(g, a + suf)] = m
        if new == sel: return sel
        sel = new
    sys.exit("no fixpoint")

main = close(MAIN); allv = close(MAIN + TEST)
for k, v in main.items():
    if allv[k] != v: print(f"<!-- note: {k} main {v} vs test {allv[k]} -->", file=sys.stderr)
rows = []
for (g, a), v in sorted(allv.items()):
    if (g, a) in SKIP: continue
    i = info(g, a, v)
    if i["packaging"] == "pom": continue                                       # Gradle-only umbrella (kotlinx ...)
    if (g, a + "-android") in allv or (g, a + "-jvm") in allv: continue     # KMP root: empty aar / metadata jar
    typ = "aar" if i["packaging"] == "aar" else "jar"
    scope = "" if (g, a) in main else "<scope>test</scope>"
    rows.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                f"{'<type>aar</type>' if typ == 'aar' else ''}{scope}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
print("\n".join(rows))
print(f"<!-- {len(rows)} artifacts -->", file=sys.stderr)
