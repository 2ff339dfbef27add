#!/usr/bin/env bash
# Starts the app's backend on 127.0.0.1: a private PostgreSQL cluster and Parse Server, seeded with
# the AppXML rows, their JSON feeds and images (seed/). Installs what is missing first.
# With a command after it (backend/start.sh mvn -B test), runs it and then stops the backend.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run=$here/.run
pg_port=${PG_PORT:-55432}
server=http://127.0.0.1:1337/parse

if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
  apt-get update -qq && apt-get install -y -qq postgresql
fi
pgbin=$(dirname "$(ls /usr/lib/postgresql/*/bin/initdb | sort -V | tail -1)")
[ -d "$here/node_modules/parse-server" ] || (cd "$here" && npm ci --no-audit --no-fund)

"$here/stop.sh" >/dev/null 2>&1 || true
mkdir -p "$run"
# With a command, the backend stops after it, and also when starting or seeding fails.
[ $# -gt 0 ] && trap '"$here/stop.sh"' EXIT
# As root, the cluster runs as postgres, in a folder of /tmp that postgres can reach wherever
# the checkout lies (stop.sh finds it through .run/pg.dir).
as_pg() { if [ "$(id -u)" = 0 ]; then (cd / && runuser -u postgres -- "$@"); else "$@"; fi; }
pg=$(mktemp -d /tmp/photoframes-pg.XXXXXX)
echo "$pg" > "$run/pg.dir"
[ "$(id -u)" = 0 ] && chown postgres "$pg"
as_pg "$pgbin/initdb" -D "$pg/data" -A trust -U postgres >/dev/null
as_pg "$pgbin/pg_ctl" -D "$pg/data" -l "$pg/server.log" -w \
  -o "-c listen_addresses=127.0.0.1 -p $pg_port -k $pg" start >/dev/null
echo "PostgreSQL on 127.0.0.1:$pg_port"

cat > "$run/config.json" <<JSON
{
  "appId": "photoframes", "clientKey": "photoframes-client", "masterKey": "photoframes-master",
  "databaseURI": "postgres://postgres@127.0.0.1:$pg_port/postgres",
  "serverURL": "$server", "publicServerURL": "$server", "host": "127.0.0.1", "port": 1337,
  "filesAdapter": {"module": "@parse/fs-files-adapter"}, "preserveFileName": true
}
JSON
(cd "$run" && exec "$here/node_modules/.bin/parse-server" "$run/config.json" > "$run/parse.log" 2>&1) &
echo $! > "$run/parse.pid"
for _ in $(seq 60); do
  curl -sf "$server/health" >/dev/null 2>&1 && break
  sleep 1
done
curl -sf "$server/health" >/dev/null || { cat "$run/parse.log"; exit 1; }
echo "Parse Server on $server"
node "$here/seed.js" "$server" "$here/seed"

if [ $# -gt 0 ]; then
  "$@"
fi
