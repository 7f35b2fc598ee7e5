#!/bin/sh
# Starts a workflow engine: start_workflowengine.sh --svc_name=NAME
exec "$(dirname "$0")/start_svc.sh" calrenor.common.WorkflowEngine "$@"
