-- Schema of the stand-in server (ScriptServer): the tables and views that the SQL of
-- PMRelations and BModalDialog reads and writes. It runs at every start and keeps the data.

-- Relationship codes: table_pm 'p' for a prospect type, 'pm' for a prospect manager
CREATE TABLE IF NOT EXISTS relationships (table_code varchar(10) PRIMARY KEY, table_val varchar(60), table_pm varchar(2), table_actv char(1));

-- Names (file 01); nameid is ten digits with leading zeros
CREATE TABLE IF NOT EXISTS name_full (nameid varchar(10) PRIMARY KEY, namelast varchar(60), namefirst varchar(60), namemiddle varchar(60),
    nametype varchar(10), namesmashd varchar(60), namekeyflg char(1));

-- Relationships (file 04): relid is relisa of relrelatid, and relrelatid is relwhose of relid
CREATE TABLE IF NOT EXISTS relation (relid varchar(10), relrelatid varchar(10), relisa varchar(10), relwhose varchar(10), relstopdat date);
CREATE OR REPLACE VIEW relation_full AS SELECT r.*, n.namelast AS rellast, n.namefirst AS relfirst, n.namemiddle AS relmiddle
    FROM relation r LEFT JOIN name_full n ON n.nameid = r.relrelatid;

-- The view that CallGetView names for a file
CREATE TABLE IF NOT EXISTS file_views (file_number varchar(2), view_number varchar(10), view_name varchar(60), PRIMARY KEY (file_number, view_number));
INSERT INTO file_views VALUES ('01', '0', 'name_full'), ('04', '0', 'relation_full') ON CONFLICT DO NOTHING;

CREATE TABLE IF NOT EXISTS userlist (user_name varchar(30) PRIMARY KEY, "user_id#" varchar(30), user_mill_admin integer);

CREATE TABLE IF NOT EXISTS sorts (primarykey serial PRIMARY KEY, userid varchar(30), filenum varchar(2), sort_name varchar(60),
    profiles_active char(1), snapshot_active char(1));
CREATE TABLE IF NOT EXISTS filters (primarykey serial PRIMARY KEY, user_name varchar(30), file_number varchar(2), filter_name varchar(60),
    line_number integer, profiles_active char(1), snapshot_active char(1));

-- A user's snapshot sort and filter of files 01 and 04: the primarykey of the row in sorts or filters
CREATE TABLE IF NOT EXISTS user_settings (user_name varchar(30) PRIMARY KEY, snap_sort01 integer, snap_filter01 integer,
    snap_sort04 integer, snap_filter04 integer);
