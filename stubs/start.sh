#!/usr/bin/env bash
# The start command: builds if needed, then runs the app under Robolectric in a JVM of its own with
# the stand-in server. Usage: bash stubs/start.sh [answers folder, default stubs/server] < game lines
set -e
cd "$(dirname "$0")/.."
if [ ! -f target/cp.txt ] || [ -n "$(find src stubs pom.xml -newer target/cp.txt -print -quit)" ]; then
  mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.excludeTypes=aar >&2
fi
t=target
exec java -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -Djavax.net.ssl.trustStore=$t/tls/server.p12 -Djavax.net.ssl.trustStorePassword=changeit \
  -Dstandin.keystore=$t/tls/server.p12 \
  -cp "$t/test-classes:$t/classes:$(cat $t/cp.txt):$t/aar/monitor/classes.jar:$t/aar/espresso/classes.jar" \
  com.zenderex.and.stub.StartApp "$@"
