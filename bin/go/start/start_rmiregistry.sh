#!/bin/sh
# Starts the RMI registry of this host on the port of the setting rmi_port (default 1099), with the
# services' classes on its class path; its process id goes to $TOP/logs/rmiregistry.pid.
. "$(dirname "$0")/../env.sh"
PORT=$(sed -n 's/^rmi_port=//p' "$TRIGO_ETC_DIR/default/austin.properties" | tail -1)
cd "$TOP"
nohup rmiregistry -J-cp -J"$AUSTIN_CLASSPATH" "${PORT:-1099}" > "$TOP/logs/rmiregistry.out" 2>&1 < /dev/null &
echo $! > "$TOP/logs/rmiregistry.pid"
echo "started rmiregistry on port ${PORT:-1099} (pid $!)"
