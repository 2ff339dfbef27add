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
pg=$(cat "$run/pg.dir" 2>/dev/null)
if [ -n "$pg" ] && [ -f "$pg/data/postmaster.pid" ]; then
  pgbin=$(dirname "$(ls /usr/lib/postgresql/*/bin/pg_ctl | sort -V | tail -1)")
  if [ "$(id -u)" = 0 ]; then (cd / && runuser -u postgres -- "$pgbin/pg_ctl" -D "$pg/data" -m fast -w stop >/dev/null)
  else "$pgbin/pg_ctl" -D "$pg/data" -m fast -w stop >/dev/null; fi
fi
[ -n "$pg" ] && rm -rf "$pg"
rm -rf "$run"
echo "Backend stopped"
