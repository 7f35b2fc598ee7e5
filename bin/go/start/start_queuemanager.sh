#!/bin/sh
# Starts a queue manager: start_queuemanager.sh --svc_name=NAME
exec "$(dirname "$0")/start_svc.sh" welvelix.common.QueueService "$@"
