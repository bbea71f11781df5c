#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when missing, starts it, gives root@localhost
# the password the Db classes use (socket login stays) and loads db/schema.sql.
set -euo pipefail
cd "$(dirname "$0")"

if ! dpkg -s mariadb-server >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start
fi

mariadb <<'SQL'
ALTER USER 'root'@'localhost' IDENTIFIED VIA unix_socket OR mysql_native_password USING PASSWORD('<db-password>');
SQL
mariadb < schema.sql
