#!/usr/bin/env bash
# Starts the app on the device stand-in (Robolectric) with the platform stand-in server:
#   bash stubs/start.sh [screenshot.png] < commands.txt     (or type commands; see README)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test >&2
exec java --add-opens java.base/java.io=ALL-UNNAMED -Dplatform.port="${PLATFORM_PORT:-0}" -Ddevice.log="${DEVICE_LOG:-false}" -Drobolectric.usePreinstrumentedJars=false -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" \
  device.Device "${1:-target/screen.png}"
