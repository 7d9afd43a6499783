#!/usr/bin/env bash
# Stand-in (stubs/): the project's own test host for the DHT tests. "up" makes the network
# namespace threads-test, joined to this host by a veth pair whose ends take addresses of a /30 of
# the documentation range 203.0.113.0/24 (203.0.113.1 here, 203.0.113.2 inside), so that peers run
# inside it look public to the app's rules; the /30 leaves the rest of the range routed as before.
# "down" ends the processes inside it and removes it.
# Needs root and iproute2. Both are idempotent.
set -eu
NS=threads-test
case "${1:-}" in
  up)
    # A whole test host is kept; a half-made one (say, the veth missing) is removed and made anew.
    ip -n "$NS" addr show dev thr-peer up 2> /dev/null | grep -qw 203.0.113.2/30 && exit 0
    bash "$0" down
    ip netns add "$NS"
    ip link add thr-host type veth peer name thr-peer
    ip link set thr-peer netns "$NS"
    ip addr add 203.0.113.1/30 dev thr-host
    ip link set thr-host up
    ip netns exec "$NS" ip addr add 203.0.113.2/30 dev thr-peer
    ip netns exec "$NS" ip link set thr-peer up
    ip netns exec "$NS" ip link set lo up
    ;;
  down)
    if ip netns list | grep -qw "$NS"; then
      for pid in $(ip netns pids "$NS"); do kill "$pid" 2> /dev/null || true; done
      ip netns del "$NS"
    fi
    ip link del thr-host 2> /dev/null || true
    ;;
  *)
    echo "usage: $0 up|down" >&2
    exit 2
    ;;
esac
