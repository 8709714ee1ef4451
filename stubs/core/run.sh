#!/bin/bash
# Starts the console-core stand-in and, against it, Zeus100 (serial, through a socat pseudo-terminal
# pair: the stand-in on /tmp/ttyCORE, the front end on /tmp/ttyPC as cust1/ports.ini names it) or
# OfflineEditor (UDP port 6001), on the sample configuration cust1/ (with CUST=cust-net: the networked
# cust-net/cust1/, with the I/O-box stand-ins of its network/devices.ini), after the Maven build.
#   [CUST=cust-net] bash stubs/core/run.sh zeus|oe [stand-in options, e.g. -le]
# Zeus100 gets a second pair, /tmp/ttyCORE2-/tmp/ttyPC2 (ports.ini SecondaryPCPort), the other processor's
# link: the line "switch" typed here moves the core's traffic to it and back (a processor switchover).
# The stand-in prints each packet it receives here; each line typed here (type subtype [body hex])
# is sent to the front end as a core message. The front end logs to [cust-net/]run/<program>.log, the
# boxes to iobox.log there. All end when the front end exits, or on Ctrl-C.
set -e
cd "$(dirname "$0")/../.."
top=$PWD cust=${CUST:-.}
program=$([ "$1" = oe ] && echo OfflineEditor || echo Zeus100)
shift || true
# the offline editor's link is little-endian when config.ini says offline editor=1 (StreamFactory)
if [ $program = OfflineEditor ] && grep -q '^offline editor=1' $cust/cust1/config.ini; then set -- -le "$@"; fi
touch $cust/cust1/config.bin # git keeps no file times; ConfigurationMgr wants config.bin no older than the ini files
mkdir -p $cust/run
cp $cust/cust1/log.cfg $cust/run/ # LogConfigurator reads log.cfg from the working directory
trap 'kill $(jobs -p) 2>/dev/null' EXIT
if [ $program = Zeus100 ]; then
  rm -f /tmp/ttyCORE /tmp/ttyPC /tmp/ttyCORE2 /tmp/ttyPC2
  socat pty,raw,echo=0,link=/tmp/ttyCORE pty,raw,echo=0,link=/tmp/ttyPC &
  socat pty,raw,echo=0,link=/tmp/ttyCORE2 pty,raw,echo=0,link=/tmp/ttyPC2 &
  while [ ! -e /tmp/ttyCORE ] || [ ! -e /tmp/ttyPC ] || [ ! -e /tmp/ttyCORE2 ] || [ ! -e /tmp/ttyPC2 ]; do sleep 0.1; done
  set -- -serial /tmp/ttyCORE -serial /tmp/ttyCORE2 "$@"
fi
java -cp "stubs/core/target/classes:stubs/core/target/lib/*" com.welvevia.core.CoreStandIn "$@" -files $cust/run/core-files <&0 &
if [ -f $cust/cust1/network/devices.ini ]; then
  (cd $cust/run && exec java -cp "$top/stubs/iobox/target/classes:$top/stubs/core/target/lib/*" iobox.IoBox > iobox.log 2>&1) &
fi
(cd $cust/run && exec java -Djava.library.path="$top/stubs/native/target/lib" -cp "$top/stubs/core/target/lib/*" \
  com.welvevia.zeus.$program > $program.log 2>&1) &
wait -n
