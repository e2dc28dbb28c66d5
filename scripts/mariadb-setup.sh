#!/usr/bin/env bash
# Sets up the MariaDB server that Permissions/DatabaseManager talks to, on this machine:
#  1. installs Debian's mariadb-server when no mariadbd/mysqld is there (apt-get update first),
#  2. initialises the data directory when it is empty and starts the server when it is not
#     running (no systemd needed: mysqld_safe in the background),
#  3. creates the database and its user (for localhost and 127.0.0.1),
#  4. loads src/main/resources/schema.sql.
# Every step checks first, so running it again changes nothing.
#
# Settings (environment): FL_DB_NAME, FL_DB_USER, FL_DB_PASSWORD (all default to "futureleague"),
# FL_DB_DATADIR (default /var/lib/mysql), FL_DB_SOCKET (default /run/mysqld/mysqld.sock),
# FL_DB_PORT (default 3306, used when this script starts the server), FL_DB_LOG (server log).
# Run as root (or with sudo at hand): it installs packages and starts the server.
set -euo pipefail

DB_NAME="${FL_DB_NAME:-futureleague}"
DB_USER="${FL_DB_USER:-futureleague}"
DB_PASSWORD="${FL_DB_PASSWORD:-futureleague}"
DATADIR="${FL_DB_DATADIR:-/var/lib/mysql}"
SOCKET="${FL_DB_SOCKET:-/run/mysqld/mysqld.sock}"
PORT="${FL_DB_PORT:-3306}"
PIDFILE="$(dirname "$SOCKET")/mysqld.pid"
LOGFILE="${FL_DB_LOG:-/var/log/mysql/futureleague-mariadb.log}"

SCRIPT_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
SCHEMA="$SCRIPT_DIR/../src/main/resources/schema.sql"

log() { echo "[mariadb-setup] $*"; }
die() { echo "[mariadb-setup] FEHLER: $*" >&2; exit 1; }

if [ "$(id -u)" -eq 0 ]; then
    SUDO=()
elif command -v sudo >/dev/null 2>&1; then
    SUDO=(sudo)
else
    die "needs root (or sudo) to install and start MariaDB"
fi

[ -f "$SCHEMA" ] || die "schema not found: $SCHEMA"
[[ "$DB_NAME" =~ ^[A-Za-z0-9_]+$ ]] || die "FL_DB_NAME may hold only letters, digits and _"
[[ "$DB_USER" =~ ^[A-Za-z0-9_]+$ ]] || die "FL_DB_USER may hold only letters, digits and _"

# Finds a program on the PATH or in the sbin folders (not on a plain user's PATH).
find_prog() {
    local name dir
    for name in "$@"; do
        if command -v "$name" >/dev/null 2>&1; then command -v "$name"; return 0; fi
        for dir in /usr/sbin /sbin /usr/local/sbin /usr/bin; do
            if [ -x "$dir/$name" ]; then echo "$dir/$name"; return 0; fi
        done
    done
    return 1
}

# 1. Install ---------------------------------------------------------------------------------
if ! SERVER_BIN="$(find_prog mariadbd mysqld)"; then
    log "mariadb-server is missing: installing it with apt-get"
    export DEBIAN_FRONTEND=noninteractive
    "${SUDO[@]}" apt-get update
    "${SUDO[@]}" apt-get install -y --no-install-recommends mariadb-server mariadb-client
    SERVER_BIN="$(find_prog mariadbd mysqld)" || die "no mariadbd/mysqld after the install"
fi
CLIENT="$(find_prog mariadb mysql)" || die "no mariadb client found"
ADMIN="$(find_prog mariadb-admin mysqladmin)" || die "no mariadb-admin found"
SAFE="$(find_prog mysqld_safe mariadbd-safe || true)"
INSTALL_DB="$(find_prog mariadb-install-db mysql_install_db || true)"
log "server: $SERVER_BIN"

ping_server() {
    "${SUDO[@]}" "$ADMIN" --socket="$SOCKET" --connect-timeout=2 ping >/dev/null 2>&1
}

# 2. Start -----------------------------------------------------------------------------------
if ping_server; then
    log "MariaDB is running already (socket $SOCKET)"
else
    "${SUDO[@]}" mkdir -p "$(dirname "$SOCKET")" "$DATADIR" "$(dirname "$LOGFILE")"
    "${SUDO[@]}" chown mysql:mysql "$(dirname "$SOCKET")" "$DATADIR" 2>/dev/null || true
    "${SUDO[@]}" chown mysql:mysql "$(dirname "$LOGFILE")" 2>/dev/null || true

    # An empty (or never initialised) data directory gets the system tables first.
    if [ ! -d "$DATADIR/mysql" ]; then
        [ -n "$INSTALL_DB" ] || die "no mariadb-install-db found to initialise $DATADIR"
        log "initialising the data directory $DATADIR"
        "${SUDO[@]}" "$INSTALL_DB" --user=mysql --datadir="$DATADIR" \
            --auth-root-authentication-method=socket --skip-test-db >/dev/null
    fi

    log "starting MariaDB in the background (log: $LOGFILE)"
    if [ -n "$SAFE" ]; then
        "${SUDO[@]}" nohup "$SAFE" --user=mysql --datadir="$DATADIR" --socket="$SOCKET" \
            --port="$PORT" --pid-file="$PIDFILE" --log-error="$LOGFILE" >/dev/null 2>&1 </dev/null &
    else
        "${SUDO[@]}" nohup "$SERVER_BIN" --user=mysql --datadir="$DATADIR" --socket="$SOCKET" \
            --port="$PORT" --pid-file="$PIDFILE" --log-error="$LOGFILE" >/dev/null 2>&1 </dev/null &
    fi

    for _ in $(seq 1 60); do
        if ping_server; then break; fi
        sleep 1
    done
    ping_server || { "${SUDO[@]}" tail -n 30 "$LOGFILE" >&2 || true; die "MariaDB did not answer within 60 s"; }
    log "MariaDB is up"
fi

# 3. Database and user -----------------------------------------------------------------------
# root@localhost logs in through the socket (Debian's default: unix_socket authentication).
sql() { "${SUDO[@]}" "$CLIENT" --socket="$SOCKET" -uroot --default-character-set=utf8mb4 "$@"; }

# The password goes into a SQL string: double its backslashes and single quotes.
PW_SQL="${DB_PASSWORD//\\/\\\\}"
PW_SQL="${PW_SQL//\'/\'\'}"

log "creating database '$DB_NAME' and user '$DB_USER' (localhost, 127.0.0.1) if missing"
sql <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$PW_SQL';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$PW_SQL';
ALTER USER '$DB_USER'@'localhost' IDENTIFIED BY '$PW_SQL';
ALTER USER '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$PW_SQL';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

# 4. Schema ----------------------------------------------------------------------------------
log "loading $(basename "$SCHEMA") into '$DB_NAME'"
sql "$DB_NAME" < "$SCHEMA"

# Check: the user reaches the database over TCP, as the plug-in does.
"$CLIENT" -h127.0.0.1 -P"$PORT" -u"$DB_USER" -p"$DB_PASSWORD" "$DB_NAME" -e "SELECT COUNT(*) FROM ranks" >/dev/null \
    || die "user '$DB_USER' cannot reach '$DB_NAME' on 127.0.0.1:$PORT"
log "done: jdbc:mysql://127.0.0.1:$PORT/$DB_NAME (user $DB_USER)"
