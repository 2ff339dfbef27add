#!/usr/bin/env bash
# Stops what backend/start.sh started (its Parse Server and its private PostgreSQL cluster) and
# removes their data.
here=$(cd "$(dirname "$0")" && pwd)
run=$here/.run
[ -d "$run" ] || exit 0
if [ -f "$run/parse.pid" ]; then
  pid=$(cat "$run/parse.pid")
  pkill -P "$pid" 2>/dev/null; kill "$pid" 2>/dev/null
fi
if [ -f "$run/pg/postmaster.pid" ]; then
  pgbin=$(dirname "$(ls /usr/lib/postgresql/*/bin/pg_ctl | sort -V | tail -1)")
  if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$pgbin/pg_ctl" -D "$run/pg" -m fast -w stop >/dev/null
  else "$pgbin/pg_ctl" -D "$run/pg" -m fast -w stop >/dev/null; fi
fi
rm -rf "$run"
echo "Backend stopped"
