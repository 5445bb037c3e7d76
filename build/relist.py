#!/usr/bin/env python3
"""Finds the files that don't compile: compiles, puts every file with an error onto not-compiled.txt, and repeats
until the build passes (run from the project root). To find files that now compile, start from a shorter list:
  python3 build/relist.py [start-list]      (default: the current not-compiled.txt)"""
import os, re, subprocess, sys

root = os.getcwd()
start = sys.argv[1] if len(sys.argv) > 1 else 'not-compiled.txt'
listed = {l.strip() for l in open(start) if l.strip()}
error = re.compile(r'(?:file://)?' + re.escape(root) + r'/target/build-src/([^:\[]+\.(?:kt|java))')
while True:
    with open('not-compiled.txt', 'w') as f:
        f.writelines(p + '\n' for p in sorted(listed))
    run = subprocess.run(['mvn', '-B', '-o', '-q', 'compile'], capture_output=True, text=True)
    if run.returncode == 0:
        print(f'build passes; {len(listed)} files listed')
        break
    failing = {m.group(1) for line in run.stdout.splitlines() if 'ERROR' in line for m in [error.search(line)] if m}
    if not failing - listed:
        sys.exit(run.stdout[-5000:])
    listed |= failing
    print(f'{len(failing)} files with errors; {len(listed)} listed', flush=True)
