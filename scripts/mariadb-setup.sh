#!/usr/bin/env bash
# Sets up the MariaDB server that Permissions/DatabaseManager talks to, on this machine (as root):
#  1. installs Debian's mariadb-server when no mariadbd is there,
#  2. starts it in the background when it is not running (no systemd needed),
#  3. creates the database futureleague and its user futureleague (password futureleague),
#  4. loads src/main/resources/schema.sql.
# Every step checks first, so running it again changes nothing.
set -euo pipefail

SCHEMA="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)/../src/main/resources/schema.sql"
SOCKET=/run/mysqld/mysqld.sock
LOGFILE=/var/log/mysql/futureleague-mariadb.log

log() { echo "[mariadb-setup] $*"; }

# 1. Install
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
    log "mariadb-server is missing: installing it with apt-get"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update
    apt-get install -y --no-install-recommends mariadb-server mariadb-client
fi

ping_server() { mariadb-admin --socket="$SOCKET" --connect-timeout=2 ping >/dev/null 2>&1; }

# 2. Start
if ! ping_server; then
    mkdir -p /run/mysqld /var/lib/mysql "$(dirname "$LOGFILE")"
    chown mysql:mysql /run/mysqld /var/lib/mysql "$(dirname "$LOGFILE")"
    if [ ! -d /var/lib/mysql/mysql ]; then
        log "initialising the data directory"
        mariadb-install-db --user=mysql --datadir=/var/lib/mysql --skip-test-db >/dev/null
    fi
    log "starting MariaDB in the background (log: $LOGFILE)"
    nohup mysqld_safe --user=mysql --datadir=/var/lib/mysql --socket="$SOCKET" \
        --log-error="$LOGFILE" >/dev/null 2>&1 </dev/null &
    for _ in $(seq 1 60); do
        ping_server && break
        sleep 1
    done
    ping_server || { tail -n 30 "$LOGFILE" >&2; log "MariaDB did not answer within 60 s"; exit 1; }
fi
log "MariaDB is up"

# 3. Database and user (root logs in through the socket)
mariadb --socket="$SOCKET" -uroot <<SQL
CREATE DATABASE IF NOT EXISTS futureleague CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
CREATE USER IF NOT EXISTS 'futureleague'@'localhost' IDENTIFIED BY 'futureleague';
CREATE USER IF NOT EXISTS 'futureleague'@'127.0.0.1' IDENTIFIED BY 'futureleague';
GRANT ALL PRIVILEGES ON futureleague.* TO 'futureleague'@'localhost';
GRANT ALL PRIVILEGES ON futureleague.* TO 'futureleague'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

# 4. Schema
mariadb --socket="$SOCKET" -uroot --default-character-set=utf8mb4 futureleague < "$SCHEMA"
log "done: jdbc:mysql://127.0.0.1:3306/futureleague (user futureleague)"
