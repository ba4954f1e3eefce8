#!/usr/bin/env bash
# Builds the stand-in native libraries of the JNI classes (package fendetra): each
# stubs/native/CC_*.c into target/native/libCC_*.so, with the JNI headers of JAVA_HOME (else of
# the JDK whose javac is on the PATH). Run from anywhere; the pom runs it before the tests.
set -euo pipefail
cd "$(dirname "$0")/../.."
JAVA_HOME="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}"
mkdir -p target/native
for c in stubs/native/CC_*.c; do
  gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "target/native/lib$(basename "$c" .c).so" "$c"
done
