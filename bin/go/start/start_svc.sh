#!/bin/sh
# Starts a service in the background: start_svc.sh <main class> --svc_name=NAME [arguments of main]
# Its output goes to $TOP/logs/NAME.out and its process id to $TOP/logs/NAME.pid (abort_svc.sh).
MAIN=$1
shift
. "$(dirname "$0")/../env.sh"
if [ -z "$SVC_NAME" ]; then
    echo "usage: $0 <main class> --svc_name=NAME" >&2
    exit 1
fi
ARGS=
for a in "$@"; do
    case "$a" in --svc_name=*) ;; *) ARGS="$ARGS $a" ;; esac
done
cd "$TOP"
nohup java -DTOP="$TOP" -DTRIGO_ETC_DIR="$TRIGO_ETC_DIR" -Dsvc_name="$SVC_NAME" -Dfile.encoding=ISO-8859-1 \
    -cp "$AUSTIN_CLASSPATH" $MAIN $ARGS > "$TOP/logs/$SVC_NAME.out" 2>&1 < /dev/null &
echo $! > "$TOP/logs/$SVC_NAME.pid"
echo "started $SVC_NAME ($MAIN, pid $!)"
