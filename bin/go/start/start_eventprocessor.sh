#!/bin/sh
# Starts an event processor: start_eventprocessor.sh --svc_name=NAME
exec "$(dirname "$0")/start_svc.sh" austin.event.EventProcessor "$@"
