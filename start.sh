#!/bin/bash
# Starts the video browser on this machine (see README "Start the program"): builds it if needed, makes the install
# folder (./ffmpeg, ./exiftool, ./mplayer pointing at Debian's programs), starts the web servers' stand-in and runs
# com.lanvevex.videobrowser.Main under the operating-system stand-in's JVM settings.
set -e
cd "$(dirname "$0")"
[ -f target/classes/com/lanvevex/videobrowser/Main.class ] || mvn -B -q compile
INSTALL=${INSTALL_DIR:-$PWD/target/install}
PORT=${WEB_PORT:-8089}
mkdir -p "$INSTALL/youtube"
for p in ffmpeg exiftool mplayer; do
    if command -v "$p" >/dev/null; then ln -sf "$(command -v "$p")" "$INSTALL/$p"; fi
done
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" webstub.WebStub "$PORT" "$INSTALL/youtube" 1.3 target/webstub.p12 &
WEB=$!
trap 'kill $WEB' EXIT
sleep 1
ARCH=$(uname -m)
java --limit-modules java.se,jdk.httpserver,jdk.unsupported,jdk.crypto.ec,jdk.charsets,jdk.localedata,jdk.zipfs \
    -Dos.name="Mac OS X" -Djava.awt.headless=true -Dsun.awt.fontconfig=stubs/fontconfig.properties \
    -Dorg.sqlite.lib.path=target/sqlite-native/org/sqlite/native/Linux/$ARCH -Dorg.sqlite.lib.name=libsqlitejdbc.so \
    -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort="$PORT" \
    -Djavax.net.ssl.trustStore=target/webstub.p12 -Djavax.net.ssl.trustStorePassword=webstub \
    -Dhome.dir="$HOME" -Djava.io.tmpdir="${TMPDIR:-/tmp}/" -cp "$CP" com.lanvevex.videobrowser.Main "$INSTALL" "$@"
