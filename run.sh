#!/usr/bin/env bash
# Starts the app the way its host does: builds if needed, starts the stand-in server, launches the
# launcher activity (or the activity given as $1, with extras "k=v,k=v" as $2) under Robolectric,
# prints the screen's texts and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
[ -f target/cp-test.txt ] && [ -d target/test-classes/host ] || {
  mvn -B -q test-compile
  mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/cp-test.txt -Dmdep.includeScope=test
}
java -Djdk.net.hosts.file=stubs/server/hosts -Drobolectric.usePreinstrumentedJars=false \
  -Dpelnezo.msp.host=msp.park.test:9192 -Dlyg.park.url=http://park.lyg.example:9191 \
  -Dstandin.extra.ports=12222 -Djavax.net.ssl.trustStore=stubs/server/card-trust.p12 -Djavax.net.ssl.trustStorePassword=cardpass \
  -Dhost.activity="${1:-}" -Dhost.extras="${2:-}" -Dhost.seconds="${HOST_SECONDS:-6}" \
  -cp "target/test-classes:target/classes:$(cat target/cp-test.txt)" host.AppHost
