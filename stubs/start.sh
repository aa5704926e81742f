#!/usr/bin/env bash
# Starts what the service and its tests need on this machine, installing what is missing.
# Idempotent: what already answers is left as it is.
set -eu
cd "$(dirname "$0")"
PATH="$PATH:/usr/sbin:/sbin"

updated=
need() { # need COMMAND PACKAGE
    command -v "$1" >/dev/null && return
    [ -n "$updated" ] || { apt-get update -qq; updated=1; }
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "$2" >/dev/null
}
up() { # up HOST PORT
    (exec 3<>"/dev/tcp/$1/$2") 2>/dev/null
}
wait_up() {
    for _ in $(seq 150); do up "$1" "$2" && return; sleep 0.2; done
    echo "nothing answers on $1:$2" >&2; exit 1
}

# Redis
need redis-server redis-server
up 127.0.0.1 6379 || redis-server --bind 127.0.0.1 --port 6379 --save '' --daemonize yes >/dev/null
wait_up 127.0.0.1 6379

# The FluxMQ broker for /vehicle/online: an MQTT broker on 127.0.0.1:1883
need mosquitto mosquitto
up 127.0.0.1 1883 || mosquitto -d
wait_up 127.0.0.1 1883

# The Alibaba Cloud ECS API stand-in (HTTPS on 127.0.0.1:443; makes ecs-stub.p12 at its first start)
up 127.0.0.1 443 || setsid nohup java -Xmx128m EcsStub.java >> ecs-stub.log 2>&1 < /dev/null &
wait_up 127.0.0.1 443

# The FluxMQ nodes' HTTP API stand-ins: <ip>:8080 with the given connection count
for node in 127.0.0.2:120 127.0.0.3:1500; do
    up "${node%:*}" 8080 || setsid nohup java -Xmx64m NodeStub.java "${node%:*}" "${node#*:}" >> node-stub.log 2>&1 < /dev/null &
    wait_up "${node%:*}" 8080
done
