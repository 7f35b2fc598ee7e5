#!/bin/sh
# Starts a scheduler: start_scheduler.sh --svc_name=NAME
exec "$(dirname "$0")/start_svc.sh" ralsanix.common.Scheduler "$@"
