#!/bin/bash
# Local CalDAV test server: Debian radicale served by gunicorn with TLS on https://localhost:5232/
# (users alice/secret and bob/secret; alice has calendars "events" (VEVENT) and "tasks" (VTODO)).
# Usage: bash scripts/radicale.sh start|stop   State: target/radicale (trust store trust.p12, password changeit)
set -eu
cd "$(dirname "$0")/.."
dir=$PWD/target/radicale url=https://localhost:5232/
pidfile=$dir/gunicorn.pid

running() {
  [ -f "$pidfile" ] && kill -0 "$(cat "$pidfile")" 2>/dev/null &&
    curl -s -o /dev/null --max-time 2 --cacert "$dir/cert.pem" "$url"
}

case "${1:-}" in
start)
  if running; then echo "radicale already running: $url"; exit 0; fi
  rm -rf "$dir" && mkdir -p "$dir"
  openssl req -x509 -newkey rsa:2048 -nodes -keyout "$dir/key.pem" -out "$dir/cert.pem" -days 30 \
    -subj /CN=localhost -addext "subjectAltName=DNS:localhost,IP:127.0.0.1" 2>/dev/null
  keytool -importcert -noprompt -alias radicale -file "$dir/cert.pem" -keystore "$dir/trust.p12" \
    -storetype PKCS12 -storepass changeit >/dev/null 2>&1
  printf 'alice:secret\nbob:secret\n' > "$dir/users"
  cat > "$dir/radicale.cfg" <<EOF
[auth]
type = htpasswd
htpasswd_filename = $dir/users
htpasswd_encryption = plain
[rights]
type = owner_only
[storage]
filesystem_folder = $dir/storage
EOF
  RADICALE_CONFIG=$dir/radicale.cfg /usr/bin/gunicorn --daemon --pid "$pidfile" --bind 127.0.0.1:5232 \
    --certfile "$dir/cert.pem" --keyfile "$dir/key.pem" --workers 2 \
    --error-logfile "$dir/radicale.log" --capture-output radicale
  for _ in $(seq 40); do running && break; sleep 0.5; done
  running || { echo "radicale did not start, see $dir/radicale.log" >&2; exit 1; }
  for c in events:VEVENT tasks:VTODO; do
    name=${c%%:*} comp=${c##*:}
    code=$(curl -s -o /dev/null -w '%{http_code}' --cacert "$dir/cert.pem" -u alice:secret -X PROPFIND \
      -H 'Depth: 0' "${url}alice/$name/")
    [ "$code" = 404 ] || continue
    curl -sf -o /dev/null --cacert "$dir/cert.pem" -u alice:secret -X MKCALENDAR --data "<C:mkcalendar \
xmlns:D=\"DAV:\" xmlns:C=\"urn:ietf:params:xml:ns:caldav\"><D:set><D:prop><D:displayname>$name</D:displayname>\
<C:supported-calendar-component-set><C:comp name=\"$comp\"/></C:supported-calendar-component-set></D:prop>\
</D:set></C:mkcalendar>" "${url}alice/$name/"
  done
  echo "radicale running: $url (trust store $dir/trust.p12, password changeit)"
  ;;
stop)
  if [ -f "$pidfile" ] && pid=$(cat "$pidfile") && kill "$pid" 2>/dev/null; then
    for _ in $(seq 40); do kill -0 "$pid" 2>/dev/null || break; sleep 0.5; done
    ! kill -0 "$pid" 2>/dev/null || { echo "radicale ($pid) did not stop" >&2; exit 1; }
    echo "radicale stopped"
  else echo "radicale not running"; fi
  rm -f "$pidfile"
  ;;
*) echo "usage: bash $0 start|stop" >&2; exit 2 ;;
esac
