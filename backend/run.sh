#!/usr/bin/env bash
# Starts the app's backend on this machine, runs the command it is given, then stops it again:
# a private PostgreSQL cluster on 127.0.0.1 and Parse Server on http://127.0.0.1:1337/parse with the
# app id of the app's settings (res/values/strings.xml). It makes the classes the app reads,
# `category` and `statusphoto`, and seeds no row.
# Usage: backend/run.sh COMMAND [ARG...]
set -u
here=$(cd "$(dirname "$0")" && pwd)
APP_ID=whatstauts
MASTER_KEY=${PARSE_MASTER_KEY:-whatstauts-master}
SERVER=http://127.0.0.1:1337/parse
PG_PORT=5439
pgbin=$(ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1)

if [ -z "$pgbin" ]; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql || exit 1
  pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
fi
if [ ! -x "$here/node_modules/.bin/parse-server" ]; then
  (cd "$here" && npm ci --no-audit --no-fund) || exit 1
fi

work=$(mktemp -d /tmp/whatstauts-backend.XXXXXX)
chown postgres "$work"
pg() { runuser -u postgres -- "$pgbin/$@"; }
pg initdb -D "$work/pg" -U postgres --auth=trust >"$work/initdb.log" || exit 1
pg pg_ctl -D "$work/pg" -l "$work/pg.log" -w -o "-h 127.0.0.1 -p $PG_PORT -k $work" start >/dev/null || exit 1
pg psql -h 127.0.0.1 -p $PG_PORT -U postgres -q \
  -c "create role parse login password 'parse'" -c "create database parse owner parse" || exit 1

(cd "$work" && exec "$here/node_modules/.bin/parse-server" --appId "$APP_ID" --masterKey "$MASTER_KEY" \
  --databaseURI "postgres://parse:parse@127.0.0.1:$PG_PORT/parse" --serverURL "$SERVER" \
  --host 127.0.0.1 --port 1337 --mountPath /parse \
  --filesAdapter '{"module":"@parse/fs-files-adapter","options":{"filesSubDirectory":"files"}}' \
  >"$work/parse.log" 2>&1) &
parse_pid=$!

stop() {
  kill "$parse_pid" 2>/dev/null && wait "$parse_pid" 2>/dev/null
  pg pg_ctl -D "$work/pg" -m fast stop >/dev/null
  rm -rf "$work"
}
trap stop EXIT

for _ in $(seq 60); do
  curl -sf "$SERVER/health" >/dev/null && break
  sleep 1
done
curl -sf "$SERVER/health" >/dev/null || { echo "Parse Server did not start:" >&2; cat "$work/parse.log" >&2; exit 1; }

# The classes the app queries; clients may read them, only the master key writes.
schema() {
  curl -sf -H "X-Parse-Application-Id: $APP_ID" -H "X-Parse-Master-Key: $MASTER_KEY" "$SERVER/schemas/$1" >/dev/null && return
  curl -sf -X POST -H "X-Parse-Application-Id: $APP_ID" -H "X-Parse-Master-Key: $MASTER_KEY" \
    -H "Content-Type: application/json" "$SERVER/schemas/$1" -d '{"className":"'"$1"'","fields":'"$2"',
    "classLevelPermissions":{"find":{"*":true},"get":{"*":true},"count":{"*":true},"create":{},
    "update":{},"delete":{},"addField":{}}}' >/dev/null
}
schema category '{"name":{"type":"String"},"photo":{"type":"File"}}' || exit 1
schema statusphoto '{"category":{"type":"String"},"image":{"type":"File"}}' || exit 1

"$@"
