#!/usr/bin/env python3
"""Brings into the build every file that compiles with all it reaches, and writes the rest as the
out list (maven-compiler-plugin excludes) in pom.xml. Run after `mvn -q generate-sources`."""
import os, re, subprocess
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
subprocess.run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
jars = [os.path.join(d, f) for d, _, fs in os.walk('target/aars') for f in fs if f == 'classes.jar']
cp = ':'.join([open('target/cp.txt').read().strip()] + jars)
def java(top):
    return [os.path.join(d, f) for d, _, fs in os.walk(top) for f in fs if f.endswith('.java')]
srcs = java('src/main/java')
fixed = java('stubs') + java('target/generated-sources/r')
cand = {s for s in srcs if not re.search(r'\.\d\.java$', s)}
os.makedirs('target/stage', exist_ok=True)
while True:
    open('target/stage/sources.txt', 'w').write('\n'.join('"%s"' % s for s in sorted(cand) + fixed))
    r = subprocess.run(['javac', '-nowarn', '-proc:none', '-implicit:none', '-XDshould-stop.ifError=FLOW',
                        '-Xmaxerrs', '1000000', '-encoding', 'UTF-8', '-sourcepath', '', '-d',
                        'target/stage', '-cp', cp, '@target/stage/sources.txt'], capture_output=True, text=True)
    bad = {os.path.relpath(f) for f in re.findall(r'^(.+\.java):\d+: error', r.stderr, re.M)}
    if bad - cand:
        raise SystemExit(r.stderr)
    if not bad:
        break
    cand -= bad
out = sorted(os.path.relpath(s, 'src/main/java') for s in set(srcs) - cand)
pom = open('pom.xml').read()
lines = ''.join('            <exclude>%s</exclude>\n' % o for o in out)
pom = re.sub(r'(<excludes>\n)(.*?)(\s*</excludes>)', lambda m: m.group(1) + lines + '          </excludes>', pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print('in: %d  out: %d' % (len(cand), len(out)))
