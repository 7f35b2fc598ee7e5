#!/bin/sh
# Starts the application server: start_appsvr.sh --svc_name=NAME
exec "$(dirname "$0")/start_svc.sh" org.apache.tomcat.startup.Main start -home . -config etc/tomcat/server.xml "$@"
