# Sourced by the start and abort scripts: TOP (the project root, unless set), the settings folder,
# and the class path of the services: AUSTIN_CLASSPATH when set, else the built classes and the
# dependencies Maven lists (kept in target/classpath.txt after the first time).
TOP=${TOP:-$(cd "$(dirname "$0")/../../.." && pwd)}
TRIGO_ETC_DIR=${TRIGO_ETC_DIR:-$TOP/etc}
export TOP TRIGO_ETC_DIR
if [ -z "$AUSTIN_CLASSPATH" ]; then
    if [ ! -f "$TOP/target/classpath.txt" ]; then
        (cd "$TOP" && mvn -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt) || exit 1
    fi
    AUSTIN_CLASSPATH=$TOP/target/classes:$(cat "$TOP/target/classpath.txt")
fi
# the --svc_name=NAME argument the admin service passes
SVC_NAME=
for a in "$@"; do
    case "$a" in --svc_name=*) SVC_NAME=${a#--svc_name=} ;; esac
done
mkdir -p "$TOP/logs"
