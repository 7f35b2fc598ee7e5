#!/bin/sh
# Ends a service started by a start script at once: abort_svc.sh --svc_name=NAME
. "$(dirname "$0")/../env.sh"
PIDFILE="$TOP/logs/$SVC_NAME.pid"
if [ -z "$SVC_NAME" ] || [ ! -f "$PIDFILE" ]; then
    echo "no service '$SVC_NAME' started here" >&2
    exit 1
fi
PID=$(cat "$PIDFILE")
if kill "$PID" 2>/dev/null; then
    echo "aborted $SVC_NAME (pid $PID)"
else
    echo "$SVC_NAME (pid $PID) was not running"
fi
rm -f "$PIDFILE"
