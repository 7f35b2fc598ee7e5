#!/bin/sh
# Starts the admin service of this host (its name is admin_<HOST>): start_admin.sh
exec "$(dirname "$0")/start_svc.sh" sollaro.common.Admin --svc_name=admin "$@"
