#!/usr/bin/env bash
# The second way to compile: every file of src/main/java, the out-of-build list ignored.
# Prints the remaining compile errors per file (Kotlin first, then Java against the classes that
# the normal build made) to target/compile-all/ and a count per file; never fails.
cd "$(dirname "$0")/.." || exit 0
out=target/compile-all
mkdir -p "$out"
mvn -B -q compile > "$out/build.log" 2>&1 || echo "note: the normal build does not compile (see $out/build.log)"
# the -Pall run below leaves no Kotlin classes (its Kotlin step fails), so javac reads the normal build's
rm -rf "$out/normal-classes"; cp -r target/classes "$out/normal-classes"
mvn -B -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" > /dev/null 2>&1
mvn -B -Pall compile > "$out/kotlin.log" 2>&1
grep -E '^\[ERROR\] file://' "$out/kotlin.log" | sed -E 's#^\[ERROR\] file://[^ ]*/target/included-src/#src/main/java/#' > "$out/kotlin-errors.txt"
find src/main/java stubs target/generated-sources/r -name '*.java' > "$out/java-files.txt" 2>/dev/null
javac -nowarn -proc:none -Xmaxerrs 100000 --release 17 -d "$out/classes" \
  -cp "$out/normal-classes:$(cat "$out/cp.txt")" @"$out/java-files.txt" > "$out/javac.log" 2>&1
grep -E '^src/main/java/[^:]+\.java:[0-9]+: error' "$out/javac.log" > "$out/java-errors.txt"
mvn -B -q initialize > /dev/null 2>&1   # back to the out-of-build list
cat "$out/kotlin-errors.txt" "$out/java-errors.txt" | cut -d: -f1 | sort | uniq -c | sort -rn > "$out/per-file.txt"
echo "files with errors: $(wc -l < "$out/per-file.txt") (Kotlin $(cut -d: -f1 "$out/kotlin-errors.txt" | sort -u | wc -l), Java $(cut -d: -f1 "$out/java-errors.txt" | sort -u | wc -l))"
echo "per file: $out/per-file.txt; messages: $out/kotlin-errors.txt, $out/java-errors.txt"
exit 0
