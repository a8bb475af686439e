#!/usr/bin/env python3
"""Compute a Gradle-like transitive closure (highest version wins; a member's POM
<dependencyManagement> acts as a constraint; [x,x] ranges read as x; compile+runtime
scopes, no optionals) of Maven coordinates g:a:v, reading POMs from ~/.m2 and fetching
missing POMs with mvn (dependency:resolve on a throw-away POM) in batches.
Prints g:a:v:packaging lines.  usage: aarclosure.py g:a:v ... > closure.txt"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')

def fetch(coords):
    coords = [c for c in coords if not os.path.exists(pom_path(*c))]
    while coords:
        batch, rest, seen = [], [], set()
        for c in coords:
            (rest if (c[0], c[1]) in seen else batch).append(c); seen.add((c[0], c[1]))
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>'
                       '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                       for g, a, v in batch)
        d = tempfile.mkdtemp()
        open(os.path.join(d, 'pom.xml'), 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>t</groupId>'
            f'<artifactId>t</artifactId><version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>')
        r = subprocess.run(['mvn', '-q', '-B', 'dependency:resolve', '-f', os.path.join(d, 'pom.xml')], capture_output=True, text=True)
        if r.returncode:
            print(r.stdout[-3000:], file=sys.stderr)
        coords = rest

def ver_key(v):
    return [(int(p) if p.isdigit() else -1, p) for p in re.split(r'[.\-]', v)]

def parse(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    pk = t.findtext(NS + 'packaging') or 'jar'
    props = {'project.version': v, 'project.groupId': g}
    deps = []
    cons = []
    dm = t.find(NS + 'dependencyManagement')
    if dm is not None and dm.find(NS + 'dependencies') is not None:
        for d in dm.find(NS + 'dependencies'):
            cv = (d.findtext(NS + 'version') or '').strip()
            if cv and '$' not in cv and (d.findtext(NS + 'scope') or '') != 'import':
                cons.append((d.findtext(NS + 'groupId'), d.findtext(NS + 'artifactId'), cv))
    dl = t.find(NS + 'dependencies')
    for d in (dl if dl is not None else []):
        dg = d.findtext(NS + 'groupId'); da = d.findtext(NS + 'artifactId')
        dv = (d.findtext(NS + 'version') or '').strip()
        for k, val in props.items(): dv = dv.replace('${%s}' % k, val)
        sc = d.findtext(NS + 'scope') or 'compile'
        if sc not in ('compile', 'runtime') or (d.findtext(NS + 'optional') or '') == 'true':
            continue
        if '$' in dv or not dv:
            continue  # version from a parent's property: list that module as a root
        m = re.match(r'^\[([^,\]]+)(,\1)?\]$', dv) or re.match(r'^\[([^,]+),', dv)
        if m: dv = m.group(1)
        deps.append((dg, da, dv, d.findtext(NS + 'type') or 'jar'))
    return pk, deps, cons

def main(roots):
    sel = {}                                   # (g, a) -> selected (highest seen) version
    root_keys = []
    for r in roots:
        g, a, v = r.split(':')[:3]; sel[(g, a)] = v; root_keys.append((g, a))
    for _ in range(20):                        # repeat until no selection changes
        closure, declared, allcons, changed = set(), {}, [], False
        frontier = list(root_keys)
        while frontier:                        # BFS with the current selections
            fetch([(g, a, sel[(g, a)]) for g, a in frontier])
            nxt = []
            for g, a in frontier:
                if (g, a) in closure: continue
                closure.add((g, a))
                fetch([(g, a, sel[(g, a)])])   # selection may have been raised since the batch fetch
                pk, deps, cons = parse(g, a, sel[(g, a)]); allcons.extend(cons)
                for dg, da, dv, dt in deps:
                    declared.setdefault((dg, da), set()).add(dt)
                    if (dg, da) not in sel or ver_key(dv) > ver_key(sel[(dg, da)]):
                        changed |= (dg, da) in closure   # already expanded at an older version
                        sel[(dg, da)] = dv
                    if (dg, da) not in closure: nxt.append((dg, da))
            frontier = list(dict.fromkeys(nxt))
        for cg, ca, cv in allcons:             # POM <dependencyManagement> of a member = Gradle constraint
            if (cg, ca) in closure and ver_key(cv) > ver_key(sel[(cg, ca)]):
                sel[(cg, ca)] = cv; changed = True
        if not changed: break
    fetch([(g, a, sel[(g, a)]) for g, a in closure])
    for g, a in sorted(closure):
        pk, _, _ = parse(g, a, sel[(g, a)])
        print(f'{g}:{a}:{sel[(g,a)]}:{pk}\tdeclared-as:{",".join(sorted(declared.get((g,a), {"root"})))}')

if __name__ == '__main__':
    main(sys.argv[1:])
