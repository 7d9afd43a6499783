#!/usr/bin/env bash
# The start: runs the stand-in peers (stubs.RemotePeers, default 1, on 127.0.0.1), then boots
# MainActivity under Robolectric (src/test/java/threads/server/Start.java) with the Session's
# bootstrap setting pointed at them and the given url opened, and saves target/screenshot.png.
# Usage: tools/start.sh URL [peers]
set -euo pipefail
cd "$(dirname "$0")/.."
url=${1:?usage: tools/start.sh URL [peers]}
count=${2:-1}
mvn -q test-compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
: > target/peers.txt
java -cp "target/classes:$(cat target/classpath.txt)" stubs.RemotePeers "$count" 127.0.0.1 > target/peers.txt &
pid=$!
trap 'kill $pid' EXIT
for _ in $(seq 100); do
  [ "$(wc -l < target/peers.txt)" -ge "$count" ] && break
  sleep 0.1
done
echo "peers: $(cat target/peers.txt)"
mvn -q test -Dtest=Start -Dstart.url="$url" -Dstart.peers="$(cat target/peers.txt)"
echo "screenshot: target/screenshot.png"
