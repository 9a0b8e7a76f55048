#!/bin/bash
# Starts the app under Robolectric (see src/test/java/com/fennefen/watchstore/Launch.java).
# Usage: bash build-tools/start.sh ["tap <text>"|"type [<text>]"|"swipe <direction>"|"pick <file>"|back|"wait <ms>"] ...
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
exec java -Drobolectric.usePreinstrumentedJars=false \
  -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" com.fennefen.watchstore.Launch "$@"
