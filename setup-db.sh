#!/usr/bin/env bash
# Installs PostgreSQL when it is missing, starts it, then creates the tools' role and database
# (both userevent, password userevent) and the user event tables. Run as root.
set -eu
cd "$(dirname "$0")"
if ! command -v pg_ctlcluster >/dev/null; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
service postgresql start
sql() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAc "$1"; }
[ -n "$(sql "select 1 from pg_roles where rolname = 'userevent'")" ] ||
	sql "create role userevent login password 'userevent'"
[ -n "$(sql "select 1 from pg_database where datname = 'userevent'")" ] ||
	sql "create database userevent owner userevent"
PGPASSWORD=userevent PGOPTIONS="-c client_min_messages=warning" psql -v ON_ERROR_STOP=1 -q -h localhost -U userevent -d userevent \
	-f src/main/resources/userevent-schema.sql
